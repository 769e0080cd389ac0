/*
 * Right-side panel that shows the user's magic coin, card and box counts and opens a follow-up
 * screen for each entry. show applies the eye-protect background, shows the dialog and then
 * requests fresh counts through MagicSpaceInfoUseCase on the LivingDetailsProvider scheduler,
 * writing the result into three text views. Clicks on the currency, card, box and world entries
 * each open their own dialog or page, then notify an optional MgicListClickListener.
 */
package business.video.view.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import business.interfaces.BusinessTransfer;
import business.video.R;
import business.video.livingdetails.data.model.MagicSpaceInfoEntity;
import business.video.livingdetails.provider.LivingDetailsProvider;
import business.video.livingdetails.usecase.MagicSpaceInfoUseCase;

import component.struct.usecase.UseCase;
import component.toolkit.utils.SPUtils;

import service.interfaces.ServiceTransfer;

import uniform.custom.utils.EyeProtectUtils;
import uniform.custom.utils.NumberFormatUtils;
import uniform.custom.widget.BaseContentDialog;

/**
 * @description : 魔法列表
 */
public class MagicListDialog extends BaseContentDialog implements View.OnClickListener {

    /**
     * Each callback is guarded by a null check, so a null listener only skips the notification and
     * the follow-up screen still opens.
     */
    private MgicListClickListener clickListener;
    private View keepEyeView;
    private TextView coinText, cardText, boxText;
    /**
     * Kept only to pass on to MagicCurrencyDialog when the currency entry is tapped.
     */
    private String liveRoomId,liveTitle;

    public MagicListDialog(Activity activity,String liveRoomId,String liveTitle) {
        super(activity);
        this.liveRoomId = liveRoomId;
        this.liveTitle = liveTitle;

        // The panel is anchored to the right edge at full screen height and does not dim the
        // content behind it. The width from width_magic_list is applied only when contentView
        // already exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.rank_dialog_animation);
            if (contentView != null) {
                Resources resources = contentView.getResources();
                int width = resources.getDimensionPixelSize(R.dimen.width_magic_list);
                window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.RIGHT);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected View getView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_magic_list_layout, null);
    }

    @Override
    protected void initView() {
        super.initView();
        keepEyeView = contentView.findViewById(R.id.fl_keep_eye);
        coinText = contentView.findViewById(R.id.tv_magic_currency);
        cardText = contentView.findViewById(R.id.tv_magic_card);
        boxText = contentView.findViewById(R.id.tv_magic_box);
    }

    @Override
    protected void initListener() {
        super.initListener();
        contentView.findViewById(R.id.view_magic_currency).setOnClickListener(this);
        contentView.findViewById(R.id.view_magic_card).setOnClickListener(this);
        contentView.findViewById(R.id.view_magic_box).setOnClickListener(this);
        contentView.findViewById(R.id.view_magic_world).setOnClickListener(this);

    }

    @Override
    protected int getStyle() {
        return uniform.custom.R.style.translucent_right_dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_magic_currency) {
            // mContext is cast to Activity here and in show, so the base dialog's context must be
            // an Activity or the cast throws ClassCastException.
            new MagicCurrencyDialog((Activity) mContext,liveRoomId,liveTitle).show();
            if (clickListener != null) {
                clickListener.onCurrencyClick();
            }
        } else if (v.getId() == R.id.view_magic_card) {
            //投卡技巧
            String url = ServiceTransfer.$().getBaseApi().buildH5Url("magicCard");
            // The card and box tips are H5 pages whose URLs the base API builds from a page name,
            // and each is shown in its own web dialog.
            new MagicCardWebDialog(mContext, "", false, true, false, url).show();
            if (clickListener != null) {
                clickListener.onCardClick();
            }
        } else if (v.getId() == R.id.view_magic_box) {
            //盒子技巧
            String url = ServiceTransfer.$().getBaseApi().buildH5Url("magicBox");
            new MagicBoxWebDialog(mContext, "", false, true, false, url).show();
            if (clickListener != null) {
                clickListener.onBoxClick();
            }
        } else if(v.getId() == R.id.view_magic_world){ //魔法世界
            // The world entry leaves through the business transfer to the magic space page instead
            // of opening a dialog.
            BusinessTransfer.$().getMagicSpaceBusiness().jumpMagicSpacePage();
            if (clickListener != null) {
                clickListener.onWorldClick();
            }
        }
    }

    @Override
    public void show() {
        // The eye-protect background is applied before the dialog appears. Counts are reloaded on
        // every show, so reopening the panel requests them again.
        EyeProtectUtils.setEyeProtectBackground((Activity) mContext, keepEyeView);
        super.show();

        loadMagicInfo();
    }

    /**
     * @description : 加载魔法信息
     */
    public void loadMagicInfo() {
        // Reads the same stored user id key that the other views here use, falling back to an
        // empty string.
        String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        LivingDetailsProvider.getUseCaseScheduler().execute(new MagicSpaceInfoUseCase(LivingDetailsProvider.getRepository()),
                new MagicSpaceInfoUseCase.MagicSpaceInfoParams(userId),
                new UseCase.UseCaseCallback<MagicSpaceInfoUseCase.MagicSpaceInfoResult>() {
                    @Override
                    public void onSuccess(MagicSpaceInfoUseCase.MagicSpaceInfoResult response) {
                        // A null info leaves the previous texts unchanged. Only the coin amount
                        // goes through NumberFormatUtils.formatAmount; box and card amounts are
                        // set as returned.
                        MagicSpaceInfoEntity magicSpaceInfoEntity = response.info;
                        if (magicSpaceInfoEntity != null) {
                            coinText.setText(NumberFormatUtils.formatAmount(magicSpaceInfoEntity.getCoin_amount()));
                            boxText.setText(magicSpaceInfoEntity.getBox_amount());
                            cardText.setText(magicSpaceInfoEntity.getCard_amount());
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                    }
                });
    }

    public interface MgicListClickListener {
        void onCurrencyClick();

        void onBoxClick();

        void onCardClick();

        void onWorldClick();
    }
}
