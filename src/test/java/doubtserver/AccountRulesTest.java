package doubtserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server replacement's rules that sign-in, the push token and search rest on, over HTTP as the app calls them. */
public class AccountRulesTest {

    private static DoubtServer server;

    @BeforeClass
    public static void start() {
        server = DoubtServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void newRegisterTellsUnknownFromKnownEmail() throws Exception {
        // unknown email, first call (no name yet): "fail", and nobody is made
        JSONObject first = ok("new_register", "YOUR_AUTH_KEY", "email_id", "ria@example.com", "fire_token", "f1");
        assertEquals("fail", first.getString("tag"));
        assertNull(server.userByEmail("ria@example.com"));

        // second call with name, gender and picture: the user is made
        JSONObject made = ok("new_register", "YOUR_AUTH_KEY", "email_id", "ria@example.com", "fire_token", "f1",
                "user_name", "Ria Sen", "gender", "1", "img_path", "https://files.example/p.png");
        assertEquals("sucess", made.getString("tag"));
        assertFalse(made.getString("token").isEmpty());
        DoubtServer.User ria = server.userByEmail("ria@example.com");
        assertEquals(ria.id, made.getInt("user_id"));
        assertEquals("Ria Sen", ria.name);
        assertEquals(1, ria.gender);
        assertEquals("https://files.example/p.png", ria.imgPath);
        // another new user gets another id and token
        JSONObject other = ok("new_register", "YOUR_AUTH_KEY", "email_id", "tom@example.com", "fire_token", "f2",
                "user_name", "Tom", "gender", "0", "img_path", "null");
        assertNotEquals(made.getInt("user_id"), other.getInt("user_id"));
        assertNotEquals(made.getString("token"), other.getString("token"));

        // known email: "already" with the stored profile, points and thanks apart; the new push token is kept
        synchronized (server) {
            ria.point = 40;
            ria.thanks = 7;
        }
        JSONObject known = ok("new_register", "YOUR_AUTH_KEY", "email_id", "ria@example.com", "fire_token", "f9");
        assertEquals("already", known.getString("tag"));
        assertEquals(made.getInt("user_id"), known.getInt("user_id"));
        assertEquals(made.getString("token"), known.getString("token"));
        assertEquals("Ria Sen", known.getString("user_name"));
        assertEquals(1, known.getInt("gender"));
        assertEquals(40, known.getInt("point"));
        assertEquals(7, known.getInt("thanks"));
        assertEquals("f9", server.userByEmail("ria@example.com").fireToken);
    }

    @Test
    public void tokenCarryingCallNeedsTheUsersOwnToken() throws Exception {
        assertEquals(401, call("up_fite", "wrong", "user_id", "1", "fire_token", "x").code);
        assertEquals(401, call("up_fite", null, "user_id", "1", "fire_token", "x").code);
        assertEquals(401, call("up_fite", "tok-ben", "user_id", "1", "fire_token", "x").code);
        assertEquals("fcm-asha", server.userByEmail("asha@example.com").fireToken);

        JSONObject done = ok("up_fite", "tok-asha", "user_id", "1", "fire_token", "fcm-new");
        assertTrue(done.getBoolean("sucess"));
        assertEquals("fcm-new", server.userByEmail("asha@example.com").fireToken);
    }

    @Test
    public void searchPagesFromTheOffsetFiveAtATime() throws Exception {
        for (int i = 1; i <= 7; i++) {
            ok("insert_que", "tok-chen", "user_id", "3", "tag", "algebra",
                    "content_data", URLEncoder.encode("Pagingword question " + i, "UTF-8"), "date_time", "2025-06-0" + i);
        }
        ok("insert_que", "tok-chen", "user_id", "3", "tag", "geometry",
                "content_data", URLEncoder.encode("Pagingword in another tag", "UTF-8"), "date_time", "2025-06-08");

        JSONArray first = ok("search_con", "code", "tag", "algebra", "page_num", "0", "mydata", "pagingWORD").getJSONArray("data");
        assertEquals(5, first.length());
        assertEquals("Pagingword question 7", decode(first.getJSONObject(0).getString("content_data")));
        assertEquals("Pagingword question 3", decode(first.getJSONObject(4).getString("content_data")));
        JSONArray second = ok("search_con", "code", "tag", "algebra", "page_num", "5", "mydata", "pagingword").getJSONArray("data");
        assertEquals(2, second.length());
        assertEquals("Pagingword question 2", decode(second.getJSONObject(0).getString("content_data")));
        assertEquals("Pagingword question 1", decode(second.getJSONObject(1).getString("content_data")));
        assertEquals(0, ok("search_con", "code", "tag", "algebra", "page_num", "10", "mydata", "pagingword").getJSONArray("data").length());
        assertEquals(0, ok("search_con", "code", "tag", "algebra", "page_num", "0", "mydata", "nowhere").getJSONArray("data").length());
    }

    // ---------------------------------------------------------------- HTTP as the app sends it

    private static final class Reply {
        int code;
        String body;
    }

    private static JSONObject ok(String name, String auth, String... params) throws Exception {
        Reply r = call(name, auth, params);
        assertEquals(r.body, 200, r.code);
        return new JSONObject(r.body);
    }

    private static Reply call(String name, String auth, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (auth != null) c.setRequestProperty("Authorization1", auth);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        Reply r = new Reply();
        r.code = c.getResponseCode();
        try (InputStream in = r.code < 400 ? c.getInputStream() : c.getErrorStream()) {
            r.body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return r;
    }

    private static String decode(String s) throws Exception {
        return java.net.URLDecoder.decode(s, "UTF-8");
    }
}
