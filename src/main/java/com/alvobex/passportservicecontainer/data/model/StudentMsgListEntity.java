/*
 * A serializable holder of five strings, each null until its setter runs. There is no equals or
 * hashCode override, so two objects with the same id still count as different in list lookups.
 */
package com.alvobex.passportservicecontainer.data.model;

import java.io.Serializable;

/**
 * One of the account's students in the user info answer (the student switch list).
 */
public class StudentMsgListEntity implements Serializable {

    /**
     * This is the only key this type carries, since it has no user_id field.
     */
    private String id;
    private String name;
    private String grade;
    private String city;
    private String pic;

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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
