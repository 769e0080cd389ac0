/*
 * List adapter for country entries, showing each as its Chinese name plus "+" and dialing code,
 * and marking a row selected when its is_default flag is 1.
 */
package com.alvobex.passport.presentation.view.adapter;

import android.text.TextUtils;

import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CountryBean;

import java.util.List;

import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import pass.uniform.custom.widget.baserecycleview.BaseViewHolder;

public class CountryAdapter extends BaseQuickAdapter<CountryBean.ListBean, BaseViewHolder> {

    public CountryAdapter(List<CountryBean.ListBean> data) {
        super(R.layout.item_country, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryBean.ListBean item) {
        helper.getView(R.id.tv_country).setSelected(item.getIs_default() == 1);
        helper.setText(R.id.tv_country, item.getName_zh() + "+" + item.getPhone_code());
    }

    /**
     * Makes selectedItem the only default by matching ISO codes, sets every other entry's flag to
     * 0, then redraws all rows; a null item or empty data returns unchanged.
     */
    public void selectDefault(CountryBean.ListBean selectedItem) {
        if (null == selectedItem || mData == null || mData.size() <= 0) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            CountryBean.ListBean country = mData.get(i);
            if (TextUtils.equals(country.getIso(), selectedItem.getIso())) {
                country.setIs_default(1);
            } else {
                country.setIs_default(0);
            }
        }
        notifyDataSetChanged();
    }

}
