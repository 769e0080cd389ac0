/*
 * Turns the active network off and back on through the shadow ConnectivityManager and broadcasts
 * CONNECTIVITY_ACTION each time. It then checks the offline toast and the data of events posted
 * under id 5. Next it puts two 120 by 120 ImageViews on the current screen and loads the same
 * backend PNG into both, one plain and one rounded, waiting until both hold bitmaps. The event
 * listener is unregistered and the saved network restored before the image part, and the image
 * cache is cleared at the end.
 */
package com.alvobex.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.alvobex.live.AppHost;

import component.event.EventDispatcher;
import component.event.EventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import service.imageload.ImageLoadService;
import service.imageload.ImageLoader;

/** W7: the system's network broadcasts become Event 5 and the offline toast; images load from the backend into views. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetworkAndImageTest {

    @Test
    public void networkDropTellsTheAppAndImagesLoad() throws Exception {
        AppHost host = AppHost.laterLaunch();
        List<Object> types = new ArrayList<>();
        // Only each event's data is recorded. The test compares the last two values.
        EventListener listener = event -> types.add(event.getData());
        EventDispatcher.getInstance().register(5, listener);

        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored once the network checks are done.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // A null active network is the offline state the first broadcast reports.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.until(() -> "网络连接已断开~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络连接已断开~", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The second, identical broadcast covers the case where the network type has not changed.
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only the tail of the list is compared, so entries recorded before these broadcasts do
        // not matter.
        host.until(() -> types.size() >= 2 && types.subList(types.size() - 2, types.size()).equals(List.of(-1, 2)));
        // offline, then the mobile network once (an unchanged type posts nothing)
        assertEquals(List.of(-1, 2), types.subList(types.size() - 2, types.size()));
        EventDispatcher.getInstance().unregister(5, listener);
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);

        org.robolectric.shadows.ShadowLog.clear();
        // Glide's verbose log is captured so that a failed load shows its messages in the
        // assertion below.
        org.robolectric.shadows.ShadowLog.setLoggable("Glide", android.util.Log.VERBOSE);
        // two image views on the main screen, as its lists show pictures
        android.app.Activity main = HybridPageTest.last(host);
        ImageView plain = new ImageView(main);
        ImageView rounded = new ImageView(main);
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        content.addView(plain, new android.widget.FrameLayout.LayoutParams(120, 120));
        content.addView(rounded, new android.widget.FrameLayout.LayoutParams(120, 120));
        // The views have fixed sizes, and a short run lets the screen lay them out before the
        // loads start.
        host.run(Duration.ofMillis(100));
        String picture = host.backend.baseUrl() + "fe/ad/launch.png";
        ImageLoader.getInstance().displayImageInBackground(host.app, picture, 1, plain);
        ImageLoader.getInstance().displayRoundedImage(host.app, picture, 1, rounded, 8);
        host.until(() -> rounded.getDrawable() instanceof BitmapDrawable && plain.getDrawable() instanceof BitmapDrawable);
        // The failure message joins each Glide log entry's text and throwable, which shows why the
        // plain view got no bitmap.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("Glide").stream().map(l -> l.msg + " " + l.throwable).collect(java.util.stream.Collectors.toList()).toString(), plain.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) rounded.getDrawable()).getBitmap());
        // The request log confirms that the backend served the picture.
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("/fe/ad/launch.png")));
        // Clearing the image cache keeps this picture from being reused by later tests.
        ImageLoadService.getInstance().clearCache();
    }
}
