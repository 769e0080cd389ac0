/*
 * Shows a list of update-note strings, one item_update_content row per string, each written into
 * tv_content. convert delegates to convertContent, which a subclass can override to bind rows
 * differently.
 */
package zwwl.business.update.force.presentation.view.adapter;

import java.util.List;

import uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import uniform.custom.widget.baserecycleview.BaseViewHolder;

import zwwl.business.update.R;

public class UpdateContentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UpdateContentAdapter(List<String> data) {
        super(R.layout.item_update_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String msg) {
        convertContent(helper, msg);
    }

    protected void convertContent(BaseViewHolder helper, String msg) {
        helper.setText(R.id.tv_content, msg);
    }
}
