package doubtserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** A form POST to the server replacement as the app's Volley requests send it: the status and body of the reply. */
public final class ServerCall {
    public final int code;
    public final String body;

    private ServerCall(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /** POSTs the keys and values (form-encoded) to /api/endpoint, with the Authorization1 header when a token is given. */
    public static ServerCall post(DoubtServer server, String endpoint, String token, Object... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            // Arguments alternate key and value; an odd count throws on the missing value.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (form.length() > 0) form.append('&');
                // String.valueOf lets ints go in as values. Every value is encoded here, so text
                // the caller has already encoded arrives at the server still encoded.
                form.append(URLEncoder.encode(String.valueOf(keysAndValues[i]), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(keysAndValues[i + 1]), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // A null token sends no header at all; an empty string sends an empty one.
            if (token != null) c.setRequestProperty("Authorization1", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            // HttpURLConnection throws from getInputStream on a status of 400 or more, so errors
            // are read from the error stream, which can be null.
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new ServerCall(code, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The reply to that POST as JSON, once its status is 200. */
    public static JSONObject ok(DoubtServer server, String endpoint, String token, Object... keysAndValues) {
        ServerCall r = post(server, endpoint, token, keysAndValues);
        // The failure message carries the endpoint and the reply body.
        assertEquals(endpoint + " " + r.body, 200, r.code);
        try {
            return new JSONObject(r.body);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a user as MainActivity does (new_register with the profile fields). */
    public static DoubtServer.User register(DoubtServer server, String email, String name) {
        // Registration sends no token. fire_token is "fcm-" plus the email, which the chat test
        // later reads back as the peer's fire_token.
        ok(server, "new_register", null, "email_id", email, "user_name", name, "gender", "0",
                "img_path", "https://files.example/igigigigigi/2/avatar.png", "fire_token", "fcm-" + email);
        return server.userByEmail(email);
    }

    /** Asks a question as another user's Post screen sends it (the text URL-encoded by the app); returns its id. */
    public static int ask(DoubtServer server, String token, int userId, String tag, String text) {
        try {
            return ok(server, "insert_que", token, "user_id", userId, "tag", tag,
                    "content_data", URLEncoder.encode(text, "UTF-8"), "date_time", "2025-06-01 10:00").getInt("id");
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }
}
