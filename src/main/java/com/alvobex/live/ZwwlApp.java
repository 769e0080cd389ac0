/*
 * Tinker application shell whose constructor names ZwwlAppProxy as the delegate and TinkerLoader
 * as the loader class, by string.
 */
package com.alvobex.live;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 热修复加载application
 */
public class ZwwlApp extends TinkerApplication {

    public ZwwlApp() {
        super(15, "com.alvobex.live.ZwwlAppProxy", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
