/*
 * Calls the server replacement's HTTP endpoints directly through ServerCall, using the server that
 * OwnServer provides, and inspects the stored users through userByEmail. ok returns the reply as a
 * JSONObject, while post returns the raw reply with its status code. The third argument of both is
 * the token sent with the request. The tests rely on users asha (id 1), ben and chen (id 3) being
 * on the server already, with tokens of the form tok-name.
 */
package doubtserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;

import static doubtserver.ServerCall.ok;
import static doubtserver.ServerCall.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server replacement's rules that sign-in, the push token and search rest on, over HTTP as the app calls them. */
public class AccountRulesTest extends OwnServer {

    @Test
    public void newRegisterTellsUnknownFromKnownEmail() throws Exception {
        // unknown email, first call (no name yet): "fail", and nobody is made
        JSONObject first = ok(server, "new_register", "YOUR_AUTH_KEY", "email_id", "ria@example.com", "fire_token", "f1");
        // A call without user_name for an unknown email returns "fail" and creates no user; a
        // second call with the profile fields is what registers.
        assertEquals("fail", first.getString("tag"));
        assertNull(server.userByEmail("ria@example.com"));

        // second call with name, gender and picture: the user is made
        JSONObject made = ok(server, "new_register", "YOUR_AUTH_KEY", "email_id", "ria@example.com", "fire_token", "f1",
                "user_name", "Ria Sen", "gender", "1", "img_path", "https://files.example/p.png");
        // Registration returns a non-empty token and the new user's id, and stores the name,
        // gender and picture path as sent.
        assertEquals("sucess", made.getString("tag"));
        assertFalse(made.getString("token").isEmpty());
        DoubtServer.User ria = server.userByEmail("ria@example.com");
        assertEquals(ria.id, made.getInt("user_id"));
        assertEquals("Ria Sen", ria.name);
        assertEquals(1, ria.gender);
        assertEquals("https://files.example/p.png", ria.imgPath);
        // another new user gets another id and token
        JSONObject other = ok(server, "new_register", "YOUR_AUTH_KEY", "email_id", "tom@example.com", "fire_token", "f2",
                "user_name", "Tom", "gender", "0", "img_path", "null");
        // Each new user gets its own id and its own token.
        assertNotEquals(made.getInt("user_id"), other.getInt("user_id"));
        assertNotEquals(made.getString("token"), other.getString("token"));

        // known email: "already" with the stored profile, points and thanks apart; the new push token is kept
        synchronized (server) {
            ria.point = 40;
            ria.thanks = 7;
        }
        // A known email with no user_name returns "already" with the stored profile and the same
        // id and token. The fire_token sent, f9, replaces the stored one.
        JSONObject known = ok(server, "new_register", "YOUR_AUTH_KEY", "email_id", "ria@example.com", "fire_token", "f9");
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
        // A wrong token, no token and another user's token (ben's for user 1) are all refused with
        // 401, and asha's push token stays unchanged.
        assertEquals(401, post(server, "up_fite", "wrong", "user_id", "1", "fire_token", "x").code);
        assertEquals(401, post(server, "up_fite", null, "user_id", "1", "fire_token", "x").code);
        assertEquals(401, post(server, "up_fite", "tok-ben", "user_id", "1", "fire_token", "x").code);
        assertEquals("fcm-asha", server.userByEmail("asha@example.com").fireToken);

        // Only asha's own token updates her push token.
        JSONObject done = ok(server, "up_fite", "tok-asha", "user_id", "1", "fire_token", "fcm-new");
        assertTrue(done.getBoolean("sucess"));
        assertEquals("fcm-new", server.userByEmail("asha@example.com").fireToken);
    }

    @Test
    public void searchPagesFromTheOffsetFiveAtATime() throws Exception {
        // Seven algebra questions numbered 1 to 7 in date order, plus one geometry question with
        // the same word, which the algebra tag must exclude.
        for (int i = 1; i <= 7; i++) {
            ok(server, "insert_que", "tok-chen", "user_id", "3", "tag", "algebra",
                    "content_data", URLEncoder.encode("Pagingword question " + i, "UTF-8"), "date_time", "2025-06-0" + i);
        }
        ok(server, "insert_que", "tok-chen", "user_id", "3", "tag", "geometry",
                "content_data", URLEncoder.encode("Pagingword in another tag", "UTF-8"), "date_time", "2025-06-08");

        // Offset 0 returns the five newest matches, 7 down to 3; the mixed-case "pagingWORD" still
        // matches, so the match ignores case.
        JSONArray first = ok(server, "search_con", "code", "tag", "algebra", "page_num", "0", "mydata", "pagingWORD").getJSONArray("data");
        assertEquals(5, first.length());
        assertEquals("Pagingword question 7", decode(first.getJSONObject(0).getString("content_data")));
        assertEquals("Pagingword question 3", decode(first.getJSONObject(4).getString("content_data")));
        // page_num is an offset into the results, not a page index: 5 skips five matches and
        // returns the remaining 2, then 1.
        JSONArray second = ok(server, "search_con", "code", "tag", "algebra", "page_num", "5", "mydata", "pagingword").getJSONArray("data");
        assertEquals(2, second.length());
        assertEquals("Pagingword question 2", decode(second.getJSONObject(0).getString("content_data")));
        assertEquals("Pagingword question 1", decode(second.getJSONObject(1).getString("content_data")));
        // An offset past the last match, or a word that matches nothing, returns an empty data
        // array rather than an error.
        assertEquals(0, ok(server, "search_con", "code", "tag", "algebra", "page_num", "10", "mydata", "pagingword").getJSONArray("data").length());
        assertEquals(0, ok(server, "search_con", "code", "tag", "algebra", "page_num", "0", "mydata", "nowhere").getJSONArray("data").length());
    }

    /**
     * content_data was sent URL-encoded and comes back encoded, so it is decoded before comparing.
     */
    private static String decode(String s) throws Exception {
        return java.net.URLDecoder.decode(s, "UTF-8");
    }
}
