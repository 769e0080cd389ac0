/*
 * Decides from a server JSON list of patch records whether a Tinker hot-fix patch applies to the
 * installed version, then downloads, keeps or cleans it. checkNeedHotfix parses the list and
 * passes each record whose fix_ver equals the installed version to applyFix. applyFix filters in
 * turn by channel (matchesChannel with splitChannels and contains), by a non-empty url and md5, by
 * a numeric version compare, and finally by the action string. init sets up TinkerManager
 * (application, crash handler, retry, log) and then installs Tinker.
 */
package business.hotfix;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;

import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;

import java.util.List;

import uniform.custom.utils.ArrayUtils;

import zwwl.business.hotfix.data.HotfixVersionInfo;
import zwwl.business.hotfix.tinker.PatchDownloader;
import zwwl.business.hotfix.tinker.TinkerManager;
import zwwl.business.hotfix.tinker.log.TinkerLogImpl;

public class HotfixManager {
    /**
     * 判断是否需要热修复
     *
     * @param str         服务器返回的历次版本信息
     * @param versionName 包的版本号，为了 判断此次已经安装的版本是否有新版本的patch
     */
    public static boolean checkNeedHotfix(String str, String versionName) {
        // Stays false if parsing throws, the list has no record for this version, or no matching
        // record passes applyFix; any exception is caught here, so callers only ever see a
        // boolean.
        boolean isNeedLoad = false;
        try {
            LogUtils.d("===热修复===str==="+str+",versionName=="+versionName);
            //返回一个 HotfixVersionInfo 对象的list
            List<HotfixVersionInfo> hotfixList = JSON.parseArray(str, HotfixVersionInfo.class);
            // Records are tried in list order; the first one that applyFix accepts ends the loop,
            // so later records for the same version are ignored.
            for (int i = 0; i <hotfixList.size(); i++) {
                LogUtils.d("===热修复===checkNeedHotFix===for==="+i);
                HotfixVersionInfo listBean = (HotfixVersionInfo) hotfixList.get(i);
                String fix_ver = listBean.getFix_ver();
                if (fix_ver != null && fix_ver.equals(versionName)){
                    LogUtils.d("===热修复===checkNeedHotFix===for===if===true");
                    // current_ver is fix_ver again, and fix_ver already equals versionName here,
                    // so the version compare inside applyFix always passes for calls from this
                    // loop.
                    String current_ver = listBean.getFix_ver();
                    String url = listBean.getFix_url();
                    String md5 = listBean.getPatch_md5();
                    String white = listBean.getFix_white();
                    String black = listBean.getFix_black();
                    String action = listBean.getFix_action();
                    //版本号相等，判断是否应用补丁
                    isNeedLoad = applyFix(versionName,md5,url,current_ver,listBean.getFix_pass_mode(),white,black,action);
                    if (isNeedLoad){
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("===热修复===checkNeedHotFix===异常==="+e.getMessage());
        }
        LogUtils.d("===热修复===checkNeedHotFix===isNeedLoad==="+isNeedLoad);
        return isNeedLoad;
    }

    /**
     * 判断补丁是否应用
     * @param version
     * @param md5
     * @param url
     * @param currentVer
     * @param passMode
     * @param white
     * @param black
     * @param action
     * @return
     */
    private static Boolean applyFix(String version, String md5, String url, String currentVer, String passMode, String white, String black, String action) {
        Boolean isNeedLoad = false;
        // Channel targeting is checked first; a non-targeted channel returns false before any
        // version or action handling.
        boolean isTarget =   matchesChannel(passMode,white,black);
        if (!isTarget){
            return isNeedLoad;
        }
        if (TextUtils.isEmpty(url)||TextUtils.isEmpty(md5)){
            return isNeedLoad;
        }
        //版本号严格相等
        int vInt = 0,cInt = 0;
        try {
            if (!TextUtils.isEmpty(version)){
                vInt = Integer.valueOf(version.replace(".",""));
            }
            if (!ArrayUtils.isEmpty(new String[]{currentVer})){
                cInt = Integer.valueOf(currentVer.replace(".",""));
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            return isNeedLoad;
        }
        if (vInt !=cInt){
            return isNeedLoad;
        }
        if (TextUtils.isEmpty(action)){
            return isNeedLoad;
        }
        // "load" reports true whether or not the patch is already loaded: it is loaded when the
        // md5 equals the current patch version, otherwise a download is started with md5 and url.
        if (action.equals("load")){
            TinkerLoadResult tinkerLoadResultIfPresent = Tinker.with(App.getInstance().app).getTinkerLoadResultIfPresent();
            //当前已经有了这个补丁了
            if (md5.equals(tinkerLoadResultIfPresent.currentVersion)){
                isNeedLoad=true;
            }else {
                isNeedLoad=true;
                PatchDownloader.downloadPatch(md5,url);
            }
        }else if (action.equals("clean")){
            TinkerLoadResult tinkerLoadResultIfPresent = Tinker.with(App.getInstance().app).getTinkerLoadResultIfPresent();
            if (md5.equals(tinkerLoadResultIfPresent.currentVersion)){
                Tinker.with(App.getInstance().app).cleanPatch();
            }
            isNeedLoad = true;
        }
        return isNeedLoad;
    }


    /**
     * 热修复通道匹配
     * @param passMode
     * @param white
     * @param black
     * @return
     */
    public static boolean matchesChannel(String passMode, String white, String black) {
        // An empty passMode, or any value other than "black" or "white", matches no channel.
        if (!TextUtils.isEmpty(passMode)){
            String channelID = MarketChannelHelper.getInstance(App.getInstance().app).getChannelID();

            // Black mode targets every channel not listed, e.g. black "a,b" with channel "c" gives
            // true; white mode targets only listed channels.
            if (passMode.equals("black")){
                return !contains(splitChannels(black),channelID);
            }else if (passMode.equals("white")){
                return contains(splitChannels(white),channelID);
            }
        }
        return false;
    }

    /**
     * 按逗号拆分传过来的通道
     * @param array
     * @return
     */
    public static String[] splitChannels(String array){
        // Pieces are not trimmed, so "a, b" yields " b", which never equals "b".
        String[] split = array.split(",");
        return split;
    }

    /**
     * 在通道列表中找到了本渠道，就返回true
     * @param array
     * @param channelID
     * @return
     */
    public static boolean contains(String[] array, String channelID) {
        for (String i : array) {
            // Exact, case-sensitive compare; a null channelID never matches.
            if (i.equals(channelID)){
                //命中渠道
                return true;
            }
        }
        return false;
    }

    /**
     * Steps run in order: the ApplicationLike, the uncaught-exception handler, retry and the log
     * implementation are set before TinkerManager.install.
     */
    public static void init(ApplicationLike applicationLike){
        //设置ApplicationLike
        TinkerManager.setApplicationLike(applicationLike);
        //初始化异常处理
        TinkerManager.initUncaughtHandler();

        //允许升级重试
        TinkerManager.setUpgradeRetryEnabled(true);
        //设置Tinker日志实现
        TinkerInstaller.setLogIml(new TinkerLogImpl());

        //安装Tinker
        TinkerManager.install(applicationLike);
        // Return value is discarded.
        Tinker.with(applicationLike.getApplication());
    }
}
