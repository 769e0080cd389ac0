/*
 * Shows a fixed-size dropdown popup listing country entries and reports the tapped entry to a
 * listener. It overrides content, view and listener hooks of the base popup, which supplies
 * popupWindow, contentView and context. initView creates the adapter that initListener and setData
 * both use, so it must run before either of them. A tap dismisses the popup, marks the entry as
 * selected and forwards it to the listener.
 */
package com.alvobex.passport.widget.popwindow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.presentation.view.adapter.CountryAdapter;

import component.toolkit.utils.DensityUtils;

import java.util.List;

import pass.uniform.custom.widget.popwindow.BasePopWindow;
import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;

public class CountryPopWindow extends BasePopWindow {
    private RecyclerView recyclerView;
    private CountryAdapter adapter;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CountryBean.ListBean bean);
    }

    private OnItemClickListener itemClickListener;

    public CountryPopWindow(Context context) {
        super(context);
        // Size is fixed at 88 by 132 dp, converted to pixels.
        popupWindow.setWidth(DensityUtils.dip2px(88));
        popupWindow.setHeight(DensityUtils.dip2px(132));
    }


    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.pop_country,null);
    }

    @Override
    protected void initView() {
        recyclerView = contentView.findViewById(R.id.rl_view);
        // The adapter starts with no rows; setData fills it later.
        adapter = new CountryAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                // With no listener set, this returns before selectDefault, so the tapped row is
                // not marked as selected.
                if (itemClickListener == null)return;
                // Qualified with CountryPopWindow.this because the callback parameter named
                // adapter shadows the field.
                CountryBean.ListBean listBean = (CountryBean.ListBean) CountryPopWindow.this.adapter.getItem(position);
                CountryPopWindow.this.adapter.selectDefault(listBean);
                if (listBean == null) return;
                itemClickListener.onItemClick(listBean);
            }
        });
    }





    public void setData(List<CountryBean.ListBean> list) {
        adapter.setNewData(list);
    }

    @Override
    public void show(View anchor) {
        // Opens below the anchor with no offset.
        popupWindow.showAsDropDown(anchor,0, 0);
    }
}
