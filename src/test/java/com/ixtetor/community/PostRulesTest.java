/*
 * Checks the server's thread rules without any screen. Each call posts to an endpoint as a seed
 * account through CommunityRulesTest's helpers and compares the Result code. One server is started
 * for the whole class and shared by both tests. The first test changes posts 2 and 3, and the
 * second reports and deletes post 4, so neither test depends on their order.
 */
package com.ixtetor.community;

import static com.ixtetor.community.CommunityRulesTest.post;
import static com.ixtetor.community.CommunityRulesTest.result;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of a post's thread: only the writer withdraws a comment or deletes a post, only an admin sinks. */
public class PostRulesTest {

    @BeforeClass
    public static void startServer() {
        CommunityRulesTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        CommunityRulesTest.stopServer();
    }

    @Test
    public void onlyTheWriterWithdrawsOrDeletesAndOnlyAnAdminSinks() throws Exception {
        // A blank comment is refused with 1601, and a reply to a comment id that does not exist is
        // refused with 1602.
        assertEquals("1601", result(post("gift/postlogcomment", "13800000013", "pliId", "3", "content", " ")));
        assertEquals("1602", result(post("gift/postlogreply", "13800000013", "pliId", "3", "content", "好",
                "replyCommentId", "999")));
        // The new comment's plcId feeds the reply, the withdrawal and the status check below. The
        // reply's Data reports the nickname of the comment's writer.
        JsonObject comment = post("gift/postlogcomment", "13800000013", "pliId", "3", "content", "花絮真好").getAsJsonObject("Data");
        String plcId = comment.get("plcId").getAsString();
        JsonObject reply = post("gift/postlogreply", "13800000011", "pliId", "3", "content", "同意",
                "replyCommentId", plcId).getAsJsonObject("Data");
        assertEquals("白夜", reply.get("replyNick").getAsString());

        // Another account's withdrawal gets 1603 and the writer's gets 0. The withdrawn comment
        // stays first in the reply list with plcStatus 2 instead of vanishing.
        assertEquals("1603", result(post("chat/recallcomment", "13800000011", "plcId", plcId)));
        assertEquals("0", result(post("chat/recallcomment", "13800000013", "plcId", plcId)));
        JsonObject first = (JsonObject) post("project/getlogreplylist", "13800000013", "pliId", "3")
                .getAsJsonObject("Data").getAsJsonArray("replyList").get(0);
        assertEquals("2", first.get("plcStatus").getAsString());

        // Sinking a post needs an admin: the ordinary account gets 1605 and the admin account gets
        // 0. The post then reads isStickied N.
        assertEquals("1605", result(post("chat/managersink", "13800000013", "pliId", "2")));
        assertEquals("0", result(post("chat/managersink", "13800000002", "pliId", "2")));
        assertEquals("N", post("project/getprojectloginfobypliid", "13800000013", "pliId", "2")
                .getAsJsonObject("Data").get("isStickied").getAsString());

        // Only the author deletes a post: another account gets 1604 and the author gets 0.
        // Fetching the deleted post afterwards returns 4060.
        assertEquals("1604", result(post("chat/delchat", "13800000011", "pliId", "3")));
        assertEquals("0", result(post("chat/delchat", "13800000013", "pliId", "3")));
        assertEquals("4060", result(post("project/getprojectloginfobypliid", "13800000013", "pliId", "3")));
    }

    @Test
    public void aReportNeedsAReasonAndOnlyAnAdminDeletesAnothersPost() throws Exception {
        // A report sent without a reason is refused with 1606.
        assertEquals("1606", result(post("chat/inform", "13800000011", "pliId", "4")));
        // These calls pass a token instead of an account. The non-admin's token gets 1605, the
        // admin's gets 0, and the deleted post then answers 4060.
        assertEquals("1605", result(post("chat/managerdeletechat", null, "token", "seedtoken0011", "pliId", "4",
                "deleteReason", "广告")));
        assertEquals("0", result(post("chat/managerdeletechat", null, "token", "seedtoken0002", "pliId", "4",
                "deleteReason", "广告")));
        assertEquals("4060", result(post("project/getprojectloginfobypliid", "13800000011", "pliId", "4")));
    }
}
