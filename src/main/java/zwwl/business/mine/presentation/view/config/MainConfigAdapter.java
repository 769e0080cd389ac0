/*
 * Fills each row of the "mine" settings list from a MineConfigItemEntity. A row gets an icon, a
 * title, a subtitle and a divider, plus either a right arrow or an eye-protection switch. The
 * caller supplies the list data and one checked-change listener, and every switch row shares that
 * listener. On each bind, the switch state is read back from the "sp_setting_config" preferences
 * and pushed into UserSessionManager's passport flag.
 */
package zwwl.business.mine.presentation.view.config;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvobex.passportservicecontainer.UserSessionManager;
import com.alvobex.passportservicecontainer.data.model.MineConfigItemEntity;

import component.toolkit.utils.SPUtils;

import java.util.List;

import service.imageload.ImageLoader;
import uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import uniform.custom.widget.baserecycleview.BaseViewHolder;
import uniform.custom.widget.switchbutton.SwitchButton;

import zwwl.business.mine.R;

public class MainConfigAdapter extends BaseQuickAdapter<MineConfigItemEntity, BaseViewHolder> {


    /**
     * Supplied by the constructor and attached to the switch on every bind, so switch toggles are
     * handled by the caller.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;

    @Override
    protected void convert(BaseViewHolder holder, MineConfigItemEntity data) {
        bindItem(holder, data);
    }

    public MainConfigAdapter(List<MineConfigItemEntity> data,
                             CompoundButton.OnCheckedChangeListener checkedListener) {
        super(R.layout.adapter_main_config_view, data);
        this.checkedListener = checkedListener;

    }

    /**
     * Runs for every row the list shows, including recycled rows. Each visibility is therefore set
     * on both branches, so settings from a previous item are never left on the view.
     */
    protected void bindItem(BaseViewHolder helper, MineConfigItemEntity item) {
        TextView tvTitle = helper.getView(R.id.tv_main_config_name);
        TextView tvDescribe = helper.getView(R.id.tv_main_config_description);
        ImageView ivLeft = helper.getView(R.id.iv_main_config_icon);
        ImageView ivRedPoint = helper.getView(R.id.iv_main_config_red_icon);
        ImageView imageRight = helper.getView(R.id.iv_main_right_ic);
        SwitchButton sbPassport = helper.getView(R.id.sc_keep_eye);
        View bottomLine = helper.getView(R.id.bottom_view);
        // The red dot is hidden for every item, whatever the data holds.
        ivRedPoint.setVisibility(View.GONE);
        // An id of "0" marks an item whose icon is a bundled resource. Any other id loads the icon
        // from its remote address, and only when that address is non-null.
        if (item.getId().equals("0")) {
            ivLeft.setImageResource(item.getIcon_local_id());
        } else {
            if (item.getIcon() != null)
                ImageLoader.getInstance().displayImageInBackground(mContext, item.getIcon(), 0, ivLeft);
        }
        tvTitle.setText(item.getTitle());
        tvDescribe.setText(item.getSub_title());
        // Hides the divider under the last row only. With 5 items, position 4 gives 4 + 1 == 5, so
        // that row shows no line.
        if (getData() != null && getData().size() == helper.getItemPosition() + 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        // Only the row whose title is exactly 护眼模式 shows the switch in place of the right arrow.
        if (item.getTitle().equals("护眼模式")) {
            sbPassport.setVisibility(View.VISIBLE);
            imageRight.setVisibility(View.GONE);
        } else {
            sbPassport.setVisibility(View.GONE);
            imageRight.setVisibility(View.VISIBLE);
        }
        // The stored "key_keep_eye" flag defaults to false when it has never been saved. It is
        // copied both into the switch and into UserSessionManager each time a row binds.
        boolean keepEyePassport2 = SPUtils.getInstance("sp_setting_config").getBoolean("key_keep_eye", false);
        sbPassport.setCheckedNoEvent(keepEyePassport2);
        UserSessionManager.INSTANCE.setPassportFlag(keepEyePassport2);
        // Attached after the saved state is applied, so the caller's listener sees only later
        // changes.
        sbPassport.setOnCheckedChangeListener(checkedListener);
    }

}
