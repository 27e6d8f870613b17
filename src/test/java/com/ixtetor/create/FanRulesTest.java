/*
 * Checks the server rules behind the reader-side calls, mostly through the Result code each call
 * returns. Four areas are covered: voting in a call for works, the ranks and coins of an ended
 * call, reporting a chapter, and taking a work off the shelf. The last test covers replies and
 * line comments sent to ids that do not exist, and the counts that successful ones raise. result()
 * prefixes the caller's pairs to each call and returns only its Result string.
 */
package com.ixtetor.create;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the readers' calls: who may vote, report and take works off the shelf. */
@RunWith(RobolectricTestRunner.class)
public class FanRulesTest extends CreateTestBase {
    /**
     * XIAOYU is the account that owns 203, and ADMIN the one allowed to take works off the shelf.
     */
    private static final String[] XIAOYU = {"account", "13800000001", "token", "seedtoken0001"};
    private static final String[] ADMIN = {"account", "13800000002", "token", "seedtoken0002"};

    /**
     * Same layout as the other helpers: the who pairs first, then the call's own, then only the
     * Result field is read.
     */
    private static String result(String path, String[] who, String... pairs) throws Exception {
        String[] all = new String[who.length + pairs.length];
        System.arraycopy(who, 0, all, 0, who.length);
        System.arraycopy(pairs, 0, all, who.length, pairs.length);
        JsonObject reply = call(path, all);
        return reply.get("Result").getAsString();
    }

    @Test
    public void aVoteCountsOncePerWorkWhileTheCallRunsAndNotForOnesOwn() throws Exception {
        // Voting for the voter's own work 203 is refused with 1603.
        assertEquals("1603", result("fan/essayvote", XIAOYU, "feiId", "31", "fId", "203"));
        assertEquals("0", result("fan/essayvote", XIAOYU, "feiId", "31", "fId", "201"));
        // A second vote for 201 in the same call gets 1604.
        assertEquals("1604", result("fan/essayvote", XIAOYU, "feiId", "31", "fId", "201"));
        // Call 32 refuses votes with 1602; the next test shows it already ranked.
        assertEquals("1602", result("fan/essayvote", XIAOYU, "feiId", "32", "fId", "202"));
        // Work 202 in call 31 gets 1111, and a wrong token gets 1001 before any other rule is
        // applied.
        assertEquals("1111", result("fan/essayvote", XIAOYU, "feiId", "31", "fId", "202"));
        assertEquals("1001", result("fan/essayvote", new String[] {"account", "13800000001", "token", "wrong"},
                "feiId", "31", "fId", "201"));
    }

    @Test
    public void anEndedCallRanksItsWorksAndSharesItsPool() throws Exception {
        // The first work listed for call 32 with orderType N is asserted to hold rank 1 and 300
        // coins.
        JsonObject fan = call("fan/essayfanlist", "feiId", "32", "orderType", "N", "pageNow", "1")
                .getAsJsonObject("Data").getAsJsonArray("fanList").get(0).getAsJsonObject();
        assertEquals("1", fan.get("rankNo").getAsString());
        assertEquals("300", fan.get("rewardCoin").getAsString());
        // With essayNo 2, call 31's list holds one work, 203.
        JsonObject running = call("fan/essayfanlist", "feiId", "31", "orderType", "N", "pageNow", "1", "essayNo", "2")
                .getAsJsonObject("Data");
        assertEquals(1, running.getAsJsonArray("fanList").size());
        assertEquals("山海食堂的夜宵", running.getAsJsonArray("fanList").get(0).getAsJsonObject().get("fanName").getAsString());
    }

    @Test
    public void aReportNeedsAKnownReasonAndCountsOnce() throws Exception {
        String fcId = call("fan/info", "fId", "202").getAsJsonObject("Data").get("fcId").getAsString();
        // Reason id 9 is refused with 1501, while reason 1 is accepted.
        assertEquals("1501", result("fan/inform", XIAOYU, "fcId", fcId, "fiId", "9"));
        assertEquals("0", result("fan/inform", XIAOYU, "fcId", fcId, "fiId", "1"));
        // A second report of the same chapter by the same account is refused with 1502, even with
        // another reason.
        assertEquals("1502", result("fan/inform", XIAOYU, "fcId", fcId, "fiId", "2"));
    }

    @Test
    public void onlyAnAdminTakesAWorkOffTheShelfAndThenReadersNoLongerSeeIt() throws Exception {
        String[] work = {"fId", "204", "reasonContext", "内容违规"};
        // The admin first releases a chapter of 204 with action 2, so that its projects list holds
        // one work to remove.
        call("fan/commitcheckchapter", "account", "13800000002", "token", "seedtoken0002", "action", "2",
                "fId", "204", "fcId", call("fan/info", "account", "13800000002", "token", "seedtoken0002", "fId", "204")
                        .getAsJsonObject("Data").get("fcId").getAsString());
        assertEquals(1, call("user/projects", "oprAccount", "13800000002", "pageNow", "1")
                .getAsJsonObject("Data").getAsJsonArray("projects").size());
        // The writer account gets 1401, and the admin without reasonContext gets 1402; only the
        // full request succeeds.
        assertEquals("1401", result("fan/managersoldout", XIAOYU, work));
        assertEquals("1402", result("fan/managersoldout", ADMIN, "fId", "204"));
        assertEquals("0", result("fan/managersoldout", ADMIN, work));
        // Once off the shelf, 204's chapter list is refused with 1111 and the admin's projects
        // list is empty.
        assertEquals("1111", result("fan/chapterlist", XIAOYU, "fId", "204"));
        assertEquals(0, call("user/projects", "oprAccount", "13800000002", "pageNow", "1")
                .getAsJsonObject("Data").getAsJsonArray("projects").size());
    }

    @Test
    public void repliesAndLineCommentsGoOnlyToWhatExistsAndAreCounted() throws Exception {
        String fcId = call("fan/info", "fId", "202").getAsJsonObject("Data").get("fcId").getAsString();
        // The credentials are spread by hand here because call takes the pairs directly; the reply
        // gives the new comment's fccId.
        String fccId = call("fan/commentchapter", XIAOYU[0], XIAOYU[1], XIAOYU[2], XIAOYU[3], "fcId", fcId,
                "content", "好看").getAsJsonObject("Data").getAsJsonObject("fanChapterNewCommentInfo").get("fccId").getAsString();
        // Each failure is matched to one bad field: fccId 0 gives 1702, blank content 1701,
        // reFccrId 0 1704.
        assertEquals("1702", result("fan/chapterreplycomment", XIAOYU, "fccId", "0", "content", "嗯"));
        assertEquals("1701", result("fan/chapterreplycomment", XIAOYU, "fccId", fccId, "content", " "));
        assertEquals("1704", result("fan/chapterreplycomment", XIAOYU, "fccId", fccId, "reFccrId", "0", "content", "嗯"));
        // A reply from the admin account succeeds and is the one counted as replyNum below.
        assertEquals("0", result("fan/chapterreplycomment", ADMIN, "fccId", fccId, "content", "嗯"));

        String[] chapter = {"fId", "202", "fcId", fcId};
        String fciId = call("fan/chapterinfo", chapter).getAsJsonObject("Data").getAsJsonArray("fanChapterItemInfoList")
                .get(0).getAsJsonObject().get("fciId").getAsString();
        // A missing line id gives 1111 and a missing reFcicId gives 1702; only the plain comment
        // is stored.
        assertEquals("1111", result("fan/commentitem", XIAOYU, "fciId", "0", "content", "嗯"));
        assertEquals("1702", result("fan/commentitem", XIAOYU, "fciId", fciId, "reFcicId", "0", "content", "嗯"));
        assertEquals("0", result("fan/commentitem", XIAOYU, "fciId", fciId, "content", "嗯"));
        JsonObject read = call("fan/chapterinfo", chapter).getAsJsonObject("Data");
        // After the one chapter comment and one line comment, both counts read 1.
        assertEquals("1", read.get("commentCnt").getAsString());
        assertEquals("1", read.getAsJsonArray("fanChapterItemInfoList").get(0).getAsJsonObject().get("commentCnt").getAsString());
        assertEquals("1", call("fan/chaptercommentlist", "fcId", fcId).getAsJsonObject("Data")
                .getAsJsonArray("fanChapterNewCommentList").get(0).getAsJsonObject().get("replyNum").getAsString());
    }
}
