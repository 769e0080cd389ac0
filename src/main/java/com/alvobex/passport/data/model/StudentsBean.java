/*
 * Child record from the login answer, holding id, name, grade name and grade id, city and
 * birthday. Every field is a String, including the ids. Being Serializable, the whole record can
 * go into an intent extra in one piece.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;

/**
 * 孩子信息，登录结果中的 student_info。
 * Serializable because StudentInformationActivity receives it as an intent extra.
 */
public class StudentsBean implements Serializable {

    private String id;
    private String name;
    private String grade;
    /**
     * Kept as a String, unlike the int grade_id of GradeBean.GradesListBean and
     * GradesDetailEntity, so comparing it with picker entries needs a conversion.
     */
    private String grade_id;
    private String city;
    private String birthday;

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

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
