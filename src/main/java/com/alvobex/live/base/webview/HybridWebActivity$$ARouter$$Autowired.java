/*
 * Copies Intent extras into the fields of a HybridWebActivity when ARouter's inject runs on it.
 * String extras ("title", "url", "head_color") become null when the key is absent. Boolean extras
 * fall back to the field's current value, so a missing key keeps whatever the field held before.
 */
package com.alvobex.live.base.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HybridWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HybridWebActivity substitute = (HybridWebActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    // The current field is passed as the default, so hideHeader stays false when "hideheader" is
    // missing.
    substitute.needRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.needRefresh);
    substitute.needLogin = substitute.getIntent().getBooleanExtra("login", substitute.needLogin);
    substitute.needShare = substitute.getIntent().getBooleanExtra("share", substitute.needShare);
    substitute.hideHeader = substitute.getIntent().getBooleanExtra("hideheader", substitute.hideHeader);
    substitute.head_color = substitute.getIntent().getStringExtra("head_color");
  }
}
