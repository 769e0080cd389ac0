/*
 * Lets a user choose or type the server, city and front-end host addresses, saves them in the
 * "zgxt_sp_common_config" preferences, and restarts the app by killing its own process.
 * setupStatusBar, called from handleIntent, wires every widget and shows the stored server and
 * city addresses, falling back to defaults chosen by FlagStore. The preset server and city buttons
 * only fill the input fields. Any of the three confirm buttons saves all non-empty inputs at once.
 * If a passport user is logged in, the process is killed only after the logout event reaches
 * onEvent; otherwise it is killed after a short delay.
 */
package pass.business.developmodel.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.thread.ThreadManager;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import pass.business.developmodel.R;
import pass.business.developmodel.presentation.presenter.EnvironmentPresenter;
import pass.business.interfaces.BusinessTransfer;
import pass.business.interfaces.IPassport;
import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.network.ApiConfig;
import pass.uniform.custom.network.FlagStore;
import pass.uniform.custom.utils.StringUtils;
import pass.uniform.custom.widget.CustomHeaderView;

@Route(path = "/pass/develop/change_environment")
public class PassChangeEnvironmentActivity extends BaseAppCompatActivity implements View.OnClickListener, EventListener{

    /**
     * Created and attached at the end of setupStatusBar.
     */
    private EnvironmentPresenter environmentPresenter;

    private CustomHeaderView headerView;
    private TextView currentAddress, onlineButton, offlineButton;
    private Button ensureChangeButton, requestListButton, checkLogButton;
    private EditText changeEnvironmentAddressInput;
    private Button ensureChangeCityButton;
    private TextView onlineCityButton, currentFeAddress, currentCityAddress;
    private TextView onlineFeButton, offlineFeButton, offlineCityButton;
    private Button ensureChangeFeButton;
    private EditText changeCityAddressInput, changeFeAddressInput;
    /**
     * Read from preferences during setup and used only for the "current address" labels.
     */
    private String serverHostAddress, cityHostAddress;

    @Override
    protected Object getLayout() {
        return R.layout.activity_pass_change_environment;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // All widget lookups happen in setupStatusBar, so they depend on the layout from getLayout
        // already being in place when this runs.
        setupStatusBar();
    }

    /**
     * Finds every widget, shows the current addresses and preset labels, registers this activity
     * as the click listener for each control, and attaches the presenter.
     */
    private void setupStatusBar(){
        headerView = (CustomHeaderView)findViewById(R.id.custom_header_view);
        headerView.centerTitle.setText("环境配置");
        headerView.leftIcon.setOnClickListener(this);
        currentAddress = (TextView)findViewById(R.id.current_address);
        onlineButton = (TextView)findViewById(R.id.online_button);
        offlineButton = (TextView)findViewById(R.id.offline_button);
        ensureChangeButton = (Button)findViewById(R.id.ensure_change_button);
        requestListButton = (Button)findViewById(R.id.request_list_button);
        checkLogButton = (Button)findViewById(R.id.check_log_button);
        changeEnvironmentAddressInput = (EditText) findViewById(R.id.change_environment_address);
        ensureChangeCityButton = (Button)findViewById(R.id.ensure_change_city);
        onlineCityButton = (TextView)findViewById(R.id.online_city_button);
        currentFeAddress = (TextView)findViewById(R.id.current_fe_address);
        currentCityAddress = (TextView)findViewById(R.id.current_city_address);
        onlineFeButton = (TextView)findViewById(R.id.online_fe_button);
        offlineFeButton = (TextView)findViewById(R.id.offline_fe_button);
        offlineCityButton = (TextView) findViewById(R.id.offline_city_button);
        ensureChangeFeButton = (Button)findViewById(R.id.ensure_change_fe_button);
        changeCityAddressInput = (EditText)findViewById(R.id.change_city_address);
        changeFeAddressInput = (EditText)findViewById(R.id.change_fe_environment_address);

        // A stored value wins. With none stored, FlagStore.isEnabled() picks defaultPassportHost
        // when true and serverHost when false.
        serverHostAddress = SPUtils.getInstance("zgxt_sp_common_config").getString("server_host_address", FlagStore.getInstance().isEnabled()? ApiConfig.HostConfig.defaultPassportHost : ApiConfig.HostConfig.serverHost);

        // Uses the same fallback rule as the server host, with a fixed address when the flag is
        // on.
        cityHostAddress = SPUtils.getInstance("zgxt_sp_common_config").getString("city_host_address", FlagStore.getInstance().isEnabled()? "https://archivesdev.campus.example/" : ApiConfig.HostConfig.cityHost);
        currentAddress.setText("当前Server地址：" + serverHostAddress);
        currentCityAddress.setText("当前City地址：" + cityHostAddress);
        ensureChangeCityButton.setOnClickListener(this);
        onlineButton.setOnClickListener(this);
        offlineButton.setOnClickListener(this);
        ensureChangeButton.setOnClickListener(this);
        requestListButton.setOnClickListener(this);
        // The labels show both preset server hosts. Clicking one copies that host into the server
        // input.
        onlineButton.setText("pass_server线上地址: " + ApiConfig.HostConfig.defaultServerHost);
        offlineButton.setText("pass_server线下地址: " + ApiConfig.HostConfig.defaultPassportHost);
        onlineCityButton.setText("city线上地址: https://archives.campus.example/");
        offlineCityButton.setText("city线下地址: https://archivesdev.campus.example/");
        onlineCityButton.setOnClickListener(this);
        offlineCityButton.setOnClickListener(this);
        onlineFeButton.setOnClickListener(this);
        offlineFeButton.setOnClickListener(this);
        ensureChangeFeButton.setOnClickListener(this);
        checkLogButton.setOnClickListener(this);
        // The presenter is attached last, after every listener is in place.
        environmentPresenter = new EnvironmentPresenter();
        environmentPresenter.attachView(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by identity against the widgets stored in
        // setupStatusBar.
        if(view == headerView.leftIcon){
            finish();
        }

        // A preset only fills the input. Nothing is saved until a confirm button is pressed.
        if(view == onlineButton){
            changeEnvironmentAddressInput.setText(ApiConfig.HostConfig.defaultServerHost);
        }

        if(view == offlineButton){
            changeEnvironmentAddressInput.setText(ApiConfig.HostConfig.defaultPassportHost);
        }

        if(view == offlineCityButton){
            changeCityAddressInput.setText("https://archivesdev.campus.example/");
        }

        if(view == onlineCityButton){
            changeCityAddressInput.setText("https://archives.campus.example/");
        }

        if(view == requestListButton){
            ARouter.getInstance().build("/pass/develop1/request_list")
                    .navigation(this);
        }

        if(view == checkLogButton){
            ARouter.getInstance().build("/pass/develop3/check_log")
                    .navigation(this);
        }

        // All three confirm buttons share this path, which saves every non-empty field, not only
        // the one beside the pressed button.
        if(view == ensureChangeButton || view == ensureChangeCityButton || view == ensureChangeFeButton){

            // Inputs are trimmed so that surrounding spaces are neither stored nor checked.
            String city = changeCityAddressInput.getText().toString().trim();
            String fe = changeFeAddressInput.getText().toString().trim();
            String server = changeEnvironmentAddressInput.getText().toString().trim();

            // A toast is shown only when all three inputs are empty. In that case nothing is
            // stored and the app does not restart.
            if(StringUtils.isEmpty(new String[]{server}) && StringUtils.isEmpty(new String[]{city}) && StringUtils.isEmpty(new String[]{fe})){
                ToastUtils.t("输入地址不能为空");
                return;
            }

            // Each non-empty input overwrites its own key. An empty input leaves its stored value
            // unchanged.
            if(!StringUtils.isEmpty(new String[]{server})){
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("server_host_address", server);
            }

            if(!StringUtils.isEmpty(new String[]{city})){
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("city_host_address", city);
            }

            if(!StringUtils.isEmpty(new String[]{fe})){
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("fe_host_address", fe);
            }

            // A logged-in user is logged out first; the process is killed once the logout event arrives
            IPassport passport = (IPassport) BusinessTransfer.$().getImplClass("passport_business_pass");
            // The listener is registered before loginOut is called, so a logout event dispatched
            // during that call still reaches onEvent.
            if(passport.isLogin()) {
                EventDispatcher.getInstance().register(1118482, this);
                passport.loginOut();
            }else {
                // With no logged-in user, the process is killed on the main thread after a 50 ms
                // delay.
                ThreadManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        Process.killProcess(Process.myPid());
                    }
                }).onMainThread().executeDelayed(50L);
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        // Only the event type registered in onClick is handled here. The passport presenter is
        // cleared and the listener removed before the process is killed after the same 50 ms
        // delay.
        if(event.getType() == 1118482){
            IPassport passport = (IPassport) BusinessTransfer.$().getImplClass("passport_business_pass");
            passport.presenterClear();
            EventDispatcher.getInstance().unregister(1118482, this);

            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }).onMainThread().executeDelayed(50L);
        }
    }

    @Override
    protected boolean enableSlide() {
        return true;
    }

}
