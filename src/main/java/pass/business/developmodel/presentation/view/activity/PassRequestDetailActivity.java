/*
 * Shows one logged request (method, state, address and parameters) and lets the user send it
 * again. handleIntent injects method, url and state from the intent. It then splits url on "?"
 * into address and query, strips braces from both, and shows them. The retry button sends a GET
 * with the original url, or a POST with the address from the input box and the query from
 * urlParts, through RequestPresenter. This activity, acting as the TextListener, then shows the
 * formatted reply or the error message.
 */
package pass.business.developmodel.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import pass.business.developmodel.R;
import pass.business.developmodel.presentation.presenter.RequestPresenter;
import pass.business.developmodel.presentation.view.listener.TextListener;
import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.widget.CustomHeaderView;

@Route(path = "/pass/develop2/request_detail")
public class PassRequestDetailActivity extends BaseAppCompatActivity implements View.OnClickListener, TextListener {

    private CustomHeaderView headerView;
    private TextView methodText;
    private TextView stateText, paramText, retryButton, resultText;
    private EditText interfaceInput;
    private RequestPresenter requestPresenter;

    /**
     * Public so that the ARouter injector can assign them. Each is null when its extra is missing.
     */
    public String method, url, state;
    /**
     * Holds url split on "?": index 0 is the address and index 1 the query. Braces are removed in
     * place, and the array is later passed to loadByPost.
     */
    private String[] urlParts;

    @Override
    protected Object getLayout() {
        return R.layout.activity_pass_request_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Must run before the fields are read below; without it, method, url and state stay null.
        ARouter.getInstance().inject(this);
        headerView = (CustomHeaderView)findViewById(R.id.custom_header_view);
        headerView.centerTitle.setText("请求详情");
        headerView.leftIcon.setOnClickListener(this);
        methodText = (TextView)findViewById(R.id.request_method);
        interfaceInput = (EditText)findViewById(R.id.request_interface);
        paramText = (TextView)findViewById(R.id.request_param);
        stateText = (TextView)findViewById(R.id.request_state);
        retryButton = (TextView)findViewById(R.id.request_retry);
        retryButton.setOnClickListener(this);
        resultText = (TextView)findViewById(R.id.request_result_json);
        methodText.setText("方式：" + method);
        // Null-checked, so a layout without this view simply skips the state line.
        if(stateText != null){
            stateText.setText("结果：" + state);
        }

        requestPresenter = new RequestPresenter(this);

        if(url != null) {
            // Example: "/api/x?{a=1}" gives ["/api/x", "{a=1}"], and the parameters line shows
            // "a=1". A url without "?" yields a single part, so no parameters line appears.
            urlParts = url.split("\\?");
            if(urlParts.length>0) {

                if(urlParts[0].contains("{"))
                    urlParts[0] = urlParts[0].replace("{", "");
                if(urlParts[0].contains("}"))
                    urlParts[0] = urlParts[0].replace("}", "");
                interfaceInput.setText("接口：" + urlParts[0]);
            }
            if(urlParts.length>1) {

                if(urlParts[1].contains("{"))
                    urlParts[1] = urlParts[1].replace("{", "");
                if(urlParts[1].contains("}"))
                    urlParts[1] = urlParts[1].replace("}", "");
                paramText.setText("参数：" + urlParts[1]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view == headerView.leftIcon){
            finish();
        }else if(view == retryButton){
            resultText.setText("开始请求数据...");
            // GET resends url unchanged. POST uses the text in the input, which the user may have
            // edited. Any other method sends nothing, but the loading text is still shown.
            if(method != null && method.equals("GET")) {
                requestPresenter.loadByGet(url);
            }else if(method != null && method.equals("POST")){
                // The input shows the address behind a label prefix
                String interfaceUrl = interfaceInput.getText().toString().trim();
                // Example: "接口：/api/x" becomes "/api/x". Text without the prefix is used as typed.
                if (interfaceUrl.startsWith("接口：")) {
                    interfaceUrl = interfaceUrl.substring("接口：".length()).trim();
                }
                requestPresenter.loadByPost(interfaceUrl, urlParts);
            }
        }
    }

    @Override
    public void onLoaded(String jsonOrImage) {
        resultText.setText(jsonOrImage);
    }

    @Override
    public void onFailed(String error) {
        resultText.setText(error);
    }

    @Override
    protected boolean enableSlide() {
        return true;
    }

}
