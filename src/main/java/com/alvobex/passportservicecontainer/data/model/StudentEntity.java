/*
 * A serializable bean of plain getters and setters with no checks. Every string field starts null
 * and selector starts false until a setter runs.
 */
package com.alvobex.passportservicecontainer.data.model;

import java.io.Serializable;

/**
 * A row of the student switch dialog, copied from StudentMsgListEntity; selector marks the current student.
 */
public class StudentEntity implements Serializable {

    private String user_id;
    private String name;
    private String grade;
    private String city;
    private String pic;
    /**
     * This is false by default. Nothing here keeps only one row selected, so whoever marks one row
     * must clear the others.
     */
    private boolean selector;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
