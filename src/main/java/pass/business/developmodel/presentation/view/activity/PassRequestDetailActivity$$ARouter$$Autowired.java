/*
 * Fills PassRequestDetailActivity's public method, url and state fields from the string extras
 * "pass/request_method", "pass/request_url" and "pass/request_state". These are the keys
 * RequestListAdapter sets when it opens the detail screen. ARouter runs inject when the activity
 * calls ARouter.getInstance().inject(this).
 */
package pass.business.developmodel.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PassRequestDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PassRequestDetailActivity substitute = (PassRequestDetailActivity)target;
    // getStringExtra returns null for a missing extra, and the detail screen checks url and method
    // for null before using them.
    substitute.method = substitute.getIntent().getStringExtra("pass/request_method");
    substitute.url = substitute.getIntent().getStringExtra("pass/request_url");
    substitute.state = substitute.getIntent().getStringExtra("pass/request_state");
  }
}
