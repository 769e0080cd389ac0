/*
 * Serializable holder grouping one current student, a list of students and VIP info, each exposed
 * through a plain getter and setter with no copying or checks.
 */
package com.alvobex.feedback.web.data.model;

import java.io.Serializable;
import java.util.List;

public class StudentListEntity implements Serializable {

    private StudentEntity current;

    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through getList.
     */
    private List<StudentEntity> list;

    private VipInfoEntity vipinfo;

    public StudentEntity getCurrent() {
        return current;
    }

    public void setCurrent(StudentEntity current) {
        this.current = current;
    }

    public List<StudentEntity> getList() {
        return list;
    }

    public void setList(List<StudentEntity> list) {
        this.list = list;
    }

    public VipInfoEntity getVipinfo() {
        return vipinfo;
    }

    public void setVipinfo(VipInfoEntity vipinfo) {
        this.vipinfo = vipinfo;
    }
}
