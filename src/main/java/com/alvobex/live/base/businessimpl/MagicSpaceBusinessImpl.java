/*
 * Opens the fixed web address MAGIC_SPACE_URL in the horizontal normal webview page by routing
 * through ARouter, passing the address as the "url" string extra.
 */
package com.alvobex.live.base.businessimpl;

import business.interfaces.IMagicSpaceBusiness;

import com.alibaba.android.arouter.launcher.ARouter;

public class MagicSpaceBusinessImpl implements IMagicSpaceBusiness {

    @Override
    public void jumpMagicSpacePage() {
        ARouter.getInstance().build("/webview/horizontal/normal")
                .withString("url", MAGIC_SPACE_URL)
                .navigation();
    }

    public static final String MAGIC_SPACE_URL = "https://portal.example/mfsy/";
}
