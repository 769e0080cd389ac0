/*
 * Names the SharedPreferences files and the keys inside them, grouped by feature. Every nested
 * interface except Theme declares a NAME_ constant for its file, followed by the keys stored in
 * that file. A key is only meaningful together with its file name, because the same key string in
 * another file is a separate entry.
 */
package com.alvobex.payment.constants;

/**
 * SP的key管理类
 */
public interface SPConstants {

     /*using function in this file should set spname and key;*/

    /**
     * 公共配置sp
     */
    interface CommonConfig {

        /**
         * 保存的sp的名字（保存公共配置用）
         */
        String NAME_SP_COMMON_CONFIG = "zgxt_sp_common_config";
        /**
         * 是否第一次进入app
         */
        String KEY_FIRST_ENTRY_APP = "first_entry_app";

        /**
         * 流量下载
         */
        String KEY_FLOW_DOWNLOAD = "flow_download";
        /**
         * 当前是否是夜间模式
         */
        String KEY_NIGHT_MODE = "is_night_mode";

        /**
         * 是否同意隐私协议
         */
        String KEY_SP_AGREE_PRIVACY_AGREEMENT = "is_agree_privacy_agreement";
        /**
         * 微信AppId
         */
        String WX_APP_ID = "wx_app_id";

        /**
         * 当前行业是教育还是医疗
         */
        String product_line = "product_line";

        /**
         * 存储Webview的UA标识，做第一次获取还用于其他请求的适配调用
         */
        String KEY_WEBVIEW_UA = "webview_user_agent";
        
    }

    /**
     * 播放器的配置sp
     */
    interface Player {
        /**
         * 保存播放器的配置（保存播放器用）
         */
        String NAME_SP_PlAYER_INFO = "zgxt_sp_player";

        /**
         * 第一次弹框提示
         */
        String KEY_SP_FIRST_GUID1 = "key_sp_first_guid1";
        /**
         * A separate entry from KEY_SP_FIRST_GUID1 in the player file, so each of the two
         * first-time prompts is recorded independently.
         */
        String KEY_SP_FIRST_GUID2 = "key_sp_first_guid2";

        /**
         * 播放速度
         */
        String KEY_SP_SPEED = "key_sp_playspeed";

        /**
         * 播放模式
         */
        String KEY_SP_PLAY_MODEL = "key_sp_playModel";

        /**
         * 设置静音key
         */
        String KEY_SP_MUTE = "key_sp_isMute";

        /**
         * 播放时是否上锁 position
         */
        String KEY_PLAYING_NO_LOCK = "playing_no_lock";

        /**
         * 播放时是否上锁 bool
         */
        String KEY_PLAYING_OPEN_LOCK_PAGE = "playing_open_lock_page";

        /**
         * 最后退出播放界面存储的数据
         */
        String KEY_SP_LAST_COL_DATA = "key_sp_last_col_data";
    }


    /**
     * 类型的说明用户的配置sp
     */
    interface UserInfo {
        /**
         * 用户存储个人信息
         */
        String NAME_SP_USER_INFO = "answers_sp_user_info";

        /**
         * Read and written only together with NAME_SP_USER_INFO; the value "user_info" means
         * nothing without that file name.
         */
        String KEY_USER_INFO = "user_info";

        /**
         * 用户存储用户Vip状态
         */
        String KEY_USER_VIP_STATUS = "user_status";


        /**
         * Distinct from KEY_USER_VIP_STATUS, whose stored string is "user_status", so a search by
         * value for "vip" finds only this key.
         */
        String KEY_USER_VIP_JSON = "user_vip_json";


    }

    /**
     * App配置sp
     */
    interface AppConfig {

        /**
         * The app_config file has its own first-entry key, "first_enter_app", which differs from
         * CommonConfig's "first_entry_app" and lives in another file, so the two flags never share
         * a value.
         */
        String NAME_SP_APP_CONFIG_NAME = "app_config";

        /**
         * 用户第一次进入app的标识
         */
        String APP_FIRST_ENTRY_APP = "first_enter_app";

        /**
         * 用户第一次播放的提示
         */

        String APP_FIRST_PLAY_WINDOW_TIP = "first_play_window_tip";

        /**
         * APP流量提示
         */
        String APP_FLOW_REMIND_ALLOW_TIP = "app_flow_remind_allow_tip";

        /**
         * 推送开关
         */
        String KEY_PUSH_SWITCH = "push_switch";
    }

    /**
     * 类型的说明主题sp
     */
    interface Theme {
        // 眼睛保护色
        String is_keep_eye = "is_keep_eye";

        // 当前颜色主题
        String THEME = "theme";

        // 主题颜色
        String press_color = "press_color";

        // 主题颜色
        String theme_color = "theme_color";

        // 主题颜色主页的眼睛保护色
        String keep_eye_data = "keep_eye_data";

        // 状态栏颜色
        String is_open_status_bar_color = "is_open_status_bar_color";

        // 再主页是眼睛保护色的时候状态栏颜色
        String status_bar_color_after_keep_eye = "status_bar_color_after_keep_eye";

    }

    /**
     * Keys for the answer_info file. Their spellings mix lower case, camel case and one upper-case
     * value, and since stored entries are matched by the exact key string, each value must stay
     * exactly as written.
     */
    interface AnswerInfo {
        /**
         * The file name that every key below must be paired with.
         */
        String NAME_SP_ANSWER_INFO = "answer_info";
        //用于存储首页是否显示过弹框 true为已经显示过
        String KEY_SHOW_ANSWER_GIDE_DIALOG = "show_answer_gide_dialog";

        /**
         * Changing this string orphans any value already saved under the old key, because lookups
         * use the exact text.
         */
        String KEY_FIRST_SHOW_SECTION_SELECT = "first_show_section_select";

        //用于存储打开push的状态（0：默认 1：开启 2：取消）
        String ANSWER_OPEN_PUSH_KEY = "answer_open_push";

        // 答疑检索关键字
        String KEY_ANSWER_SECTION = "answer_section";

        //记录首次进入搜索结果页
        String KEY_FIND_ANSWER_DETAIL_USEFUL_TIPS = "find_answer_detail_useful_tips";

        //有用题 弹窗关闭
        String KEY_FIND_ANSWER_DETAIL_TIPS_SHOW = "find_answer_detail_tips_show";

        //有用题 推送关闭
        String KEY_FIND_ANSWER_DETAIL_NOTIFY_CLOSED = "find_answer_detail_notify_closed";

        //新用户-教材专区学段年纪选择
        String GRADE_OBJECT_KEY = "grade_object_key";

        //首次 展示学段年级选择的蒙曾
        String KEY_FIRST_SHOW_ANSWER_GRADE_SELECT = "FIRST_SHOW_ANSWER_GRADE_SELECT";

        //确认上传弹窗 提示发布&保存：错题
        String KEY_UPLOAD_CONFIRM_DIALOG_SHOWNUM = "upload_confirm_dialog_showNum";

        /**
         * Stored alongside KEY_UPLOAD_CONFIRM_DIALOG_SHOWNUM in the same file; the two keys differ
         * only in their suffixes "data" and "showNum".
         */
        String KEY_UPLOAD_CONFIRM_DIALOG_DATA = "upload_confirm_dialog_data";

        //首次答疑发题 提示上传试卷
        String KEY_SHOW_UPLOAD_ANSWER_TIP_DIALOG = "show_upload_answer_tip_dialog";

        //首次答疑封面 提示上传封面
        String KEY_SHOW_UPLOAD_COVER_TIP_DIALOG = "show_upload_cover_tip_dialog";
    }
}
