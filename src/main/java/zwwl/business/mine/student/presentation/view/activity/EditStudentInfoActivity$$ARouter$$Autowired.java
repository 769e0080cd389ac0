/*
 * Copies the router's intent extras into EditStudentInfoActivity's fields when inject is called
 * with that activity.
 */
package zwwl.business.mine.student.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditStudentInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditStudentInfoActivity substitute = (EditStudentInfoActivity)target;
    // String extras become null when the key is absent.
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    // Boolean extras fall back to the field's current value, so a missing key keeps the default;
    // keys differ from field names, for example "hideheader" sets hideHeader, which stays false
    // when absent.
    substitute.needRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.needRefresh);
    substitute.needLogin = substitute.getIntent().getBooleanExtra("login", substitute.needLogin);
    substitute.isShare = substitute.getIntent().getBooleanExtra("share", substitute.isShare);
    substitute.hideHeader = substitute.getIntent().getBooleanExtra("hideheader", substitute.hideHeader);
  }
}
