/*
 * List adapter that binds each phone-number string in its data to the tv_phone text of an
 * item_call_phone row.
 */
package com.alvobex.passport.presentation.view.adapter;

import com.alvobex.passport.R;

import java.util.List;

import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import pass.uniform.custom.widget.baserecycleview.BaseViewHolder;

public class CallPhoneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CallPhoneAdapter(List<String> data) {
        super(R.layout.item_call_phone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_phone, item);
    }
}
