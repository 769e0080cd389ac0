// Part of the backend stand-in (see BackendServer): the course service of the My-courses and Mine
// tabs — a student's current and finished classes (paged), a class's teachers and lessons, the
// replay reasons and replay applications — and the APK that the update
// config names. Computed from stubdata/course.json for the signed-in account's students; lesson times
// there are minutes from the stand-in's start, so the lessons' states move with the clock.
// Replay applications are kept for the run.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

final class CourseApi {

    private static final String ROUTE = "zwwl://com.alvobex.live/view";

    private final JSONObject data = JSON.parseObject(new String(BackendServer.resource("course.json"), StandardCharsets.UTF_8));
    /** The stand-in's start in seconds, whole minutes: lesson times count from here. */
    private final long anchor = System.currentTimeMillis() / 60000 * 60;
    /** "student/lesson" of each replay applied for. */
    private final Set<String> applied = new HashSet<>();

    static void register(BackendServer server) {
        CourseApi api = new CourseApi();
        server.route("v1/curriculum/getcurriculum", api::myCourses);
        server.route("v1/curriculum/getcurriculumlist", api::courseDetail);
        server.route("course/replay/reason", r -> {
            if (PassportApi.account(r) == null) {
                return BackendServer.fail(401, "登录已过期，请重新登录");
            }
            JSONObject list = new JSONObject();
            list.put("list", api.data.getJSONArray("reasons"));
            return BackendServer.ok(list);
        });
        server.route("course/replay/apply", api::applyReplay);
        // the APK of the update config (a small placeholder archive; its MD5 is the config's android_md5)
        server.route("fe/update/zwwl.apk", r -> new BackendServer.Response(200, "application/vnd.android.package-archive",
                BackendServer.resource("update/zwwl.apk")));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Null when the bearer's account owns student_id, else the tips. */
    private String refuse(BackendServer.Request r) {
        JSONObject account = PassportApi.account(r);
        if (account == null) {
            return "登录已过期，请重新登录";
        }
        return PassportApi.ownsStudent(account, r.param("student_id")) ? null : "学员信息不存在";
    }

    /** status 0: classes with a lesson not yet over; status 1: finished classes, paged. */
    private synchronized BackendServer.Response myCourses(BackendServer.Request r) {
        String refused = refuse(r);
        if (refused != null) {
            return BackendServer.fail(401, refused);
        }
        boolean finished = "1".equals(r.param("status"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : classesOf(r.param("student_id"))) {
            JSONObject current = null;
            for (Object o : c.getJSONArray("lessons")) {
                if (exit((JSONObject) o) >= now() && current == null) {
                    current = (JSONObject) o;
                }
            }
            if (finished == (current == null)) {
                JSONArray lessons = c.getJSONArray("lessons");
                rows.add(row(c, current != null ? current : lessons.getJSONObject(lessons.size() - 1)));
            }
        }
        JSONObject body = new JSONObject();
        if (finished) {
            rows.sort((a, b) -> Long.compare(b.getJSONObject("lesson_info").getLongValue("begin_time"),
                    a.getJSONObject("lesson_info").getLongValue("begin_time")));
            int size = Math.max(1, parse(r.param("page_size"), 10));
            int page = Math.max(1, parse(r.param("page"), 1));
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("countPage", String.valueOf((rows.size() + size - 1) / size));
            body.put("page_info", pageInfo);
            rows = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
        }
        body.put("class_info", rows);
        body.put("time_config", data.getJSONObject("time_config"));
        body.put("common", common());
        return BackendServer.ok(body);
    }

    private synchronized BackendServer.Response courseDetail(BackendServer.Request r) {
        String refused = refuse(r);
        if (refused != null) {
            return BackendServer.fail(401, refused);
        }
        JSONObject c = classOf(r.param("student_id"), r.param("class_id"));
        if (c == null) {
            return BackendServer.fail(404, "班级不存在");
        }
        JSONObject body = new JSONObject();
        body.put("class_introduce", introduce(c));
        JSONArray lessons = new JSONArray();
        for (int i = 0; i < c.getJSONArray("lessons").size(); i++) {
            lessons.add(lesson(c, c.getJSONArray("lessons").getJSONObject(i), i + 1, r.param("student_id")));
        }
        body.put("lesson_info", lessons);
        if (c.containsKey("mount")) {
            JSONObject mount = c.getJSONObject("mount");
            JSONObject host = new JSONObject(c);
            host.put("class_id", mount.getString("class_id"));
            body.put("mount_lesson_info", lesson(host, mount, 0, r.param("student_id")));
        }
        body.put("student_class_change_info", change(c));
        body.put("time_config", data.getJSONObject("time_config"));
        body.put("common", common());
        return BackendServer.ok(body);
    }

    private synchronized BackendServer.Response applyReplay(BackendServer.Request r) {
        String refused = refuse(r);
        if (refused != null) {
            return BackendServer.fail(401, refused);
        }
        boolean known = false;
        for (Object o : data.getJSONArray("reasons")) {
            known |= ((JSONObject) o).getString("reason_type").equals(r.param("reason_type"));
        }
        if (!known) {
            return BackendServer.fail(400, "请选择原因");
        }
        JSONObject c = classOf(r.param("student_id"), r.param("class_id"));
        JSONObject lesson = null;
        for (Object o : c == null ? new JSONArray() : c.getJSONArray("lessons")) {
            if (lessonId(c, (JSONObject) o).equals(r.param("lesson_id"))) {
                lesson = (JSONObject) o;
            }
        }
        if (lesson == null) {
            return BackendServer.fail(404, "课次不存在");
        }
        if (exit(lesson) >= now()) {
            return BackendServer.fail(400, "课程还未结束，暂无回放");
        }
        applied.add(r.param("student_id") + "/" + r.param("lesson_id"));
        return BackendServer.ok(new JSONObject());
    }

    // ---- building the answers ----

    private List<JSONObject> classesOf(String studentId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("classes")) {
            if (((JSONObject) o).getString("student_id").equals(studentId)) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private JSONObject classOf(String studentId, String classId) {
        for (JSONObject c : classesOf(studentId)) {
            if (c.getString("class_id").equals(classId)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject row(JSONObject c, JSONObject lesson) {
        JSONObject row = new JSONObject();
        JSONObject info = new JSONObject();
        info.put("route", ROUTE + "/course/detail?class_id=" + c.getString("class_id") + "&exchange_course_type=0");
        row.put("class_info", info);
        JSONObject l = new JSONObject();
        l.put("lesson_name", lesson.getString("name"));
        l.put("teacher_name", teacher(c.getJSONArray("teachers").getString(0)).getString("teacher_name"));
        l.put("begin_time", String.valueOf(start(lesson)));
        l.put("end_time", String.valueOf(end(lesson)));
        l.put("over_time", String.valueOf(over(lesson)));
        l.put("lesson_start_time", format("HH:mm", start(lesson)));
        l.put("lesson_end_time", format("HH:mm", end(lesson)));
        l.put("rtc_route", rtcRoute(c, lesson));
        row.put("lesson_info", l);
        row.put("class_introduce", introduce(c));
        row.put("student_class_change_info", change(c));
        JSONObject detail = new JSONObject();
        detail.put("course_id", c.getString("course_id"));
        detail.put("class_id", c.getString("class_id"));
        detail.put("lesson_id", lessonId(c, lesson));
        detail.put("class_name", c.getString("class_name"));
        row.put("class_detail", detail);
        row.put("exchange_course_type", 0);
        return row;
    }

    private JSONObject lesson(JSONObject c, JSONObject lesson, int num, String studentId) {
        JSONObject l = new JSONObject();
        String id = lessonId(c, lesson);
        boolean over = exit(lesson) < now();
        l.put("lesson_num", String.valueOf(num));
        l.put("course_id", c.getString("course_id"));
        l.put("lesson_id", id);
        l.put("lesson_name", lesson.getString("name"));
        l.put("teacher_name", teacher(c.getJSONArray("teachers").getString(0)).getString("teacher_name"));
        l.put("lesson_date", format("M月d日", start(lesson)));
        l.put("lesson_start_time", format("HH:mm", start(lesson)));
        l.put("lesson_end_time", format("HH:mm", end(lesson)));
        l.put("lesson_begin_timestamp", String.valueOf(start(lesson)));
        l.put("lesson_end_timestamp", String.valueOf(end(lesson)));
        l.put("lesson_over_timestamp", String.valueOf(over(lesson)));
        l.put("assistant_name", teacher(c.getString("assistant")).getString("teacher_name"));
        l.put("room_id", roomId(lesson, id));
        l.put("rtc_route", rtcRoute(c, lesson));
        l.put("replay_route", ROUTE + "/video/replay?course_id=" + c.getString("course_id") + "&class_id=" + c.getString("class_id")
                + "&lesson_id=" + id + "&student_id=" + studentId + "&class_name=" + enc(c.getString("class_name"))
                + "&lesson_name=" + enc(lesson.getString("name")));
        l.put("replay_expire", over && now() - end(lesson) > data.getLongValue("replay_days") * 86400);
        // a missed lesson asks for a reason before its first replay
        l.put("pop_replay_apply", over && !lesson.getBooleanValue("attended") && !applied.contains(studentId + "/" + id));
        return l;
    }

    private JSONObject introduce(JSONObject c) {
        JSONObject intro = new JSONObject();
        intro.put("class_name", c.getString("class_name"));
        JSONArray teachers = new JSONArray();
        for (Object id : c.getJSONArray("teachers")) {
            JSONObject t = new JSONObject(teacher((String) id));
            t.put("teacher_id", id);
            teachers.add(t);
        }
        intro.put("teacher_info", teachers);
        JSONObject assistant = teacher(c.getString("assistant"));
        intro.put("assistant_id", c.getString("assistant"));
        intro.put("assistant_name", assistant.getString("teacher_name"));
        intro.put("assistant_pic", assistant.getString("teacher_pic"));
        JSONArray lessons = c.getJSONArray("lessons");
        intro.put("class_lesson_min_date", format("yyyy.MM.dd", start(lessons.getJSONObject(0))));
        intro.put("class_lesson_max_date", format("yyyy.MM.dd", start(lessons.getJSONObject(lessons.size() - 1))));
        return intro;
    }

    private static JSONObject change(JSONObject c) {
        JSONObject change = new JSONObject();
        change.put("class_status", c.getIntValue("class_status"));
        return change;
    }

    private JSONObject common() {
        JSONObject common = new JSONObject();
        common.put("current_timestamp", now());
        return common;
    }

    private JSONObject teacher(String id) {
        return data.getJSONObject("teachers").getJSONObject(id);
    }

    private String rtcRoute(JSONObject c, JSONObject lesson) {
        String id = lessonId(c, lesson);
        return ROUTE + "/video/live?room_id=" + roomId(lesson, id) + "&lesson_id=" + id + "&class_id=" + c.getString("class_id")
                + "&course_id=" + c.getString("course_id") + "&class_name=" + enc(c.getString("class_name"))
                + "&lesson_name=" + enc(lesson.getString("name"));
    }

    private static String roomId(JSONObject lesson, String id) {
        return lesson.containsKey("room_id") ? lesson.getString("room_id") : "r" + id;
    }

    /** The lesson's own id when the data gives one (a lesson the video service holds), else one made from its class and place. */
    private static String lessonId(JSONObject c, JSONObject lesson) {
        return lesson.containsKey("lesson_id") ? lesson.getString("lesson_id") : String.valueOf(c.getLongValue("class_id") * 100 + c.getJSONArray("lessons").indexOf(lesson) + 1);
    }

    private long start(JSONObject lesson) {
        return anchor + lesson.getLongValue("start") * 60;
    }

    private long end(JSONObject lesson) {
        return start(lesson) + lesson.getLongValue("length") * 60;
    }

    /** When the lesson really ended (its end, once past), else 0. */
    private long over(JSONObject lesson) {
        return end(lesson) < now() ? end(lesson) : 0;
    }

    /** When the room closes: end, delay and coaching time. */
    private long exit(JSONObject lesson) {
        JSONObject t = data.getJSONObject("time_config");
        return end(lesson) + t.getLongValue("lesson_delay") + t.getLongValue("lesson_coach");
    }

    private static String format(String pattern, long seconds) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(seconds * 1000));
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
