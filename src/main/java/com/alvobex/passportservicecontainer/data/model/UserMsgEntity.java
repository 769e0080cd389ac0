/*
 * Four nullable strings with plain accessors and no validation, serialized by Java's default
 * mechanism.
 */
package com.alvobex.passportservicecontainer.data.model;

import java.io.Serializable;

/**
 * The parent (account holder) in the user info answer.
 */
public class UserMsgEntity implements Serializable {

    private String id;
    private String name;
    private String pic;
    /**
     * Kept as a String, so formatting and leading zeros stay exactly as received.
     */
    private String tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
