/*
 * Run through ARouter's inject: copies the "web_title" and "web_url" string extras from the target
 * activity's intent into its title and url fields; the SerializationService is fetched, though
 * both fields use plain getStringExtra.
 */
package com.alvobex.passport.presentation.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class WebViewCommonActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewCommonActivity substitute = (WebViewCommonActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("web_title");
    substitute.url = substitute.getIntent().getStringExtra("web_url");
  }
}
