/*
 * Drives the question-and-answer endpoints over HTTP through ServerCall and checks their replies:
 * offset paging five rows at a time, owner-only deletion, blocking that hides a post from public
 * lists, and the rule that a token must belong to the user_id sent with it. All four tests share
 * the one server OwnServer starts for the class, so each sees what the others left, in whatever
 * order JUnit runs them. The blocking test therefore lifts its block again, and the deletion test
 * removes what it added.
 */
package doubtserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static doubtserver.ServerCall.ok;
import static doubtserver.ServerCall.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server replacement's rules that the question-and-answer jobs rest on, over HTTP as the app calls them. */
public class QuestionRulesTest extends OwnServer {

    /** Devi (user 4) has 6 questions under "vocabulary" and 6 answers: pages of 5 from the offset, newest first. */
    @Test
    public void listsPageFromTheOffsetFiveAtATime() throws Exception {
        // page_num is a row offset, not a page index: offset 0 gives ids 15 down to 11, offset 5
        // the sixth and last row, id 10, and offset 10 lies past all six.
        JSONArray first = ok(server, "get_que", "GST", "tag", "vocabulary", "page_num", "0").getJSONArray("data");
        assertEquals(5, first.length());
        assertEquals(15, first.getJSONObject(0).getInt("id"));
        assertEquals(11, first.getJSONObject(4).getInt("id"));
        JSONArray second = ok(server, "get_que", "GST", "tag", "vocabulary", "page_num", "5").getJSONArray("data");
        assertEquals(1, second.length());
        assertEquals(10, second.getJSONObject(0).getInt("id"));
        // Paging past the end still answers 200, with an empty data array.
        assertEquals(0, ok(server, "get_que", "GST", "tag", "vocabulary", "page_num", "10").getJSONArray("data").length());

        assertEquals(5, ok(server, "get_que_info", "GST", "user_id", "4", "page_num", "0").getJSONArray("data").length());
        assertEquals(10, ok(server, "get_que_info", "GST", "user_id", "4", "page_num", "5").getJSONArray("data").getJSONObject(0).getInt("id"));
        // The user's answers page the same way: offset 5 leaves one row, id 4.
        JSONArray answers = ok(server, "get_que_user_answer", "GST", "user_id", "4", "page_num", "5").getJSONArray("data");
        assertEquals(1, answers.length());
        assertEquals(4, answers.getJSONObject(0).getInt("id"));
    }

    @Test
    public void onlyTheOwnerDeletesAnAnswerOrAComment() throws Exception {
        // The text goes out already URL-encoded, as the app sends it; post encodes it once more
        // for the form, so get_answer is expected to return the app's encoded text unchanged.
        int answer = ok(server, "insert_answer", "tok-chen", "user_id", "3", "que_id", "2",
                "content_data", "Say+%22fewer+people%22.", "date_time", "2025-06-01 10:00").getInt("id");
        int comment = ok(server, "insert_comment", "tok-ben", "user_id", "2", "answer_id", String.valueOf(answer),
                "content_data", "Thanks%21", "date_time", "2025-06-01 11:00").getInt("id");
        assertTrue(answer != 0 && comment != 0);
        // as the app lists them: the answer under its question, the comment under the answer, text as sent
        JSONObject listed = ok(server, "get_answer", "tok-chen", "que_id", "2", "page_num", "0").getJSONArray("data").getJSONObject(0);
        assertEquals(answer, listed.getInt("id"));
        assertEquals("Say+%22fewer+people%22.", listed.getString("content_data"));
        assertEquals("Chen Li", listed.getString("user_name"));
        // The comment field is the answer's comment count, 1 after the single insert_comment.
        assertEquals(1, listed.getInt("comment"));

        // Chen owns the answer but not the comment, so the delete is refused, as a 200 with sucess
        // false.
        assertFalse(ok(server, "cancle_comment", "tok-chen", "id", String.valueOf(comment)).getBoolean("sucess"));
        // Ben's token does belong to user 2, so this call fails only because the answer is Chen's.
        assertFalse(ok(server, "cancle_ans", "tok-ben", "user_id", "2", "id", String.valueOf(answer)).getBoolean("sucess"));
        // Here user_id 3 is not the token's user, and that gives 401 instead of a sucess flag.
        assertEquals(401, post(server, "cancle_ans", "tok-ben", "user_id", "3", "id", String.valueOf(answer)).code);
        assertEquals(1, ok(server, "get_comment", "GST", "answer_id", String.valueOf(answer)).getJSONArray("data").length());
        assertEquals(1, ok(server, "get_answer", "GST", "que_id", "2", "page_num", "0").getJSONArray("data").length());

        assertTrue(ok(server, "cancle_comment", "tok-ben", "id", String.valueOf(comment)).getBoolean("sucess"));
        assertEquals(0, ok(server, "get_comment", "GST", "answer_id", String.valueOf(answer)).getJSONArray("data").length());
        assertTrue(ok(server, "cancle_ans", "tok-chen", "user_id", "3", "id", String.valueOf(answer)).getBoolean("sucess"));
        assertEquals(0, ok(server, "get_answer", "GST", "que_id", "2", "page_num", "0").getJSONArray("data").length());
    }

    @Test
    public void aBlockedPostLeavesThePublicListsButNotTheOwners() throws Exception {
        assertFalse(ok(server, "up_block", "tok-ben", "id", "13", "type", "que", "num", "0").getBoolean("sucess"));
        // ids wraps every id in commas, so ",13," cannot match inside ids such as 113 or 131.
        assertTrue(ids(ok(server, "get_que_info", "GST", "user_id", "4", "page_num", "0")).contains(",13,"));

        // num 0 blocks; num 1 lifts the block.
        assertTrue(ok(server, "up_block", "tok-devi", "id", "13", "type", "que", "num", "0").getBoolean("sucess"));
        assertFalse(ids(ok(server, "get_que", "GST", "tag", "vocabulary", "page_num", "0")).contains(",13,"));
        assertFalse(ids(ok(server, "get_que_info", "GST", "user_id", "4", "page_num", "0")).contains(",13,"));
        // get_que_user, the owner's own list, still shows the blocked question.
        JSONObject own = ok(server, "get_que_user", "YOUR_AUTH_VALUE", "user_id", "4", "page_num", "0");
        assertTrue(ids(own).contains(",13,"));

        // Lifting the block puts 13 back, which the listing test needs: its first page expects ids
        // 15 to 11.
        assertTrue(ok(server, "up_block", "tok-devi", "id", "13", "type", "que", "num", "1").getBoolean("sucess"));
        assertTrue(ids(ok(server, "get_que", "GST", "tag", "vocabulary", "page_num", "0")).contains(",13,"));
    }

    @Test
    public void askingAnsweringAndReportingNeedTheUsersOwnToken() throws Exception {
        // tok-ben is user 2's token (its question below is asked as user 2), so sending it for
        // user 1 gives 401.
        assertEquals(401, post(server, "insert_que", "tok-ben", "user_id", "1", "tag", "algebra",
                "content_data", "x", "date_time", "2025-06-01 10:00").code);
        // An empty token is still sent as an empty Authorization1 header, since post leaves the
        // header out only for null, and it is refused too.
        assertEquals(401, post(server, "insert_answer", "", "user_id", "1", "que_id", "7",
                "content_data", "x", "date_time", "2025-06-01 10:00").code);
        assertEquals(401, post(server, "report_que", "tok-ben", "user_id", "1", "id", "7", "reason", "Spam").code);
        assertEquals(401, post(server, "update_que", "wrong", "id", "7", "content_data", "x").code);

        int id = ok(server, "insert_que", "tok-ben", "user_id", "2", "tag", "geometry",
                "content_data", "What+is+a+rhombus%3F", "date_time", "2025-06-01 10:00").getInt("id");
        JSONObject top = ok(server, "get_que", "GST", "tag", "geometry", "page_num", "0").getJSONArray("data").getJSONObject(0);
        assertEquals(id, top.getInt("id"));
        assertEquals("What+is+a+rhombus%3F", top.getString("content_data"));
        // With no image sent, img_name is expected as the text "null", and aprove_expert starts at
        // 0.
        assertEquals("null", top.getString("img_name"));
        assertEquals(0, top.getInt("aprove_expert"));

        assertTrue(ok(server, "report_que", "tok-chen", "user_id", "3", "id", String.valueOf(id), "reason", "Spam").getBoolean("sucess"));
        // reports() is read in process, not over HTTP; its last entry is this report, with the
        // post id and the reporter's user id.
        DoubtServer.Report report = server.reports().get(server.reports().size() - 1);
        assertEquals(id, report.postId);
        assertEquals(3, report.userId);
        // A report on an id with no question answers 200 with sucess false, not 401; token and
        // user_id agree here.
        assertFalse(ok(server, "report_que", "tok-chen", "user_id", "3", "id", "99999", "reason", "Spam").getBoolean("sucess"));
    }

    /** The ids of a list reply as ",a,b,c,". */
    private static String ids(JSONObject reply) throws Exception {
        JSONArray data = reply.getJSONArray("data");
        StringBuilder s = new StringBuilder(",");
        for (int i = 0; i < data.length(); i++) s.append(data.getJSONObject(i).getInt("id")).append(',');
        return s.toString();
    }
}
