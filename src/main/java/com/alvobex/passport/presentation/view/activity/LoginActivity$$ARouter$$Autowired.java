/*
 * Injects LoginActivity's loginType field from the launching intent through ARouter's ISyringe
 * hook.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    // The field's current value serves as the default, so without the extra, loginType stays
    // unchanged.
    substitute.loginType = substitute.getIntent().getIntExtra("type_is_count_login", substitute.loginType);
  }
}
