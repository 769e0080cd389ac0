/*
 * Holds one student's fields as nullable strings behind plain accessors, with no validation or
 * derived values. As a Serializable type it can be put into a Bundle or Intent as it is.
 */
package com.alvobex.passportservicecontainer.data.model;

import java.io.Serializable;

/**
 * The current student in the user info answer; its id, name, pic and watermark_url are stored as the session's student.
 */
public class StudentMsgDetailEntity implements Serializable {

    /**
     * Both id and user_id are kept, and the setters never fill one from the other. StudentEntity
     * has only user_id, while StudentMsgListEntity has only id.
     */
    private String id;
    private String user_id;
    private String name;
    private String pic;
    private String grade;
    private String city;
    /**
     * This is stored exactly as given, with no URL check or parsing here.
     */
    private String watermark_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getWatermark_url() {
        return watermark_url;
    }

    public void setWatermark_url(String watermark_url) {
        this.watermark_url = watermark_url;
    }
}
