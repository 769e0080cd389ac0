/*
 * Copies launch-intent extras into the matching fields of a PrivacyAgreementActivity passed to
 * inject. The string extras "title", "url" and "head_color" become null when absent. Each boolean
 * extra falls back to the field's current value, so hideHeader stays false unless "hideheader" is
 * sent. The activity calls this through ARouter before its base class reads the fields.
 */
package zwwl.business.mine.presentation.view.webview.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class PrivacyAgreementActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Resolves ARouter's SerializationService before any field is set.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivacyAgreementActivity substitute = (PrivacyAgreementActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.needRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.needRefresh);
    substitute.needLogin = substitute.getIntent().getBooleanExtra("login", substitute.needLogin);
    substitute.isShare = substitute.getIntent().getBooleanExtra("share", substitute.isShare);
    substitute.hideHeader = substitute.getIntent().getBooleanExtra("hideheader", substitute.hideHeader);
    substitute.headColor = substitute.getIntent().getStringExtra("head_color");
    substitute.displayBack = substitute.getIntent().getBooleanExtra("is_display_back", substitute.displayBack);
  }
}
