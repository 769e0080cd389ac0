// Part of the backend stand-in (see BackendServer): the sign-in service — countries, grades and cities,
// SMS and e-mail codes, sign-in by code or password, first password, student info, binding and changing
// the phone, forgotten and changed passwords, sign-out, and the student fetch of the signed-in account.
// Accounts and students are seeded from stubdata/backend.json and changed in memory for the run; the
// codes it sends are printed as "[backend] code for <phone/email>: <code>" and readable via lastCode.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class PassportApi {

    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    private static final long K_TTL_MS = 30 * 60 * 1000L;
    private static final String PASSWORD_RULE = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$";

    /** A code sent to a phone or a mailbox. */
    private static final class Code {
        final String value;
        final long expires;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    /** A short-lived flow token: whose it is, what step it opens, until when. */
    private static final class FlowToken {
        final long uid;
        String scope;
        final String target;
        final long expires;

        FlowToken(long uid, String scope, String target, long expires) {
            this.uid = uid;
            this.scope = scope;
            this.target = target;
            this.expires = expires;
        }
    }

    private static PassportApi current;

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Integer> dailyCounts = new HashMap<>();
    private final Map<String, FlowToken> flows = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();

    private PassportApi(BackendServer server) {
        this.server = server;
    }

    /** The last code this run sent to the phone number or e-mail address, or null. */
    public static String lastCode(String target) {
        BackendServer.get();
        PassportApi api = current;
        if (api == null) {
            return null;
        }
        synchronized (api) {
            return api.lastCodes.get(target);
        }
    }

    static void register(BackendServer server) {
        PassportApi api = new PassportApi(server);
        current = api;
        api.on("loadCountry", r -> {
            JSONObject data = new JSONObject();
            data.put("list", server.array("countries"));
            return BackendServer.ok(data);
        });
        api.on("loadGrade", r -> {
            JSONObject data = new JSONObject();
            data.put("grades_list", server.array("grades"));
            return BackendServer.ok(data);
        });
        api.on("city/loadCityList", r -> {
            if (!"2".equals(r.param("code"))) {
                return BackendServer.fail(400, "参数错误");
            }
            JSONObject data = new JSONObject();
            data.put("city_list", server.array("cities"));
            return BackendServer.ok(data);
        });
        api.on("resetPassword", api::sendSmsCode);
        api.on("loginByCode", api::loginByCode);
        api.on("login", api::bindPhone);
        api.on("registerAccount", api::registerAccount);
        api.on("verifyToken", api::verifyPhoneForReset);
        api.on("requestShortToken", api::sendMailCode);
        api.on("queryCommonDetail", api::checkMailCode);
        api.on("fetchCommonDetail", api::setFirstPassword);
        api.on("queryStatus", api::setNewPassword);
        api.on("requestTokenForPhone", api::checkOwnPhoneCode);
        api.on("requestTokenForSms", api::checkOldPassword);
        api.on("updateTelephone", api::updateTelephone);
        api.on("loadUserDetail", r -> {
            JSONObject account = api.signedIn(r);
            if (account == null) {
                return api.sessionLost();
            }
            return BackendServer.ok(api.userDetail(account, 0, bearer(r), ""));
        });
        api.on("submitResult", r -> {
            if (api.signedIn(r) == null) {
                return api.sessionLost();
            }
            api.tokens.remove(bearer(r));
            return BackendServer.ok(new JSONObject());
        });
        api.on("user/user/userinfo", api::studentInfo);
    }

    /** Routes one path, one request at a time, as the state here is shared. */
    private void on(String path, Function<BackendServer.Request, BackendServer.Response> handler) {
        server.route(path, r -> {
            synchronized (this) {
                return handler.apply(r);
            }
        });
    }

    // ---- codes ----

    private BackendServer.Response sendSmsCode(BackendServer.Request r) {
        String phone = r.param("phone");
        if (empty(phone)) {
            JSONObject account = signedIn(r);
            if (account == null) {
                return empty(bearer(r)) ? BackendServer.fail(400, "请输入手机号") : sessionLost();
            }
            phone = account.getString("tel");
            if (empty(phone)) {
                return BackendServer.fail(40007, "当前账号未绑定手机号");
            }
        } else {
            String wrong = checkPhone(phone, countryCode(r));
            if (wrong != null) {
                return BackendServer.fail(400, wrong);
            }
        }
        String day = LocalDate.now() + "/" + phone;
        int sent = dailyCounts.getOrDefault(day, 0);
        boolean verified = !empty(r.param("ticket")) && !empty(r.param("randstr"));
        if (sent >= server.data.getIntValue("code_daily_limit") && !verified) {
            return BackendServer.fail(20001, "获取验证码过于频繁，请先完成安全验证");
        }
        dailyCounts.put(day, sent + 1);
        issueCode(phone);
        return BackendServer.ok(new JSONObject());
    }

    private BackendServer.Response sendMailCode(BackendServer.Request r) {
        String email = r.param("email");
        if (empty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return BackendServer.fail(400, "请输入正确的邮箱");
        }
        JSONObject account = null;
        for (Object o : server.array("accounts")) {
            if (email.equalsIgnoreCase(((JSONObject) o).getString("email"))) {
                account = (JSONObject) o;
            }
        }
        if (account == null) {
            return BackendServer.fail(40004, "该邮箱未绑定任何账号");
        }
        issueCode(email);
        return BackendServer.ok(flowToken(account, "mail", email));
    }

    private void issueCode(String target) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(target, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        lastCodes.put(target, code);
        System.out.println("[backend] code for " + target + ": " + code);
    }

    /** Null when the code is the one last sent to target and still valid (it is then used up), else the tips. */
    private String useCode(String target, String code) {
        if (empty(code)) {
            return "请输入验证码";
        }
        Code sent = codes.get(target);
        if (sent == null) {
            return "请先获取验证码";
        }
        if (sent.expires < System.currentTimeMillis()) {
            codes.remove(target);
            return "验证码已过期，请重新获取";
        }
        if (!sent.value.equals(code)) {
            return "验证码错误，请重新输入";
        }
        codes.remove(target);
        return null;
    }

    // ---- sign-in ----

    private BackendServer.Response loginByCode(BackendServer.Request r) {
        String name = r.param("account");
        String type = r.param("type");
        if (empty(name)) {
            return BackendServer.fail(400, "请输入账号");
        }
        JSONObject account;
        if ("2".equals(type)) {
            String cc = countryCode(r);
            String wrong = checkPhone(name, cc);
            if (wrong != null) {
                return BackendServer.fail(400, wrong);
            }
            wrong = useCode(name, r.param("code"));
            if (wrong != null) {
                return BackendServer.fail(40001, wrong);
            }
            account = byPhone(name, cc);
            if (account == null) {
                account = newAccount(name, cc);
            }
        } else if ("1".equals(type)) {
            String password = r.param("password");
            if (empty(password)) {
                return BackendServer.fail(400, "请输入密码");
            }
            account = byName(name, countryCode(r));
            if (account == null) {
                return BackendServer.fail(40004, "账号不存在，请检查后重新输入");
            }
            if (empty(account.getString("password"))) {
                return BackendServer.fail(40003, "该账号尚未设置密码，请使用验证码登录");
            }
            if (!password.equals(account.getString("password"))) {
                return BackendServer.fail(40003, "账号或密码错误");
            }
        } else {
            return BackendServer.fail(400, "不支持的登录方式");
        }
        return BackendServer.ok(signIn(account, Integer.parseInt(type)));
    }

    /** Binds a phone to the account of k (login_type 1); a phone that has its own account signs in to that one (login_type 2). */
    private BackendServer.Response bindPhone(BackendServer.Request r) {
        FlowToken flow = flow(r, "login");
        if (flow == null) {
            return BackendServer.fail(40006, "操作已过期，请重新登录");
        }
        JSONObject account = byUid(flow.uid);
        if (!matches(account, r.param("account"))) {
            return BackendServer.fail(400, "账号信息不一致，请重新登录");
        }
        if (!empty(account.getString("tel"))) {
            return BackendServer.fail(40005, "该账号已绑定手机号");
        }
        String phone = r.param("phone");
        String cc = countryCode(r);
        String wrong = checkPhone(phone, cc);
        if (wrong != null) {
            return BackendServer.fail(400, wrong);
        }
        wrong = useCode(phone, r.param("code"));
        if (wrong != null) {
            return BackendServer.fail(40001, wrong);
        }
        JSONObject owner = byPhone(phone, cc);
        if (owner != null && owner != account) {
            return BackendServer.ok(signIn(owner, 2));
        }
        account.put("tel", phone);
        account.put("country_code", cc);
        flows.remove(r.param("k"));
        return BackendServer.ok(signIn(account, 1));
    }

    /** Saves the student (new, or the given one of the account) and, after a first password, the password. */
    private BackendServer.Response registerAccount(BackendServer.Request r) {
        FlowToken flow = flow(r, "login");
        if (flow == null) {
            return BackendServer.fail(40006, "操作已过期，请重新登录");
        }
        JSONObject account = byUid(flow.uid);
        if (!matches(account, r.param("account"))) {
            return BackendServer.fail(400, "账号信息不一致，请重新登录");
        }
        String name = r.param("name");
        if (empty(name) || name.trim().length() < 2) {
            return BackendServer.fail(400, "请输入2-4个中文或3-20个字母");
        }
        if (gradeName(r.param("grade_id")) == null) {
            return BackendServer.fail(400, "请选择年级");
        }
        if (!knownCity(r.param("city"))) {
            return BackendServer.fail(400, "请选择城市");
        }
        boolean setsPassword = "1".equals(r.param("is_check"));
        if (setsPassword && (empty(r.param("password")) || !r.param("password").matches(PASSWORD_RULE))) {
            return BackendServer.fail(400, "密码为6-16位字母和数字组合");
        }
        JSONObject student;
        String studentId = r.param("student_id");
        if (empty(studentId)) {
            student = new JSONObject();
            student.put("id", String.valueOf(nextId("students", "id", 30001)));
            student.put("uid", account.getLongValue("uid"));
            student.put("pic", "");
            server.array("students").add(student);
        } else {
            student = studentOf(account, studentId);
            if (student == null) {
                return BackendServer.fail(40004, "孩子信息不存在");
            }
        }
        student.put("name", name.trim());
        student.put("grade_id", r.param("grade_id"));
        student.put("city", r.param("city"));
        if (!empty(r.param("birthday"))) {
            student.put("birthday", r.param("birthday"));
        } else if (student.getString("birthday") == null) {
            student.put("birthday", "");
        }
        account.put("current_student", student.getString("id"));
        if (setsPassword) {
            account.put("password", r.param("password"));
        }
        flows.remove(r.param("k"));
        return BackendServer.ok(signIn(account, 0));
    }

    /** The account's detail; signed in (with a new token) when nothing is left to do, else with a new k for the next step. */
    private JSONObject signIn(JSONObject account, int loginType) {
        if (loginStatus(account) == 200) {
            String token = randomHex(16);
            tokens.put(token, account.getLongValue("uid"));
            return userDetail(account, loginType, token, "");
        }
        return userDetail(account, loginType, "", flowToken(account, "login", null).getString("k"));
    }

    /** 4 no phone, 1 a first password is due, 2 no student yet, 200 done. */
    private int loginStatus(JSONObject account) {
        if (empty(account.getString("tel"))) {
            return 4;
        }
        if (empty(account.getString("password")) && account.getBooleanValue("password_required")) {
            return 1;
        }
        if (studentsOf(account).isEmpty()) {
            return 2;
        }
        return 200;
    }

    private JSONObject userDetail(JSONObject account, int loginType, String token, String k) {
        JSONObject detail = new JSONObject();
        detail.put("login_type", loginType);
        detail.put("login_status", loginStatus(account));
        detail.put("account_state", account.getIntValue("account_state"));
        detail.put("token", token);
        detail.put("k", k);
        JSONObject student = currentStudent(account);
        if (student != null) {
            JSONObject info = new JSONObject();
            info.put("id", student.getString("id"));
            info.put("name", student.getString("name"));
            info.put("grade", gradeName(student.getString("grade_id")));
            info.put("grade_id", student.getString("grade_id"));
            info.put("city", student.getString("city"));
            info.put("birthday", student.getString("birthday"));
            detail.put("student_info", info);
        }
        JSONObject user = new JSONObject();
        user.put("uid", account.getLongValue("uid"));
        user.put("tel", text(account.getString("tel")));
        user.put("name", text(account.getString("name")));
        user.put("rel_name", text(account.getString("rel_name")));
        user.put("pic", text(account.getString("pic")));
        user.put("user_account", text(account.getString("user_account")));
        detail.put("user_info", user);
        return detail;
    }

    // ---- passwords ----

    private BackendServer.Response verifyPhoneForReset(BackendServer.Request r) {
        String phone = r.param("phone");
        String cc = countryCode(r);
        String wrong = checkPhone(phone, cc);
        if (wrong != null) {
            return BackendServer.fail(400, wrong);
        }
        JSONObject account = byPhone(phone, cc);
        if (account == null) {
            return BackendServer.fail(40004, "该手机号尚未注册");
        }
        wrong = useCode(phone, r.param("code"));
        if (wrong != null) {
            return BackendServer.fail(40001, wrong);
        }
        return BackendServer.ok(flowToken(account, "reset", phone));
    }

    private BackendServer.Response checkMailCode(BackendServer.Request r) {
        FlowToken flow = flow(r, "mail");
        if (flow == null) {
            return BackendServer.fail(40006, "验证已过期，请重新发送验证码");
        }
        String wrong = useCode(flow.target, r.param("code"));
        if (wrong != null) {
            return BackendServer.fail(40001, wrong);
        }
        flow.scope = "reset";
        return BackendServer.ok(new JSONObject());
    }

    private BackendServer.Response setFirstPassword(BackendServer.Request r) {
        FlowToken flow = flow(r, "login");
        if (flow == null) {
            return BackendServer.fail(40006, "操作已过期，请重新登录");
        }
        String password = r.param("password");
        if (empty(password) || !password.matches(PASSWORD_RULE)) {
            return BackendServer.fail(400, "密码为6-16位字母和数字组合");
        }
        byUid(flow.uid).put("password", password);
        return BackendServer.ok(new JSONObject());
    }

    private BackendServer.Response setNewPassword(BackendServer.Request r) {
        FlowToken flow = flow(r, "reset", "phone", "password");
        if (flow == null) {
            return BackendServer.fail(40006, "验证已过期，请重新验证");
        }
        String password = r.param("password");
        if (empty(password) || !password.matches(PASSWORD_RULE)) {
            return BackendServer.fail(400, "密码为6-16位字母和数字组合");
        }
        byUid(flow.uid).put("password", password);
        flows.remove(r.param("k"));
        return BackendServer.ok(new JSONObject());
    }

    private BackendServer.Response checkOwnPhoneCode(BackendServer.Request r) {
        JSONObject account = signedIn(r);
        if (account == null) {
            return sessionLost();
        }
        String wrong = useCode(account.getString("tel"), r.param("code"));
        if (wrong != null) {
            return BackendServer.fail(40001, wrong);
        }
        return BackendServer.ok(flowToken(account, "phone", account.getString("tel")));
    }

    private BackendServer.Response checkOldPassword(BackendServer.Request r) {
        JSONObject account = signedIn(r);
        if (account == null) {
            return sessionLost();
        }
        String password = r.param("password");
        if (empty(password)) {
            return BackendServer.fail(400, "请输入原密码");
        }
        if (!password.equals(account.getString("password"))) {
            return BackendServer.fail(40003, "原密码错误");
        }
        return BackendServer.ok(flowToken(account, "password", null));
    }

    private BackendServer.Response updateTelephone(BackendServer.Request r) {
        JSONObject account = signedIn(r);
        if (account == null) {
            return sessionLost();
        }
        FlowToken flow = flow(r, "phone");
        if (flow == null || flow.uid != account.getLongValue("uid")) {
            return BackendServer.fail(40006, "验证已过期，请重新验证原手机号");
        }
        String phone = r.param("phone");
        String cc = countryCode(r);
        String wrong = checkPhone(phone, cc);
        if (wrong != null) {
            return BackendServer.fail(400, wrong);
        }
        JSONObject owner = byPhone(phone, cc);
        if (owner == account) {
            return BackendServer.fail(40005, "新手机号与当前手机号相同");
        }
        if (owner != null) {
            return BackendServer.fail(40005, "该手机号已绑定其他账号");
        }
        wrong = useCode(phone, r.param("code"));
        if (wrong != null) {
            return BackendServer.fail(40001, wrong);
        }
        if (text(account.getString("user_account")).equals(account.getString("tel"))) {
            account.put("user_account", phone);
        }
        account.put("tel", phone);
        account.put("country_code", cc);
        flows.remove(r.param("k"));
        JSONObject data = new JSONObject();
        data.put("msg", "手机号更换成功");
        return BackendServer.ok(data);
    }

    // ---- the student fetch of the main app ----

    /** The account's students; user_id names the student to make current (the switch), else the current one stays. */
    private BackendServer.Response studentInfo(BackendServer.Request r) {
        JSONObject account = signedIn(r);
        if (account == null) {
            return sessionLost();
        }
        JSONObject chosen = studentOf(account, r.param("user_id"));
        if (chosen != null) {
            account.put("current_student", chosen.getString("id"));
        }
        JSONArray students = new JSONArray();
        for (JSONObject s : studentsOf(account)) {
            JSONObject item = new JSONObject();
            item.put("id", s.getString("id"));
            item.put("name", s.getString("name"));
            item.put("grade", gradeName(s.getString("grade_id")));
            item.put("city", s.getString("city"));
            item.put("pic", text(s.getString("pic")));
            students.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("students", students);
        JSONObject student = currentStudent(account);
        if (student != null) {
            JSONObject detail = new JSONObject();
            detail.put("id", student.getString("id"));
            detail.put("user_id", account.getString("uid"));
            detail.put("name", student.getString("name"));
            detail.put("pic", text(student.getString("pic")));
            detail.put("grade", gradeName(student.getString("grade_id")));
            detail.put("city", student.getString("city"));
            detail.put("watermark_url", "");
            data.put("student", detail);
        }
        JSONObject parent = new JSONObject();
        parent.put("id", account.getString("uid"));
        parent.put("name", text(account.getString("name")));
        parent.put("pic", text(account.getString("pic")));
        parent.put("tel", text(account.getString("tel")));
        data.put("parent", parent);
        return BackendServer.ok(data);
    }

    // ---- tokens ----

    /** For the stand-in's other services: the account the request's bearer token signs in, or null. */
    static JSONObject account(BackendServer.Request r) {
        synchronized (current) {
            return current.signedIn(r);
        }
    }

    /** Whether the student id is one of the account's students. */
    static boolean ownsStudent(JSONObject account, String studentId) {
        synchronized (current) {
            return current.studentOf(account, studentId) != null;
        }
    }

    private static String bearer(BackendServer.Request r) {
        String header = r.headers.get("authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
    }

    /** The account a bearer token (with or without its "Bearer " prefix) signs in, or null; for the other parts of the stand-in. */
    static JSONObject accountOf(String token) {
        PassportApi api = current;
        String bare = token == null ? "" : token.replace("Bearer", "").trim();
        synchronized (api) {
            Long uid = api.tokens.get(bare);
            return uid == null ? null : api.byUid(uid);
        }
    }

    /** For the other APIs: the current student of the account the request's bearer token signs in, or null. */
    static JSONObject signedInStudent(BackendServer.Request r) {
        PassportApi api = current;
        synchronized (api) {
            JSONObject account = api.signedIn(r);
            return account == null ? null : api.currentStudent(account);
        }
    }

    private JSONObject signedIn(BackendServer.Request r) {
        Long uid = tokens.get(bearer(r));
        return uid == null ? null : byUid(uid);
    }

    private BackendServer.Response sessionLost() {
        return BackendServer.fail(401, "登录已过期，请重新登录");
    }

    private JSONObject flowToken(JSONObject account, String scope, String target) {
        String k = randomHex(12);
        flows.put(k, new FlowToken(account.getLongValue("uid"), scope, target, System.currentTimeMillis() + K_TTL_MS));
        JSONObject data = new JSONObject();
        data.put("k", k);
        return data;
    }

    /** The live flow token sent as k, if it opens one of the scopes. */
    private FlowToken flow(BackendServer.Request r, String... scopes) {
        FlowToken flow = flows.get(r.param("k") == null ? "" : r.param("k"));
        if (flow == null || flow.expires < System.currentTimeMillis() || byUid(flow.uid) == null) {
            return null;
        }
        for (String scope : scopes) {
            if (scope.equals(flow.scope)) {
                return flow;
            }
        }
        return null;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    // ---- data ----

    private String countryCode(BackendServer.Request r) {
        String cc = r.param("country_code");
        return empty(cc) ? "86" : cc.replace("+", "").trim();
    }

    /** Null when the phone fits the country's length, else the tips. */
    private String checkPhone(String phone, String cc) {
        if (empty(phone)) {
            return "请输入手机号";
        }
        for (Object o : server.array("countries")) {
            JSONObject country = (JSONObject) o;
            if (cc.equals(country.getString("phone_code"))) {
                return phone.matches("\\d+") && phone.length() == country.getIntValue("phone_len") ? null : "请输入正确的手机号";
            }
        }
        return "暂不支持该国家或地区的手机号";
    }

    private JSONObject newAccount(String phone, String cc) {
        JSONObject account = new JSONObject();
        account.put("uid", nextId("accounts", "uid", 10001));
        account.put("tel", phone);
        account.put("country_code", cc);
        account.put("user_account", phone);
        account.put("email", "");
        account.put("password", "");
        account.put("password_required", false);
        account.put("name", "家长" + phone.substring(Math.max(0, phone.length() - 4)));
        account.put("rel_name", "");
        account.put("pic", "");
        account.put("account_state", 1);
        account.put("current_student", "");
        server.array("accounts").add(account);
        return account;
    }

    private long nextId(String array, String key, long first) {
        long max = first - 1;
        for (Object o : server.array(array)) {
            max = Math.max(max, ((JSONObject) o).getLongValue(key));
        }
        return max + 1;
    }

    private JSONObject byUid(long uid) {
        for (Object o : server.array("accounts")) {
            if (((JSONObject) o).getLongValue("uid") == uid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject byPhone(String phone, String cc) {
        for (Object o : server.array("accounts")) {
            JSONObject account = (JSONObject) o;
            if (!empty(phone) && phone.equals(account.getString("tel"))
                    && cc.equals(empty(account.getString("country_code")) ? "86" : account.getString("country_code"))) {
                return account;
            }
        }
        return null;
    }

    /** The account whose account name, e-mail or phone (of the country) is name. */
    private JSONObject byName(String name, String cc) {
        for (Object o : server.array("accounts")) {
            JSONObject account = (JSONObject) o;
            if (name.equals(account.getString("user_account")) || name.equalsIgnoreCase(text(account.getString("email")))) {
                return account;
            }
        }
        return byPhone(name, cc);
    }

    /** Whether name is empty or one of the account's names (account name, e-mail, phone). */
    private static boolean matches(JSONObject account, String name) {
        return empty(name) || name.equals(account.getString("user_account")) || name.equals(account.getString("tel"))
                || name.equalsIgnoreCase(text(account.getString("email")));
    }

    private List<JSONObject> studentsOf(JSONObject account) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.array("students")) {
            if (((JSONObject) o).getLongValue("uid") == account.getLongValue("uid")) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private JSONObject studentOf(JSONObject account, String id) {
        for (JSONObject s : studentsOf(account)) {
            if (s.getString("id").equals(id)) {
                return s;
            }
        }
        return null;
    }

    private JSONObject currentStudent(JSONObject account) {
        JSONObject chosen = studentOf(account, account.getString("current_student"));
        if (chosen != null) {
            return chosen;
        }
        List<JSONObject> all = studentsOf(account);
        return all.isEmpty() ? null : all.get(0);
    }

    private String gradeName(String gradeId) {
        for (Object o : server.array("grades")) {
            if (((JSONObject) o).getString("grade_id").equals(gradeId)) {
                return ((JSONObject) o).getString("grade_name");
            }
        }
        return null;
    }

    private boolean knownCity(String city) {
        if (empty(city)) {
            return false;
        }
        for (Object group : server.array("cities")) {
            for (Object province : ((JSONObject) group).getJSONArray("list")) {
                for (Object c : ((JSONObject) province).getJSONArray("city_list")) {
                    if (city.equals(((JSONObject) c).getString("city_name"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
