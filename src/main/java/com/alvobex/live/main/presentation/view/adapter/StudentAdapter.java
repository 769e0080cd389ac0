package com.alvobex.live.main.presentation.view.adapter;

import com.alvobex.live.main.data.model.StudentDetailEntity;

import java.util.List;

/**
 * Rows of the student picker popup: one text line per student.
 */
public class StudentAdapter extends TextRowAdapter<StudentDetailEntity> {

    public StudentAdapter(List<StudentDetailEntity> data) {
        super(data);
    }

    @Override
    protected String textOf(StudentDetailEntity item) {
        return item.getName();
    }
}
