/*
 * Small share utilities: detecting whether WeChat is installed, and encoding a bitmap as PNG
 * bytes.
 */
package service.share;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import component.toolkit.utils.App;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ShareHelper {

    /**
     * 微信是否安装
     *
     * @return 是否安装了微信
     */
    public static boolean isWeChatInstalled() {
        // Asks the WeChat SDK first, which needs ShareApiHolder.init to have run. Only if the SDK
        // says no are all installed packages scanned for the name com.tencent.mm, ignoring case.
        if (ShareApiHolder.getInstance().getWxApi().isWXAppInstalled()) {
            return true;
        }
        // 通过包管理器检查是否安装了微信
        List<PackageInfo> packageInfos = App.getInstance().app.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 压缩图片
     *
     * @param bmp 要压缩的图片
     * @param needRecycle 压缩后是否回收图片
     * @return PNG 格式的字节数据
     */
    public static byte[] compressBitmap(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling here is fine because the encoded bytes are already in output. When needRecycle
        // is true, the caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
