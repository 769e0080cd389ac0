/*
 * Resolves and caches the app's channel id through a process-wide singleton. getChannelID first
 * returns the cached or externally set value, then tries the text of the "channel" asset file, and
 * finally falls back to a default name built from the app version. A separate method reads the
 * "firstTimeChannel" asset and returns one entry per line. The singleton keeps the Context passed
 * on the first getInstance call and ignores any later ones.
 */
package component.toolkit.helper;

import android.content.Context;
import android.text.TextUtils;

import component.toolkit.utils.AppUtils;
import component.toolkit.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Class: MarketChannelHelper <br>
 * Description: 读取并保存当前app的渠道号信息 <br>
 */

public class MarketChannelHelper {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls produce a
     * single instance.
     */
    private static MarketChannelHelper mInstance = null;
    /**
     * Cache shared by setChannelId and getChannelID; once it is non-empty, no asset is read again.
     */
    private String mChannelId = null;
    private Context mContext;
    public static final String SIMPLE_NAME = "zgxt";
    private static final String TAG = "MarketChannelHelper";
    private static final String FILE_NAME = "channel";
    private static final String FIST_TIME_CHANNEL_NAME = "firstTimeChannel";

    /**
     * 默认的渠道名
     */
    public static final String CHANNEL_DEFAULT_NAME = "DEFAULT";


    private MarketChannelHelper(Context context) {
        this.mContext = context;
    }

    public synchronized static MarketChannelHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MarketChannelHelper(context);
        }
        return mInstance;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelID() {
        String newChannel = mChannelId;
        LogUtils.d(TAG, "getChannelID:newChannel:" + newChannel + " :mChannelId:" + mChannelId);
        // A value set through setChannelId wins over the asset file, because any non-empty cached
        // value returns here.
        if (!TextUtils.isEmpty(mChannelId)) {
            return mChannelId;
        }

        try {
            // Trimming removes a trailing newline or spaces in the asset, so "abc\n" is cached as
            // "abc"; any exception leaves the cache empty, which triggers the default below.
            mChannelId = getChannelIDFromPackage().trim();
        } catch (Exception e) {
            mChannelId = "";
        }

        if (TextUtils.isEmpty(mChannelId)) {
            // 如果从assets文件拿不到渠道信息，可能是渠道号配置没有生效，
            // 直接设默认渠道号
            mChannelId = getChannelDefaultName();
        }

        return mChannelId;
    }

    /**
     * 从assets中的channel文件读取渠道号
     */
    private String getChannelIDFromPackage() {
        InputStream in = null;
        String channelID = "";
        try {
            in = mContext.getAssets().open(FILE_NAME);
            // The buffer is sized from available() and read in a single call.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);

            try {
                // The asset is decoded as UTF-8, falling back to the platform charset only if
                // UTF-8 is reported as unsupported.
                channelID = new String(buffer, 0, buffer.length, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                channelID = new String(buffer, 0, buffer.length);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A missing or unreadable asset yields the initial empty string, never null.
        return channelID;

    }

    /**
     * 读取首次安装时的渠道号信息
     */
    public ArrayList<String> getFirstTimeChannelIdFromPackage() {
        InputStream in = null;
        // Returned empty when the asset is missing or empty.
        ArrayList<String> channelIds = new ArrayList<>();
        try {
            in = mContext.getAssets().open(FIST_TIME_CHANNEL_NAME);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            String channelID = new String(buffer, "UTF-8");
            if (!TextUtils.isEmpty(channelID)) {
                // Each line becomes one entry in file order, so "a\nb" gives ["a", "b"]; blank
                // lines between entries are kept as empty strings.
                String[] channels = channelID.split("\\n");
                for (String channel : channels) {
                    channelIds.add(channel);
                    LogUtils.d(TAG, "getFirstTimeChannelIdFromPackage:" + channel);
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return channelIds;
    }

    /**
     * 默认的渠道号 格式：DEFAULT_versionName
     */
    private String getChannelDefaultName() {
        String versionName = null;
        try {
            // For example, version name 1.2.0 gives "DEFAULT_1.2.0"; if the lookup throws,
            // versionName stays null.
            versionName = CHANNEL_DEFAULT_NAME + "_" + AppUtils.getAppVersionName(AppUtils.getAppPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty result falls back to the bare "DEFAULT".
        if (TextUtils.isEmpty(versionName)) {
            return CHANNEL_DEFAULT_NAME;
        }
        return versionName;
    }
}
