package component.toolkit.utils.logger;

import com.alibaba.fastjson.JSON;

import component.toolkit.utils.LogUtils;

public class Logger {

    /**
     * Logs message and then json indented (as it is when it is not JSON), at debug level through
     * LogUtils.
     */
    public static void json(String tag, String message, String json) {
        String body = json;
        try {
            body = JSON.toJSONString(JSON.parse(json), true);
        } catch (Exception ignored) {
            // not JSON: logged as it is
        }
        LogUtils.d(tag, message + "\n" + body);
    }
}
