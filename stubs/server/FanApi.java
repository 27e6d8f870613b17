package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server (not available here): the readers' fan-work endpoints. A work's
 * chapters, reading a chapter (which counts a read and returns where the reader stopped), the
 * reading log, liking or disliking a chapter, urging the writer for an update (paid in J-points),
 * and the fan ranking by likes; chapter comments with their replies and the work's featured ones,
 * comments on a chapter's dialogue items, reports, an admin's un-shelving, another user's works
 * and the calls for pages (seed "fanEssays") with their votes. The works are {@link FanModel}'s,
 * as the writers left them.
 */
final class FanApi {

    private static final int PAGE_SIZE = 20;
    private static final int RANK_SIZE = 20;
    private static final int WORKS_PAGE = 10;

    private final Store store;
    private final FanModel model;
    /** Urges per reader and work ("account:fId"). */
    private final Map<String, Integer> urges = new HashMap<>();
    /** "account:fcId" to the itemNo where the reader stopped. */
    private final Map<String, String> readTo = new HashMap<>();
    /** Reports by "account:fcId". */
    private final Map<String, JsonObject> reports = new HashMap<>();
    /** Comments of each chapter (fcId), newest last. */
    private final Map<String, List<JsonObject>> chapterComments = new HashMap<>();
    /** Voters by "feiId:fId"; visits of each call. */
    private final Map<String, Set<String>> voters = new HashMap<>();
    private final Map<String, Integer> visits = new HashMap<>();
    /** The call that each seed work joined (a writer's new work names its own, "feiId"). */
    private final Map<String, String> essayOf = new HashMap<>();
    /** Comments by fccId; the accounts that liked each. */
    private final Map<String, JsonObject> commentById = new HashMap<>();
    private final Map<String, Set<String>> commentLikes = new HashMap<>();
    /** Replies to each chapter comment (fccId), oldest first. */
    private final Map<String, List<JsonObject>> replies = new HashMap<>();
    /** Comments on each dialogue item (fciId), oldest first; the accounts that liked each (fcicId). */
    private final Map<String, List<JsonObject>> itemComments = new HashMap<>();
    private final Map<String, Set<String>> itemCommentLikes = new HashMap<>();

    private FanApi(Store store) {
        this.store = store;
        this.model = FanModel.of(store);
        for (JsonElement element : store.seed("fanEssays").getAsJsonObject().getAsJsonArray("list")) {
            for (String fId : element.getAsJsonObject().getAsJsonObject("votes").keySet()) {
                essayOf.put(fId, element.getAsJsonObject().get("feiId").getAsString());
            }
        }
    }

    static void register(StubServer server, Store store) {
        FanApi api = new FanApi(store);
        HomeApi.route(server, store, "fan/chapterlist", api::chapterList);
        HomeApi.route(server, store, "fan/chapterinfo", api::chapterInfo);
        HomeApi.route(server, store, "fan/fanreadlog", api::readLog);
        HomeApi.route(server, store, "fan/addorcanclechapterpraise", req -> api.judge(req, true));
        HomeApi.route(server, store, "fan/addorcanclechapterstep", req -> api.judge(req, false));
        HomeApi.route(server, store, "fan/urge", api::urge);
        HomeApi.route(server, store, "fan/ranklist", api::rankList);
        HomeApi.route(server, store, "user/projects", api::userWorks);
        HomeApi.route(server, store, "fan/managersoldout", api::soldOut);
        HomeApi.route(server, store, "fan/inform", api::inform);
        HomeApi.route(server, store, "fan/essaylist", api::essayList);
        HomeApi.route(server, store, "fan/essayinfo", api::essayInfo);
        HomeApi.route(server, store, "fan/essayfanlist", api::essayFanList);
        HomeApi.route(server, store, "fan/essayvote", api::vote);
        HomeApi.route(server, store, "fan/chaptercommentlist", api::commentList);
        HomeApi.route(server, store, "fan/commentchapter", api::comment);
        HomeApi.route(server, store, "fan/addorcanclechaptercommentpraise", req -> api.praise(req, api.commentLikes, "fccId"));
        HomeApi.route(server, store, "fan/selectioncomment", api::select);
        HomeApi.route(server, store, "fan/selectioncommentlist", api::selections);
        HomeApi.route(server, store, "fan/chapterreplycomment", api::reply);
        HomeApi.route(server, store, "fan/chaptercommentreplylist", api::replyList);
        HomeApi.route(server, store, "fan/chapteritemcomments", api::itemCommentList);
        HomeApi.route(server, store, "fan/commentitem", api::commentItem);
        HomeApi.route(server, store, "fan/addorcancleitemcommentpraise", req -> api.praise(req, api.itemCommentLikes, "fcicId"));
    }

    private static StubServer.Reply noWork() {
        return StubServer.Reply.fail("1111", "作品不存在");
    }

    /** The released chapter fcId of a shown work, else null. */
    private FanModel.Chapter shownChapter(String fcId) {
        FanModel.Chapter chapter = model.chapter(fcId);
        return chapter != null && "2".equals(chapter.addState) ? chapter : null;
    }

    /**
     * Data {fanChapterInfoList, pageSize, currentSize}: page pageNow of the work's released
     * chapters numbered up to upperRange, as DoujinInfo {fcId, episodeNo, chapterName, chapterTitle,
     * addState, itemCnt, itemPosition (where the viewer stopped)}.
     */
    private StubServer.Reply chapterList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        String fId = req.param("fId");
        if (!model.catalog.fanIds().contains(fId)) {
            return noWork();
        }
        User viewer = HomeCatalog.viewer(store, req);
        List<FanModel.Chapter> released = model.released(fId);
        int upper = req.intParam("upperRange", released.size());
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < released.size() && i < upper; i++) {
            FanModel.Chapter chapter = released.get(i);
            JsonObject info = new JsonObject();
            info.addProperty("fcId", chapter.fcId);
            info.addProperty("episodeNo", String.valueOf(i + 1));
            info.addProperty("chapterName", chapter.title);
            info.addProperty("chapterTitle", chapter.title);
            info.addProperty("addState", chapter.addState);
            info.addProperty("itemCnt", chapter.items.size());
            info.addProperty("itemPosition", position(viewer, chapter));
            list.add(info);
        }
        List<JsonObject> page = HomeCatalog.page(list, req.intParam("pageNow", 1), PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("fanChapterInfoList", HomeCatalog.array(page));
        data.addProperty("pageSize", PAGE_SIZE);
        data.addProperty("currentSize", page.size());
        return StubServer.Reply.ok(data);
    }

    /** How many items of the chapter the viewer has read (0 when none). */
    private int position(User viewer, FanModel.Chapter chapter) {
        String itemNo = viewer == null ? null : readTo.get(viewer.account + ":" + chapter.fcId);
        for (int i = 0; itemNo != null && i < chapter.items.size(); i++) {
            if (chapter.items.get(i).fciId.equals(itemNo)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Data ReadDoujinResponse: the released chapter fcId of the work fId to read, with its items
     * (FanChapterReadInfo, their roles' names and heads), the work and author, the next chapter,
     * whether the viewer liked, disliked or follows, and the item where the viewer stopped.
     * Counts a read.
     */
    private StubServer.Reply chapterInfo(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = shownChapter(req.param("fcId"));
        if (chapter == null || !chapter.fId.equals(req.param("fId"))) {
            return noWork();
        }
        User viewer = HomeCatalog.viewer(store, req);
        model.read(chapter);
        JsonObject fan = model.catalog.fanWork(chapter.fId);
        JsonObject work = model.workJson(req, fan, viewer);
        List<FanModel.Chapter> released = model.released(chapter.fId);
        int index = released.indexOf(chapter);
        JsonArray items = new JsonArray();
        for (int i = 0; i < chapter.items.size(); i++) {
            FanModel.Item item = chapter.items.get(i);
            FanModel.Role role = model.role(chapter.fId, item.roleId);
            JsonObject read = model.itemJson(req, item);
            read.addProperty("contentType", Integer.parseInt(item.contentType));
            read.addProperty("isFirst", i == 0 ? "Y" : "N");
            read.addProperty("nextItemNo", i + 1 < chapter.items.size() ? chapter.items.get(i + 1).fciId : null);
            read.addProperty("roleName", role == null ? "" : role.roleName);
            read.addProperty("roleHeadImgUrl", role == null ? "" : FanModel.link(req, role.head));
            read.addProperty("roleType", role == null ? "" : role.roleType);
            read.addProperty("commentCnt", String.valueOf(itemComments.getOrDefault(item.fciId, new ArrayList<JsonObject>()).size()));
            items.add(read);
        }
        JsonObject data = new JsonObject();
        data.addProperty("episodeNo", String.valueOf(index + 1));
        data.addProperty("fanName", work.get("fanName").getAsString());
        data.addProperty("essayLength", work.get("essayLength").getAsString());
        data.add("coverUrl", work.get("coverUrl"));
        data.add("author", work.get("author"));
        data.add("account", work.get("account"));
        data.add("headImgUrl", work.get("headImgUrl"));
        data.add("updateState", work.get("updateState"));
        data.add("fanType", work.get("fanType"));
        data.addProperty("nextFcId", index + 1 < released.size() ? released.get(index + 1).fcId : null);
        data.add("fanChapterItemInfoList", items);
        data.addProperty("urgeJpoint", String.valueOf(store.seed("fanUrgeJpoint").getAsInt()));
        data.addProperty("commentCnt", String.valueOf(chapterComments.getOrDefault(chapter.fcId, new ArrayList<JsonObject>()).size()));
        JsonObject essay = essay(essayOf(chapter.fId));
        data.addProperty("feiId", essay == null ? "" : essay.get("feiId").getAsString());
        if (essay != null) {
            data.add("essayTitle", essay.get("essayTitle"));
            data.add("shortEssayTitle", essay.get("shortEssayTitle"));
            data.addProperty("essayStatus", essayStatus(essay));
            data.addProperty("rankNo", rankNo(essay, chapter.fId));
        }
        User author = store.user(fan.get("author").getAsString());
        data.addProperty("isAttention", viewer != null && author != null && viewer.following.contains(author.account) ? "1" : "0");
        int position = position(viewer, chapter);
        data.addProperty("itemNo", position == 0 ? null : chapter.items.get(position - 1).fciId);
        data.addProperty("havePraise", viewer != null && chapter.praise.contains(viewer.account) ? "Y" : "N");
        data.addProperty("haveStep", viewer != null && chapter.step.contains(viewer.account) ? "Y" : "N");
        JsonObject share = new JsonObject();
        share.add("shareUrl", work.get("shareUrl"));
        share.add("fanName", work.get("fanName"));
        share.add("fanDesc", work.get("fanDesc"));
        share.add("coverUrl", work.get("coverUrl"));
        data.add("shareUrlInfo", share);
        data.addProperty("tencentAdSwitch", "N");
        return StubServer.Reply.ok(data);
    }

    /** Keeps itemNo as where the reader stopped in the chapter fcId. */
    private StubServer.Reply readLog(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = shownChapter(req.param("fcId"));
        FanModel.Item item = model.item(req.param("itemNo"));
        if (chapter == null || item == null || !item.fcId.equals(chapter.fcId)) {
            return noWork();
        }
        readTo.put(viewer.account + ":" + chapter.fcId, item.fciId);
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * Likes (praise) or dislikes (step) the chapter fcId, action "A" adding and "C" taking back;
     * a like takes back a dislike and the other way round.
     */
    private StubServer.Reply judge(StubServer.Request req, boolean praise) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = shownChapter(req.param("fcId"));
        if (chapter == null) {
            return noWork();
        }
        String action = req.param("action");
        if (!"A".equals(action) && !"C".equals(action)) {
            return StubServer.Reply.fail("1103", "操作类型错误");
        }
        (praise ? chapter.step : chapter.praise).remove(viewer.account);
        if ("A".equals(action)) {
            (praise ? chapter.praise : chapter.step).add(viewer.account);
        } else {
            (praise ? chapter.praise : chapter.step).remove(viewer.account);
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * Urges the writer of the work fId for a new chapter, paying the urge price in J-points.
     * Data {urgeCnt, jPoint, coupon}: the reader's urges of the work so far and what the reader has
     * left. Refused for a finished work, and with "4009" and the charge's figures for too few J-points.
     */
    private StubServer.Reply urge(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject fan = model.catalog.fanWork(req.param("fId"));
        if (fan == null || !model.catalog.fanIds().contains(req.param("fId"))) {
            return noWork();
        }
        if ("C".equals(fan.get("serialStatus").getAsString())) {
            return StubServer.Reply.fail("1301", "作品已完结");
        }
        int price = store.seed("fanUrgeJpoint").getAsInt();
        if (viewer.jpoint < price) {
            return ProfileApi.shortOfJpoints(fan.get("title"), price, viewer);
        }
        viewer.jpoint -= price;
        int count = urges.merge(viewer.account + ":" + req.param("fId"), 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("urgeCnt", count);
        data.addProperty("jPoint", viewer.jpoint);
        data.addProperty("coupon", viewer.coupon);
        return StubServer.Reply.ok(data);
    }

    /** Data {rankFans}: the shown works by likes of their chapters, most first (RankFans). */
    private StubServer.Reply rankList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        List<String> ids = model.catalog.fanIds();
        ids.sort(Comparator.comparingInt((String fId) -> -model.praiseNum(fId))
                .thenComparingInt(fId -> -model.catalog.fanWork(fId).get("clicks").getAsInt()));
        JsonArray ranks = new JsonArray();
        for (String fId : ids.subList(0, Math.min(RANK_SIZE, ids.size()))) {
            JsonObject fan = model.catalog.fanWork(fId);
            JsonObject rank = new JsonObject();
            rank.addProperty("fId", fId);
            rank.add("fcId", fan.get("fcId"));
            rank.add("fanName", fan.get("title"));
            rank.add("fanDesc", fan.get("desc"));
            rank.add("fanTags", fan.get("tags"));
            rank.add("coverUrl", fan.get("coverUrl"));
            rank.addProperty("praiseNum", String.valueOf(model.praiseNum(fId)));
            rank.addProperty("viewChapterCnt", String.valueOf(fan.get("chapters").getAsInt()));
            ranks.add(rank);
        }
        JsonObject data = new JsonObject();
        data.add("rankFans", ranks);
        return StubServer.Reply.ok(req.links(data));
    }

    // ---- another user's works, un-shelving, reports ------------------------------------------

    /**
     * Data TaWorks {pageSize, currentSize, projects}: page pageNow of the shown fan works of
     * oprAccount, newest first, as WorkData of resourceType "3".
     */
    private StubServer.Reply userWorks(StubServer.Request req) {
        if (store.user(req.param("oprAccount")) == null) {
            return StubServer.Reply.fail("1001", "用户不存在");
        }
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject fan : model.worksOf(req.param("oprAccount"))) {
            String fId = fan.get("fId").getAsString();
            if (!model.catalog.fanIds().contains(fId)) {
                continue;
            }
            JsonObject work = new JsonObject();
            work.addProperty("resourceType", "3");
            work.addProperty("piId", fId);
            work.add("fcId", fan.get("fcId"));
            work.add("projectName", fan.get("title"));
            work.add("projectDesc", fan.get("desc"));
            work.add("projectCoverUrl", fan.get("coverUrl"));
            work.add("fanTags", fan.get("tags"));
            work.addProperty("fanType", FanModel.text(fan, "fanType", "1"));
            work.addProperty("haveFinished", "C".equals(fan.get("serialStatus").getAsString()) ? "Y" : "N");
            work.addProperty("viewChapterCnt", String.valueOf(fan.get("chapters").getAsInt()));
            work.addProperty("projectPlayNums", String.valueOf(model.readingAmt(fId)));
            work.addProperty("projectCommNums", String.valueOf(comments(fId)));
            works.add(work);
        }
        return page(req, works, "projects");
    }

    /** Data {pageSize, currentSize, name}: page pageNow of the list. */
    private static StubServer.Reply page(StubServer.Request req, List<JsonObject> all, String name) {
        List<JsonObject> page = HomeCatalog.page(all, req.intParam("pageNow", 1), WORKS_PAGE);
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", WORKS_PAGE);
        data.addProperty("currentSize", page.size());
        data.add(name, HomeCatalog.array(page));
        return StubServer.Reply.ok(req.links(data));
    }

    /** The comments on the work's chapters. */
    private int comments(String fId) {
        int count = 0;
        for (FanModel.Chapter chapter : model.chapters(fId)) {
            List<JsonObject> list = chapterComments.get(chapter.fcId);
            count += list == null ? 0 : list.size();
        }
        return count;
    }

    /**
     * An admin takes the work fId (or only its chapter fcId) off the shelf for reasonContext: its
     * released chapters go back to unreleased, so readers no longer see them.
     */
    private StubServer.Reply soldOut(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        if (!"Y".equals(viewer.isManager)) {
            return StubServer.Reply.fail("1401", "没有操作权限");
        }
        if (req.param("reasonContext") == null) {
            return StubServer.Reply.fail("1402", "请填写下架原因");
        }
        String fId = req.param("fId");
        FanModel.Chapter only = req.param("fcId") == null ? null : shownChapter(req.param("fcId"));
        if (!model.catalog.fanIds().contains(fId) || (req.param("fcId") != null && (only == null || !only.fId.equals(fId)))) {
            return noWork();
        }
        for (FanModel.Chapter chapter : only == null ? model.released(fId) : Collections.singletonList(only)) {
            chapter.addState = "1";
        }
        model.chaptersChanged(fId);
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * A reader reports the chapter fcId for the reason fiId (one of the version's fanInforms), with
     * text and the keys of pictures uploaded to the Qiniu host stand-in (a JSON array, or none);
     * once per reader and chapter.
     */
    private StubServer.Reply inform(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = shownChapter(req.param("fcId"));
        if (chapter == null) {
            return noWork();
        }
        if (HomeCatalog.find(store.seed("version").getAsJsonObject().getAsJsonArray("fanInforms"), "fiId", req.param("fiId")) == null) {
            return StubServer.Reply.fail("1501", "请选择举报原因");
        }
        String key = viewer.account + ":" + chapter.fcId;
        if (reports.containsKey(key)) {
            return StubServer.Reply.fail("1502", "已举报过该作品");
        }
        String pictures = req.param("informImgsStr");
        JsonArray keys = pictures == null || pictures.isEmpty() ? new JsonArray() : ProfileApi.uploadedKeys(store, pictures);
        if (keys == null) {
            return StubServer.Reply.fail("1503", "图片上传失败");
        }
        JsonObject report = new JsonObject();
        report.addProperty("fiId", req.param("fiId"));
        report.addProperty("informerContent", req.param("informerContent") == null ? "" : req.param("informerContent"));
        report.add("informImgs", keys);
        reports.put(key, report);
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    // ---- calls for pages -------------------------------------------------------------------

    /** The call feiId of the seed, or null. */
    private JsonObject essay(String feiId) {
        return HomeCatalog.find(store.seed("fanEssays").getAsJsonObject().getAsJsonArray("list"), "feiId", feiId);
    }

    /** "3" not started, "1" under way, "2" ended, from the call's days relative to today. */
    private static String essayStatus(JsonObject essay) {
        LocalDate today = LocalDate.now();
        if (start(essay).isAfter(today)) {
            return "3";
        }
        return end(essay).isBefore(today) ? "2" : "1";
    }

    private static LocalDate start(JsonObject essay) {
        return LocalDate.now().minusDays(essay.get("startDaysAgo").getAsInt());
    }

    private static LocalDate end(JsonObject essay) {
        return LocalDate.now().plusDays(essay.get("endInDays").getAsInt());
    }

    /** The shown works that joined the call, in the order they joined (their essayNo). */
    private List<String> entries(String feiId) {
        List<String> ids = new ArrayList<>();
        for (String fId : model.catalog.fanIds()) {
            if (feiId.equals(essayOf(fId))) {
                ids.add(fId);
            }
        }
        return ids;
    }

    private String essayOf(String fId) {
        return essayOf.getOrDefault(fId, FanModel.text(model.catalog.fanWork(fId), "feiId", ""));
    }

    private int votes(String feiId, String fId) {
        JsonObject base = essay(feiId).getAsJsonObject("votes");
        Set<String> voted = voters.get(feiId + ":" + fId);
        return (base.has(fId) ? base.get(fId).getAsInt() : 0) + (voted == null ? 0 : voted.size());
    }

    /** The call's works, most votes first. */
    private List<String> ranked(String feiId) {
        List<String> ranked = entries(feiId);
        ranked.sort(Comparator.comparingInt((String fId) -> -votes(feiId, fId)));
        return ranked;
    }

    /** The work's place in an ended call, else "". */
    private String rankNo(JsonObject essay, String fId) {
        String feiId = essay.get("feiId").getAsString();
        return "2".equals(essayStatus(essay)) ? String.valueOf(ranked(feiId).indexOf(fId) + 1) : "";
    }

    private int totalVotes(String feiId) {
        int total = 0;
        for (String fId : entries(feiId)) {
            total += votes(feiId, fId);
        }
        return total;
    }

    /** EssayInfo: the call with its status, counts and texts. */
    private JsonObject essayJson(JsonObject essay) {
        JsonObject json = new JsonObject();
        for (String name : new String[] {"feiId", "essayTitle", "shortEssayTitle", "essayDesc", "essayTag", "essayLength",
                "coverUrl", "haveRedPacket", "awardsDesc", "claimDesc", "ruleDesc", "joinDesc", "limitWords", "limitItems"}) {
            json.add(name, essay.get(name));
        }
        String feiId = essay.get("feiId").getAsString();
        json.addProperty("essayStatus", essayStatus(essay));
        json.addProperty("essayNum", String.valueOf(entries(feiId).size()));
        json.addProperty("visitNum", String.valueOf(essay.get("visitBase").getAsInt() + visits.getOrDefault(feiId, 0)));
        json.addProperty("todayIsEnd", end(essay).equals(LocalDate.now()) ? "Y" : "N");
        json.addProperty("timeDesc", start(essay) + " ~ " + end(essay));
        return json;
    }

    /** Data EssayList {pageSize, currentSize, essayList}: page pageNow of the calls. */
    private StubServer.Reply essayList(StubServer.Request req) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : store.seed("fanEssays").getAsJsonObject().getAsJsonArray("list")) {
            all.add(essayJson(element.getAsJsonObject()));
        }
        return page(req, all, "essayList");
    }

    /** Data EssayInfoData {essayInfo, shareUrlInfo, haveJoin}; counts a visit. */
    private StubServer.Reply essayInfo(StubServer.Request req) {
        JsonObject essay = essay(req.param("feiId"));
        if (essay == null) {
            return StubServer.Reply.fail("1601", "征稿不存在");
        }
        String feiId = essay.get("feiId").getAsString();
        visits.merge(feiId, 1, Integer::sum);
        User viewer = HomeCatalog.viewer(store, req);
        boolean joined = false;
        for (String fId : entries(feiId)) {
            joined |= viewer != null && viewer.account.equals(model.catalog.fanWork(fId).get("author").getAsString());
        }
        JsonObject share = new JsonObject();
        share.add("fanName", essay.get("essayTitle"));
        share.add("fanDesc", essay.get("essayDesc"));
        share.add("coverUrl", essay.get("coverUrl"));
        share.addProperty("shareUrl", req.base + "share/essay?feiId=" + feiId);
        JsonObject data = new JsonObject();
        data.add("essayInfo", essayJson(essay));
        data.add("shareUrlInfo", share);
        data.addProperty("haveJoin", joined ? "Y" : "N");
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Data EssayInfoList {pageSize, currentSize, fanList}: the call's works, newest first for
     * orderType "N", by votes for "H", only number essayNo when given; an ended call ranks them
     * (rankNo) and shares the reward pool by votes.
     */
    private StubServer.Reply essayFanList(StubServer.Request req) {
        final JsonObject essay = essay(req.param("feiId"));
        if (essay == null) {
            return StubServer.Reply.fail("1601", "征稿不存在");
        }
        final String feiId = essay.get("feiId").getAsString();
        User viewer = HomeCatalog.viewer(store, req);
        List<String> entries = entries(feiId);
        List<String> ordered = new ArrayList<>(entries);
        Collections.reverse(ordered);
        List<String> ranked = ranked(feiId);
        boolean ended = "2".equals(essayStatus(essay));
        if ("H".equals(req.param("orderType")) || ended) {
            ordered = ranked;
        }
        int total = totalVotes(feiId);
        List<JsonObject> list = new ArrayList<>();
        for (String fId : ordered) {
            String essayNo = String.valueOf(entries.indexOf(fId) + 1);
            if (req.param("essayNo") != null && !req.param("essayNo").equals(essayNo)) {
                continue;
            }
            JsonObject fan = model.catalog.fanWork(fId);
            User author = store.user(fan.get("author").getAsString());
            List<FanModel.Chapter> released = model.released(fId);
            Set<String> voted = voters.get(feiId + ":" + fId);
            int votes = votes(feiId, fId);
            JsonObject json = new JsonObject();
            json.addProperty("fId", fId);
            json.add("fcId", fan.get("fcId"));
            json.addProperty("feiId", feiId);
            json.add("fanName", fan.get("title"));
            json.add("fanDesc", fan.get("desc"));
            json.addProperty("fanSnippet", released.isEmpty() || released.get(0).items.isEmpty() ? "" : released.get(0).items.get(0).content);
            json.add("fanTags", fan.get("tags"));
            json.addProperty("author", author == null ? "" : author.nick);
            json.addProperty("authorHeadImg", author == null ? "" : author.imgurl);
            json.add("coverUrl", fan.get("coverUrl"));
            json.addProperty("essayNo", essayNo);
            json.addProperty("isOwn", author != null && viewer != null && author.account.equals(viewer.account) ? "Y" : "N");
            json.addProperty("rankNo", rankNo(essay, fId));
            json.addProperty("rewardCoin", String.valueOf(ended && total > 0 ? essay.get("rewardPool").getAsInt() * votes / total : 0));
            json.addProperty("voteNum", String.valueOf(votes));
            json.addProperty("voteStatus", viewer != null && voted != null && voted.contains(viewer.account) ? "2" : "1");
            json.addProperty("viewChapterCnt", String.valueOf(released.size()));
            json.add("shareTitle", fan.get("title"));
            json.add("shareDesc", fan.get("desc"));
            json.add("shareCoverUrl", fan.get("coverUrl"));
            json.addProperty("shareUrl", req.base + "share/fan?fId=" + fId);
            list.add(json);
        }
        return page(req, list, "fanList");
    }

    /**
     * A reader's vote for the work fId in the call feiId while it is under way, once per work and
     * not for the reader's own. Data EssayVoteEntity {totalVote, rewardPool, redPacket, openTimes,
     * userCoin}: the reader's first vote in a call with red packets earns its packet in coins.
     */
    private StubServer.Reply vote(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject essay = essay(req.param("feiId"));
        String fId = req.param("fId");
        if (essay == null || !entries(essay.get("feiId").getAsString()).contains(fId)) {
            return noWork();
        }
        String feiId = essay.get("feiId").getAsString();
        if (!"1".equals(essayStatus(essay))) {
            return StubServer.Reply.fail("1602", "不在投票时间内");
        }
        if (viewer.account.equals(model.catalog.fanWork(fId).get("author").getAsString())) {
            return StubServer.Reply.fail("1603", "不能给自己的作品投票");
        }
        Set<String> voted = voters.computeIfAbsent(feiId + ":" + fId, k -> new LinkedHashSet<String>());
        if (!voted.add(viewer.account)) {
            return StubServer.Reply.fail("1604", "已经投过票了");
        }
        int times = 0;
        for (String entry : entries(feiId)) {
            Set<String> set = voters.get(feiId + ":" + entry);
            times += set != null && set.contains(viewer.account) ? 1 : 0;
        }
        int packet = times == 1 && "Y".equals(essay.get("haveRedPacket").getAsString()) ? essay.get("redPacket").getAsInt() : 0;
        viewer.coin += packet;
        JsonObject data = new JsonObject();
        data.addProperty("totalVote", totalVotes(feiId));
        data.addProperty("rewardPool", essay.get("rewardPool").getAsInt());
        data.addProperty("redPacket", String.valueOf(packet));
        data.addProperty("openTimes", String.valueOf(times));
        data.addProperty("userCoin", String.valueOf(viewer.coin));
        return StubServer.Reply.ok(data);
    }

    // ---- chapter comments ------------------------------------------------------------------

    /** How many of a chapter's comments its writer may feature. */
    private static final int SELECTIONS = 3;

    private int selected(String fcId) {
        int count = 0;
        for (JsonObject comment : chapterComments.getOrDefault(fcId, new ArrayList<JsonObject>())) {
            count += "Y".equals(comment.get("isSelection").getAsString()) ? 1 : 0;
        }
        return count;
    }

    private boolean writes(User viewer, FanModel.Chapter chapter) {
        return viewer != null && viewer.account.equals(model.catalog.fanWork(chapter.fId).get("author").getAsString());
    }

    /** How many of a comment's first replies the comment lists show under it. */
    private static final int SHOWN_REPLIES = 3;

    /**
     * A comment as the viewer sees it: with the likes counted, whether the viewer liked it, and
     * its replies counted, the first few listed.
     */
    private JsonObject commentJson(JsonObject comment, User viewer) {
        JsonObject json = comment.deepCopy();
        Set<String> likes = commentLikes.get(comment.get("fccId").getAsString());
        json.addProperty("likeNums", String.valueOf(likes.size()));
        json.addProperty("isLike", viewer != null && likes.contains(viewer.account) ? "Y" : "N");
        List<JsonObject> replyList = replies.getOrDefault(comment.get("fccId").getAsString(), new ArrayList<JsonObject>());
        json.addProperty("replyNum", String.valueOf(replyList.size()));
        json.addProperty("replyNums", String.valueOf(replyList.size()));
        json.add("replyList", HomeCatalog.array(replyList.subList(0, Math.min(SHOWN_REPLIES, replyList.size()))));
        return json;
    }

    /**
     * Of the comments shown (oldest first): on page 1 the liked ones, by their count of likes
     * (field likes), most first; then page pageNow of all of them, newest first.
     */
    private static List<List<JsonObject>> hotAndPage(List<JsonObject> shown, String likes, int pageNow) {
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject comment : shown) {
            if (pageNow == 1 && comment.get(likes).getAsInt() > 0) {
                hot.add(comment);
            }
        }
        hot.sort(Comparator.comparingInt((JsonObject c) -> -c.get(likes).getAsInt()));
        List<JsonObject> newest = new ArrayList<>(shown);
        Collections.reverse(newest);
        return Arrays.asList(hot, HomeCatalog.page(newest, pageNow, PAGE_SIZE));
    }

    /**
     * Data {fanChapterHotCommentList (the liked ones, most liked first, on page 1),
     * fanChapterNewCommentList (page pageNow, newest first), pageSize, currentSize,
     * totalSelectionCnt (0 unless the viewer wrote the work), usedSelectionCnt}.
     */
    private StubServer.Reply commentList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = shownChapter(req.param("fcId"));
        if (chapter == null) {
            return noWork();
        }
        User viewer = HomeCatalog.viewer(store, req);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject comment : chapterComments.getOrDefault(chapter.fcId, new ArrayList<JsonObject>())) {
            shown.add(commentJson(comment, viewer));
        }
        List<List<JsonObject>> lists = hotAndPage(shown, "likeNums", req.intParam("pageNow", 1));
        JsonObject data = new JsonObject();
        data.add("fanChapterHotCommentList", HomeCatalog.array(lists.get(0)));
        data.add("fanChapterNewCommentList", HomeCatalog.array(lists.get(1)));
        data.addProperty("pageSize", String.valueOf(PAGE_SIZE));
        data.addProperty("currentSize", String.valueOf(lists.get(1).size()));
        data.addProperty("totalSelectionCnt", writes(viewer, chapter) ? SELECTIONS : 0);
        data.addProperty("usedSelectionCnt", selected(chapter.fcId));
        return StubServer.Reply.ok(req.links(data));
    }

    /** Why a comment is refused: no viewer, nothing shown to comment on, or no words; else null. */
    private static StubServer.Reply refusal(StubServer.Request req, User viewer, Object on) {
        if (viewer == null) {
            return UserApi.badToken();
        }
        if (on == null) {
            return noWork();
        }
        if (req.param("content") == null || req.param("content").trim().isEmpty()) {
            return StubServer.Reply.fail("1701", "评论内容不能为空");
        }
        return null;
    }

    /** A reader's comment on the chapter fcId. Data {fanChapterNewCommentInfo}. */
    private StubServer.Reply comment(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        FanModel.Chapter chapter = shownChapter(req.param("fcId"));
        StubServer.Reply refusal = refusal(req, viewer, chapter);
        if (refusal != null) {
            return refusal;
        }
        List<JsonObject> list = chapterComments.computeIfAbsent(chapter.fcId, k -> new ArrayList<JsonObject>());
        JsonObject comment = new JsonObject();
        comment.addProperty("fccId", model.newId());
        comment.addProperty("fcId", chapter.fcId);
        comment.addProperty("fId", chapter.fId);
        comment.addProperty("account", viewer.account);
        comment.addProperty("userAccount", viewer.account);
        comment.addProperty("userNick", viewer.nick);
        comment.addProperty("headImgUrl", viewer.imgurl);
        comment.addProperty("isVip", HomeCatalog.isVip(viewer) ? "Y" : "N");
        comment.addProperty("isOwner", writes(viewer, chapter) ? "Y" : "N");
        comment.addProperty("floor", String.valueOf(list.size() + 1));
        comment.addProperty("createDate", HomeCatalog.now());
        comment.addProperty("content", req.param("content"));
        comment.addProperty("isSelection", "N");
        list.add(comment);
        commentById.put(comment.get("fccId").getAsString(), comment);
        commentLikes.put(comment.get("fccId").getAsString(), new LinkedHashSet<String>());
        JsonObject data = new JsonObject();
        data.add("fanChapterNewCommentInfo", commentJson(comment, viewer));
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Likes ("A") or takes back the like ("C") of a chapter comment (fccId) or an item comment
     * (fcicId), whose likers are in likesById.
     */
    private StubServer.Reply praise(StubServer.Request req, Map<String, Set<String>> likesById, String id) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        Set<String> likes = likesById.get(req.param(id));
        if (likes == null) {
            return StubServer.Reply.fail("1702", "评论不存在");
        }
        if ("A".equals(req.param("action"))) {
            likes.add(viewer.account);
        } else if ("C".equals(req.param("action"))) {
            likes.remove(viewer.account);
        } else {
            return StubServer.Reply.fail("1103", "操作类型错误");
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * The work's writer features the comment fccId, up to {@link #SELECTIONS} a chapter. Data
     * {totalSelectionCnt, usedSelectionCnt}.
     */
    private StubServer.Reply select(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject comment = commentById.get(req.param("fccId"));
        if (comment == null) {
            return StubServer.Reply.fail("1702", "评论不存在");
        }
        FanModel.Chapter chapter = model.chapter(comment.get("fcId").getAsString());
        if (!writes(viewer, chapter)) {
            return StubServer.Reply.fail("1401", "没有操作权限");
        }
        if ("Y".equals(comment.get("isSelection").getAsString()) || selected(chapter.fcId) >= SELECTIONS) {
            return StubServer.Reply.fail("1703", "可设置的精选评论已达上限");
        }
        comment.addProperty("isSelection", "Y");
        JsonObject data = new JsonObject();
        data.addProperty("totalSelectionCnt", SELECTIONS);
        data.addProperty("usedSelectionCnt", selected(chapter.fcId));
        return StubServer.Reply.ok(data);
    }

    /** Data {fanSelectionCommentList}: the featured comments of the work fId's released chapters. */
    private StubServer.Reply selections(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        if (!model.catalog.fanIds().contains(req.param("fId"))) {
            return noWork();
        }
        User viewer = HomeCatalog.viewer(store, req);
        JsonArray list = new JsonArray();
        for (FanModel.Chapter chapter : model.released(req.param("fId"))) {
            for (JsonObject comment : chapterComments.getOrDefault(chapter.fcId, new ArrayList<JsonObject>())) {
                if ("Y".equals(comment.get("isSelection").getAsString())) {
                    list.add(commentJson(comment, viewer));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("fanSelectionCommentList", list);
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * A reply to the chapter comment fccId, answering its reply reFccrId when named. Data
     * {replyInfo} (CommentReply).
     */
    private StubServer.Reply reply(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject comment = commentById.get(req.param("fccId"));
        if (comment == null) {
            return StubServer.Reply.fail("1702", "评论不存在");
        }
        if (req.param("content") == null || req.param("content").trim().isEmpty()) {
            return StubServer.Reply.fail("1701", "回复内容不能为空");
        }
        List<JsonObject> list = replies.computeIfAbsent(comment.get("fccId").getAsString(), k -> new ArrayList<JsonObject>());
        JsonObject target = HomeCatalog.find(list, "fccrId", req.param("reFccrId"));
        if (req.param("reFccrId") != null && target == null) {
            return StubServer.Reply.fail("1704", "回复不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("fccrId", model.newId());
        reply.addProperty("content", req.param("content"));
        reply.addProperty("createDate", HomeCatalog.now());
        reply.addProperty("oprAccount", viewer.account);
        reply.addProperty("oprUserNick", viewer.nick);
        reply.addProperty("oprHeadImgUrl", viewer.imgurl);
        reply.addProperty("isVip", HomeCatalog.isVip(viewer) ? "Y" : "N");
        reply.addProperty("isOwner", writes(viewer, model.chapter(comment.get("fcId").getAsString())) ? "Y" : "N");
        if (target != null) {
            reply.add("replyAccount", target.get("oprAccount"));
            reply.add("replyUserNick", target.get("oprUserNick"));
        }
        list.add(reply);
        JsonObject data = new JsonObject();
        data.add("replyInfo", reply.deepCopy());
        return StubServer.Reply.ok(req.links(data));
    }

    /** Data {commentInfo, replyList (page pageNow, oldest first), pageSize, currentSize}. */
    private StubServer.Reply replyList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonObject comment = commentById.get(req.param("fccId"));
        if (comment == null) {
            return StubServer.Reply.fail("1702", "评论不存在");
        }
        List<JsonObject> page = HomeCatalog.page(replies.getOrDefault(comment.get("fccId").getAsString(),
                new ArrayList<JsonObject>()), req.intParam("pageNow", 1), PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("commentInfo", commentJson(comment, HomeCatalog.viewer(store, req)));
        data.add("replyList", HomeCatalog.array(page));
        data.addProperty("pageSize", String.valueOf(PAGE_SIZE));
        data.addProperty("currentSize", String.valueOf(page.size()));
        return StubServer.Reply.ok(req.links(data));
    }

    // ---- comments on a chapter's dialogue items ------------------------------------------------

    /** The dialogue item fciId of a released chapter, else null. */
    private FanModel.Item shownItem(String fciId) {
        FanModel.Item item = model.item(fciId);
        return item != null && shownChapter(item.fcId) != null ? item : null;
    }

    /** An item comment as the viewer sees it (DoujinItemComments): its likes counted. */
    private JsonObject itemCommentJson(JsonObject comment, User viewer) {
        JsonObject json = comment.deepCopy();
        Set<String> likes = itemCommentLikes.get(comment.get("fcicId").getAsString());
        json.addProperty("praiseNum", likes.size());
        json.addProperty("isLike", viewer != null && likes.contains(viewer.account) ? "Y" : "N");
        return json;
    }

    /**
     * Data {chapterItemHotComments (the liked ones, most liked first, on page 1),
     * chapterItemComments (page pageNow, newest first), pageSize, currentSize}: the comments on
     * the item fciId.
     */
    private StubServer.Reply itemCommentList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        FanModel.Item item = shownItem(req.param("fciId"));
        if (item == null) {
            return noWork();
        }
        User viewer = HomeCatalog.viewer(store, req);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject comment : itemComments.getOrDefault(item.fciId, new ArrayList<JsonObject>())) {
            shown.add(itemCommentJson(comment, viewer));
        }
        List<List<JsonObject>> lists = hotAndPage(shown, "praiseNum", req.intParam("pageNow", 1));
        JsonObject data = new JsonObject();
        data.add("chapterItemHotComments", HomeCatalog.array(lists.get(0)));
        data.add("chapterItemComments", HomeCatalog.array(lists.get(1)));
        data.addProperty("pageSize", PAGE_SIZE);
        data.addProperty("currentSize", lists.get(1).size());
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * A reader's comment on the item fciId, replying to its comment reFcicId when one is named.
     * Data {chapterItemNewCommentInfo}.
     */
    private StubServer.Reply commentItem(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        FanModel.Item item = shownItem(req.param("fciId"));
        StubServer.Reply refusal = refusal(req, viewer, item);
        if (refusal != null) {
            return refusal;
        }
        List<JsonObject> list = itemComments.computeIfAbsent(item.fciId, k -> new ArrayList<JsonObject>());
        String reFcicId = req.param("reFcicId") == null ? "" : req.param("reFcicId");
        JsonObject target = HomeCatalog.find(list, "fcicId", reFcicId);
        if (!reFcicId.isEmpty() && target == null) {
            return StubServer.Reply.fail("1702", "评论不存在");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("fcicId", model.newId());
        comment.addProperty("account", viewer.account);
        comment.addProperty("userNick", viewer.nick);
        comment.addProperty("headImgUrl", viewer.imgurl);
        comment.addProperty("content", req.param("content"));
        comment.addProperty("isReply", target == null ? "N" : "Y");
        comment.addProperty("reUserNick", target == null ? "" : target.get("userNick").getAsString());
        list.add(comment);
        itemCommentLikes.put(comment.get("fcicId").getAsString(), new LinkedHashSet<String>());
        JsonObject data = new JsonObject();
        data.add("chapterItemNewCommentInfo", itemCommentJson(comment, viewer));
        return StubServer.Reply.ok(req.links(data));
    }
}
