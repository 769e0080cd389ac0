/*
 * Shows a drop-down list of grades in a fixed 200 by 120 dp window. A RecyclerView holds the list;
 * its adapter is created in initViews or, if that has not happened yet, in setGrades.
 * initListeners attaches the item click handler to that adapter, which passes the tapped grade to
 * the registered OnItemClickListener and closes the popup.
 */
package com.alvobex.live.main.presentation.view.popwindow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.live.R;
import com.alvobex.live.main.data.model.GradesDetailEntity;
import com.alvobex.live.main.presentation.view.adapter.GradeAdapter;

import component.toolkit.utils.DensityUtils;

import java.util.List;

import uniform.custom.widget.popup.BasePopup;
import uniform.custom.widget.baserecycleview.BaseQuickAdapter;

public class GradePop extends BasePopup {


    private RecyclerView recyclerView;
    private GradeAdapter adapter;
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.pop_content, null);
    }

    public GradePop(Context context) {
        super(context);
        // Unlike the student popup, the height is fixed, so a longer grade list scrolls inside the
        // 120dp box.
        popupWindow.setWidth(DensityUtils.dip2px(200));
        popupWindow.setHeight(DensityUtils.dip2px(120));
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rl_view);
        adapter = new GradeAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setGrades(List<GradesDetailEntity> entities) {
        // Creates the adapter lazily so setGrades still works when initViews has not made one;
        // recyclerView must already exist.
        if (adapter == null) {
            adapter = new GradeAdapter(null);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        adapter.setNewData(entities);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from this popup's own GradeAdapter, not from the callback's
                // adapter parameter. A null item is skipped, but the popup still dismisses.
                GradesDetailEntity drawable = (GradesDetailEntity) GradePop.this.adapter.getItem(position);
                if (itemClickListener != null && drawable != null) {
                    itemClickListener.onGradeSelected(drawable);
                }
                dismiss();
            }
        });
    }

    @Override
    public void showAt(View anchor) {
        // Places the popup directly below the anchor, shifted 7dp to the left of its left edge.
        popupWindow.showAsDropDown(anchor, DensityUtils.dip2px(-7), 0);
    }

    public interface OnItemClickListener {
        void onGradeSelected(GradesDetailEntity value);
    }
}
