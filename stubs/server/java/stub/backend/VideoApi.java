// Part of the backend stand-in (see BackendServer): the live room's and the replay's services — room
// details and the class-state heartbeat, RTC notices, sign-in, questions and answer rewards, the magic
// space and coins, ranks, replay info and watch reports, the replay's send-message, check-in time
// reports and the share token — computed from stubdata/video.json and what the app posts in the run.
// The teacher's side (class state, an open question) is set through the static calls a test makes.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public final class VideoApi {

    private static VideoApi current;

    private final BackendServer server;
    private final JSONObject data;
    /** What the app posted: sign-ins, watch reports, time reports, RTC notices, answers, sent messages. */
    private final JSONArray signIns = new JSONArray();
    private final JSONArray watches = new JSONArray();
    private final JSONArray timeReports = new JSONArray();
    private final JSONArray notices = new JSONArray();
    private final JSONArray answers = new JSONArray();
    private final JSONArray messages = new JSONArray();
    /** The coins right answers earned, one per student and vote. */
    private final JSONArray awards = new JSONArray();
    private boolean reportsDown;

    private VideoApi(BackendServer server) {
        this.server = server;
        this.data = JSON.parseObject(new String(BackendServer.resource("video.json"), StandardCharsets.UTF_8)
                .replace("${host}", server.baseUrl()));
    }

    static void register(BackendServer server) {
        VideoApi api = new VideoApi(server);
        current = api;
        api.on("lesson/lesson/applivedetail", api::liveDetail);
        api.on("v1/curriculum/lesson/checkstatus", api::classState);
        api.on("lesson/lesson/notice", r -> {
            api.notices.add(new JSONObject(new java.util.LinkedHashMap<>(r.params)));
            return BackendServer.ok(new JSONObject());
        });
        api.on("v1/attendance/sign", api::signIn);
        api.on("v1/student/student/checkvote", api::openQuestion);
        api.on("v1/student/answeraward", api::answerAward);
        api.on("v1/magic/spaceinfo", api::magicSpace);
        api.on("v1/magic/mycoin", api::myCoin);
        api.on("v1/rank/list", api::rank);
        api.on("course/replay/info", api::replayInfo);
        api.on("v1/replay/replacereplaywatchdetail", api::watchReport);
        api.on("course/msg/send", api::sendMessage);
        api.on("v1/student/student/check-in-report", r -> api.timeReport(r, false));
        api.on("v1/student/student/batch-check-in-report", r -> api.timeReport(r, true));
        api.on("flow/audition/share", api::shareToken);
        // each replay segment's media: a silent sound track as long as the segment
        for (Object lesson : api.data.getJSONArray("lessons")) {
            for (Object o : ((JSONObject) lesson).getJSONArray("segments")) {
                JSONObject segment = (JSONObject) o;
                server.route(segment.getString("replay_url").substring(server.baseUrl().length()),
                        r -> new BackendServer.Response(200, "audio/wav", silence(segment.getIntValue("duration"))));
            }
        }
    }

    /** A WAV file of the given seconds of silence (8 kHz, A-law, mono). */
    static byte[] silence(int seconds) {
        int bytes = 8000 * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + bytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 6).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(bytes);
        java.util.Arrays.fill(wav.array(), 44, 44 + bytes, (byte) 0xD5);
        return wav.array();
    }

    // ---- the teacher's side and what a test reads back ----

    /**
     * Sets the class state the heartbeat reads; the room shows for 1 the waiting text 老师正在来的路上，请稍安勿躁,
     * for 3 主讲老师踩到网线了, for 2 the teacher's video (once it decodes), for 5 本节课已结束 (the heartbeat stops).
     */
    public static void setClassState(String roomId, int status) {
        VideoApi api = api();
        synchronized (api) {
            api.lessonBy("room_id", roomId).put("status", status);
        }
    }

    /** Opens (or with null closes) the lesson's question, one of its votes by id. */
    public static void openQuestion(String lessonId, String voteId) {
        VideoApi api = api();
        synchronized (api) {
            api.lessonBy("lesson_id", lessonId).put("open_vote", voteId);
        }
    }

    /** Records a student's answer to a vote, as the class's socket service does when the app submits one. */
    public static void recordAnswer(String studentId, String voteId, String option) {
        VideoApi api = api();
        synchronized (api) {
            JSONObject answer = new JSONObject();
            answer.put("student_id", studentId);
            answer.put("vote_id", voteId);
            answer.put("answer", option);
            api.answers.add(answer);
        }
    }

    /** While down, the check-in report service answers 503 (the app keeps what it could not send). */
    public static void setReportsDown(boolean down) {
        VideoApi api = api();
        synchronized (api) {
            api.reportsDown = down;
        }
    }

    /** The kept posts of one kind: "sign", "watch", "time", "notice", "message". */
    public static List<JSONObject> posted(String kind) {
        VideoApi api = api();
        synchronized (api) {
            JSONArray list = "sign".equals(kind) ? api.signIns : "watch".equals(kind) ? api.watches
                    : "time".equals(kind) ? api.timeReports : "notice".equals(kind) ? api.notices : api.messages;
            List<JSONObject> copy = new ArrayList<>();
            list.forEach(o -> copy.add((JSONObject) o));
            return copy;
        }
    }

    private static VideoApi api() {
        BackendServer.get();
        return current;
    }

    private void on(String path, Function<BackendServer.Request, BackendServer.Response> handler) {
        server.route(path, r -> {
            synchronized (this) {
                return handler.apply(r);
            }
        });
    }

    // ---- the live room ----

    private BackendServer.Response liveDetail(BackendServer.Request r) {
        JSONObject student = PassportApi.signedInStudent(r);
        if (student == null) {
            return sessionLost();
        }
        JSONObject lesson = lessonBy("room_id", r.param("room_id"));
        if (lesson == null || !lesson.getString("lesson_id").equals(r.param("lesson_id"))) {
            return BackendServer.fail(404, "课程不存在");
        }
        JSONObject rtc = lesson.getJSONObject("rtc");
        JSONObject detail = new JSONObject();
        detail.put("token", rtc.getString("token_prefix") + student.getString("id"));
        detail.put("channel_id", rtc.getString("channel_id"));
        detail.put("platform_id", rtc.getString("platform_id"));
        // the RTC uid of this student in the room
        detail.put("uid", student.getString("id"));
        JSONArray lines = new JSONArray();
        for (Object url : rtc.getJSONArray("line")) {
            JSONObject line = new JSONObject();
            line.put("play_url", url);
            lines.add(line);
        }
        detail.put("line", lines);
        return BackendServer.ok(detail);
    }

    private BackendServer.Response classState(BackendServer.Request r) {
        JSONObject lesson = lessonBy("room_id", r.param("room_id"));
        if (lesson == null) {
            return BackendServer.fail(404, "课程不存在");
        }
        JSONObject state = new JSONObject();
        state.put("status", lesson.getIntValue("status"));
        state.put("rtis_config", lesson.getJSONObject("rtis_config"));
        return BackendServer.ok(state);
    }

    /** The first sign-in of a student in a lesson earns the sign coins (is_sign 1); a later one earns none (is_sign 2). */
    private BackendServer.Response signIn(BackendServer.Request r) {
        JSONObject student = PassportApi.signedInStudent(r);
        if (student == null) {
            return sessionLost();
        }
        JSONObject lesson = lessonBy("lesson_id", r.param("lesson_id"));
        if (lesson == null) {
            return BackendServer.fail(404, "课程不存在");
        }
        String studentId = student.getString("id");
        boolean first = signInsOf(lesson, null).stream().noneMatch(s -> studentId.equals(s.getString("student_id")));
        JSONObject sign = new JSONObject();
        sign.put("student_id", studentId);
        sign.put("lesson_id", r.param("lesson_id"));
        sign.put("class_id", r.param("class_id"));
        sign.put("attendance_type", r.param("attendance_type"));
        sign.put("coin", first ? data.getIntValue("sign_coin") : 0);
        signIns.add(sign);
        JSONObject result = new JSONObject();
        result.put("is_sign", first ? 1 : 2);
        result.put("coin_num", sign.getIntValue("coin"));
        result.put("class_attendance", signInsOf(lesson, r.param("class_id")).stream().map(s -> s.getString("student_id")).distinct().count());
        result.put("total_attendance", signInsOf(lesson, null).stream().map(s -> s.getString("student_id")).distinct().count());
        return BackendServer.ok(result);
    }

    private BackendServer.Response openQuestion(BackendServer.Request r) {
        if (PassportApi.signedInStudent(r) == null) {
            return sessionLost();
        }
        JSONObject lesson = lessonBy("lesson_id", r.param("lesson_id"));
        JSONObject vote = lesson == null ? null : vote(lesson.getString("open_vote"));
        if (vote == null) {
            return BackendServer.ok(null);
        }
        JSONObject question = new JSONObject();
        question.put("vote_id", vote.getString("vote_id"));
        question.put("options", vote.getJSONArray("options"));
        question.put("keep_time", vote.getIntValue("keep_time"));
        return BackendServer.ok(question);
    }

    /**
     * The vote's coins for a right answer by this student (kept once per student and vote, counted in
     * the magic coins), no reward (empty data) for a wrong one; refused when not answered.
     */
    private BackendServer.Response answerAward(BackendServer.Request r) {
        JSONObject student = PassportApi.signedInStudent(r);
        if (student == null) {
            return sessionLost();
        }
        JSONObject vote = vote(r.param("answer_id"));
        JSONObject answer = null;
        for (Object o : answers) {
            JSONObject a = (JSONObject) o;
            if (a.getString("student_id").equals(student.getString("id")) && a.getString("vote_id").equals(r.param("answer_id"))) {
                answer = a;
            }
        }
        if (vote == null || answer == null) {
            return BackendServer.fail(400, "未作答");
        }
        if (!vote.getString("answer").equals(answer.getString("answer"))) {
            return BackendServer.ok(null);
        }
        if (awards.stream().noneMatch(o -> ((JSONObject) o).getString("student_id").equals(student.getString("id"))
                && ((JSONObject) o).getString("vote_id").equals(vote.getString("vote_id")))) {
            JSONObject award = new JSONObject();
            award.put("student_id", student.getString("id"));
            award.put("vote_id", vote.getString("vote_id"));
            award.put("lesson_id", vote.getString("lesson_id"));
            award.put("coin", vote.getIntValue("coin"));
            awards.add(award);
        }
        JSONObject reward = new JSONObject();
        reward.put("coin_num", vote.getIntValue("coin"));
        reward.put("multiple", vote.getIntValue("multiple"));
        return BackendServer.ok(reward);
    }

    /** The student's coins (base plus what sign-ins and right answers earned), cards and boxes. */
    private BackendServer.Response magicSpace(BackendServer.Request r) {
        JSONObject student = PassportApi.signedInStudent(r);
        if (student == null) {
            return sessionLost();
        }
        JSONObject score = score(student.getString("id"));
        JSONObject info = new JSONObject();
        info.put("coin_amount", String.valueOf(coins(student.getString("id"), null)));
        info.put("card_amount", String.valueOf(score == null ? 0 : score.getIntValue("cards")));
        info.put("box_amount", String.valueOf(score == null ? 0 : score.getIntValue("boxes")));
        return BackendServer.ok(info);
    }

    private BackendServer.Response myCoin(BackendServer.Request r) {
        JSONObject student = PassportApi.signedInStudent(r);
        if (student == null) {
            return sessionLost();
        }
        JSONObject coin = new JSONObject();
        coin.put("lesson_id", r.param("lesson_id"));
        coin.put("lesson_coin", String.valueOf(coins(student.getString("id"), r.param("lesson_id"))));
        coin.put("total_coin", String.valueOf(coins(student.getString("id"), null)));
        return BackendServer.ok(coin);
    }

    /**
     * The board of one rank type (magic_coin, sign_record, homework): the class's students, or with
     * dimension "country" the whole country's (the class's and the national board's), best first.
     */
    private BackendServer.Response rank(BackendServer.Request r) {
        JSONObject student = PassportApi.signedInStudent(r);
        if (student == null) {
            return sessionLost();
        }
        String type = r.param("rank_type");
        if (!"magic_coin".equals(type) && !"sign_record".equals(type) && !"homework".equals(type)) {
            return BackendServer.fail(400, "参数错误");
        }
        boolean country = "country".equals(r.param("dimension"));
        List<JSONObject> board = new ArrayList<>();
        for (Object o : data.getJSONArray("scores")) {
            JSONObject s = (JSONObject) o;
            if (country || s.getString("class_id").equals(r.param("class_id"))) {
                board.add(entry(s.getString("student_id"), s.getString("student_name"), value(s, type)));
            }
        }
        if (country) {
            JSONObject national = data.getJSONObject("national_board");
            int top = national.getJSONObject("top").getIntValue(type);
            for (int i = 0; i < national.getIntValue("count"); i++) {
                board.add(entry("n" + i, national.getString("name") + (i + 1), Math.max(0, top - i * national.getIntValue("step"))));
            }
        }
        board.sort(Comparator.comparingInt((JSONObject e) -> e.getIntValue("score")).reversed());
        JSONObject mine = null;
        JSONArray list = new JSONArray();
        for (int i = 0; i < board.size(); i++) {
            JSONObject e = board.get(i);
            e.put("sort", String.valueOf(i + 1));
            e.put("score", String.valueOf(e.getIntValue("score")));
            if (e.getString("student_id").equals(student.getString("id"))) {
                mine = e;
            }
            if (i < data.getIntValue("rank_page")) {
                list.add(e);
            }
        }
        JSONObject result = new JSONObject();
        result.put("my_rank", mine);
        result.put("rank_list", list);
        return BackendServer.ok(result);
    }

    // ---- the replay ----

    /** The lesson's replay: status 0 while transcoding, else its segments and where this student stopped. */
    private BackendServer.Response replayInfo(BackendServer.Request r) {
        JSONObject student = PassportApi.signedInStudent(r);
        if (student == null) {
            return sessionLost();
        }
        JSONObject lesson = lessonBy("lesson_id", r.param("lesson_id"));
        if (lesson == null || !lesson.getString("course_id").equals(r.param("course_id"))) {
            return BackendServer.fail(404, "课程不存在");
        }
        JSONObject replay = new JSONObject();
        replay.put("status", lesson.getIntValue("replay_status"));
        replay.put("list", lesson.getIntValue("replay_status") == 0 ? new JSONArray() : lesson.getJSONArray("segments"));
        JSONObject watch = lastWatch(student.getString("id"), r.param("lesson_id"));
        if (watch != null) {
            JSONObject detail = new JSONObject();
            detail.put("replay_entry", watch.getIntValue("replay_entry"));
            detail.put("replay_watch_time", watch.getIntValue("replay_watch_time"));
            replay.put("watch_detail", detail);
        }
        return BackendServer.ok(replay);
    }

    /** Keeps where the student stopped: the segment and the seconds into it (a segment of the lesson, a time within it). */
    private BackendServer.Response watchReport(BackendServer.Request r) {
        JSONObject student = PassportApi.signedInStudent(r);
        if (student == null) {
            return sessionLost();
        }
        JSONObject lesson = lessonBy("lesson_id", r.param("lesson_id"));
        int entry = intParam(r, "replay_entry");
        int seconds = intParam(r, "replay_watch_time");
        if (lesson == null || entry < 0 || entry >= lesson.getJSONArray("segments").size() || seconds < 0
                || seconds > lesson.getJSONArray("segments").getJSONObject(entry).getIntValue("duration")) {
            return BackendServer.fail(400, "参数错误");
        }
        JSONObject watch = new JSONObject();
        watch.put("student_id", student.getString("id"));
        watch.put("lesson_id", r.param("lesson_id"));
        watch.put("replay_entry", entry);
        watch.put("replay_watch_time", seconds);
        watch.put("device_info", r.param("device_info"));
        watches.add(watch);
        return BackendServer.ok(new JSONObject());
    }

    /** The replay's pending message to the class's teacher (a watched replay); kept. */
    private BackendServer.Response sendMessage(BackendServer.Request r) {
        JSONObject student = PassportApi.signedInStudent(r);
        if (student == null) {
            return sessionLost();
        }
        JSONObject message = new JSONObject(new java.util.LinkedHashMap<>(r.params));
        message.put("from", student.getString("id"));
        messages.add(message);
        return BackendServer.ok(new JSONObject());
    }

    // ---- time reports and share ----

    /** One check-in/out time ("in" not after "out", epoch seconds) of a known lesson, or a batch of them (list=JSON). */
    private BackendServer.Response timeReport(BackendServer.Request r, boolean batch) {
        if (reportsDown) {
            return new BackendServer.Response(503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
        }
        List<JSONObject> entries = new ArrayList<>();
        if (batch) {
            JSONArray list = JSON.parseArray(r.param("list") == null ? "[]" : r.param("list"));
            list.forEach(o -> entries.add((JSONObject) o));
        } else {
            entries.add(new JSONObject(new java.util.LinkedHashMap<>(r.params)));
        }
        for (JSONObject e : entries) {
            JSONObject times = JSON.parseObject(e.getString("in_out_time") == null ? "{}" : e.getString("in_out_time"));
            if (lessonBy("lesson_id", e.getString("lesson_id")) == null || times.getLongValue("in") <= 0
                    || times.getLongValue("out") < times.getLongValue("in")) {
                return BackendServer.fail(400, "参数错误");
            }
        }
        for (JSONObject e : entries) {
            JSONObject kept = new JSONObject();
            for (String key : new String[]{"type", "course_id", "lesson_id", "class_id", "in_out_time", "user_id"}) {
                kept.put(key, e.getString(key));
            }
            kept.put("batch", batch);
            timeReports.add(kept);
        }
        return BackendServer.ok(new JSONObject());
    }

    /** A token naming the lesson's share (course, lesson, video type) for the mini program page. */
    private BackendServer.Response shareToken(BackendServer.Request r) {
        if (PassportApi.signedInStudent(r) == null) {
            return sessionLost();
        }
        if (lessonBy("lesson_id", r.param("lesson_id")) == null) {
            return BackendServer.fail(404, "课程不存在");
        }
        JSONObject token = new JSONObject();
        token.put("share_token", java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(
                (r.param("course_id") + ":" + r.param("lesson_id") + ":" + r.param("video_type")).getBytes(StandardCharsets.UTF_8)));
        return BackendServer.ok(token);
    }

    // ---- data ----

    private JSONObject lessonBy(String key, String value) {
        for (Object o : data.getJSONArray("lessons")) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private List<JSONObject> signInsOf(JSONObject lesson, String classId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : signIns) {
            JSONObject s = (JSONObject) o;
            if (s.getString("lesson_id").equals(lesson.getString("lesson_id")) && (classId == null || classId.equals(s.getString("class_id")))) {
                list.add(s);
            }
        }
        return list;
    }

    private JSONObject vote(String voteId) {
        for (Object o : data.getJSONArray("votes")) {
            if (((JSONObject) o).getString("vote_id").equals(voteId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject score(String studentId) {
        for (Object o : data.getJSONArray("scores")) {
            if (((JSONObject) o).getString("student_id").equals(studentId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Magic coins: the seeded ones plus the sign-in and answer coins of this run (of one lesson, or of all with null). */
    private int coins(String studentId, String lessonId) {
        JSONObject score = score(studentId);
        int total = lessonId == null && score != null ? score.getIntValue("magic_coin") : 0;
        List<Object> earned = new ArrayList<>(signIns);
        earned.addAll(awards);
        for (Object o : earned) {
            JSONObject s = (JSONObject) o;
            if (s.getString("student_id").equals(studentId) && (lessonId == null || lessonId.equals(s.getString("lesson_id")))) {
                total += s.getIntValue("coin");
            }
        }
        return total;
    }

    private int value(JSONObject score, String type) {
        int value = score.getIntValue(type);
        if ("magic_coin".equals(type)) {
            return coins(score.getString("student_id"), null);
        }
        if ("sign_record".equals(type)) {
            // each lesson's first sign-in of this run (the one that earned coins) adds one
            value += (int) signIns.stream().map(o -> (JSONObject) o)
                    .filter(s -> s.getString("student_id").equals(score.getString("student_id")) && s.getIntValue("coin") > 0).count();
        }
        return value;
    }

    private static JSONObject entry(String studentId, String name, int score) {
        JSONObject e = new JSONObject();
        e.put("student_id", studentId);
        e.put("student_name", name);
        e.put("score", score);
        return e;
    }

    private JSONObject lastWatch(String studentId, String lessonId) {
        JSONObject last = null;
        for (Object o : watches) {
            JSONObject w = (JSONObject) o;
            if (w.getString("student_id").equals(studentId) && w.getString("lesson_id").equals(lessonId)) {
                last = w;
            }
        }
        return last;
    }

    private static int intParam(BackendServer.Request r, String name) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static BackendServer.Response sessionLost() {
        return BackendServer.fail(401, "登录已过期，请重新登录");
    }
}
