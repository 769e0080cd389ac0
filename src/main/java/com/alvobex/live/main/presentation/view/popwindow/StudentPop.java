/*
 * Shows a drop-down list of students, 200dp wide and as tall as its content. A RecyclerView with a
 * StudentAdapter, created in initViews or lazily in setStudents, shows the entries. initListeners
 * hooks item clicks so the tapped student goes to the registered OnItemClickListener, and the
 * popup then closes.
 */
package com.alvobex.live.main.presentation.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.live.R;
import com.alvobex.live.main.data.model.StudentDetailEntity;
import com.alvobex.live.main.presentation.view.adapter.StudentAdapter;

import component.toolkit.utils.DensityUtils;

import java.util.List;

import uniform.custom.widget.popup.BasePopup;
import uniform.custom.widget.baserecycleview.BaseQuickAdapter;

public class StudentPop extends BasePopup {


    private RecyclerView recyclerView;
    private StudentAdapter adapter;
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.pop_content, null);
    }

    public StudentPop(Context context) {
        super(context);
        popupWindow.setWidth(DensityUtils.dip2px(200));
        // WRAP_CONTENT lets the popup grow with the number of students instead of scrolling inside
        // a fixed box.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rl_view);
        adapter = new StudentAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setStudents(List<StudentDetailEntity> entities) {
        // Creates the adapter on demand so setStudents works even if initViews has not yet built
        // one; recyclerView must already exist.
        if (adapter == null) {
            adapter = new StudentAdapter(null);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        // setNewData replaces the adapter's data instead of appending, so each call drops the
        // earlier students.
        adapter.setNewData(entities);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from this popup's own adapter. A null item is not forwarded, but
                // the popup still dismisses.
                StudentDetailEntity drawable = (StudentDetailEntity) StudentPop.this.adapter.getItem(position);
                if (itemClickListener != null && drawable != null) {
                    itemClickListener.onStudentSelected(drawable);
                }
                dismiss();
            }
        });
    }

    @Override
    public void showAt(View anchor) {
        // Drops the popup below the anchor, shifted 7dp to the left.
        popupWindow.showAsDropDown(anchor, DensityUtils.dip2px(-7), 0);
    }

    public interface OnItemClickListener {
        void onStudentSelected(StudentDetailEntity value);
    }

}
