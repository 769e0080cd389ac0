/*
 * ARouter injection helper that, when inject runs, copies the "user_num" string extra from the
 * target activity's launching intent into its userNum field.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindAccountForRegisterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindAccountForRegisterActivity substitute = (BindAccountForRegisterActivity)target;
    substitute.userNum = substitute.getIntent().getStringExtra("user_num");
  }
}
