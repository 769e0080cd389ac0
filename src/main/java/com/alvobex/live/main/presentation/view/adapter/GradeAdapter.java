package com.alvobex.live.main.presentation.view.adapter;

import com.alvobex.live.main.data.model.GradesDetailEntity;

import java.util.List;

/**
 * Rows of the grade picker popup: one text line per grade.
 */
public class GradeAdapter extends TextRowAdapter<GradesDetailEntity> {

    public GradeAdapter(List<GradesDetailEntity> data) {
        super(data);
    }

    @Override
    protected String textOf(GradesDetailEntity item) {
        return item.getGrade_name();
    }
}
