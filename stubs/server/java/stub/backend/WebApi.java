// Part of the backend stand-in (see BackendServer): the web front end the app's web views load — the
// pages under fe/ (stubdata/web.json "pages", served as HTML; an unknown page is a 404) — and the
// page API they call through the Fetch bridge: the signed-in student's magic-coin balance and the
// daily sign-in that adds coins (kept for the run). The page passes the user token it reads through
// the UserInfo bridge, as the Fetch bridge sends no Authorization header.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

final class WebApi {

    private final JSONObject data;
    private final Set<String> signedToday = new HashSet<>();

    private WebApi() {
        data = JSON.parseObject(new String(BackendServer.resource("web.json"), StandardCharsets.UTF_8));
    }

    static void register(BackendServer server) {
        WebApi api = new WebApi();
        for (String name : api.data.getJSONObject("pages").keySet()) {
            server.route("fe/" + name, r -> api.page(name));
        }
        server.route("fe/api/coin", r -> api.coin(r, false));
        server.route("fe/api/coin/sign", r -> api.coin(r, true));
    }

    private BackendServer.Response page(String name) {
        JSONObject page = data.getJSONObject("pages").getJSONObject(name);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                + "</title></head><body>" + page.getString("body") + "</body></html>";
        return new BackendServer.Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The balance of the token's current student; with sign, once a day, the reward added first (POST only). */
    private synchronized BackendServer.Response coin(BackendServer.Request r, boolean sign) {
        JSONObject account = PassportApi.accountOf(r.param("token"));
        if (account == null) {
            return BackendServer.fail(401, "登录已过期，请重新登录");
        }
        String student = account.getString("current_student");
        if (student == null || student.isEmpty()) {
            return BackendServer.fail(400, "请先添加学生");
        }
        JSONObject coins = data.getJSONObject("coins");
        int added = 0;
        if (sign) {
            if (!"POST".equals(r.method)) {
                return BackendServer.fail(405, "请求方式错误");
            }
            if (signedToday.add(student + "@" + LocalDate.now())) {
                added = data.getIntValue("sign_reward");
                coins.put(student, coins.getIntValue(student) + added);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("student_id", student);
        answer.put("balance", coins.getIntValue(student));
        answer.put("added", added);
        return BackendServer.ok(answer);
    }
}
