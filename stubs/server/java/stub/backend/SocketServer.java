// Stand-in for the live class's socket.io service (the interaction channel of RewardNotice, SitDownDialog,
// SelectRoleDialog and AnswerView), for the start and the tests on this machine only. It speaks what
// socket.io-client 2.x needs over HTTP long-polling (Engine.IO 4, Socket.IO 5 text packets; no upgrade),
// on 127.0.0.1. Each connection joins the class room its handshake query names (lesson_id) as the user
// (user_id, username). It keeps the room's seats and roles, answers the app's "send" messages (seat list,
// rob a seat, skip, role, sign-in, an answer with its ack) and broadcasts their results (a role change
// goes back to its student only); the teacher's side (a reward, a question, its end) is sent through
// teacher(...), which a test calls.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SocketServer {

    private static final String SEPARATOR = "\u001e";
    private static final String[] SEATS = {"1", "2", "3", "4", "5", "6"};

    /** One client connection: its queued packets, namespace and who it is. */
    private static final class Session {
        final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
        final Map<String, String> query = new LinkedHashMap<>();
        volatile String namespace;
        volatile boolean closed;

        String lesson() {
            return query.getOrDefault("lesson_id", "");
        }

        String user() {
            return query.getOrDefault("user_id", "");
        }
    }

    private static SocketServer running;

    private final HttpServer server;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** lesson -> seat -> {seat_id, user_id, user_name, role_id}; lesson+user -> role. */
    private final Map<String, Map<String, JSONObject>> seats = new LinkedHashMap<>();
    private final Map<String, String> roles = new LinkedHashMap<>();
    private final List<String> received = new ArrayList<>();

    /** The server of this JVM, started on first use. */
    public static synchronized SocketServer get() {
        if (running == null) {
            try {
                running = new SocketServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    private SocketServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/socket.io/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "socket-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The address the app's socket setting takes (its namespace is /client, as the app's fixed one). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/client";
    }

    /** The "send" messages received, as "event {data}", oldest first. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Whether a user is connected to the lesson's room. */
    public boolean inRoom(String lessonId, String userId) {
        return sessions.values().stream().anyMatch(s -> !s.closed && s.namespace != null
                && s.lesson().equals(lessonId) && s.user().equals(userId));
    }

    /** The teacher's side: sends the event to everyone in the lesson's room as {code:200, data:{code:200, ...}}. */
    public void teacher(String lessonId, String event, JSONObject data) {
        JSONObject payload = new JSONObject(new LinkedHashMap<>(data));
        payload.put("code", 200);
        broadcast(lessonId, event, wrap(payload));
    }

    /** Another student of the class takes a seat of the lesson's room (as their app's rob_seat would). */
    public synchronized void seatOther(String lessonId, String seat, String userId, String userName) {
        JSONObject other = new JSONObject(new LinkedHashMap<>());
        other.put("seat_id", seat);
        other.put("user_id", userId);
        other.put("user_name", userName);
        other.put("role_id", "1");
        seats.computeIfAbsent(lessonId, k -> new LinkedHashMap<>()).put(seat, other);
    }

    // ---- room ----

    private synchronized void onSend(Session session, JSONObject message, String ackId) {
        String event = message.getString("event");
        JSONObject data = message.getJSONObject("data") == null ? new JSONObject() : message.getJSONObject("data");
        received.add(event + " " + ("qa".equals(message.getString("channel")) ? message : data));
        Map<String, JSONObject> room = seats.computeIfAbsent(session.lesson(), k -> new LinkedHashMap<>());
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        switch (event == null ? "" : event) {
            case "request_seat_list":
                emit(session, "receive_seat_list", seatList(room, 200, null));
                break;
            case "rob_seat": {
                String seat = data.getString("seat");
                JSONObject taken = room.get(seat);
                if (!java.util.Arrays.asList(SEATS).contains(seat) || taken != null && !session.user().equals(taken.getString("user_id"))) {
                    emit(session, "receive_sit_down", seatList(room, 1, "座位已被占"));
                    break;
                }
                sit(session, room, seat);
                break;
            }
            case "jump_seat": {
                // skipping the choice: the seat the student holds, else the next free one
                if (room.values().stream().noneMatch(s -> session.user().equals(s.getString("user_id")))) {
                    java.util.Arrays.stream(SEATS).filter(s -> !room.containsKey(s)).findFirst().ifPresent(s -> sit(session, room, s));
                }
                break;
            }
            case "submit_role": {
                String role = data.getString("avatar");
                roles.put(session.lesson() + "/" + session.user(), role);
                room.values().stream().filter(s -> session.user().equals(s.getString("user_id"))).forEach(s -> s.put("role_id", role));
                JSONObject change = new JSONObject();
                change.put("code", 200);
                change.put("user_id", session.user());
                change.put("avatar", role);
                emit(session, "receive_role_change", wrap(change));
                break;
            }
            case "send_answer_question":
                // the answer's fields come beside "event" (channel "qa"), not in "data"
                VideoApi.recordAnswer(session.user(), message.getString("vote_id"), message.getString("answer"));
                break;
            default:
                // sign-in attendance and the like: passed on to the room
                if (event != null) {
                    JSONObject passed = new JSONObject(new LinkedHashMap<>(data));
                    passed.put("code", 200);
                    broadcast(session.lesson(), event, wrap(passed));
                }
        }
        if (ackId != null) {
            send(session, "3" + prefix(session) + ackId + JSONArray.toJSONString(java.util.Collections.singletonList(answer)));
        }
    }

    /** Seats the student (leaving any other seat) and tells the room. */
    private void sit(Session session, Map<String, JSONObject> room, String seat) {
        room.values().removeIf(s -> session.user().equals(s.getString("user_id")));
        JSONObject mine = new JSONObject(new LinkedHashMap<>());
        mine.put("seat_id", seat);
        mine.put("user_id", session.user());
        mine.put("user_name", session.query.getOrDefault("username", ""));
        mine.put("role_id", roles.getOrDefault(session.lesson() + "/" + session.user(), "-1"));
        room.put(seat, mine);
        broadcast(session.lesson(), "receive_sit_down", seatList(room, 200, null));
    }

    private static JSONObject seatList(Map<String, JSONObject> room, int code, String error) {
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("seats", new JSONArray(new ArrayList<>(room.values())));
        if (error != null) {
            data.put("err_msg", error);
        }
        return wrap(data);
    }

    private static JSONObject wrap(JSONObject data) {
        JSONObject body = new JSONObject();
        body.put("code", 200);
        body.put("data", data);
        return body;
    }

    private void broadcast(String lessonId, String event, JSONObject payload) {
        for (Session s : sessions.values()) {
            if (!s.closed && s.namespace != null && s.lesson().equals(lessonId)) {
                emit(s, event, payload);
            }
        }
    }

    private void emit(Session session, String event, JSONObject payload) {
        JSONArray args = new JSONArray();
        args.add(event);
        args.add(payload);
        send(session, "2" + prefix(session) + args.toJSONString());
    }

    private static String prefix(Session session) {
        return session.namespace == null || "/".equals(session.namespace) ? "" : session.namespace + ",";
    }

    private static void send(Session session, String socketIoPacket) {
        session.out.add("4" + socketIoPacket);
    }

    // ---- Engine.IO long-polling ----

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        BackendServer.parseQuery(exchange.getRequestURI().getRawQuery(), query);
        String sid = query.get("sid");
        String body;
        if (sid == null) {
            Session session = new Session();
            session.query.putAll(query);
            sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, session);
            body = "0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":20000,\"maxPayload\":1000000}";
        } else {
            Session session = sessions.get(sid);
            if (session == null || session.closed) {
                reply(exchange, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
                return;
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String packet : text.split(SEPARATOR)) {
                    onPacket(session, packet);
                }
                body = "ok";
            } else {
                body = poll(session);
            }
        }
        reply(exchange, 200, body);
    }

    /** Waits for packets (at most 10 s, then a ping) and sends all that are queued. */
    private static String poll(Session session) {
        List<String> packets = new ArrayList<>();
        try {
            String first = session.out.poll(10, TimeUnit.SECONDS);
            packets.add(first == null ? "2" : first);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            packets.add("2");
        }
        session.out.drainTo(packets);
        return String.join(SEPARATOR, packets);
    }

    private void onPacket(Session session, String packet) {
        if (packet.isEmpty()) {
            return;
        }
        char type = packet.charAt(0);
        if (type == '1') {
            session.closed = true;
            return;
        }
        if (type != '4' || packet.length() < 2) {
            return; // pong and the like
        }
        String rest = packet.substring(2);
        String namespace = "/";
        if (rest.startsWith("/")) {
            int comma = rest.indexOf(',');
            namespace = comma < 0 ? rest : rest.substring(0, comma);
            rest = comma < 0 ? "" : rest.substring(comma + 1);
        }
        switch (packet.charAt(1)) {
            case '0': // connect
                session.namespace = namespace;
                send(session, "0" + prefix(session) + "{\"sid\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}");
                break;
            case '1': // disconnect
                session.closed = true;
                break;
            case '2': { // event, maybe with an ack id
                int i = 0;
                while (i < rest.length() && Character.isDigit(rest.charAt(i))) {
                    i++;
                }
                String ackId = i == 0 ? null : rest.substring(0, i);
                JSONArray args = JSON.parseArray(rest.substring(i));
                if ("send".equals(args.getString(0)) && args.size() > 1) {
                    onSend(session, args.getJSONObject(1), ackId);
                }
                break;
            }
            default:
                break;
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
