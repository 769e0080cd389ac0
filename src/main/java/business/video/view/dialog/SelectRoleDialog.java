/*
 * Full-screen, non-cancelable role picker for a live or replay lesson. initView finds six RoleView
 * entries and collects them into roleViews, then configures their name, picture and role id tag on
 * a later UI pass; show preselects one at random. onRoleSelected keeps only the tapped role
 * selected and enables the confirm button. The confirm handler checks the network, sends the role
 * over the socket when live, saves the role id under a live or replay preference key and reports
 * it to the OnRoleSelectListener. The exit area opens ExitClassRoomDialog, whose confirm finishes
 * the hosting activity.
 */
package business.video.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import business.video.R;

import component.toolkit.utils.CollectionUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import service.message.model.SocketMessage;
import service.socket.SocketManager;

import uniform.custom.constants.LiveInteractionConstants;
import uniform.custom.constants.RoleConstants;
import uniform.custom.utils.EyeProtectUtils;
import uniform.custom.utils.ToastUtils2;
import uniform.custom.widget.BaseContentDialog;
import uniform.custom.widget.RoleView;

public class SelectRoleDialog extends BaseContentDialog implements RoleView.OnRoleSelectedListener {
    private OnRoleSelectListener selectListener;
    private Button confirmButton;
    /**
     * Decides on confirm between the live path, which also notifies the server, and the replay
     * path.
     */
    private boolean isLive;
    private View rootView;
    private RoleView wswRole;
    private RoleView cxyRole;
    private RoleView sytRole;
    private RoleView lsRole;
    private RoleView lmRole;
    private RoleView sbyRole;

    private ConstraintLayout roleLayout;
    private View extLayout, keepEyeView;
    private ExitClassRoomDialog exitDialog;
    /**
     * Fixed order of the six role views. selectRandomRole indexes into this list, and
     * onRoleSelected walks it to clear other selections.
     */
    private List<RoleView> roleViews;
    private String liveKey;
    private String replayKey;
    /**
     * Set only by onRoleSelected. Its tag holds the chosen role id that confirm saves and reports.
     */
    private RoleView selectedRole;

    public SelectRoleDialog(Context context, boolean isLive, String liveKey, String replayKey) {
        super(context);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        this.liveKey = liveKey;
        this.replayKey = replayKey;

        this.isLive = isLive;

        // bindListeners dereferences extLayout and confirmButton, so initView must already have
        // found them by the time the constructor reaches this call.
        bindListeners();
    }

    @Override
    protected View getView(LayoutInflater layoutInflater) {
        //得到加载view
        rootView = layoutInflater.inflate(R.layout.dialog_select_role, null);

        return rootView;
    }

    @Override
    protected int getStyle() {
        return R.style.DialogActivityTheme;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        keepEyeView = rootView.findViewById(R.id.fl_keep_eye);
        extLayout = rootView.findViewById(R.id.ext_layout);
        wswRole = rootView.findViewById(R.id.role_wsw);
        cxyRole = rootView.findViewById(R.id.role_cxy);
        sytRole = rootView.findViewById(R.id.role_syt);
        lsRole = rootView.findViewById(R.id.role_ls);
        lmRole = rootView.findViewById(R.id.role_lm);
        sbyRole = rootView.findViewById(R.id.role_sby);
        confirmButton = rootView.findViewById(R.id.bt_confirm);

        roleLayout = rootView.findViewById(R.id.constra_role_layout);

        // Confirm stays disabled until onRoleSelected reports a choice.
        confirmButton.setEnabled(false);

        if (roleViews == null) {
            roleViews = new ArrayList<>();
        }

        roleViews.add(wswRole);
        roleViews.add(cxyRole);
        roleViews.add(sytRole);
        roleViews.add(lsRole);
        roleViews.add(lmRole);
        roleViews.add(sbyRole);

        View firstRoleView = wswRole;
        // Names, images, listeners and tags are set in a posted Runnable, so they are applied on a
        // later pass of the UI thread's message queue rather than during inflation. Each tag is
        // the role id later saved and sent as the avatar value.
        firstRoleView.post(new Runnable() {
            @Override
            public void run() {
                wswRole.setRoleName(RoleConstants.WSW.getName());
                wswRole.setRoleImg(RoleConstants.WSW.getRolePicRes());
                wswRole.setOnRoleSelectListener(SelectRoleDialog.this);
                wswRole.setTag(RoleConstants.WSW.getId());
                cxyRole.setRoleName(RoleConstants.CXY.getName());
                cxyRole.setRoleImg(RoleConstants.CXY.getRolePicRes());
                cxyRole.setOnRoleSelectListener(SelectRoleDialog.this);
                cxyRole.setTag(RoleConstants.CXY.getId());

                sytRole.setRoleName(RoleConstants.SYT.getName());
                sytRole.setRoleImg(RoleConstants.SYT.getRolePicRes());
                sytRole.setOnRoleSelectListener(SelectRoleDialog.this);
                sytRole.setTag(RoleConstants.SYT.getId());

                lsRole.setRoleName(RoleConstants.LS.getName());
                lsRole.setRoleImg(RoleConstants.LS.getRolePicRes());
                lsRole.setOnRoleSelectListener(SelectRoleDialog.this);
                lsRole.setTag(RoleConstants.LS.getId());

                lmRole.setRoleName(RoleConstants.LM.getName());
                lmRole.setRoleImg(RoleConstants.LM.getRolePicRes());
                lmRole.setOnRoleSelectListener(SelectRoleDialog.this);
                lmRole.setTag(RoleConstants.LM.getId());

                sbyRole.setRoleName(RoleConstants.SBY.getName());
                sbyRole.setRoleImg(RoleConstants.SBY.getRolePicRes());
                sbyRole.setOnRoleSelectListener(SelectRoleDialog.this);
                sbyRole.setTag(RoleConstants.SBY.getId());
            }
        });
    }

    public void bindListeners() {
        extLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection a toast is shown and nothing else happens, so the
                // dialog stays open.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils2.show("请您连接网络");
                    return;
                }
                // On the live path the role is sent to the server first, then the dialog closes
                // and the id is saved under live_role_id. The replay path skips the server and
                // saves under replay_role_id. On both paths the preference is written only when a
                // listener is set.
                if (isLive) {
                    submitRole();
                    dismiss();
                    if (selectListener != null) {
                        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("live_role_id",selectedRole.getTag() + "");
                        selectListener.onRoleConfirmed(selectedRole.getTag().toString());
                    }
                } else {
                    dismiss();
                    if (selectListener != null) {
                        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("replay_role_id",selectedRole.getTag() + "");
                        selectListener.onRoleConfirmed(selectedRole.getTag().toString());
                    }
                }

            }
        });
        if (!isLive) {
        }
    }

    @Override
    public void onRoleSelected(RoleView view) {
        confirmButton.setEnabled(true);

        selectedRole = view;

        // Every other role that reports itself selected is deselected, leaving the tapped one as
        // the only selection.
        for (int i = 0; i < roleViews.size(); i++) {
            RoleView roleView = roleViews.get(i);
            if (roleView == view) {
            } else {
                if (roleView.isRoleSelected()) {
                    roleView.deselect();
                }
            }
        }
    }

    @Override
    public void show() {
        // The eye-protect background is applied before showing, and a random role is preselected
        // after each show.
        EyeProtectUtils.setEyeProtectBackground((Activity) mContext, keepEyeView);
        super.show();
        selectRandomRole();
    }

    private void selectRandomRole() {
        if (!CollectionUtils.isEmpity(roleViews)) {
            // nextInt(size) yields 0 to size - 1. With six views, a draw of 3 picks lsRole.
            RoleView role = roleViews.get(new Random().nextInt(roleViews.size()));
            if (role != null) {
                role.setDefaultSelectState(true);
            }
        }
    }

    private void submitRole() {
        // With no role chosen, a toast asks for one and nothing is sent.
        if (selectedRole == null) {
            ToastUtils2.show("请选择角色");
            return;
        }

        if (!isLive) {
            SPUtils.getInstance("zgxt_sp_common_config").putStringRes("replay_role_id",selectedRole.getTag() + "");
            dismiss();
        } else {
            // The payload carries the submit-role event name, the channel common and a data object
            // whose avatar field is the selected role's tag. It is then wrapped in a SocketMessage
            // under the SEND event name.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event", LiveInteractionConstants.EVENT_SUBMIT_ROLE.getEventName());
                JSONObject msgData = new JSONObject();
                msgData.put("avatar", selectedRole.getTag());
                jsonObject.put("channel", "common");
                jsonObject.put("data", msgData);

                SocketMessage message = new SocketMessage(
                        LiveInteractionConstants.SEND.getEventName(),
                        jsonObject);
                SocketManager.getInstance().send(message);
            } catch (JSONException e) {
                // A JSON failure is only printed and no message is sent. The confirm handler still
                // goes on to dismiss the dialog and report the role.
                e.printStackTrace();
            }
        }
    }

    /**
     * @description : 退出课堂提示
     */
    private void showExitDialog() {
        // The exit prompt is built once and reused on later taps.
        if (exitDialog == null) {
            exitDialog = new ExitClassRoomDialog(mContext);
            exitDialog.setOnItemClickListener(new ExitClassRoomDialog.OnItemClickListener() {
                @Override
                public void onConfirm() {
                    // Confirming closes this picker and finishes the host activity, and a
                    // non-Activity context does nothing. Cancel leaves the picker open because the
                    // exit prompt dismisses itself.
                    if(mContext instanceof Activity){
                        dismiss();
                        final Activity activity = ((Activity)mContext);
                        activity.finish();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        // Skips show when the prompt is already visible, so repeated taps don't stack it.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    public interface OnConfirmClickListener {

    }

    public void setOnRoleSelectListener2(OnRoleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the chosen role id, the string form of the selected view's tag, after the dialog
     * has been dismissed.
     */
    public interface OnRoleSelectListener {
        void onRoleConfirmed(String roleId);
    }
}
