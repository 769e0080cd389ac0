/*
 * Copies the extras of the Intent that launched SendEmailOrSetLoginPwdActivity into its
 * package-private fields when ARouter's inject is called on that activity. The student record
 * arrives as a string extra and becomes a StudentsBean through ARouter's SerializationService.
 * Without that service, studentInfo stays unassigned and only an error is logged.
 */
package com.alvobex.passport.presentation.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alvobex.passport.data.model.StudentsBean;

public class SendEmailOrSetLoginPwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on each inject call, and it is null when the app registers no
    // SerializationService.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SendEmailOrSetLoginPwdActivity substitute = (SendEmailOrSetLoginPwdActivity)target;
    // A missing type_set_pwd extra leaves setPwdType at its current value, normally 0.
    substitute.setPwdType = substitute.getIntent().getIntExtra("type_set_pwd", substitute.setPwdType);
    substitute.userNum = substitute.getIntent().getStringExtra("user_num");
    if (serializationService != null) {
      substitute.studentInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("user_data"), new TypeWrapper<StudentsBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'studentInfo' in class 'SendEmailOrSetLoginPwdActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
