/*
 * Serializable holder for a cut-out result, carrying a list of student photo entries, one
 * student's detail entry and a parent entry, each exposed through a plain getter and setter. No
 * field is initialised, so each getter returns null until its setter has been called.
 */
package component.toolkit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Class: CutStudentEntity <br>
 * Description: 抠人返回的基础信息类 <br>
 */

public class CutStudentEntity implements Serializable {

    /*
    * 学生照片列表
    * */
    private List<CutStudentListEntity> students;

    /*
    * 单个学生头像
    * */
    private CutStudentDetailEntity student;

    /*
    * 家长
    * */
    private CutStudentParentEntity parent;

    public List<CutStudentListEntity> getStudents() {
        return students;
    }

    public void setStudents(List<CutStudentListEntity> students) {
        this.students = students;
    }

    public CutStudentDetailEntity getStudent() {
        return student;
    }

    public void setStudent(CutStudentDetailEntity student) {
        this.student = student;
    }

    public CutStudentParentEntity getParent() {
        return parent;
    }

    public void setParent(CutStudentParentEntity parent) {
        this.parent = parent;
    }
}
