/*
 * Picks, crops and uploads pictures from two web pages: the feedback page's selectPicture with a
 * count limit, and the cart page's custom_poster.selectPicture with a crop size. The test plays
 * the person in the system chooser by handing a result back to the picker through choose. It
 * writes the pictures with picture and fetches the uploaded URLs from the stub with fetch to
 * compare bytes and sizes. Each upload ends in a pageCallback script whose URL is then passed to
 * savePicture, and the DCIM folder's file count shows each save.
 */
package com.alvobex.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import component.imageselect.matisse.crop.CropActivity;
import component.imageselect.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Pick, crop and upload pictures (F4) from the feedback page and from the cart (hybrid) page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImageUploadTest {

    @Test
    public void picturesArePickedCroppedUploadedAndHandedToThePage() throws Exception {
        AppHost host = Passport.signedIn();
        assertTrue(host.tap("意见反馈"));
        host.until(() -> Pages.last(host) instanceof com.alvobex.feedback.FeedBackServiceActivity);
        Activity feedback = Pages.last(host);
        WebView page = Pages.webView(feedback);

        // up to two pictures: the camera permission is explained and granted, the person picks three
        Pages.prompt(page, Pages.call("feedBack", "selectPicture", "{\"maxCount\":\"2\"}", "c1"));
        // until returns whether the notice's button was tapped, so the camera notice must appear
        // before the picker.
        assertTrue(host.until(() -> host.tap("我知道了")));
        host.until(() -> Pages.last(host) instanceof MatisseActivity);
        Activity picker = Pages.last(host);
        assertTrue(picker instanceof MatisseActivity);
        // Three pictures go to a picker limited to two; the first file is kept to compare with its
        // upload.
        File a = picture(picker, "a.jpg", 400, 300);
        Intent picked = new Intent();
        // A multiple pick comes back as clip data, so the first URI builds the ClipData and the
        // other two are added to it.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(a)));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture(picker, "b.jpg", 320, 240))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture(picker, "c.jpg", 200, 200))));
        choose(picker, picked);
        // the person turns the phone while the pictures upload: the picker still answers and closes
        Activity chooser = host.rotate(picker);
        // rotate recreates the picker while the uploads run, and it is the activity it returns
        // that must answer the page and finish.
        host.until(() -> chooser.isFinishing() && String.valueOf(Pages.lastScript(page)).startsWith("javascript:pageCallback('c1'"));
        // Over the limit, a toast names the maximum of 2.
        assertTrue(ShadowToast.showedToast("最多只能选择2张图片"));
        String script = Pages.lastScript(page);
        // The answer is two upload URLs joined by a comma in one string, each ending in img,
        // digits and .jpg, so the third picture is dropped.
        assertTrue(script, script.matches("javascript:pageCallback\\('c1','http://127\\.0\\.0\\.1:\\d+/upload/files/img\\d+\\.jpg,http://\\S+/upload/files/img\\d+\\.jpg'\\);"));
        // first is the text from the first http up to the comma after it.
        String first = script.substring(script.indexOf("http"), script.indexOf(',', script.indexOf("http")));
        // The stub must serve back the very bytes of a.jpg, so the first upload sent the file
        // unchanged.
        assertArrayEquals(Files.readAllBytes(a.toPath()), fetch(first));
        assertTrue(chooser.isFinishing());
        // custom_poster.savePicture keeps an uploaded picture in the phone's album
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM");
        album.mkdirs();
        Pages.prompt(page, Pages.call("custom_poster", "savePicture", "{\"imgUrl\":\"" + first + "\"}", ""));
        host.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file in DCIM after the first save.
        assertEquals(1, album.listFiles().length);

        // the cart page asks for one picture cropped to 300:200
        feedback.finish();
        // The feedback activity was finished just above, so Pages.last finds the cart's page once
        // it opens.
        assertTrue(host.tap("购物车"));
        host.until(() -> Pages.last(host) instanceof com.alvobex.live.base.webview.HybridWebActivity);
        Activity cart = Pages.last(host);
        WebView cartPage = Pages.webView(cart);
        Pages.prompt(cartPage, Pages.call("custom_poster", "selectPicture", "{\"width\":300,\"height\":200}", "c2"));
        // The loop taps the notice each round because it can show again before the picker opens;
        // until stops once the picker is on top.
        host.until(() -> {
            host.tap("我知道了");   // the camera permission's notice, where it shows again
            return Pages.last(host) instanceof MatisseActivity;
        });
        picker = Pages.last(host);
        // A single pick comes back as the intent's data instead of clip data.
        choose(picker, new Intent().setData(Uri.fromFile(picture(picker, "square.jpg", 600, 600))));
        host.until(() -> Pages.last(host) instanceof CropActivity);
        Activity crop = Pages.last(host);
        assertTrue(AppHost.describe(crop), crop instanceof CropActivity);
        // the picture loads on the crop view's worker before it can be cropped
        host.until(() -> ((android.widget.ImageView) crop.findViewById(component.imageselect.R.id.cropImageView)).getDrawable() != null);
        // The crop is confirmed only after the drawable is set, and the crop activity must then
        // finish.
        assertTrue(host.tap("确定"));
        host.until(crop::isFinishing);
        assertTrue(crop.isFinishing());
        // Pages.returnResult hands the crop's result to the picker, because Robolectric does not
        // deliver results between activities on its own.
        Pages.returnResult(crop, picker);
        // picker is reassigned above, so a final copy is taken for the lambda.
        Activity cropPicker = picker;
        host.until(() -> cropPicker.isFinishing() && String.valueOf(Pages.lastScript(cartPage)).startsWith("javascript:pageCallback('c2'"));
        script = Pages.lastScript(cartPage);
        assertTrue(script, script.startsWith("javascript:pageCallback('c2','http://127.0.0.1:"));
        // A single URL has no comma to end at, so it runs from http to the last quote.
        String cropped = script.substring(script.indexOf("http"), script.lastIndexOf('\''));
        BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(fetch(cropped)));
        // A 600 by 600 square cropped to 300:200 keeps its full width: 600 × 200 / 300 = 400, so
        // the result is 600 by 400, not scaled down to 300 by 200.
        assertEquals(600, image.getWidth());
        assertEquals(400, image.getHeight());

        // and so does the cart page
        Pages.prompt(cartPage, Pages.call("custom_poster", "savePicture", "{\"imgUrl\":\"" + cropped + "\"}", ""));
        // The second save is polled until the album holds two files.
        host.until(() -> album.listFiles().length == 2);
        assertEquals(2, album.listFiles().length);
    }

    /** The person's choice in the system's picture chooser that the picker opened, handed back to it. */
    static void choose(Activity picker, Intent picked) {
        // Answers the intent the picker started for a result with RESULT_OK and the picked intent;
        // reading it consumes it, so call this once per request.
        Shadows.shadowOf(picker).receiveResult(Shadows.shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
    }

    /** A picture on the phone (a plain JPEG of the given size). */
    static File picture(Activity activity, String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A new BufferedImage is all black, so only the size and the written bytes matter to the
        // assertions.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * Reads the whole body at a URL, here used to read uploads back from the stub; a failing
     * request throws and fails the test.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
