/*
 * Copies launch extras from the activity's Intent into its fields when ARouter injects it. The
 * "title" and "url" extras are strings, and "refresh", "login", "share" and "hideheader" are
 * booleans.
 */
package com.alvobex.app;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class FeedBackServiceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedBackServiceActivity substitute = (FeedBackServiceActivity)target;
    // A missing string extra yields null, so pageTitle and pageUrl are overwritten even when the
    // Intent does not carry them.
    substitute.pageTitle = substitute.getIntent().getStringExtra("title");
    substitute.pageUrl = substitute.getIntent().getStringExtra("url");
    // Each boolean uses the field's current value as the default, so an absent extra leaves the
    // field as declared.
    substitute.shouldRefresh = substitute.getIntent().getBooleanExtra("refresh", substitute.shouldRefresh);
    substitute.requireLogin = substitute.getIntent().getBooleanExtra("login", substitute.requireLogin);
    substitute.showShare = substitute.getIntent().getBooleanExtra("share", substitute.showShare);
    substitute.hideHeader = substitute.getIntent().getBooleanExtra("hideheader", substitute.hideHeader);

  }
}
