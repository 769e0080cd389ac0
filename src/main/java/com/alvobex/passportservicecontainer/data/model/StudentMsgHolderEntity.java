/*
 * Holds the data of the user-info response: a student list, one student's details and the parent's
 * user data, each with a plain getter and setter. It extends BaseModel with itself as the type
 * argument.
 */
package com.alvobex.passportservicecontainer.data.model;

import java.util.List;

import service.net.model.BaseModel;

public class StudentMsgHolderEntity extends BaseModel<StudentMsgHolderEntity> {
    private List<StudentMsgListEntity> students;
    private StudentMsgDetailEntity student;
    private UserMsgEntity parent;

    public List<StudentMsgListEntity> getStudents() {
        return students;
    }

    public void setStudents(List<StudentMsgListEntity> students) {
        this.students = students;
    }

    public StudentMsgDetailEntity getStudent() {
        return student;
    }

    public void setStudent(StudentMsgDetailEntity student) {
        this.student = student;
    }

    public UserMsgEntity getParent() {
        return parent;
    }

    public void setParent(UserMsgEntity parent) {
        this.parent = parent;
    }
}
