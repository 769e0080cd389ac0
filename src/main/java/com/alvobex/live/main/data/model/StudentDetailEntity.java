package com.alvobex.live.main.data.model;

import java.io.Serializable;

/**
 * One student of the account, for the student picker; isdefault == 1 marks the preselected one.
 */
public class StudentDetailEntity implements Serializable {

    private long no;
    private String name;
    private int isdefault;

    public long getNo() {
        return no;
    }

    public void setNo(long no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }
}
