package doubtserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement of the app's server, for local runs and tests (the real one cannot be had).
 *
 * Plain JDK HTTP server, data in memory, started from content.txt (categories, a few users with
 * their posts and answers, live quizzes). The app's calls are form-encoded POSTs to
 * {@code <b_url>/<name>}; only the last path segment counts, so any base path works. Replies are
 * JSON with the field names the app reads. The header {@code Authorization1} must hold the user's
 * token where the app sends it (else HTTP 401, and the app logs out); where the app sends its code
 * or a placeholder it is not checked. Media under {@code /igigigigigi/<user_id>/<file>} (and the
 * folder form {@code /igigigigigi/<user_id>/<name>/}) come from media/ on the classpath or
 * stubs/server/media. {@code /fcm/send} takes the app's push and keeps it (see {@link #pushes()}).
 */
public class DoubtServer {

    private static final int POSTS_PAGE = 5;
    private static final int USERS_PAGE = 15;
    private static final String NO_MEDIA = "null";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A user, as new_register made it or as content.txt gives it. */
    public static final class User {
        public int id;
        public String email;
        public String name;
        public int gender;
        public String token;
        public String fireToken = "";
        public String imgPath = NO_MEDIA;
        public int point = 15;
        public int thanks;
        public String dateTime;
    }

    /** A question (post). content is URL-encoded, as the app sends and reads it. */
    static final class Post {
        int id;
        int userId;
        String tag;
        String content;
        String img = NO_MEDIA;
        String audio = NO_MEDIA;
        String date;
        int block = 1;
        int aproveExpert;
        int isGood;
        final Set<Integer> likes = new HashSet<>();
    }

    static final class Answer {
        int id;
        int queId;
        int userId;
        String content;
        String img = NO_MEDIA;
        String audio = NO_MEDIA;
        String date;
        int isBest;
        int aprove;
    }

    static final class Comment {
        int id;
        int answerId;
        int userId;
        String content;
        String dateTime;
    }

    /** A one-to-one message, or (receiver 0) a group message. */
    static final class Message {
        int id;
        int sender;
        int receiver;
        String content;
        String dateTime;
    }

    static final class Request {
        int from;
        int to;
        String dateTime;
    }

    static final class Quiz {
        int id;
        String tag;
        String title;
        String dateTime;
        String type;
        final List<String[]> mcqs = new ArrayList<>();
    }

    static final class Attempt {
        int quizId;
        int userId;
        String score;
        String dateTime;
    }

    /** A report of a post, from report_que. */
    public static final class Report {
        public final int postId;
        public final int userId;
        public final String reason;

        Report(int postId, int userId, String reason) {
            this.postId = postId;
            this.userId = userId;
            this.reason = reason;
        }
    }

    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final List<Object[]> cats = new ArrayList<>();
    private final List<Object[]> subCats = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Answer> answers = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Message> groupMessages = new ArrayList<>();
    /** {follower, followed} pairs. */
    private final List<int[]> follows = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private final Set<String> favourites = new HashSet<>();
    private final List<Quiz> quizzes = new ArrayList<>();
    private final List<Attempt> attempts = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<String> pushes = new ArrayList<>();
    /** Endpoints whose next reply is the empty object {}: a reply without the fields the app reads. */
    private final Set<String> emptyOnce = new HashSet<>();
    private int nextId = 1000;
    private final SecureRandom random = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;

    private DoubtServer(int port) throws IOException {
        loadContent();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static DoubtServer start(int port) {
        try {
            return new DoubtServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The bodies (JSON text) of the pushes posted to /fcm/send, oldest first. */
    public synchronized List<String> pushes() {
        return new ArrayList<>(pushes);
    }

    /** The reports made through report_que, oldest first. */
    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    /** The favourites added through insert_post_fav, each as "user_id:post_id". */
    public synchronized Set<String> favourites() {
        return new HashSet<>(favourites);
    }

    /** The next call of this endpoint (e.g. "get_que") gets {} instead of its reply. */
    public synchronized void replyEmptyOnce(String endpoint) {
        emptyOnce.add(endpoint);
    }

    /** The user with this e-mail, or null. */
    public synchronized User userByEmail(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        DoubtServer server = start(port);
        System.out.println("DoubtServer on http://127.0.0.1:" + server.port() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.contains("/igigigigigi/")) {
                media(ex, path.substring(path.indexOf("/igigigigigi/") + "/igigigigigi/".length()));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Object reply;
            if (path.endsWith("/fcm/send")) {
                synchronized (this) {
                    pushes.add(new String(body, StandardCharsets.UTF_8));
                    reply = obj("success", 1, "failure", 0,
                            "results", List.of(obj("message_id", String.valueOf(pushes.size()))));
                }
            } else {
                String name = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
                name = name.substring(name.lastIndexOf('/') + 1);
                Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
                String auth = ex.getRequestHeaders().getFirst("Authorization1");
                synchronized (this) {
                    reply = emptyOnce.remove(name) ? obj() : api(name, p, auth);
                }
            }
            send(ex, 200, reply);
        } catch (HttpError e) {
            send(ex, e.code, obj("error", e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, obj("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, Object reply) throws IOException {
        byte[] bytes = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return p;
    }

    /** media/<user_id>/<file>, or for "<user_id>/<name>/" the file <name>.png or <name>.mp3. */
    private void media(HttpExchange ex, String rest) throws IOException {
        String[] parts = rest.split("/");
        if (parts.length != 2 || !safe(parts[0]) || !safe(parts[1])) {
            throw new HttpError(404, "no such file");
        }
        List<String> names = rest.endsWith("/")
                ? List.of(parts[1] + ".png", parts[1] + ".mp3") : List.of(parts[1]);
        for (String file : names) {
            byte[] bytes = readMedia(parts[0] + "/" + file);
            if (bytes != null) {
                ex.getResponseHeaders().set("Content-Type", file.endsWith(".png") ? "image/png"
                        : file.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
        }
        throw new HttpError(404, "no such file");
    }

    private static boolean safe(String segment) {
        return !segment.isEmpty() && !segment.equals(".") && !segment.equals("..") && !segment.contains("\\");
    }

    private static byte[] readMedia(String file) throws IOException {
        try (InputStream in = DoubtServer.class.getResourceAsStream("/media/" + file)) {
            if (in != null) {
                return in.readAllBytes();
            }
        }
        Path path = Paths.get("stubs", "server", "media").resolve(file);
        return Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
    }

    // ---------------------------------------------------------------- endpoints

    private Object api(String name, Map<String, String> p, String auth) {
        switch (name) {
            case "new_register": return newRegister(p);
            case "up_fite": {
                User me = authAs(auth, num(p, "user_id"));
                me.fireToken = req(p, "fire_token");
                return obj("sucess", true);
            }
            case "get_all_cat": {
                List<Object> data = new ArrayList<>();
                for (Object[] c : cats) {
                    data.add(obj("id", c[0], "name", c[1]));
                }
                List<Object> data2 = new ArrayList<>();
                for (Object[] s : subCats) {
                    data2.add(obj("id", s[0], "cat_id", s[1], "title", s[2], "value", s[3]));
                }
                return obj("data", data, "data2", data2);
            }
            case "get_que": {
                String tag = req(p, "tag");
                List<Object> rows = new ArrayList<>();
                for (Post post : newest(posts)) {
                    if (post.tag.equals(tag) && post.block == 1) {
                        rows.add(postRow(post));
                    }
                }
                return data(page(rows, num(p, "page_num"), POSTS_PAGE));
            }
            case "search_con": {
                String tag = req(p, "tag");
                String words = req(p, "mydata").trim().toLowerCase();
                List<Object> rows = new ArrayList<>();
                for (Post post : newest(posts)) {
                    if (post.tag.equals(tag) && post.block == 1 && decode(post.content).toLowerCase().contains(words)) {
                        rows.add(postRow(post));
                    }
                }
                return data(page(rows, num(p, "page_num"), POSTS_PAGE));
            }
            case "get_que_info":
            case "get_que_user": {
                // get_que_info is the public list of one user's questions, get_que_user the
                // owner's own list, which also holds the blocked ones.
                int userId = num(p, "user_id");
                List<Object> rows = new ArrayList<>();
                for (Post post : newest(posts)) {
                    if (post.userId == userId && (post.block == 1 || name.equals("get_que_user"))) {
                        rows.add(postRow(post));
                    }
                }
                return data(page(rows, num(p, "page_num"), POSTS_PAGE));
            }
            case "insert_que": {
                User me = authAs(auth, num(p, "user_id"));
                Post post = new Post();
                post.id = nextId++;
                post.userId = me.id;
                post.tag = req(p, "tag");
                post.content = req(p, "content_data");
                post.date = req(p, "date_time");
                posts.add(post);
                return obj("id", post.id);
            }
            case "update_que": {
                auth(auth);
                Post post = post(num(p, "id"));
                if (post == null) {
                    return obj("sucess", false);
                }
                post.content = req(p, "content_data");
                return obj("sucess", true);
            }
            case "report_que": {
                User me = authAs(auth, num(p, "user_id"));
                Post post = post(num(p, "id"));
                if (post == null) {
                    return obj("sucess", false);
                }
                reports.add(new Report(post.id, me.id, req(p, "reason")));
                return obj("sucess", true);
            }
            case "insert_post_fav": {
                User me = authAs(auth, num(p, "user_id"));
                Post post = post(num(p, "post_id"));
                if (post == null) {
                    return obj("sucess", false);
                }
                favourites.add(me.id + ":" + post.id);
                return obj("sucess", true);
            }
            case "up_like": {
                User me = auth(auth);
                Post post = post(num(p, "id"));
                if (post == null) {
                    return obj("count", 0);
                }
                post.likes.add(me.id);
                return obj("count", post.likes.size());
            }
            case "up_block": {
                User me = auth(auth);
                Post post = post(num(p, "id"));
                if (post == null || post.userId != me.id || !"que".equals(p.get("type"))) {
                    return obj("sucess", false);
                }
                post.block = num(p, "num");
                return obj("sucess", true);
            }
            case "get_answer": {
                int queId = num(p, "que_id");
                List<Object> rows = new ArrayList<>();
                for (Answer a : newest(answers)) {
                    if (a.queId == queId) {
                        Map<String, Object> row = answerRow(a);
                        User u = user(a.userId);
                        row.put("user_name", u.name);
                        row.put("img_profile", u.imgPath);
                        rows.add(row);
                    }
                }
                return data(page(rows, num(p, "page_num"), POSTS_PAGE));
            }
            case "get_que_user_answer": {
                int userId = num(p, "user_id");
                List<Object> rows = new ArrayList<>();
                for (Answer a : newest(answers)) {
                    if (a.userId == userId) {
                        rows.add(answerRow(a));
                    }
                }
                return data(page(rows, num(p, "page_num"), POSTS_PAGE));
            }
            case "insert_answer": {
                User me = authAs(auth, num(p, "user_id"));
                Post post = post(num(p, "que_id"));
                if (post == null) {
                    return obj("id", 0);
                }
                Answer a = new Answer();
                a.id = nextId++;
                a.queId = post.id;
                a.userId = me.id;
                a.content = req(p, "content_data");
                a.date = req(p, "date_time");
                answers.add(a);
                return obj("id", a.id);
            }
            case "cancle_ans": {
                User me = authAs(auth, num(p, "user_id"));
                Answer a = answer(num(p, "id"));
                if (a == null || a.userId != me.id) {
                    return obj("sucess", false);
                }
                answers.remove(a);
                comments.removeIf(c -> c.answerId == a.id);
                return obj("sucess", true);
            }
            case "get_comment": {
                int answerId = num(p, "answer_id");
                List<Object> rows = new ArrayList<>();
                for (Comment c : newest(comments)) {
                    if (c.answerId == answerId) {
                        User u = user(c.userId);
                        rows.add(obj("id", c.id, "user_id", c.userId, "img_path", u.imgPath, "user_name", u.name,
                                "content_data", c.content, "date_time", c.dateTime));
                    }
                }
                return data(rows);
            }
            case "insert_comment": {
                User me = authAs(auth, num(p, "user_id"));
                Answer a = answer(num(p, "answer_id"));
                if (a == null) {
                    return obj("id", 0);
                }
                Comment c = new Comment();
                c.id = nextId++;
                c.answerId = a.id;
                c.userId = me.id;
                c.content = req(p, "content_data");
                c.dateTime = req(p, "date_time");
                comments.add(c);
                return obj("id", c.id);
            }
            case "cancle_comment": {
                User me = auth(auth);
                int id = num(p, "id");
                return obj("sucess", comments.removeIf(c -> c.id == id && c.userId == me.id));
            }
            case "get_profile_info": {
                User me = authAs(auth, num(p, "my_user_id"));
                User u = user(num(p, "user_id"));
                List<Object> following = new ArrayList<>();
                List<Object> followers = new ArrayList<>();
                for (int[] f : follows) {
                    if (f[0] == u.id) {
                        following.add(userRow(user(f[1])));
                    }
                    if (f[1] == u.id) {
                        followers.add(userRow(user(f[0])));
                    }
                }
                int incoming = 0;
                for (Request r : requests) {
                    if (r.to == u.id) {
                        incoming++;
                    }
                }
                Map<String, Object> reply = userRow(u);
                reply.put("email_id", u.email);
                reply.put("fire_token", u.fireToken);
                reply.put("following", following);
                reply.put("followers", followers);
                reply.put("following_count", incoming);
                reply.put("is_btn", !follows(me.id, u.id));
                reply.put("pending", request(me.id, u.id) != null);
                reply.put("is_following", follows(me.id, u.id));
                return reply;
            }
            case "send_following_request": {
                User me = authAs(auth, num(p, "user_id"));
                User u = user(num(p, "follownig_user_id"));
                if (u.id == me.id || follows(me.id, u.id)) {
                    return obj("sucess", false);
                }
                if (request(me.id, u.id) == null) {
                    Request r = new Request();
                    r.from = me.id;
                    r.to = u.id;
                    r.dateTime = req(p, "date_time");
                    requests.add(r);
                }
                return obj("sucess", true);
            }
            case "send_unfollowing": {
                User me = authAs(auth, num(p, "user_id"));
                int other = num(p, "follownig_user_id");
                return obj("sucess", follows.removeIf(f -> f[0] == me.id && f[1] == other));
            }
            case "get_my_request": {
                User me = authAs(auth, num(p, "user_id"));
                List<Object> rows = new ArrayList<>();
                for (Request r : newest(requests)) {
                    if (r.to == me.id) {
                        User u = user(r.from);
                        rows.add(obj("sender_id", u.id, "user_name", u.name, "img_profile", u.imgPath,
                                "fire_token", u.fireToken, "que_count", queCount(u.id), "ans_count", ansCount(u.id),
                                "date_time", r.dateTime));
                    }
                }
                return data(rows);
            }
            case "update_following_request": {
                User me = authAs(auth, num(p, "follownig_user_id"));
                int from = num(p, "user_id");
                String type = req(p, "type");
                Request r = request(from, me.id);
                if (r == null || !(type.equals("ok") || type.equals("cancle"))) {
                    return obj("sucess", false);
                }
                requests.remove(r);
                if (type.equals("ok")) {
                    // after accept the two users follow each other
                    follow(from, me.id);
                    follow(me.id, from);
                    Request back = request(me.id, from);
                    if (back != null) {
                        requests.remove(back);
                    }
                }
                return obj("sucess", true);
            }
            case "get_user_list": {
                User me = authAs(auth, num(p, "user_id"));
                List<Object> rows = new ArrayList<>();
                for (User u : users) {
                    if (u.id != me.id) {
                        rows.add(userRow(u));
                    }
                }
                return data(page(rows, num(p, "page_num"), USERS_PAGE));
            }
            case "get_message": {
                User me = authAs(auth, num(p, "sender_id"));
                int peer = num(p, "receiver_id");
                List<Object> rows = new ArrayList<>();
                for (Message m : newest(messages)) {
                    if ((m.sender == me.id && m.receiver == peer) || (m.sender == peer && m.receiver == me.id)) {
                        rows.add(obj("id", m.id, "sender_id", m.sender, "receiver_id", m.receiver,
                                "content_data", m.content, "date_time", m.dateTime));
                    }
                }
                Map<String, Object> reply = data(page(rows, num(p, "page_num"), USERS_PAGE));
                if ("yes".equals(p.get("fire_token"))) {
                    User u = user(peer);
                    reply.put("user_id", u.id);
                    reply.put("fire_token", u.fireToken);
                    reply.put("user_name", u.name);
                    reply.put("img_path", u.imgPath);
                }
                return reply;
            }
            case "insert_message": {
                User me = authAs(auth, num(p, "sender_id"));
                User peer = find(num(p, "receiver_id"));
                if (peer == null) {
                    return obj("id", 0);
                }
                Message m = new Message();
                m.id = nextId++;
                m.sender = me.id;
                m.receiver = peer.id;
                m.content = req(p, "content_data");
                m.dateTime = req(p, "date_time");
                messages.add(m);
                return obj("id", m.id);
            }
            case "get_data": {
                List<Object> rows = new ArrayList<>();
                for (Message m : newest(groupMessages)) {
                    User u = user(m.sender);
                    rows.add(obj("id", m.id, "user_id", u.id, "user_name", u.name, "img_path", u.imgPath,
                            "content_data", m.content, "date_time", m.dateTime));
                }
                return data(page(rows, num(p, "page_num"), USERS_PAGE));
            }
            case "insert_data": {
                User u = find(num(p, "user_id"));
                if (u == null) {
                    return obj("id", 0);
                }
                Message m = new Message();
                m.id = nextId++;
                m.sender = u.id;
                m.content = req(p, "content_data");
                m.dateTime = req(p, "date_time");
                groupMessages.add(m);
                return obj("id", m.id);
            }
            case "get_quiz": {
                User me = authAs(auth, num(p, "user_id"));
                String tag = req(p, "tag");
                List<Object> rows = new ArrayList<>();
                for (Quiz q : newest(quizzes)) {
                    if (q.tag.equals(tag)) {
                        rows.add(obj("id", q.id, "attampt", quizAttempts(q.id).size(), "tag", q.tag,
                                "title", q.title, "date_time", q.dateTime, "type", q.type,
                                "submited", attempt(q.id, me.id) != null));
                    }
                }
                return data(page(rows, num(p, "page_num"), POSTS_PAGE));
            }
            case "get_mcq": {
                auth(auth);
                Quiz q = quiz(num(p, "quiz_id"));
                List<Object> rows = new ArrayList<>();
                for (String[] m : q == null ? List.<String[]>of() : q.mcqs) {
                    rows.add(obj("que", m[0], "ans", m[1], "op_length", Integer.parseInt(m[2]),
                            "A", m[3], "B", m[4], "C", m[5], "D", m[6], "E", m[7]));
                }
                return data(rows);
            }
            case "insert_quiz_answer": {
                User me = authAs(auth, num(p, "user_id"));
                Quiz q = quiz(num(p, "quiz_id"));
                // one submit per user and quiz: the first one stands
                if (q == null || attempt(q.id, me.id) != null) {
                    return obj("sucess", false);
                }
                Attempt a = new Attempt();
                a.quizId = q.id;
                a.userId = me.id;
                a.score = req(p, "score");
                a.dateTime = req(p, "date_time");
                attempts.add(a);
                return obj("sucess", true);
            }
            case "get_quiz_rank": {
                auth(auth);
                List<Attempt> ranked = quizAttempts(num(p, "quiz_id"));
                // best score first; equal scores keep the order they were submitted in
                ranked.sort(Comparator.comparingDouble((Attempt a) -> -ratio(a.score)));
                List<Object> rows = new ArrayList<>();
                for (Attempt a : ranked) {
                    Map<String, Object> row = userRow(user(a.userId));
                    row.put("score", a.score);
                    rows.add(row);
                }
                return data(page(rows, num(p, "page_num"), USERS_PAGE));
            }
            default:
                throw new HttpError(404, "no such endpoint: " + name);
        }
    }

    private Object newRegister(Map<String, String> p) {
        String email = req(p, "email_id");
        String fireToken = p.getOrDefault("fire_token", "");
        User u = userByEmail(email);
        if (u != null) {
            u.fireToken = fireToken;
            return obj("tag", "already", "email_id", u.email, "user_id", u.id, "user_name", u.name,
                    "gender", u.gender, "token", u.token, "img_path", u.imgPath, "mobile_num", "",
                    "adfree", 0, "pre1", 0, "point", u.point, "thanks", u.thanks, "date_time", u.dateTime,
                    "native_lan", "");
        }
        if (!p.containsKey("user_name")) {
            return obj("tag", "fail");
        }
        u = new User();
        u.id = nextId++;
        u.email = email;
        u.name = p.get("user_name");
        u.gender = "1".equals(p.get("gender")) ? 1 : 0;
        u.imgPath = p.getOrDefault("img_path", NO_MEDIA);
        u.fireToken = fireToken;
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        u.token = token.toString();
        u.dateTime = LocalDateTime.now().format(DATE);
        users.add(u);
        return obj("tag", "sucess", "token", u.token, "user_id", u.id);
    }

    // ---------------------------------------------------------------- rows and look-ups

    private Map<String, Object> postRow(Post post) {
        User u = user(post.userId);
        int count = 0;
        for (Answer a : answers) {
            if (a.queId == post.id) {
                count++;
            }
        }
        return obj("id", post.id, "user_id", post.userId, "tag", post.tag, "img_profile", u.imgPath,
                "user_name", u.name, "content_data", post.content, "img_name", post.img,
                "audio_name", post.audio, "date", post.date, "answer", count, "block", post.block,
                "aprove_expert", post.aproveExpert, "is_good", post.isGood, "is_like", post.likes.size(),
                "que_count", queCount(u.id), "ans_count", ansCount(u.id));
    }

    private Map<String, Object> answerRow(Answer a) {
        Post post = post(a.queId);
        int count = 0;
        for (Comment c : comments) {
            if (c.answerId == a.id) {
                count++;
            }
        }
        return obj("id", a.id, "cat_id", a.queId, "user_id", a.userId, "content_data", a.content,
                "img_name", a.img, "audio_name", a.audio, "date", a.date, "tag", post == null ? "" : post.tag,
                "is_best_ans", a.isBest, "aprove_by_admin", a.aprove, "comment", count);
    }

    private Map<String, Object> userRow(User u) {
        return obj("user_id", u.id, "user_name", u.name, "img_path", u.imgPath,
                "que_count", queCount(u.id), "ans_count", ansCount(u.id));
    }

    private int queCount(int userId) {
        int n = 0;
        for (Post post : posts) {
            if (post.userId == userId) {
                n++;
            }
        }
        return n;
    }

    private int ansCount(int userId) {
        int n = 0;
        for (Answer a : answers) {
            if (a.userId == userId) {
                n++;
            }
        }
        return n;
    }

    /** The user the token belongs to, else 401. */
    private User auth(String token) {
        if (token != null && !token.isEmpty()) {
            for (User u : users) {
                if (token.equals(u.token)) {
                    return u;
                }
            }
        }
        throw new HttpError(401, "bad token");
    }

    /** As auth, and the token must be the given user's. */
    private User authAs(String token, int userId) {
        User u = auth(token);
        if (u.id != userId) {
            throw new HttpError(401, "token of another user");
        }
        return u;
    }

    private User find(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    private User user(int id) {
        User u = find(id);
        if (u == null) {
            throw new HttpError(404, "no such user: " + id);
        }
        return u;
    }

    private Post post(int id) {
        for (Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    private Answer answer(int id) {
        for (Answer a : answers) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private Quiz quiz(int id) {
        for (Quiz q : quizzes) {
            if (q.id == id) {
                return q;
            }
        }
        return null;
    }

    private List<Attempt> quizAttempts(int quizId) {
        List<Attempt> list = new ArrayList<>();
        for (Attempt a : attempts) {
            if (a.quizId == quizId) {
                list.add(a);
            }
        }
        return list;
    }

    private Attempt attempt(int quizId, int userId) {
        for (Attempt a : attempts) {
            if (a.quizId == quizId && a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    /** "3 / 10" -> 0.3 (0 when it cannot be read). */
    private static double ratio(String score) {
        String[] parts = score.split("/");
        try {
            double right = Double.parseDouble(parts[0].trim());
            double total = parts.length > 1 ? Double.parseDouble(parts[1].trim()) : 1;
            return total == 0 ? 0 : right / total;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean follows(int from, int to) {
        for (int[] f : follows) {
            if (f[0] == from && f[1] == to) {
                return true;
            }
        }
        return false;
    }

    private void follow(int from, int to) {
        if (!follows(from, to)) {
            follows.add(new int[]{from, to});
        }
    }

    private Request request(int from, int to) {
        for (Request r : requests) {
            if (r.from == from && r.to == to) {
                return r;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** The list, newest (last added) first. */
    private static <T> List<T> newest(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static <T> List<T> page(List<T> rows, int offset, int size) {
        if (offset < 0 || offset >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + size)));
    }

    private static Map<String, Object> data(List<Object> rows) {
        return obj("data", rows);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String req(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null) {
            throw new HttpError(400, "missing " + key);
        }
        return value;
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(req(p, key).trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "not a number: " + key);
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    // ---------------------------------------------------------------- content.txt

    private void loadContent() throws IOException {
        byte[] bytes;
        try (InputStream in = DoubtServer.class.getResourceAsStream("content.txt")) {
            bytes = in != null ? in.readAllBytes()
                    : Files.readAllBytes(Paths.get("stubs", "server", "doubtserver", "content.txt"));
        }
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            switch (f[0]) {
                case "cat":
                    cats.add(new Object[]{Integer.parseInt(f[1]), f[2]});
                    break;
                case "sub":
                    subCats.add(new Object[]{Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4]});
                    break;
                case "user": {
                    User u = new User();
                    u.id = Integer.parseInt(f[1]);
                    u.email = f[2];
                    u.name = f[3];
                    u.gender = Integer.parseInt(f[4]);
                    u.token = f[5];
                    u.fireToken = f[6];
                    u.imgPath = f[7];
                    u.dateTime = "2025-05-01 08:00:00";
                    users.add(u);
                    break;
                }
                case "post": {
                    Post post = new Post();
                    post.id = Integer.parseInt(f[1]);
                    post.userId = Integer.parseInt(f[2]);
                    post.tag = f[3];
                    post.date = f[4];
                    post.img = f[5];
                    post.audio = f[6];
                    post.aproveExpert = Integer.parseInt(f[7]);
                    post.isGood = Integer.parseInt(f[8]);
                    post.content = encode(f[9]);
                    posts.add(post);
                    break;
                }
                case "answer": {
                    Answer a = new Answer();
                    a.id = Integer.parseInt(f[1]);
                    a.queId = Integer.parseInt(f[2]);
                    a.userId = Integer.parseInt(f[3]);
                    a.date = f[4];
                    a.isBest = Integer.parseInt(f[5]);
                    a.aprove = Integer.parseInt(f[6]);
                    a.content = encode(f[7]);
                    answers.add(a);
                    break;
                }
                case "comment": {
                    Comment c = new Comment();
                    c.id = Integer.parseInt(f[1]);
                    c.answerId = Integer.parseInt(f[2]);
                    c.userId = Integer.parseInt(f[3]);
                    c.dateTime = f[4];
                    c.content = encode(f[5]);
                    comments.add(c);
                    break;
                }
                case "follow":
                    follow(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                    break;
                case "request": {
                    Request r = new Request();
                    r.from = Integer.parseInt(f[1]);
                    r.to = Integer.parseInt(f[2]);
                    r.dateTime = f[3];
                    requests.add(r);
                    break;
                }
                case "quiz": {
                    Quiz q = new Quiz();
                    q.id = Integer.parseInt(f[1]);
                    q.tag = f[2];
                    q.title = f[3];
                    q.dateTime = f[4];
                    q.type = f[5];
                    quizzes.add(q);
                    break;
                }
                case "mcq":
                    quiz(Integer.parseInt(f[1])).mcqs.add(Arrays.copyOfRange(f, 2, 10));
                    break;
                default:
                    throw new IllegalStateException("content.txt: unknown record " + line);
            }
        }
    }
}
