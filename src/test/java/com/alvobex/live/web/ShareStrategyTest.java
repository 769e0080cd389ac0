/*
 * Pins the mapping StrategyFactory keeps from string codes to strategy classes by comparing simple
 * class names. getPlatformStrategy takes a platform code, and each per-platform getter takes a
 * share type. Codes outside the mapping give null. The test runs under a plain
 * android.app.Application rather than the app's own application class.
 */
package com.alvobex.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import service.share.api.ShareStrategy;
import service.share.strategy.StrategyFactory;

/** Which share strategy a platform code and a share type pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareStrategyTest {

    private static String name(ShareStrategy strategy) {
        // Maps a strategy to its simple class name and passes null through, so assertEquals can
        // also check that no strategy was returned.
        return strategy == null ? null : strategy.getClass().getSimpleName();
    }

    @Test
    public void platformCodePicksTheDialogOrAPlatform() {
        // An empty code and "0" both give the dialog strategy. Codes "1" to "4" give the WeChat,
        // WeChatCircle, QQ and Qzone strategies, and "5" gives null.
        assertEquals("ShareDialogStrategy", name(StrategyFactory.getPlatformStrategy("")));
        assertEquals("ShareDialogStrategy", name(StrategyFactory.getPlatformStrategy("0")));
        assertEquals("WeChatShareStrategy", name(StrategyFactory.getPlatformStrategy("1")));
        assertEquals("WeChatCircleShareStrategy", name(StrategyFactory.getPlatformStrategy("2")));
        assertEquals("QqShareStrategy", name(StrategyFactory.getPlatformStrategy("3")));
        assertEquals("QzoneShareStrategy", name(StrategyFactory.getPlatformStrategy("4")));
        assertNull(StrategyFactory.getPlatformStrategy("5"));
    }

    @Test
    public void shareTypePicksTheContentForEachPlatform() {
        // For WeChat, type "0" gives the message strategy, "1" image only, an empty type the
        // direct fields strategy and "4" the mini program. Type "3" has no strategy.
        assertEquals("WeChatMsgShareStrategy", name(StrategyFactory.getWeChatStrategy("0")));
        assertEquals("ImageOnlyShareStrategy", name(StrategyFactory.getWeChatStrategy("1")));
        assertEquals("ShareWithFieldsDirectStrategy", name(StrategyFactory.getWeChatStrategy("")));
        assertEquals("MiniProgramShareStrategy", name(StrategyFactory.getWeChatStrategy("4")));
        assertNull(StrategyFactory.getWeChatStrategy("3"));
        // One type code picks different classes per platform: "0" gives WeChatMsgShareStrategy for
        // WeChat but TitleShareStrategy for WeChatCircle.
        assertEquals("TitleShareStrategy", name(StrategyFactory.getWeChatCircleStrategy("0")));
        assertEquals("WeChatCircleImageShareStrategy", name(StrategyFactory.getWeChatCircleStrategy("1")));
        assertEquals("ShareWithFieldsStrategy", name(StrategyFactory.getWeChatCircleStrategy("2")));
        assertEquals("QzoneLinkShareStrategy", name(StrategyFactory.getQqStrategy("0")));
        assertEquals("ImageShareStrategy", name(StrategyFactory.getQqStrategy("1")));
        assertEquals("LinkShareStrategy", name(StrategyFactory.getQqStrategy("")));
        assertEquals("QzoneMsgShareStrategy", name(StrategyFactory.getQzoneStrategy("0")));
        // For Qzone, type "1" has no strategy, while types "0" and "2" do.
        assertNull(StrategyFactory.getQzoneStrategy("1"));
        assertEquals("WeChatLinkShareStrategy", name(StrategyFactory.getQzoneStrategy("2")));
    }
}
