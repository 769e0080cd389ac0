/*
 * Binds ThrowScreenSearchDetailBean items into rows of the item_throwing_list layout, showing each
 * item's name and ticking the checkbox of any row that ThrowScreenConnectUtils.isContains matches
 * against the stored selection. The type given at construction picks the colour scheme for every
 * row. setSelectInfo only stores the selection, and rows pick it up the next time they are bound.
 */
package service.tsui.view.adapter;

import component.toolkit.bean.ThrowScreenSearchDetailBean;
import component.toolkit.utils.ThrowScreenConnectUtils;

import java.util.List;

import service.tsui.view.R;

import uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import uniform.custom.widget.baserecycleview.BaseViewHolder;

public class ThrowingScreenAdapter extends BaseQuickAdapter<ThrowScreenSearchDetailBean, BaseViewHolder> {

    /**
     * Compared only with 0: 0 gives white text and a white divider, and any other value gives dark
     * text with a light grey divider.
     */
    private int type;
    /**
     * Read on each bind, so a new selection shows only after rows are rebound, for example by
     * setNewData.
     */
    private ThrowScreenSearchDetailBean selectInfo;

    public ThrowingScreenAdapter(List<ThrowScreenSearchDetailBean> devices, int type) {
        super(R.layout.item_throwing_list, devices);

        this.type = type;
    }


    @Override
    protected void convert(BaseViewHolder helper, ThrowScreenSearchDetailBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setTextColor(R.id.tv_name,
                type == 0 ? mContext.getResources().getColor(R.color.color_FFFFFF) :
                        mContext.getResources().getColor(R.color.color_333333));
        helper.setBackgroundColor(R.id.v_line,
                type == 0 ? mContext.getResources().getColor(R.color.color_FFFFFF)
                        : mContext.getResources().getColor(R.color.color_EEEEEE));

        // Every row is checked against the same selection, so more than one row may appear ticked
        // if isContains matches several items.
        boolean isContains = ThrowScreenConnectUtils.isContains(selectInfo, item);

        helper.setChecked(R.id.cb_check, isContains);
    }

    public void setSelectInfo(ThrowScreenSearchDetailBean selectInfo) {
        this.selectInfo = selectInfo;
    }
}
