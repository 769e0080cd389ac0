/*
 * Centred dialog that asks for a password and acts on the trimmed text when the confirm button is
 * tapped. getView supplies the layout, initView looks up the views and sets the prompt, and
 * initListener wires up the confirm button. The prompt text follows passwordMode, which may change
 * before or after the views exist. The input is compared with fixed keywords: one dismisses the
 * dialog, three open ARouter paths, any other text clears the field and shows an error toast, and
 * blank input shows an empty-input toast.
 */
package zwwl.business.mine.cutstudent.presentation.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import component.toolkit.utils.ScreenUtils;

import uniform.custom.utils.ToastUtils2;
import uniform.custom.widget.BaseContentDialog;

import zwwl.business.mine.R;

public class PasswordDialog extends BaseContentDialog implements View.OnClickListener{

    private TextView descText;
    private EditText inputEdit;
    private Button confirmButton;

    private boolean passwordMode;// 为 true 时提示输入 pass 密码
    public PasswordDialog(Context context) {
        super(context);
        Window window = dialog.getWindow();
        // The width is 81% of the screen width, truncated to whole pixels: on a 1080 px wide
        // screen, 1080 × 0.81 = 874.8, so 874 px. The height wraps the content.
        window.setLayout((int) (ScreenUtils.getScreenWidth() * 0.81), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected View getView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_log, null);
    }

    @Override
    protected void initView() {
        descText = contentView.findViewById(R.id.log_desc);
        inputEdit = contentView.findViewById(R.id.log_input);
        confirmButton = contentView.findViewById(R.id.log_determine);

        // Applies whichever mode is set when the views are created. Later changes go through
        // setPasswordMode.
        descText.setText(passwordMode?"请您输入pass密码":"请您输入密码");
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(this);
    }

    public void setPasswordMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
        // The null check allows this to be called before initView has looked up the views. In that
        // case initView applies the stored mode later.
        if (descText != null) descText.setText(passwordMode?"请您输入pass密码":"请您输入密码");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.log_determine){
            String password = null;
            // Only the trimmed text is tested for emptiness, so input made only of spaces counts
            // as empty and shows the empty-input toast.
            if(inputEdit.getText().toString()!=null && inputEdit.getText().toString().trim()!=null && !inputEdit.getText().toString().trim().isEmpty() && !inputEdit.getText().toString().trim().equals("")){
                password = inputEdit.getText().toString().trim();
                // Matches are exact and case-sensitive on the trimmed text, so " router " matches
                // but "Router" does not. Only the first keyword closes the dialog. The route
                // keywords navigate and leave it open.
                if(password.equals("PASSWORD_PLACEHOLDER")){
                    dismiss();
                }else if(password.equals("router")){
                    ARouter.getInstance().build("/test/router").navigation();
                }else if(password.equals("hotfix")){
                    ARouter.getInstance().build("/hotfix/test").navigation();
                }else if(password.equals("share")){
                    ARouter.getInstance().build("/share/houmen").navigation();
                }else{
                    // On no match, the field is cleared so the user can type again from scratch.
                    inputEdit.setText("");
                    ToastUtils2.show("密码错误,请重试");
                }
            }else {
                ToastUtils2.show("密码不能为空");
            }
        }
    }
}
