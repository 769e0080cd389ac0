/*
 * When HorizontalNormalWebActivity calls ARouter inject, this copies the intent's "title" and
 * "url" string extras into the matching fields. An extra that is absent leaves its field null,
 * since getStringExtra returns null for missing keys.
 */
package com.alvobex.live.base.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HorizontalNormalWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HorizontalNormalWebActivity substitute = (HorizontalNormalWebActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
