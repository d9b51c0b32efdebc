// Stand-in for the exam server, which can't be had here: every ClientApi endpoint on 127.0.0.1, state seeded from stubs/server/seed.json.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The exam server as the app talks to it: users and tokens, exams and practices, attempts with
 * scoring, messages, feedback. Each {@link #start(int)} loads a fresh copy of the seed (the file
 * named by the system property "stubserver.seed", else stubs/server/seed.json under the working
 * directory). Seed times are hour offsets from loading, "exam_defaults" fills what an exam leaves out,
 * and fields starting with "_" stay on the server.
 */
public class ExamServer {

    private static final ObjectMapper M = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Failed logins of one name after which a verify code is required. */
    private static final int MAX_FAILURES = 3;
    private static final long HOUR = 3600_000L;
    /** Result statuses: answering, submitted with subjective answers to mark, scored. */
    private static final int OPEN = 1, TO_MARK = 2, SCORED = 3;
    private static final int BRIEF = 25, GROUP = 50;

    private final HttpServer mServer;
    private final List<Route> mRoutes = new ArrayList<>();
    private final ObjectNode mDb;
    private final ObjectNode mGuest;
    private final Map<String, Long> mAccess = new HashMap<>();
    private final Map<String, Long> mRefresh = new HashMap<>();
    /** access token -> its refresh token */
    private final Map<String, String> mPairs = new HashMap<>();
    /** Tokens of sessions ended by a later login or {@link #revokeSessions}. */
    private final Set<String> mRevoked = new HashSet<>();
    private final Map<String, Integer> mFailures = new HashMap<>();
    /** verify session id -> code text */
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, byte[]> mPhotos = new HashMap<>();
    private long mNextId = 100000;

    public static void main(String[] args) throws Exception {
        ExamServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Exam server stand-in on http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with the seed state. */
    public static ExamServer start(int port) throws IOException {
        ExamServer server = new ExamServer(port);
        server.mServer.start();
        return server;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The code shown by the image of a verify session, or null when the session is unknown or used. */
    public synchronized String verifyCodeFor(String sessionId) {
        return mCodes.get(sessionId);
    }

    /** The feedback received so far, oldest first (a copy). */
    public synchronized ArrayNode feedback() {
        return ((ArrayNode) mDb.get("feedback")).deepCopy();
    }

    /** Lets every access token time out: later calls get GAEA/INVALID_ACCESS_TOKEN, refresh tokens still work. */
    public synchronized void expireAccessTokens() {
        mAccess.clear();
    }

    /** Ends the user's sessions as a login elsewhere would: their tokens answer GAEA/SESSION_LOGOUT. */
    public synchronized void revokeSessions(long userId) {
        for (Map<String, Long> tokens : Arrays.asList(mAccess, mRefresh)) {
            tokens.entrySet().removeIf(e -> e.getValue() == userId && mRevoked.add(e.getKey()));
        }
    }

    private ExamServer(int port) throws IOException {
        String seed = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        mDb = (ObjectNode) M.readTree(new File(seed));
        mGuest = (ObjectNode) mDb.remove("guest");
        long now = now();
        JsonNode defaults = mDb.remove("exam_defaults");
        for (ObjectNode e : all("exams")) {
            defaults.fields().forEachRemaining(f -> {
                if (!e.has(f.getKey())) e.set(f.getKey(), f.getValue());
            });
            e.put("_start", at(now, e, "_start")).put("_end", at(now, e, "_end"));
            e.put("start_date", date(e.get("_start").asLong())).put("end_date", date(e.get("_end").asLong()));
            double total = 0;
            for (ObjectNode q : questions(find("papers", "id", e.get("_paper").asLong()))) {
                total += q.path("question_type").asInt() == GROUP ? sum(q.get("sub_items"), "score") : q.path("score").asDouble();
            }
            e.put("total_score", total);
        }
        for (ObjectNode m : all("messages")) {
            m.put("create_time", date(at(now, m, "_at")));
        }
        for (ObjectNode n : all("notices")) {
            n.put("_send", at(now, n, "_send")).put("_expiry", at(now, n, "_expiry"));
            n.put("send_time", date(n.get("_send").asLong())).put("expiry_time", date(n.get("_expiry").asLong()))
                    .put("create_time", date(at(now, n, "_created")));
        }
        List<ObjectNode> done = all("results");
        mDb.putArray("results");
        for (ObjectNode d : done) {
            ObjectNode a = newAttempt(d.get("user_id").asLong(), d.get("exam_id").asLong(), at(now, d, "_start"));
            long submitted = at(now, d, "_submit");
            for (JsonNode item : d.get("_answers")) {
                save(a, item, submitted);
            }
            submit(a, submitted);
        }
        routes();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        route("GET", "/v1/serverTime", 0, r -> obj().put("server_time", date(now())));
        route("POST", "/v1/users/login", 0, this::login);
        route("GET", "/v1/users/tourists/login", 0, r -> {
            ObjectNode u = mGuest.deepCopy();
            long id = ++mNextId;
            u.put("user_id", id).put("user_name", mGuest.path("user_name").asText() + id);
            ((ArrayNode) mDb.get("users")).add(u);
            return loginInfo(u);
        });
        route("GET", "/v1/verifycode", 0, this::verifyCode);
        route("GET", "/v1/verifycode/image", 2, r -> {
            String code = mCodes.get(r.q("session_id"));
            if (code == null) throw fail(404, "GAEA/NOT_FOUND", "验证码已失效");
            return new Blob("image/png", png(code));
        });
        route("GET", "/v1/token/verify", 1, r -> {
            String access = r.q("access_token");
            return obj().put("access_token", access).put("refresh_token", mPairs.get(access));
        });
        route("GET", "/v1/token/refresh", 0, r -> {
            String refresh = r.q("refresh_token");
            Long userId = refresh == null ? null : mRefresh.remove(refresh);
            if (userId == null) throw tokenFail(refresh);
            mPairs.entrySet().removeIf(e -> {
                boolean old = e.getValue().equals(refresh);
                if (old) mAccess.remove(e.getKey());
                return old;
            });
            return issue(userId);
        });
        route("GET", "/v1/users/(\\d+)", 1, r -> pub(self(r, r.id(1))));
        route("PUT", "/v1/users/(\\d+)", 1, r -> alterUser(self(r, r.id(1)), r.body));
        route("PUT", "/v1/userphotos", 1, r -> {
            byte[] photo;
            try {
                photo = Base64.getMimeDecoder().decode(text(r.body, "photo"));
            } catch (RuntimeException e) {
                throw fail(400, "GAEA/INVALID_ARGUMENT", "头像数据无效");
            }
            if (photo.length == 0) throw fail(400, "GAEA/INVALID_ARGUMENT", "头像数据无效");
            String name = r.user.get("user_id").asText() + "/" + (++mNextId) + ".jpg";
            mPhotos.put(name, photo);
            String url = host(r) + "/v1/userphotos/" + name;
            r.user.put("photo", url);
            return obj().put("photo", url);
        });
        route("GET", "/v1/userphotos/(\\d+/\\d+\\.jpg)", 2, r -> {
            byte[] photo = mPhotos.get(r.path.group(1));
            if (photo == null) throw fail(404, "GAEA/NOT_FOUND", "图片不存在");
            return new Blob(photo.length > 0 && photo[0] == (byte) 0x89 ? "image/png" : "image/jpeg", photo);
        });

        route("GET", "/v[12]/exams/search/findByUserIdAndTypeInAndStatusIn", 1, r -> array(exams(r)));
        route("GET", "/v[12]/examAndExamResultStatistics/page/findByUserIdAndTypeInAndStatusIn", 1,
                r -> page(r, pairs(r, "exam_result_statistics", e -> stats(r.user, e), false)));
        route("GET", "/v[12]/examAndExaminee/page/findByUserIdAndTypeInAndStatusIn(AndTotalScoreIsNotNull)?", 1,
                r -> page(r, pairs(r, "examinee", e -> examinee(r.user, e), r.path.group(1) != null)));
        route("GET", "/v[12]/examAndExamineeAndExamResultStatisticsAndLastExamResult/(\\d+)", 1, r -> {
            ObjectNode e = exam(r.user, r.id(1));
            ObjectNode d = obj();
            d.set("exam", examView(e));
            d.set("examinee", examinee(r.user, e));
            d.set("exam_result_statistics", stats(r.user, e));
            List<ObjectNode> tries = attempts(r.user, e);
            d.set("last_exam_result", tries.isEmpty() ? NullNode.instance : pub(tries.get(tries.size() - 1)));
            return d;
        });
        route("GET", "/v1/exams/(\\d+)", 1, r -> examView(exam(r.user, r.id(1))));
        route("GET", "/v1/examinees/search/findByUserIdAndExamIdIn", 1, r -> {
            ArrayNode list = M.createArrayNode();
            for (ObjectNode e : examsIn(r)) {
                list.add(examinee(r.user, e).setAll(stats(r.user, e)));
            }
            return list;
        });
        route("GET", "/v1/examresults/statistics/findByUserIdAndExamIdIn", 1, r -> {
            ArrayNode list = M.createArrayNode();
            for (ObjectNode e : examsIn(r)) {
                list.add(stats(r.user, e));
            }
            return list;
        });
        route("GET", "/v1/examresults/search/findByUserIdAndExamId", 1, r -> {
            self(r, longQ(r, "user_id"));
            ArrayNode list = M.createArrayNode();
            for (ObjectNode a : attempts(r.user, exam(r.user, longQ(r, "exam_id")))) {
                list.insert(0, pub(a));
            }
            return list;
        });
        route("POST", "/v1/examresults", 1, this::createAttempt);
        route("GET", "/v1/exampapersnaps/search/findByExamResultId", 1,
                r -> paperSnap(paperOf(attempt(r, longQ(r, "exam_result_id")))));
        route("GET", "/v1/unitPaperSnapAndUserQuestionResult/search/findByExamResultId", 1, r -> {
            ObjectNode a = attempt(r, longQ(r, "exam_result_id"));
            ObjectNode entry = obj();
            entry.set("unit_paper_snap", paperSnap(paperOf(a)));
            // null until the first answer is saved
            entry.set("user_question_result", a.get("_answers").size() == 0 ? NullNode.instance : answerInfo(a));
            return entry;
        });
        route("POST", "/v1/unitquestionsnap/search/findByUnitIdAndQuestionIdVersionIn", 1, r -> {
            List<ObjectNode> paper = questions(find("papers", "id", longQ(r, "unit_id")));
            ArrayNode list = M.createArrayNode();
            for (JsonNode want : r.body) {
                ObjectNode q = paper.stream().filter(p -> p.get("id").asLong() == want.path("unit_question_id").asLong()
                        && p.get("version").asLong() == want.path("version").asLong()).findFirst()
                        .orElseThrow(() -> fail(404, "GAEA/NOT_FOUND", "题目不存在：" + want.path("unit_question_id")));
                list.add(pub(q));
            }
            return list;
        });
        route("PUT", "/v1/answerresults/results/(\\d+)", 1, r -> {
            ObjectNode a = open(attempt(r, r.id(1)));
            if (!r.body.isArray()) throw fail(400, "GAEA/INVALID_ARGUMENT", "答案格式不正确");
            for (JsonNode item : r.body) {
                save(a, item, now());
            }
            return null;
        });
        route("PUT", "/v1/answerresults/submit/(\\d+)", 1, r -> {
            ObjectNode a = open(attempt(r, r.id(1)));
            submit(a, now());
            return pub(a);
        });

        route("GET", "/v1/users/(\\d+)/messages/page", 1, r -> page(r, messages(r)));
        route("GET", "/v1/users/(\\d+)/messages/count", 1, r -> IntNode.valueOf(messages(r).size()));
        route("PUT", "/v1/users/(\\d+)/messages/read", 1, r -> {
            self(r, r.id(1));
            for (ObjectNode m : all("messages")) {
                if (m.get("_user").asLong() == r.id(1)) m.put("read_mark", true);
            }
            return null;
        });
        route("PUT", "/v1/users/(\\d+)/messages/(\\d+)/read", 1, r -> {
            self(r, r.id(1));
            ObjectNode m = find("messages", "id", r.id(2));
            if (m.get("_user").asLong() != r.id(1)) throw fail(404, "GAEA/NOT_FOUND", "消息不存在");
            m.put("read_mark", true);
            return null;
        });
        route("POST", "/v1/feedback", 1, r -> {
            String content = text(r.body, "content");
            if (content == null || content.trim().isEmpty()) throw fail(400, "GAEA/REQUIRE_ARGUMENT", "反馈内容不能为空");
            ((ArrayNode) mDb.get("feedback")).addObject().put("id", ++mNextId).put("user_id", r.user.get("user_id").asLong())
                    .put("contact", text(r.body, "contact")).put("content", content).put("create_time", date(now()));
            return BooleanNode.TRUE;
        });
        route("GET", "/v1/umengtags", 1, r -> self(r, longQ(r, "user_id")).has("_tags") ? r.user.get("_tags") : M.createArrayNode());
        route("PUT", "/v1/umengdevicetoken", 1, r -> {
            self(r, r.body.path("user_id").asLong()).set("_device", r.body);
            return null;
        });
        route("GET", "/v1/messages/maintainnotice", 1, r -> {
            long now = now();
            return all("notices").stream()
                    .filter(n -> n.path("status").asBoolean() && r.qs("channels").contains(n.path("channel").asText())
                            && n.get("_send").asLong() <= now && now < n.get("_expiry").asLong())
                    .max(Comparator.comparingLong(n -> n.get("_send").asLong())).map(ExamServer::pub)
                    .orElseThrow(() -> fail(404, "GAEA/NOT_FOUND", "暂无维护公告"));
        });
    }

    // ---------------------------------------------------------------- users and tokens

    private Object login(Req r) {
        String name = text(r.body, "user_name");
        String password = text(r.body, "password");
        int failures = mFailures.getOrDefault(name, 0);
        String fault = null;
        if (failures >= MAX_FAILURES) {
            String sessionId = text(r.body, "session_id");
            String vcode = text(r.body, "vcode");
            String code = sessionId == null ? null : mCodes.remove(sessionId);
            if (vcode == null || vcode.trim().isEmpty()) {
                fault = "请输入验证码";
            } else if (code == null || !code.equalsIgnoreCase(vcode.trim())) {
                fault = "验证码错误";
            }
        }
        ObjectNode user = null;
        for (ObjectNode u : all("users")) {
            boolean named = name != null && !name.trim().isEmpty() && (name.trim().equals(u.path("user_name").asText())
                    || name.trim().equalsIgnoreCase(u.path("id_card").asText()));
            if (named && !u.path("reserved").asBoolean()) user = u;
        }
        if (fault == null && (user == null || !isBase64(password))) {
            fault = "账号或密码错误";
        }
        if (fault != null) {
            mFailures.put(name, ++failures);
            Fail f = fail(400, "GAEA/AUC_ERROR", fault);
            if (failures >= MAX_FAILURES) {
                f.mAttach = obj().put("code", "GAEA/AUC_ERROR").put("message", fault);
                f.mAttach.set("data", verifyCode(r));
            }
            throw f;
        }
        mFailures.remove(name);
        revokeSessions(user.get("user_id").asLong());
        return loginInfo(user);
    }

    private ObjectNode loginInfo(ObjectNode user) {
        return issue(user.get("user_id").asLong()).put("user_id", user.get("user_id").asLong())
                .put("user_name", user.path("user_name").asText()).put("photo", user.path("photo").textValue())
                .put("reserved", user.path("reserved").asBoolean()).put("has_code", false);
    }

    private ObjectNode issue(long userId) {
        String access = token();
        String refresh = token();
        mAccess.put(access, userId);
        mRefresh.put(refresh, userId);
        mPairs.put(access, refresh);
        return obj().put("access_token", access).put("refresh_token", refresh);
    }

    private ObjectNode verifyCode(Req r) {
        String sessionId = token();
        mCodes.put(sessionId, String.format("%04d", RANDOM.nextInt(10000)));
        return obj().put("has_code", true).put("session_id", sessionId)
                .put("image", host(r) + "/v1/verifycode/image?session_id=" + sessionId);
    }

    private Fail tokenFail(String token) {
        return mRevoked.contains(token) ? fail(401, "GAEA/SESSION_LOGOUT", "您的账号已在其他设备登录")
                : fail(401, "GAEA/INVALID_ACCESS_TOKEN", "登录已失效，请重新登录");
    }

    /** The signed-in user, who alone may act for the given user id. */
    private static ObjectNode self(Req r, long userId) {
        if (r.user.get("user_id").asLong() != userId) throw fail(403, "GAEA/FORBIDDEN", "无操作权限");
        return r.user;
    }

    /** Key, label, format; blank values are refused for the first two. Messages: label + 格式错误 / 已被使用. */
    private static final String[][] PROFILE = {
            {"id_card", "身份证号码", "\\d{17}[\\dXx]|\\d{15}"}, {"user_name", "用户名", "[\\w\\u4e00-\\u9fa5]{2,20}"},
            {"phone", "手机号码", "1\\d{10}"}, {"email", "邮箱", "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"}};

    private ObjectNode alterUser(ObjectNode user, JsonNode body) {
        ObjectNode changes = obj();
        for (int i = 0; i < PROFILE.length; i++) {
            String key = PROFILE[i][0];
            String value = text(body, key);
            if (value == null) continue;
            value = value.trim();
            String code = key.toUpperCase();
            if (value.isEmpty() && i >= 2) {
                changes.putNull(key);
                continue;
            }
            if (!value.matches(PROFILE[i][2]) || (i == 0 && !idCardChecks(value))) {
                throw fail(400, "USER/INVALID_" + code, PROFILE[i][1] + "格式错误");
            }
            for (ObjectNode u : all("users")) {
                if (u != user && value.equalsIgnoreCase(u.path(key).asText())) {
                    throw fail(409, "USER/" + code + "_OCCUPIED", PROFILE[i][1] + "已被使用");
                }
            }
            changes.put(key, i == 0 ? value.toUpperCase() : value);
        }
        user.setAll(changes);
        return pub(user);
    }

    /** The check character of an 18-character ID card number (GB 11643). */
    private static boolean idCardChecks(String id) {
        if (id.length() != 18) return true;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---------------------------------------------------------------- exams

    /** An exam the user takes, or GAEA/NOT_FOUND. */
    private ObjectNode exam(ObjectNode user, long examId) {
        for (JsonNode id : user.path("_exams")) {
            if (id.asLong() == examId) return find("exams", "id", examId);
        }
        throw fail(404, "GAEA/NOT_FOUND", "考试不存在");
    }

    /** Status by the clock: invalid (10) stays, then not started (50), in progress (60), the seeded end status. */
    private static ObjectNode examView(ObjectNode e) {
        long now = now();
        int status = e.path("_status").asInt();
        ObjectNode view = pub(e);
        view.put("status", status == 10 ? 10 : now < e.get("_start").asLong() ? 50 : now < e.get("_end").asLong() ? 60 : status);
        return view;
    }

    /** The user's exams matching types and statuses, sorted by order_by (a camel-case field name) and direction. */
    private List<ObjectNode> exams(Req r) {
        self(r, longQ(r, "user_id"));
        List<String> types = r.qs("types");
        List<String> statuses = r.qs("statuses");
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode id : r.user.path("_exams")) {
            ObjectNode view = examView(find("exams", "id", id.asLong()));
            if ((types.isEmpty() || types.contains(view.get("type").asText()))
                    && (statuses.isEmpty() || statuses.contains(view.get("status").asText()))) {
                list.add(view);
            }
        }
        String order = r.q("order_by");
        if (order != null) {
            String key = order.replaceAll("([A-Z])", "_$1").toLowerCase();
            Comparator<ObjectNode> by = (a, b) -> a.path(key).isNumber()
                    ? Double.compare(a.path(key).asDouble(), b.path(key).asDouble()) : a.path(key).asText().compareTo(b.path(key).asText());
            list.sort("desc".equalsIgnoreCase(r.q("direction")) ? by.reversed() : by);
        }
        return list;
    }

    /** Page items {exam, <key>: part(exam)}, optionally only those whose part has a total score. */
    private List<ObjectNode> pairs(Req r, String key, Function<ObjectNode, ObjectNode> part, boolean scoredOnly) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode view : exams(r)) {
            ObjectNode p = part.apply(find("exams", "id", view.get("id").asLong()));
            if (scoredOnly && p.path("total_score").isNull()) continue;
            ObjectNode item = obj();
            item.set("exam", view);
            item.set(key, p);
            list.add(item);
        }
        return list;
    }

    private List<ObjectNode> examsIn(Req r) {
        self(r, longQ(r, "user_id"));
        List<ObjectNode> list = new ArrayList<>();
        for (String id : r.qs("exam_ids")) {
            list.add(exam(r.user, Long.parseLong(id)));
        }
        return list;
    }

    private List<ObjectNode> attempts(ObjectNode user, ObjectNode exam) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode a : all("results")) {
            if (a.get("user_id").asLong() == user.get("user_id").asLong() && a.get("exam_id").asLong() == exam.get("id").asLong()) {
                list.add(a);
            }
        }
        return list;
    }

    private ObjectNode stats(ObjectNode user, ObjectNode exam) {
        List<ObjectNode> tries = attempts(user, exam);
        return obj().put("exam_id", exam.get("id").asLong()).put("answer_number", tries.size())
                .put("submit_number", tries.stream().filter(a -> a.get("status").asInt() != OPEN).count());
    }

    /** The user's standing: best submitted score (null before any submission), passed, room. */
    private ObjectNode examinee(ObjectNode user, ObjectNode exam) {
        ObjectNode e = obj().put("exam_id", exam.get("id").asLong()).put("room_name", exam.path("_room").textValue());
        attempts(user, exam).stream().filter(a -> a.get("status").asInt() != OPEN)
                .mapToDouble(a -> a.get("objective_score").asDouble() + a.get("subjective_score").asDouble()).max()
                .ifPresent(best -> e.put("total_score", best).put("is_passed", best >= exam.path("pass_mark").asDouble()));
        if (!e.has("total_score")) e.putNull("total_score").putNull("is_passed");
        return e;
    }

    // ---------------------------------------------------------------- attempts

    private Object createAttempt(Req r) {
        ObjectNode exam = exam(self(r, r.body.path("user_id").asLong()), r.body.path("exam_id").asLong());
        int status = examView(exam).get("status").asInt();
        if (status == 10) throw fail(400, "EXAM/EXAM_INVALID", "考试已作废");
        if (status == 50) throw fail(400, "EXAM/EXAM_NOT_STARTED", "考试尚未开始");
        if (status != 60) throw fail(400, "EXAM/EXAM_ENDED", "考试已结束");
        List<ObjectNode> tries = attempts(r.user, exam);
        if (exam.path("is_limit_answer_number").asBoolean() && tries.size() >= exam.path("answer_number").asInt()) {
            throw fail(400, "EXAM/NO_ANSWER_TIMES", "已没有作答次数");
        }
        for (ObjectNode a : tries) {
            // an attempt left open (e.g. timed out) is handed in before the next one starts
            if (a.get("status").asInt() == OPEN) submit(a, now());
        }
        return pub(newAttempt(r.user.get("user_id").asLong(), exam.get("id").asLong(), now()));
    }

    private ObjectNode newAttempt(long userId, long examId, long startTime) {
        ObjectNode a = ((ArrayNode) mDb.get("results")).addObject();
        a.put("id", ++mNextId).put("exam_id", examId).put("user_id", userId).put("status", OPEN).put("is_cheat", false)
                .put("start_answer_time", date(startTime)).putNull("submin_paper_time").put("objective_score", 0)
                .put("subjective_score", 0).put("_session", token()).putObject("_answers");
        return a;
    }

    /** The user's attempt, or GAEA/NOT_FOUND. */
    private ObjectNode attempt(Req r, long id) {
        for (ObjectNode a : all("results")) {
            if (a.get("id").asLong() == id && a.get("user_id").asLong() == r.user.get("user_id").asLong()) return a;
        }
        throw fail(404, "GAEA/NOT_FOUND", "作答记录不存在");
    }

    private static ObjectNode open(ObjectNode attempt) {
        if (attempt.get("status").asInt() != OPEN) throw fail(400, "EXAM/RESULT_SUBMITTED", "本次作答已提交");
        return attempt;
    }

    private ObjectNode paperOf(ObjectNode attempt) {
        return find("papers", "id", find("exams", "id", attempt.get("exam_id").asLong()).get("_paper").asLong());
    }

    private List<ObjectNode> questions(ObjectNode paper) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode part : paper.get("parts")) {
            for (JsonNode id : part.get("questions")) {
                list.add(find("questions", "id", id.asLong()));
            }
        }
        return list;
    }

    private ObjectNode paperSnap(ObjectNode paper) {
        ObjectNode snap = obj().put("unit_id", paper.get("id").asLong());
        ArrayNode parts = snap.putArray("unit_paper_part_snaps");
        for (JsonNode part : paper.get("parts")) {
            ObjectNode p = parts.addObject().put("title", part.get("title").asText());
            ArrayNode qs = p.putArray("unit_paper_question_snaps");
            for (JsonNode id : part.get("questions")) {
                qs.addObject().put("id", id.asLong()).put("version", find("questions", "id", id.asLong()).get("version").asLong());
            }
        }
        return snap;
    }

    /** The answers saved so far, in paper order (user_question_result). */
    private ObjectNode answerInfo(ObjectNode attempt) {
        ObjectNode paper = paperOf(attempt);
        JsonNode saved = attempt.get("_answers");
        ObjectNode info = obj().put("user_id", attempt.get("user_id").asLong()).put("answer_session_id", attempt.get("_session").asText())
                .put("paper_id", paper.get("id").asLong()).put("unit_id", paper.get("id").asText()).put("version", 1);
        ArrayNode answers = info.putArray("answers");
        for (ObjectNode q : questions(paper)) {
            if (saved.has(q.get("id").asText())) answers.add(saved.get(q.get("id").asText()));
        }
        info.put("score", sum(answers, "score"));
        return info;
    }

    /** Judges one saved question ({question_id, cost_seconds, answers[]}, one answer per sub item of a group). */
    private void save(ObjectNode attempt, JsonNode item, long time) {
        long id = item.path("question_id").asLong();
        ObjectNode q = questions(paperOf(attempt)).stream().filter(p -> p.get("id").asLong() == id).findFirst()
                .orElseThrow(() -> fail(400, "GAEA/INVALID_ARGUMENT", "题目不在试卷中：" + id));
        boolean group = q.get("question_type").asInt() == GROUP;
        JsonNode subs = q.get("sub_items");
        ArrayNode details = M.createArrayNode();
        boolean right = true;
        boolean marked = true;
        for (int i = 0; i < (group ? subs.size() : 1); i++) {
            ObjectNode d = judge(subs.get(i), item.path("answers").path(i).asText(""),
                    (group ? subs.get(i) : q).path("score").asDouble());
            right &= d.get("answer_result").asInt() != 2;
            marked &= d.get("mark_status").asInt() == 1;
            details.add(d);
        }
        ObjectNode s = obj().put("question_id", id).put("question_type", q.get("question_type").asInt())
                .put("version", q.get("version").asInt()).put("answer_status", 1).put("mark_status", marked ? 1 : 0)
                .put("marking_remark", "").put("answer_time", date(time)).put("score", sum(details, "score"))
                .put("cost_seconds", item.path("cost_seconds").asLong()).put("judge_result", right ? 1 : 2)
                .put("answer_session_id", attempt.get("_session").asText());
        s.set("answers", details);
        ((ObjectNode) attempt.get("_answers")).set(String.valueOf(id), s);
    }

    /**
     * One answer against the standard answer as the quiz engine writes them: a letter (single), letters
     * in any order (multiple), the option text (judge), ["a","b"] (cloze, one per blank; the standard is a
     * JSON list of {index[], value[]}, blanks of one entry in any order), free text (brief, left to a marker).
     * answer_result 1 = right, 2 = wrong, 0 = not judged.
     */
    private ObjectNode judge(JsonNode sub, String answer, double full) {
        int type = sub.path("question_type").asInt();
        String std = sub.path("answer").asText();
        answer = answer.trim();
        ObjectNode d = obj().put("question_type", type).put("mark_status", type == BRIEF ? 0 : 1);
        int result;
        double score = 0;
        if (type == BRIEF) {
            result = 0;
        } else if (type == 20) {
            List<String> blanks = answer.length() >= 4 && answer.startsWith("[\"") && answer.endsWith("\"]")
                    ? Arrays.asList(answer.substring(2, answer.length() - 2).split("\",\"", -1)) : Arrays.asList(answer);
            ArrayNode marks = M.createArrayNode();
            int count = 0;
            int rightCount = 0;
            try {
                for (JsonNode entry : M.readTree(std)) {
                    List<String> pool = new ArrayList<>();
                    entry.path("value").forEach(v -> pool.add(v.asText()));
                    for (int k = 0; k < entry.path("index").size(); k++, count++) {
                        String blank = count < blanks.size() ? blanks.get(count).trim() : "";
                        boolean ok = !blank.isEmpty() && pool.remove(blank);
                        rightCount += ok ? 1 : 0;
                        marks.addObject().put("answer", blank).put("answerResult", ok ? 1 : 2)
                                .put("answerStatus", blank.isEmpty() ? 0 : 1).put("judgeResult", ok ? 1 : 2).put("markStatus", 1);
                    }
                }
            } catch (IOException e) {
                throw fail(500, "GAEA/INTERNAL_SERVER_ERROR", "标准答案有误");
            }
            result = count > 0 && rightCount == count ? 1 : 2;
            score = count == 0 ? 0 : full * rightCount / count;
            answer = marks.toString();
        } else {
            boolean ok = type == 15 || type == 18 ? sorted(answer).equals(sorted(std.trim())) : answer.equals(std.trim());
            result = ok ? 1 : 2;
            score = ok ? full : 0;
        }
        return d.put("answer", answer).put("answer_status", answer.isEmpty() ? 0 : 1).put("answer_result", result)
                .put("judge_result", result).put("score", score);
    }

    /** Closes an attempt: the objective score is the sum of the judged answers; brief answers wait for a marker. */
    private void submit(ObjectNode attempt, long time) {
        double objective = 0;
        for (JsonNode s : attempt.get("_answers")) {
            for (JsonNode d : s.get("answers")) {
                if (d.get("question_type").asInt() != BRIEF) objective += d.get("score").asDouble();
            }
        }
        boolean toMark = false;
        for (ObjectNode q : questions(paperOf(attempt))) {
            for (JsonNode sub : q.get("sub_items")) {
                toMark |= sub.path("question_type").asInt() == BRIEF;
            }
        }
        attempt.put("objective_score", objective).put("subjective_score", 0).put("status", toMark ? TO_MARK : SCORED)
                .put("submin_paper_time", date(time));
    }

    // ---------------------------------------------------------------- messages

    /** The user's messages filtered by message_types and read_mark, newest first. */
    private List<ObjectNode> messages(Req r) {
        self(r, r.id(1));
        List<String> types = r.qs("message_types");
        String read = r.q("read_mark");
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode m : all("messages")) {
            if (m.get("_user").asLong() == r.id(1) && (types.isEmpty() || types.contains(m.get("message_type").asText()))
                    && (read == null || Boolean.parseBoolean(read) == m.get("read_mark").asBoolean())) {
                list.add(pub(m));
            }
        }
        list.sort(Comparator.comparing((ObjectNode m) -> m.get("create_time").asText()).reversed());
        return list;
    }

    // ---------------------------------------------------------------- HTTP

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** auth: 0 open, 1 needs access_token, 2 open and without x-terminal-code (images). */
    private static class Route {
        final String mMethod;
        final Pattern mPath;
        final int mAuth;
        final Handler mHandler;

        Route(String method, String path, int auth, Handler handler) {
            mMethod = method;
            mPath = Pattern.compile(path);
            mAuth = auth;
            mHandler = handler;
        }
    }

    private static class Req {
        HttpExchange ex;
        Matcher path;
        final Map<String, List<String>> query = new HashMap<>();
        JsonNode body = NullNode.instance;
        ObjectNode user;

        String q(String key) {
            return query.containsKey(key) ? query.get(key).get(0) : null;
        }

        List<String> qs(String key) {
            return query.getOrDefault(key, new ArrayList<>());
        }

        long id(int group) {
            return Long.parseLong(path.group(group));
        }
    }

    private static class Blob {
        final String mType;
        final byte[] mData;

        Blob(String type, byte[] data) {
            mType = type;
            mData = data;
        }
    }

    /** An ErrorEntry answer with its HTTP status. */
    private static class Fail extends RuntimeException {
        final int mStatus;
        final String mCode;
        ObjectNode mAttach;

        Fail(int status, String code, String message) {
            super(message);
            mStatus = status;
            mCode = code;
        }
    }

    private static Fail fail(int status, String code, String message) {
        return new Fail(status, code, message);
    }

    private void route(String method, String path, int auth, Handler handler) {
        mRoutes.add(new Route(method, path, auth, handler));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            Object result = dispatch(ex);
            if (result instanceof Blob) {
                type = ((Blob) result).mType;
                out = ((Blob) result).mData;
            } else {
                out = result == null ? null : M.writeValueAsBytes(result);
            }
        } catch (Fail f) {
            status = f.mStatus;
            ObjectNode error = obj().put("code", f.mCode).put("message", f.getMessage()).put("request_id", token())
                    .put("host_id", "127.0.0.1").put("server_time", date(now()));
            if (f.mAttach != null) error.set("attach", f.mAttach);
            out = M.writeValueAsBytes(error);
        } catch (Exception e) {
            status = 500;
            out = M.writeValueAsBytes(obj().put("code", "GAEA/INTERNAL_SERVER_ERROR").put("message", "服务器内部错误：" + e)
                    .put("server_time", date(now())));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (out == null) {
            // "Content-length: 0", which Retrofit's OkClient reads as no body (a 204 sends no length)
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        boolean known = false;
        for (Route route : mRoutes) {
            Matcher m = route.mPath.matcher(path);
            if (!m.matches()) continue;
            known = true;
            if (!route.mMethod.equals(ex.getRequestMethod())) continue;
            Req r = new Req();
            r.ex = ex;
            r.path = m;
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                r.query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String terminal = ex.getRequestHeaders().getFirst("x-terminal-code");
            if (route.mAuth != 2 && !"3001".equals(terminal) && !"3002".equals(terminal)) {
                throw fail(400, "GAEA/BAD_REQUEST", "缺少终端类型 x-terminal-code");
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                try {
                    r.body = M.readTree(body);
                } catch (IOException e) {
                    throw fail(400, "GAEA/BAD_REQUEST", "请求体不是合法的 JSON");
                }
            }
            if (route.mAuth == 1) {
                String access = r.q("access_token");
                Long userId = access == null ? null : mAccess.get(access);
                if (userId == null) throw tokenFail(access);
                r.user = find("users", "user_id", userId);
            }
            return route.mHandler.handle(r);
        }
        throw known ? fail(405, "GAEA/METHOD_NOT_ALLOWED", "方法不被允许") : fail(404, "GAEA/URI_NOT_FOUND", "接口不存在：" + path);
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return System.currentTimeMillis();
    }

    /** The format DateUtil parses, e.g. 2016-08-01T09:30:00.000+0800. */
    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(time));
    }

    private static long at(long now, JsonNode node, String hoursKey) {
        return now + Math.round(node.path(hoursKey).asDouble() * HOUR);
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    private static String host(Req r) {
        return "http://" + r.ex.getRequestHeaders().getFirst("Host");
    }

    private static ObjectNode obj() {
        return M.createObjectNode();
    }

    private static ArrayNode array(List<ObjectNode> list) {
        ArrayNode array = M.createArrayNode();
        array.addAll(list);
        return array;
    }

    private List<ObjectNode> all(String table) {
        List<ObjectNode> list = new ArrayList<>();
        mDb.get(table).forEach(n -> list.add((ObjectNode) n));
        return list;
    }

    private ObjectNode find(String table, String key, long id) {
        for (ObjectNode n : all(table)) {
            if (n.path(key).asLong() == id) return n;
        }
        throw fail(404, "GAEA/NOT_FOUND", "资源不存在：" + id);
    }

    /** A copy without the server-only "_" fields. */
    private static ObjectNode pub(ObjectNode node) {
        ObjectNode copy = node.deepCopy();
        for (Iterator<String> it = copy.fieldNames(); it.hasNext(); ) {
            if (it.next().startsWith("_")) it.remove();
        }
        return copy;
    }

    private static ObjectNode page(Req r, List<ObjectNode> all) {
        int no = Math.max(0, intQ(r, "page_no", 0));
        int size = Math.max(1, intQ(r, "page_size", 20));
        ObjectNode page = obj().put("page_size", size).put("page_no", no).put("total_record_count", all.size())
                .put("total_page_count", (all.size() + size - 1) / size);
        page.set("data", array(all.subList(Math.min(all.size(), no * size), Math.min(all.size(), (no + 1) * size))));
        return page;
    }

    private static int intQ(Req r, String key, int fallback) {
        return r.q(key) == null ? fallback : (int) longQ(r, key);
    }

    private static long longQ(Req r, String key) {
        if (r.q(key) == null) throw fail(400, "GAEA/REQUIRE_ARGUMENT", "缺少参数 " + key);
        try {
            return Long.parseLong(r.q(key));
        } catch (NumberFormatException e) {
            throw fail(400, "GAEA/INVALID_ARGUMENT", "参数格式不正确 " + key);
        }
    }

    private static String text(JsonNode node, String key) {
        JsonNode v = node.path(key);
        return v.isNull() || v.isMissingNode() ? null : v.asText();
    }

    private static double sum(JsonNode list, String key) {
        double sum = 0;
        for (JsonNode n : list) {
            sum += n.path(key).asDouble();
        }
        return sum;
    }

    private static String sorted(String letters) {
        char[] chars = letters.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    private static boolean isBase64(String s) {
        try {
            return s != null && !s.trim().isEmpty() && Base64.getMimeDecoder().decode(s).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The code drawn as seven-segment digits (no fonts needed). */
    private static byte[] png(String digits) throws IOException {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{3, 0, 12, 3}, {15, 2, 3, 14}, {15, 18, 3, 14}, {3, 32, 12, 3}, {0, 18, 3, 14}, {0, 2, 3, 14}, {3, 16, 12, 3}};
        BufferedImage image = new BufferedImage(24 * digits.length() + 12, 47, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(40, 60, 120));
        for (int i = 0; i < digits.length(); i++) {
            for (int s = 0; s < 7; s++) {
                int[] rc = rects[s];
                if ((segments[digits.charAt(i) - '0'] >> s & 1) == 1) g.fillRect(8 + 24 * i + rc[0], 6 + rc[1], rc[2], rc[3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
