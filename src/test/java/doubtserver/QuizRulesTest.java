/*
 * Checks the quiz endpoints through ServerCall: offset paging of a tag's quizzes newest first, one
 * accepted submission per user, marks that differ per user, ranking best first, and the token
 * check. Unlike the other rule tests, each test here gets a fresh server in @Before and stops it
 * in @After, so a submission made in one test cannot mark quiz 1 as submitted for the token test,
 * which expects it unmarked.
 */
package doubtserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static doubtserver.ServerCall.ok;
import static doubtserver.ServerCall.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live quiz rules of the server replacement that Quiz_list and Mcq_screen rest on. */
public class QuizRulesTest {
    private DoubtServer server;

    @Before
    public void start() {
        server = DoubtServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void quizzesOfATagComeNewestFirstFiveAPage() throws Exception {
        // ielts speaking holds quizzes 4 to 9; offsets 0, 5 and 10 give 9 to 5, then 4, then
        // nothing.
        assertEquals(List.of(9, 8, 7, 6, 5), ids(quizzes("tok-asha", 1, "ielts speaking", 0)));
        assertEquals(List.of(4), ids(quizzes("tok-asha", 1, "ielts speaking", 5)));
        assertEquals(List.of(), ids(quizzes("tok-asha", 1, "ielts speaking", 10)));
        JSONArray grammar = quizzes("tok-asha", 1, "grammar", 0);
        assertEquals(List.of(2, 1), ids(grammar));
        // type tells an mcq quiz from a video one.
        assertEquals("mcq", grammar.getJSONObject(0).getString("type"));
        assertEquals("video", quizzes("tok-asha", 1, "vocabulary", 0).getJSONObject(0).getString("type"));
    }

    @Test
    public void aQuizIsSubmittedOncePerUserAndMarkedForThatUserOnly() throws Exception {
        assertTrue(submit("tok-asha", 1, 1, "2 / 3").getBoolean("sucess"));
        // A second submission by the same user is refused, even with a higher score.
        assertFalse(submit("tok-asha", 1, 1, "3 / 3").getBoolean("sucess"));

        // Row 1 is quiz 1, since grammar lists 2 before 1.
        JSONObject mine = quizzes("tok-asha", 1, "grammar", 0).getJSONObject(1);
        assertEquals(1, mine.getInt("id"));
        assertTrue(mine.getBoolean("submited"));
        assertEquals(1, mine.getInt("attampt"));
        JSONObject bens = quizzes("tok-ben", 2, "grammar", 0).getJSONObject(1);
        assertFalse(bens.getBoolean("submited"));
        // attampt reads 1 for Ben too, who has not submitted, so it counts the quiz's accepted
        // submissions across users, not the viewer's own.
        assertEquals(1, bens.getInt("attampt"));
        assertFalse(quizzes("tok-asha", 1, "grammar", 0).getJSONObject(0).getBoolean("submited"));

        // the first score stands in the ranking, best first
        assertTrue(submit("tok-ben", 2, 1, "3 / 3").getBoolean("sucess"));
        // Ben's later 3 / 3 ranks first, and Asha's refused 3 / 3 left her 2 / 3 standing; post is
        // used instead of ok here, so the status goes unchecked.
        JSONArray rank = new JSONObject(post(server, "get_quiz_rank", "tok-asha", "quiz_id", "1", "page_num", "0").body)
                .getJSONArray("data");
        assertEquals("3 / 3", rank.getJSONObject(0).getString("score"));
        assertEquals("Ben Okafor", rank.getJSONObject(0).getString("user_name"));
        assertEquals("2 / 3", rank.getJSONObject(1).getString("score"));
    }

    @Test
    public void quizCallsNeedTheUsersOwnToken() throws Exception {
        // tok-ben belongs to user 2, so asking for user 1's list is 401; get_mcq sends no user_id,
        // so only an unknown token is tried there.
        assertEquals(401, post(server, "get_quiz", "tok-ben", "user_id", "1", "tag", "grammar", "page_num", "0").code);
        assertEquals(401, post(server, "get_mcq", "nope", "quiz_id", "1").code);
        assertEquals(401, post(server, "insert_quiz_answer", "tok-ben", "quiz_id", "1", "user_id", "1",
                "score", "3 / 3", "date_time", "2025-05-20 10:00:00").code);
        // The refused submission left no mark on quiz 1.
        assertFalse(quizzes("tok-asha", 1, "grammar", 0).getJSONObject(1).getBoolean("submited"));
    }

    private JSONArray quizzes(String token, int userId, String tag, int pageNum) throws Exception {
        return ok(server, "get_quiz", token, "user_id", String.valueOf(userId), "tag", tag,
                "page_num", String.valueOf(pageNum)).getJSONArray("data");
    }

    private JSONObject submit(String token, int userId, int quizId, String score) throws Exception {
        return ok(server, "insert_quiz_answer", token, "quiz_id", String.valueOf(quizId), "user_id",
                String.valueOf(userId), "score", score, "date_time", "2025-05-20 10:00:00");
    }

    private static List<Integer> ids(JSONArray rows) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            ids.add(rows.getJSONObject(i).getInt("id"));
        }
        return ids;
    }
}
