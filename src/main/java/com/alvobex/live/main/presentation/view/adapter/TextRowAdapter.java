/*
 * Base for the picker adapters. Each row is a plain TextView built in code rather than inflated
 * from a layout, and a subclass only supplies an item's text through textOf. GradeAdapter and
 * StudentAdapter differ only in that text.
 */
package com.alvobex.live.main.presentation.view.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import uniform.custom.widget.baserecycleview.BaseViewHolder;

/**
 * Rows of the invite dialog's picker popups: one text line per item, built in code.
 */
abstract class TextRowAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    TextRowAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Sizes are in dp and multiplied by the screen density. For example, at density 3 a row is
        // (int)(40*3) = 120 px tall and padded 36 px left and right.
        float density = parent.getResources().getDisplayMetrics().density;
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(Color.parseColor("#333333"));
        // Long names stay on one line instead of growing the fixed-height row.
        row.setSingleLine(true);
        return new BaseViewHolder(row);
    }

    /**
     * A null item shows an empty line without calling textOf, so subclasses never get null.
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        ((TextView) helper.itemView).setText(item == null ? "" : textOf(item));
    }

    /** The line shown for one item. */
    protected abstract String textOf(T item);
}
