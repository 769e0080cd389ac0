/*
 * Fills SetNewPwdActivity's pwdType, userNum and isLoginFlow from the launching Intent's extras
 * when ARouter injects it. A missing int or boolean extra leaves the field's current value, while
 * a missing user_num sets userNum to null.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class SetNewPwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetNewPwdActivity substitute = (SetNewPwdActivity)target;
    substitute.pwdType = substitute.getIntent().getIntExtra("type_new_pwd_or_old_pwd", substitute.pwdType);
    substitute.userNum = substitute.getIntent().getStringExtra("user_num");
    substitute.isLoginFlow = substitute.getIntent().getBooleanExtra("is_login", substitute.isLoginFlow);
  }
}
