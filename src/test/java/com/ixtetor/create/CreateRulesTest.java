/*
 * Checks the rules the stub server enforces on writers' calls, asserting each call's Result code
 * and the data it returns. The tests work on work 203 through the second chapter in its list and
 * check four things. A release commit stays on hold while an item matches a keyword, and needs
 * enough items to pass. Other accounts and wrong tokens are refused, and a work with no released
 * chapter stays visible only to its writer. The rank endpoints offer only as many past periods as
 * the seeded reads cover.
 */
package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the writers' endpoints keep: releasing, owning, the rank periods, unreleased works. */
@RunWith(RobolectricTestRunner.class)
public class CreateRulesTest extends CreateTestBase {
    /**
     * Account and token pairs that lead every call made as the work's writer.
     */
    private static final String[] XIAOYU = {"account", "13800000001", "token", "seedtoken0001"};

    /**
     * Builds a call's arguments from the user's pairs followed by the call's own; for example a
     * four-entry user plus "fId", "203" gives six entries in that order.
     */
    private static String[] as(String[] user, String... more) {
        String[] all = new String[user.length + more.length];
        System.arraycopy(user, 0, all, 0, user.length);
        System.arraycopy(more, 0, all, user.length, more.length);
        return all;
    }

    /** The unreleased second chapter of 203, its items. */
    private static JsonObject draft() throws Exception {
        // Index 1 is the second chapter, so the work needs at least two chapters or get(1) throws.
        JsonArray chapters = call("fan/chapterinfolist", as(XIAOYU, "fId", "203")).getAsJsonObject("Data").getAsJsonArray("chapterInfoList");
        String fcId = chapters.get(1).getAsJsonObject().get("fcId").getAsString();
        JsonObject data = call("fan/chapteriteminfo", as(XIAOYU, "fId", "203", "fcId", fcId)).getAsJsonObject("Data");
        // The chapter id is added to the item data so that callers get both from one object.
        data.addProperty("fcId", fcId);
        return data;
    }

    @Test
    public void aReleaseNeedsTwoItemsAndOneWithAKeywordWaitsForReview() throws Exception {
        JsonObject draft = draft();
        String fcId = draft.get("fcId").getAsString();
        // roleId 9 is refused with 1207; the next add, with roleId 3, is not checked and supplies
        // the line the review holds.
        assertEquals("1207", call("fan/additem", as(XIAOYU, "fcId", fcId, "roleId", "9", "contentType", "1", "content", "hi")).get("Result").getAsString());
        call("fan/additem", as(XIAOYU, "fcId", fcId, "roleId", "3", "contentType", "1", "content", "听说门口在发广告"));
        // The held commit reports 170019, points at item 4 in its first error message, and leaves
        // the chapter's addState at 3.
        JsonObject held = call("fan/commitcheckchapter", as(XIAOYU, "fcId", fcId, "action", "2"));
        assertEquals("170019", held.get("Result").getAsString());
        assertTrue(held.getAsJsonObject("Data").getAsJsonArray("errorMsg").get(0).getAsString().startsWith("第4条"));
        assertEquals("3", call("fan/chapterinfolist", as(XIAOYU, "fId", "203")).getAsJsonObject("Data")
                .getAsJsonArray("chapterInfoList").get(1).getAsJsonObject().get("addState").getAsString());

        // Only the items fetched by draft() are deleted, so the line added above remains and the
        // next commit is refused with 170002.
        for (JsonElement item : draft.getAsJsonArray("fanChapterItemInfoList")) {
            call("fan/deleteitem", as(XIAOYU, "fciId", item.getAsJsonObject().get("fciId").getAsString()));
        }
        assertEquals("170002", call("fan/commitcheckchapter", as(XIAOYU, "fcId", fcId, "action", "2")).get("Result").getAsString());
    }

    @Test
    public void noWriterChangesAnothersWorkAndAnUnreleasedWorkIsTheWritersAlone() throws Exception {
        String[] other = {"account", "13800000014", "token", "seedtoken0014"};
        String fcId = draft().get("fcId").getAsString();
        // Both edits by an account that does not own 203 get 1201.
        assertEquals("1201", call("fan/updatechapter", as(other, "fcId", fcId, "chapterTitle", "x")).get("Result").getAsString());
        assertEquals("1201", call("fan/del", as(other, "fId", "203")).get("Result").getAsString());
        // The owner's account with a wrong token gets 1001 rather than 1201.
        assertEquals("1001", call("fan/del", "account", "13800000001", "token", "wrong", "fId", "203").get("Result").getAsString());

        // A name made only of a space is refused with 1205.
        JsonObject work = call("fan/editfaninfo", as(XIAOYU, "fId", "203", "fanName", " ", "fanDesc", "x")).getAsJsonObject();
        assertEquals("1205", work.get("Result").getAsString());
        // Withdrawing 203's only released chapter hides the work from readers but not from its writer.
        String first = call("fan/chapterinfolist", as(XIAOYU, "fId", "203")).getAsJsonObject("Data")
                .getAsJsonArray("chapterInfoList").get(0).getAsJsonObject().get("fcId").getAsString();
        call("fan/commitcheckchapter", as(XIAOYU, "fcId", first, "action", "1"));
        // Once withdrawn, the work's info is refused to the other account but still returned to
        // its writer.
        assertEquals("1201", call("fan/info", as(other, "fId", "203")).get("Result").getAsString());
        assertEquals("0", call("fan/info", as(XIAOYU, "fId", "203")).get("Result").getAsString());
        assertFalse(call("fan/allfans", "pageNow", "1").toString().contains("山海食堂的夜宵"));
    }

    @Test
    public void theRanksGoBackAsFarAsTheReadsReach() throws Exception {
        // 60 days of reads: eight past weeks, one past month.
        assertEquals("1", call("fan/rankmore", "rankType", "3").getAsJsonObject("Data").get("pastRankId").getAsString());
        // Period 1 of rankType 3 has no pastRankId, so no older period follows it.
        assertFalse(call("fan/rankpast", "rankType", "3", "pastRankId", "1").getAsJsonObject("Data").has("pastRankId"));
        // Asking rankType 2 for period 7 returns 8 as the next one back.
        assertEquals("8", call("fan/rankpast", "rankType", "2", "pastRankId", "7").getAsJsonObject("Data").get("pastRankId").getAsString());
        // Period 2 of rankType 3 lies beyond the reads and gets 1203; rankType 4 is refused
        // outright with 1202.
        assertEquals("1203", call("fan/rankpast", "rankType", "3", "pastRankId", "2").get("Result").getAsString());
        assertEquals("1202", call("fan/rankmore", "rankType", "4").get("Result").getAsString());
    }
}
