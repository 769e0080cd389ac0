package com.alvobex.feedback.web.data.model;

import com.alvobex.passportservicecontainer.data.model.StudentMsgDetailEntity;
import com.alvobex.passportservicecontainer.data.model.StudentMsgListEntity;
import com.alvobex.passportservicecontainer.data.model.UserMsgEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the passport stores it (IPassport.getUserJsonToString): the parent's
 * account, the current student and the student list. Only read back into JSON for the page.
 */
public class UserInfoEntity implements Serializable {
    private UserMsgEntity parent;
    private StudentMsgDetailEntity student;
    private List<StudentMsgListEntity> students;

    public UserMsgEntity getParent() {
        return parent;
    }

    public void setParent(UserMsgEntity parent) {
        this.parent = parent;
    }

    public StudentMsgDetailEntity getStudent() {
        return student;
    }

    public void setStudent(StudentMsgDetailEntity student) {
        this.student = student;
    }

    public List<StudentMsgListEntity> getStudents() {
        return students;
    }

    public void setStudents(List<StudentMsgListEntity> students) {
        this.students = students;
    }
}
