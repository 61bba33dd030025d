/*
 * Checks follow requests, follow states seen from each side, who may answer a request, and paged
 * chat history, all through ServerCall against the one server OwnServer starts for the class. Each
 * test registers fresh users through user(), whose counter gives every email a new number, so no
 * test meets follows or messages left by another. seen reads one user's profile as another sees
 * it, request and answer send and settle follow requests, and requestsOf lists a user's incoming
 * ones.
 */
package doubtserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static doubtserver.ServerCall.ok;
import static doubtserver.ServerCall.post;
import static org.junit.Assert.*;

/** The server replacement's social rules: follow states, who may answer a request, chat history. */
public class SocialRulesTest extends OwnServer {
    private static int serial;

    /** A user as MainActivity registers one. */
    private static DoubtServer.User user(String name) {
        return ServerCall.register(server, "rules" + (++serial) + "@example.com", name);
    }

    /**
     * is_btn, pending and is_following in the reply describe the viewer's relation to owner, so
     * swapping the two changes them.
     */
    private static JSONObject seen(DoubtServer.User viewer, DoubtServer.User owner) throws Exception {
        return ok(server, "get_profile_info", viewer.token, "user_id", owner.id, "my_user_id", viewer.id);
    }

    private static boolean request(DoubtServer.User from, DoubtServer.User to) throws Exception {
        return ok(server, "send_following_request", from.token, "user_id", from.id, "follownig_user_id", to.id,
                "date_time", "2025-06-01 10:00").getBoolean("sucess");
    }

    /**
     * The token is passed apart from the users so a test can send another user's token; type ok
     * accepts and cancle declines.
     */
    private static ServerCall answer(String token, DoubtServer.User from, DoubtServer.User to, String type) throws Exception {
        return post(server, "update_following_request", token, "user_id", from.id, "follownig_user_id", to.id, "type", type);
    }

    private static JSONArray requestsOf(DoubtServer.User u) throws Exception {
        return ok(server, "get_my_request", u.token, "user_id", u.id).getJSONArray("data");
    }

    @Test
    public void followGoesFromRequestToPendingToMutualAndUnfollowIsOneSided() throws Exception {
        DoubtServer.User a = user("Ada"), b = user("Bea");
        JSONObject fresh = seen(a, b);
        assertTrue(fresh.getBoolean("is_btn"));
        assertFalse(fresh.getBoolean("pending"));
        assertFalse(fresh.getBoolean("is_following"));
        assertFalse("no request to myself", request(a, a));

        // A repeated request still answers sucess true, but the count below shows it is stored
        // once.
        assertTrue(request(a, b));
        assertTrue(request(a, b));
        assertTrue(seen(a, b).getBoolean("pending"));
        assertFalse("pending is the requester's view only", seen(b, a).getBoolean("pending"));
        JSONArray incoming = requestsOf(b);
        assertEquals("asked twice, one request", 1, incoming.length());
        assertEquals(a.id, incoming.getJSONObject(0).getInt("sender_id"));
        assertEquals("Ada", incoming.getJSONObject(0).getString("user_name"));
        assertEquals("2025-06-01 10:00", incoming.getJSONObject(0).getString("date_time"));
        // following_count on b's own profile reads 1 while a's request is pending and 0 once it is
        // accepted.
        assertEquals(1, seen(b, b).getInt("following_count"));
        assertEquals(0, requestsOf(a).length());

        assertEquals(200, answer(b.token, a, b, "ok").code);
        JSONObject following = seen(a, b);
        assertFalse(following.getBoolean("is_btn"));
        assertFalse(following.getBoolean("pending"));
        assertTrue(following.getBoolean("is_following"));
        assertTrue("accept makes it mutual", seen(b, a).getBoolean("is_following"));
        assertEquals(0, seen(b, b).getInt("following_count"));
        // After accepting, a appears in b's followers list with its name and profile counts.
        JSONObject row = following.getJSONArray("followers").getJSONObject(0);
        assertEquals(a.id, row.getInt("user_id"));
        assertEquals("Ada", row.getString("user_name"));
        assertTrue(row.has("img_path") && row.has("que_count") && row.has("ans_count"));
        assertFalse("no request to whom I follow", request(a, b));

        // Unfollowing drops only a's follow of b; b keeps following a, and a second unfollow finds
        // nothing to drop.
        assertTrue(ok(server, "send_unfollowing", a.token, "user_id", a.id, "follownig_user_id", b.id).getBoolean("sucess"));
        assertTrue(seen(a, b).getBoolean("is_btn"));
        assertEquals(0, seen(a, b).getJSONArray("followers").length());
        assertTrue("the other still follows", seen(b, a).getBoolean("is_following"));
        assertFalse(ok(server, "send_unfollowing", a.token, "user_id", a.id, "follownig_user_id", b.id).getBoolean("sucess"));
    }

    @Test
    public void onlyTheAddresseeAnswersARequest() throws Exception {
        DoubtServer.User a = user("Abe"), b = user("Bo"), c = user("Cy");
        request(a, b);
        assertEquals("the requester cannot accept for the addressee", 401, answer(a.token, a, b, "ok").code);
        assertEquals("nor can a third user", 401, answer(c.token, a, b, "ok").code);
        // Reading b's requests with a's token is refused like answering them.
        assertEquals(401, post(server, "get_my_request", a.token, "user_id", b.id).code);
        // c uses its own token for a request a never sent to c, so the reply is a 200 with sucess
        // false.
        assertFalse(new JSONObject(answer(c.token, a, c, "ok").body).getBoolean("sucess"));
        // An unknown type is refused and leaves the request pending.
        assertFalse(new JSONObject(answer(b.token, a, b, "maybe").body).getBoolean("sucess"));
        assertEquals(1, requestsOf(b).length());

        // cancle declines: the request is gone and neither user follows the other.
        assertTrue(new JSONObject(answer(b.token, a, b, "cancle").body).getBoolean("sucess"));
        assertEquals(0, requestsOf(b).length());
        assertTrue(seen(a, b).getBoolean("is_btn"));
        assertFalse(seen(b, a).getBoolean("is_following"));
        assertFalse("nothing left to accept", new JSONObject(answer(b.token, a, b, "ok").body).getBoolean("sucess"));

        // two requests the other way round: accepting one settles both
        request(a, c);
        request(c, a);
        // c accepts a's request; c's own request to a is settled with it, and c then follows a.
        assertTrue(new JSONObject(answer(c.token, a, c, "ok").body).getBoolean("sucess"));
        assertEquals(0, requestsOf(a).length());
        assertTrue(seen(c, a).getBoolean("is_following"));
    }

    @Test
    public void chatHistoryIsThePairsNewestFirstFifteenAPage() throws Exception {
        DoubtServer.User a = user("Al"), b = user("Bix"), c = user("Cole");
        // Even i go from a to b and odd i from b to a, so m16 is a's and m1 is b's.
        for (int i = 1; i <= 16; i++) {
            DoubtServer.User from = i % 2 == 0 ? a : b, to = i % 2 == 0 ? b : a;
            ok(server, "insert_message", from.token, "sender_id", from.id, "receiver_id", to.id, "content_data", "m" + i, "date_time", "t" + i);
        }
        // c's message to a lies outside the pair, so it must not land in the a–b history: the 15
        // plus 1 rows below hold exactly the 16.
        ok(server, "insert_message", c.token, "sender_id", c.id, "receiver_id", a.id, "content_data", "other", "date_time", "t");
        assertEquals(401, post(server, "insert_message", c.token, "sender_id", a.id, "receiver_id", b.id,
                "content_data", "forged", "date_time", "t").code);
        // An unknown receiver answers 200 with id 0, not an error status.
        assertEquals(0, ok(server, "insert_message", a.token, "sender_id", a.id, "receiver_id", 999999,
                "content_data", "x", "date_time", "t").getInt("id"));

        // page_num is an offset: 0 gives m16 down to m2, and 15 gives m1 alone.
        JSONObject first = ok(server, "get_message", a.token, "sender_id", a.id, "receiver_id", b.id, "page_num", 0, "fire_token", "yes");
        JSONArray page = first.getJSONArray("data");
        assertEquals(15, page.length());
        assertEquals("m16", page.getJSONObject(0).getString("content_data"));
        assertEquals(a.id, page.getJSONObject(0).getInt("sender_id"));
        // Besides the rows, the first reply carries the peer's id, name and fire token; this call
        // sends fire_token yes, while the call for offset 15 sends no.
        assertEquals(b.id, first.getInt("user_id"));
        assertEquals("Bix", first.getString("user_name"));
        assertEquals(b.fireToken, first.getString("fire_token"));
        JSONObject older = ok(server, "get_message", a.token, "sender_id", a.id, "receiver_id", b.id, "page_num", 15, "fire_token", "no");
        assertEquals(1, older.getJSONArray("data").length());
        assertEquals("m1", older.getJSONArray("data").getJSONObject(0).getString("content_data"));
        assertFalse("peer fields only on the first page", older.has("user_name"));
        assertEquals("b sees the same talk", 15, ok(server, "get_message", b.token, "sender_id", b.id, "receiver_id", a.id,
                "page_num", 0, "fire_token", "no").getJSONArray("data").length());
    }
}
