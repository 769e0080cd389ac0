/*
 * Injects route extras into a MainActivity by copying the "secLevelViewK" string from the
 * activity's current intent into secLevelView. Because it reads getIntent(), calling it again
 * after setIntent picks up the new value.
 */
package com.alvobex.live.main.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.secLevelView = substitute.getIntent().getStringExtra("secLevelViewK");
  }
}
