/*
 * Provides an entry screen for the passport module. On start it reads the product line, app id and
 * page-times count from shared preferences, shows them in editable fields, and configures
 * PassportInitializer and PassportManager with them. The init button writes the edited values back
 * and ends the process, so new values take effect only when handleIntent runs again in a fresh
 * process. The other buttons call PassportManager to log in, log out, log out and log in again, or
 * change the phone number, and their callbacks update the name label or show a toast.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.IPassportListener;
import com.alvobex.passport.PassportInitializer;
import com.alvobex.passport.PassportManager;
import com.alvobex.passport.R;

import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.widget.CustomHeaderView;

/**
 * 页面入口
 *
 */
public class EnterActivity extends BaseAppCompatActivity
{
    private EditText productLineInput,appIdInput,verifyInput;
    private TextView nameView;
    private Button initButton,loginButton;
    private CustomHeaderView headerView;


    @Override
    protected Object getLayout()
    {
        return  R.layout.activity_enter;
    }

    /**
     * Converts stored text to a count after trimming surrounding spaces; text that is not a whole
     * number gives 0. Example: " 7 " gives 7 and "abc" gives 0.
     */
    private static int parseTimes(String value)
    {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void handleIntent(Intent intent)
    {
        headerView = findViewById(R.id.rl_header);
        loginButton = findViewById(R.id.tv_login);
        initButton = findViewById(R.id.btn_init);

        productLineInput = findViewById(R.id.et_input_product_line);
        appIdInput = findViewById(R.id.et_input_app_id);
        verifyInput = findViewById(R.id.et_verify);
        nameView = findViewById(R.id.tv_name);
        // Both config values come from one preference store and fall back to the defaults given
        // here when nothing is saved yet.
        String xproductLine =  SPUtils.getInstance("zgxt_sp_common_config").getString("product_line", "10001");
        String xappId = SPUtils.getInstance("zgxt_sp_common_config").getString("app_id", "YOUR_PASSPORT_APP_ID");
        // The count is tried as an int with a default of 5 and parsed from text when that read
        // fails; a non-numeric saved value ends up as 0 through parseTimes.
        int xtimes;
        try {
            xtimes = SPUtils.getInstance("gsp").getInt("xpage_times", 5);
        } catch (ClassCastException e) {
            // The init button below stores the typed text as a string.
            xtimes = parseTimes(SPUtils.getInstance("gsp").getString("xpage_times", "5"));
        }
        appIdInput.setText(xappId);
        productLineInput.setText(xproductLine);
        verifyInput.setText(xtimes+"");
        // The module is initialized with the stored values on every start, before the page times,
        // theme colors and server addresses are set on it.
        PassportInitializer.init(App.getInstance().app,false, xproductLine, xappId);
        PassportManager.getInstance().setXpageTimes(xtimes);
        PassportManager.getInstance().saveThemeColors(ContextCompat.getColor(this, R.color.color_6059a0), ContextCompat.getColor(this, R.color.color_6d51ac));
        PassportInitializer.setServerConfig("https://passport.service.example/","http://passport.qa.service.example/");

        initButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // All three fields are saved as text exactly as typed, with no checks; the count
                // becomes a number again only on the next start.
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("product_line",productLineInput.getText().toString());
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("app_id",appIdInput.getText().toString());
                SPUtils.getInstance("gsp").putStringRes("xpage_times",verifyInput.getText().toString());
                // 重启进程使新配置生效
                ThreadManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid()); }
                }).build().executeDelayed(50L);

            }
        });
        // The label starts with the current token and is replaced by the saved parent name after a
        // login or logout callback.
        nameView.setText(PassportManager.getInstance().getToken());
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Login is started only when not already logged in; otherwise only a toast is
                // shown.
                if (PassportManager.getInstance().isLoggedIn()){
                    ToastUtils.t("已是登录状态");
                }else{
                    PassportManager.getInstance().startLogin(new IPassportListener.LoginListener()
                    {
                        @Override
                        public void onLogin() {
                            String nameTxt = SPUtils.getInstance("user_info").getString("parent_name","");
                            nameView.setText(nameTxt);
                            ToastUtils.t("登录回调成功");
                        }
                    });
                }

            }
        });

        findViewById(R.id.tv_revise_num).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                PassportManager.getInstance().startRevisePhoneNum(new IPassportListener.RevisePhoneNumListener()
                {
                    @Override
                    public void onRevisePhoneNum() {
                        ToastUtils.t("修改手机号回调成功");
                    }
                });
            }
        });
        findViewById(R.id.tv_revise_pwd).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Despite the view id, this button passes both a logout listener and a login
                // listener to PassportManager, and each listener only shows a toast.
                PassportManager.getInstance().startLogOutAndLogin(new IPassportListener.LogOutListener() {
                    @Override
                    public void onLogOut() {
                        ToastUtils.t("退出登录成功");
                    }
                },new IPassportListener.LoginListener(){
                    @Override
                    public void onLogin() {
                        ToastUtils.t("登录成功");
                    }
                });
            }
        });

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                PassportManager.getInstance().startLogOut(new IPassportListener.LogOutListener()
                {
                    @Override
                    public void onLogOut() {
                        ToastUtils.t("退出登录回调成功");
                        // Rereads the name from the user info store after logout; if no name is
                        // stored, the label is set to an empty string.
                        String nameTxt = SPUtils.getInstance("user_info").getString("parent_name","");
                        nameView.setText(nameTxt);
                    }
                });
            }
        });

        headerView.leftIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        findViewById(R.id.btn_log).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the environment switching page through its ARouter route.
                ARouter.getInstance().build("/pass/develop/change_environment").navigation(EnterActivity.this);
            }
        });

    }
}
