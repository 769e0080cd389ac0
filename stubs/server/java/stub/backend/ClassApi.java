// Part of the backend stand-in (see BackendServer): the class API's start-up answers — the remote
// config (which keys changed since start_time, and the zip of their files), the launch ad's picture,
// the operation message of the Mine tab and the start-up popups — computed from stubdata/backend.json and stubdata/xpage/.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only registers routes; each handler reads server.data and the files under stubdata per request,
 * so what popup-showed adds to popup_shown changes later popup answers for the rest of the run.
 */
final class ClassApi {

    private ClassApi() {
    }

    static void register(BackendServer server) {
        // The url repeats the asked start_time but lists only the changed keys, so download
        // rebuilds the same set; e.g. key=a,b and start_time=100 with times a=150, b=90 give count
        // 1 and url download?key=a&start_time=100.
        server.route("v1/xpage/xpage/time-get", r -> {
            Map<String, String> changed = changedConfigs(server, r.param("key"), r.param("start_time"));
            JSONObject data = new JSONObject();
            // end_time is the latest time over all of config_times, not just the asked keys, and 0
            // when it is empty.
            data.put("end_time", server.data.getJSONObject("config_times").values().stream()
                    .mapToLong(v -> ((Number) v).longValue()).max().orElse(0));
            data.put("count", changed.size());
            data.put("url", changed.isEmpty() ? "" : "v1/xpage/xpage/download?key=" + String.join(",", changed.keySet())
                    + "&start_time=" + r.param("start_time"));
            return BackendServer.ok(data);
        });
        server.route("v1/xpage/xpage/download", r -> {
            Map<String, String> files = new LinkedHashMap<>();
            // Each changed key becomes a zip entry named key.json holding the text that
            // changedConfigs prepared.
            changedConfigs(server, r.param("key"), r.param("start_time")).forEach((key, body) -> files.put(key + ".json", body));
            return BackendServer.zip(files);
        });
        server.route("v1/student/student/get-renew", r -> {
            for (Object o : server.array("renew")) {
                JSONObject renew = (JSONObject) o;
                // The first entry with the asked config_key wins; an entry without student_id
                // matches every student. ${host} is replaced across the whole entry before it is
                // parsed back.
                if (renew.getString("config_key").equals(r.param("config_key"))
                        && (renew.getString("student_id") == null || renew.getString("student_id").equals(r.param("student_id")))) {
                    return BackendServer.ok(JSONObject.parseObject(renew.toJSONString().replace("${host}", server.baseUrl())));
                }
            }
            // No matching entry gives is_show 0.
            JSONObject none = new JSONObject();
            none.put("is_show", 0);
            return BackendServer.ok(none);
        });
        server.route("v1/popup/popup/popup", r -> {
            JSONArray shown = server.array("popup_shown");
            for (Object o : server.array("popups")) {
                JSONObject popup = (JSONObject) o;
                boolean wantsNewVersion = popup.getBooleanValue("needs_new_version");
                // && binds tighter than ||: a popup is skipped when already shown, or when it
                // needs a new version and haveNewVersion is not "1". The first remaining popup is
                // returned, else data is null.
                if (shown.contains(popup.getString("id")) || wantsNewVersion && !"1".equals(r.param("haveNewVersion"))) {
                    continue;
                }
                return BackendServer.ok(popup);
            }
            return BackendServer.ok(null);
        });
        // the launch ad's picture that the launch-ad config names (a plain placeholder)
        server.route("fe/ad/launch.png", r -> new BackendServer.Response(200, "image/png", BackendServer.resource("ad/launch.png")));
        server.route("v1/popup/popup/popup-showed", r -> {
            // Repeated ids are appended again, which the contains check above tolerates.
            server.array("popup_shown").add(r.param("popup_id"));
            return BackendServer.ok(new JSONObject());
        });
    }

    /** The config files of the asked keys whose time is later than start_time. */
    private static Map<String, String> changedConfigs(BackendServer server, String keys, String startTime) {
        Map<String, String> changed = new LinkedHashMap<>();
        // A missing or empty start_time counts as 0; a non-numeric one throws, which handle turns
        // into a 500.
        long since = startTime == null || startTime.isEmpty() ? 0 : Long.parseLong(startTime);
        JSONObject times = server.data.getJSONObject("config_times");
        for (String key : keys == null ? new String[0] : keys.split(",")) {
            byte[] body = BackendServer.resource("xpage/" + key.trim() + ".json");
            // getLongValue gives 0 for a key absent from config_times, so such a key never counts
            // as changed.
            if (body != null && times.getLongValue(key.trim()) > since) {
                changed.put(key.trim(), new String(body, StandardCharsets.UTF_8).trim().replace("${host}", server.baseUrl()));
            }
        }
        return changed;
    }
}
