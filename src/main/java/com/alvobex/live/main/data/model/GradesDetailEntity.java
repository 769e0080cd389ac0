/*
 * Holds one grade of the picker as its numeric id and display name; GradeAdapter uses only
 * grade_name as the row text, and grade_id is carried along untouched.
 */
package com.alvobex.live.main.data.model;

import java.io.Serializable;

/**
 * One grade of the grade picker.
 */
public class GradesDetailEntity implements Serializable {

    private int grade_id;
    private String grade_name;

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }
}
