/*
 * Fills ReviseOrVerifyPhoneNumActivity's mode field from the "type_revise_or_ver_num" intent extra
 * when ARouter injects it.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReviseOrVerifyPhoneNumActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReviseOrVerifyPhoneNumActivity substitute = (ReviseOrVerifyPhoneNumActivity)target;
    // The field's current value is the default, so a missing extra leaves it at 0.
    substitute.reviseOrVerifyType = substitute.getIntent().getIntExtra("type_revise_or_ver_num", substitute.reviseOrVerifyType);
  }
}
