package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server (not available here): the comics. A cartoon's chapters and their
 * pages, reading and grading a chapter, the actor's question, dubbings, unlocking chapters with
 * J-points or coupons (one, all, by sharing, automatically), the comments on a work (shared with
 * the dramas) and their replies and likes, the question cards (with the results of one that a
 * community post asks), the wallpapers and the partner reader app's download. Seed: "comics" (the chapters add to "projects" and home.cartoonInfo).
 */
final class ComicApi {

    private static final int PAGE_SIZE = 10;
    private static final int HOT_LIKES = 10;
    private static final int HOT_COUNT = 3;
    /** Seconds before the same user may share to unlock again. */
    private static final long SHARE_PAUSE = 3600;

    private final Store store;
    private final HomeCatalog catalog;
    private final JsonObject comics;
    /** lcId to its chapter (with "piId" added), in seed order per work. */
    private final Map<String, JsonObject> chapters = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> replies = new ArrayList<>();
    /** pcId to the accounts that like it. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** account + ":" + lcId to the grade (2 to 10). */
    private final Map<String, Integer> grades = new HashMap<>();
    /** account + ":" + questionId to the chosen qoId. */
    private final Map<String, String> actorAnswers = new HashMap<>();
    /** lcId to its dubbers {account, clips [{lcpId, audioUrl, duration}]}. */
    private final Map<String, List<JsonObject>> dubbings = new HashMap<>();
    /** account to the epoch second before which it may not share to unlock again. */
    private final Map<String, Long> shareLimits = new HashMap<>();
    /** account + ":" + lcId of the rewarded active shares. */
    private final Set<String> activeShares = new LinkedHashSet<>();
    private final Map<String, Integer> downloads = new HashMap<>();
    /** account + ":" + questionId to the answers {subjectId: [optionNo or text]}. */
    private final Map<String, JsonObject> answers = new HashMap<>();
    private int nextId = 9000;

    private ComicApi(Store store) {
        this.store = store;
        this.catalog = new HomeCatalog(store);
        this.comics = store.seed("comics").getAsJsonObject();
        for (Map.Entry<String, JsonElement> work : comics.getAsJsonObject("works").entrySet()) {
            for (JsonElement element : work.getValue().getAsJsonObject().getAsJsonArray("chapters")) {
                JsonObject chapter = element.getAsJsonObject();
                chapter.addProperty("piId", work.getKey());
                chapters.put(chapter.get("lcId").getAsString(), chapter);
            }
        }
        for (JsonElement element : comics.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            comments.add(comment);
            Set<String> likers = new LinkedHashSet<>();
            for (JsonElement liker : comment.getAsJsonArray("likedBy")) {
                likers.add(liker.getAsString());
            }
            likes.put(comment.get("pcId").getAsString(), likers);
        }
        for (JsonElement element : comics.getAsJsonArray("replies")) {
            replies.add(element.getAsJsonObject());
        }
        for (JsonElement element : comics.getAsJsonArray("dubbings")) {
            JsonObject dubbing = element.getAsJsonObject();
            dubbings.computeIfAbsent(dubbing.get("lcId").getAsString(), k -> new ArrayList<>()).add(dubbing);
        }
    }

    static void register(StubServer server, Store store) {
        ComicApi api = new ComicApi(store);
        HomeApi.route(server, store, "projectcartoon/getlivecartooninfo", api::cartoonInfo);
        HomeApi.route(server, store, "projectcartoon/getmorelivecartooninfo", api::chapterList);
        HomeApi.route(server, store, "projectcartoon/chaptergrade", api::grade);
        HomeApi.route(server, store, "projectcartoon/actorquestionrst", api::actorAnswer);
        HomeApi.route(server, store, "projectcartoon/dubbinglist", api::dubbingList);
        HomeApi.route(server, store, "projectcartoon/commitdubbing", api::commitDubbing);
        HomeApi.route(server, store, "projectcartoon/paytowatch", api::payToWatch);
        HomeApi.route(server, store, "projectcartoon/buyallcartoon", api::buyAll);
        HomeApi.route(server, store, "projectcartoon/shareunlock", api::shareUnlock);
        HomeApi.route(server, store, "projectcartoon/activeshare", api::activeShare);
        HomeApi.route(server, store, "projectcartoon/share", api::share);
        HomeApi.route(server, store, "projectcartoon/wallpaperlist", api::wallpapers);
        HomeApi.route(server, store, "project/getcommentlist", api::commentList);
        HomeApi.route(server, store, "project/gethotcommentlist", api::hotComments);
        HomeApi.route(server, store, "project/postprojectcomment", api::postComment);
        // The novels' comments are liked at the same path (NovelApi, registered before): theirs go on to it.
        StubServer.Handler novelPraise = server.handler("project/addorcanclepraise");
        HomeApi.route(server, store, "project/addorcanclepraise",
                req -> novelPraise != null && api.findComment(req.param("pcId")) == null ? novelPraise.handle(req) : api.praise(req));
        HomeApi.route(server, store, "project/replycomment", api::reply);
        HomeApi.route(server, store, "project/querymorecommentreply", api::replyList);
        HomeApi.route(server, store, "project/querycommentreplybypcid", api::commentById);
        HomeApi.route(server, store, "project/managerdeletecomment", api::deleteComment);
        HomeApi.route(server, store, "question/queryquestion", api::question);
        HomeApi.route(server, store, "question/postanswer", api::postAnswer);
        HomeApi.route(server, store, "question/changeanswer", api::changeAnswer);
        HomeApi.route(server, store, "question/queryquestionresult", api::questionResult);
        HomeApi.route(server, store, "common/downloadstatistics", api::downloadCount);
        HomeApi.route(server, store, "download/", api::apk);
    }

    private static StubServer.Reply fail(String result, String desc) {
        return StubServer.Reply.fail(result, desc);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private JsonObject work(String piId) {
        JsonElement work = piId == null ? null : comics.getAsJsonObject("works").get(piId);
        return work == null ? null : work.getAsJsonObject();
    }

    private List<JsonObject> chaptersOf(String piId) {
        return HomeCatalog.withField(chapters.values(), "piId", piId);
    }

    private static int price(JsonObject chapter) {
        return chapter.get("price").getAsInt();
    }

    private static boolean readable(JsonObject chapter, User user) {
        return price(chapter) == 0 || user != null && user.unlocked.contains(chapter.get("lcId").getAsString());
    }

    /** "1" bought with J-points, "2" with a coupon, "" not bought (or free). */
    private static String unlockStatus(JsonObject chapter, User user) {
        String lcId = chapter.get("lcId").getAsString();
        if (user == null || price(chapter) == 0 || !user.unlocked.contains(lcId)) {
            return "";
        }
        return user.unlocked.contains(lcId + ":coupon") ? "2" : "1";
    }

    /** The J-points that the locked chapters of a work cost one by one, and bought together. */
    private int[] allPrice(String piId, User user) {
        int sum = 0;
        for (JsonObject chapter : chaptersOf(piId)) {
            if (!readable(chapter, user)) {
                sum += price(chapter);
            }
        }
        return new int[] {sum, sum * work(piId).get("allPercent").getAsInt() / 100};
    }

    private JsonArray pages(JsonObject chapter, boolean all) {
        JsonArray pages = new JsonArray();
        int count = all ? chapter.get("pages").getAsInt() : 1;
        for (int i = 1; i <= count; i++) {
            JsonObject page = new JsonObject();
            page.addProperty("lcpId", chapter.get("lcId").getAsString() + "-" + i);
            page.addProperty("cartoonUrl", "res/page_" + chapter.get("lcId").getAsString() + "_" + i + ".png");
            page.addProperty("pageNo", i);
            page.addProperty("pageWidth", 720);
            page.addProperty("pageHeight", 1080);
            pages.add(page);
        }
        return pages;
    }

    private JsonObject crew(String account) {
        User user = store.user(account);
        JsonObject crew = new JsonObject();
        crew.addProperty("account", account);
        crew.addProperty("userNick", user == null ? "" : user.nick);
        crew.addProperty("headImgUrl", user == null ? "" : user.imgurl);
        return crew;
    }

    /** Buys one chapter: a coupon first, else its J-points. False when the user has neither. */
    private boolean buy(User user, JsonObject chapter) {
        String lcId = chapter.get("lcId").getAsString();
        if (user.coupon > 0) {
            user.coupon--;
            user.unlocked.add(lcId + ":coupon");
        } else if (user.jpoint >= price(chapter)) {
            user.jpoint -= price(chapter);
        } else {
            return false;
        }
        user.unlocked.add(lcId);
        return true;
    }

    /** Result 4009 with what the top-up screen shows: the price, the balance and the money missing. */
    static StubServer.Reply tooFew(String name, int price, int balance) {
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("price", price);
        data.addProperty("balance", balance);
        data.addProperty("amount", (price - balance) / 10.0);
        data.addProperty("highestReward", 0);
        return ProfileApi.shortOfJpoints(data);
    }

    /**
     * Data: LiveCartoonInfo of chapter lcId of the cartoon piId, or without lcId the work and its
     * newest chapter. A locked chapter shows its first page only (readPermision "N") unless the
     * user turned on automatic unlocking and can pay, when it is bought now (isAutoUnlock "Y").
     */
    private StubServer.Reply cartoonInfo(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User user = HomeCatalog.viewer(store, req);
        String piId = req.param("piId");
        JsonObject work = work(piId);
        if (work == null) {
            return fail("1111", "作品不存在");
        }
        List<JsonObject> list = chaptersOf(piId);
        JsonObject chapter = req.param("lcId") == null ? list.get(list.size() - 1) : chapters.get(req.param("lcId"));
        if (chapter == null || !piId.equals(chapter.get("piId").getAsString())) {
            return fail("4101", "章节不存在");
        }
        String lcId = chapter.get("lcId").getAsString();
        boolean autoBought = req.param("lcId") != null && user != null && !readable(chapter, user)
                && "Y".equals(user.autoUnlock) && buy(user, chapter);
        boolean readable = readable(chapter, user);
        int index = list.indexOf(chapter);
        JsonObject project = catalog.project(piId);
        String title = project.get("projectName").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("piId", piId);
        data.addProperty("plcId", piId);
        data.addProperty("projectName", title);
        data.addProperty("cartoonTitle", title);
        data.addProperty("liveCartoonName", title);
        data.addProperty("projectDesc", project.get("projectDesc").getAsString());
        data.addProperty("cartoonDesc", project.get("projectDesc").getAsString());
        data.addProperty("projectAuthor", catalog.owner(piId));
        data.addProperty("cartoonCoverUrl", project.get("projectCoverUrl").getAsString());
        data.addProperty("coverUrl", project.get("projectCoverUrl").getAsString());
        data.addProperty("episodeNo", String.valueOf(index + 1));
        data.addProperty("title", "第" + (index + 1) + "话 " + chapter.get("title").getAsString());
        data.addProperty("readPermision", readable ? "Y" : "N");
        data.addProperty("unlockJpoint", price(chapter));
        int[] all = allPrice(piId, user);
        data.addProperty("cartoonOriginalPrice", String.valueOf(all[0]));
        data.addProperty("cartoonPrice", String.valueOf(all[1]));
        data.addProperty("isVipView", HomeCatalog.text(catalog.info(piId), "vip"));
        data.addProperty("vipAdvance", "N");
        data.addProperty("shareUnlockSwitch", work.get("shareUnlock").getAsString());
        data.addProperty("activeShareSwitch", activeShare(chapter) ? "Y" : "N");
        data.addProperty("shareUrl", req.base + "h5/share?piId=" + piId);
        data.addProperty("inviteUlockShareTitle", "帮我解锁《" + title + "》");
        data.addProperty("inviteUlockShareUrl", req.base + "h5/share?lcId=" + lcId);
        data.addProperty("shareTimeLimit", user == null ? 0 : shareLimits.getOrDefault(user.account, 0L));
        data.addProperty("downloadLinkAndroid", work.has("apk") ? req.base + "download/" + piId + ".apk" : "");
        data.addProperty("projectOriginalUrl", work.has("apk") ? "res/original_" + piId + ".png" : "");
        data.addProperty("projectDescOriginal", HomeCatalog.text(work, "originalDesc"));
        data.addProperty("haveDubbing", dubbings.containsKey(lcId) ? "Y" : "N");
        data.addProperty("haveDubbingPermission", readable && user != null && !"2".equals(user.way) ? "Y" : "N");
        data.addProperty("lastLcId", index > 0 ? list.get(index - 1).get("lcId").getAsString() : "");
        data.addProperty("lastIsFree", index > 0 && price(list.get(index - 1)) == 0 ? "Y" : "N");
        data.addProperty("nextLcId", index + 1 < list.size() ? list.get(index + 1).get("lcId").getAsString() : "");
        data.addProperty("nextIsFree", index + 1 < list.size() && price(list.get(index + 1)) == 0 ? "Y" : "N");
        data.addProperty("isChased", user != null && user.chased.contains(piId) ? "Y" : "N");
        data.addProperty("autoUnlock", user != null && "Y".equals(user.autoUnlock) ? "Y" : "N");
        data.addProperty("isAutoUnlock", autoBought ? "Y" : "N");
        data.addProperty("jPoint", user == null ? 0 : user.jpoint);
        data.addProperty("coupon", user == null ? 0 : user.coupon);
        data.addProperty("grade", user == null ? 0 : grades.getOrDefault(user.account + ":" + lcId, 0));
        data.add("listCartoonPage", pages(chapter, readable));
        JsonArray crewList = new JsonArray();
        for (JsonElement account : work.getAsJsonArray("crew")) {
            crewList.add(crew(account.getAsString()));
        }
        data.add("projectCrewList", crewList);
        JsonArray latest = new JsonArray();
        for (JsonObject comment : page(commentsOf(piId), 1, PAGE_SIZE)) {
            latest.add(comment(comment, user));
        }
        data.add("projectCommentList", latest);
        JsonObject question = actorQuestion(lcId, user);
        if (question != null) {
            data.add("actorQuestion", question);
        }
        return StubServer.Reply.ok(req.links(data));
    }

    private JsonObject actorQuestion(String lcId, User user) {
        JsonObject seed = HomeCatalog.find(comics.getAsJsonArray("actorQuestions"), "lcId", lcId);
        if (seed == null) {
            return null;
        }
        String questionId = seed.get("questionId").getAsString();
        User actor = store.user(seed.get("actor").getAsString());
        JsonObject question = new JsonObject();
        question.addProperty("questionId", questionId);
        question.addProperty("questionTitle", seed.get("title").getAsString());
        question.addProperty("actorAccount", actor.account);
        question.addProperty("actorNick", actor.nick);
        question.addProperty("actorHeadImgUrl", actor.imgurl);
        question.addProperty("userHeadImgUrl", user == null ? "" : user.imgurl);
        if (user != null && actorAnswers.containsKey(user.account + ":" + questionId)) {
            question.addProperty("selectedQoId", actorAnswers.get(user.account + ":" + questionId));
        }
        JsonArray options = new JsonArray();
        for (JsonElement option : seed.getAsJsonArray("options")) {
            JsonObject copy = option.getAsJsonObject().deepCopy();
            copy.addProperty("questionId", questionId);
            options.add(copy);
        }
        question.add("options", options);
        return question;
    }

    /**
     * Data {listLiveCartoon, pageSize, currentSize}: page pageNow of the chapters up to
     * upperRange, newest first when sortOrder is "Y"; each with the user's readPermision and
     * unlockStatus.
     */
    private StubServer.Reply chapterList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User user = HomeCatalog.viewer(store, req);
        String piId = req.param("piId");
        if (work(piId) == null) {
            return fail("1111", "作品不存在");
        }
        List<JsonObject> list = chaptersOf(piId);
        int upper = Math.min(list.size(), req.intParam("upperRange", list.size()));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < upper; i++) {
            JsonObject chapter = list.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("piId", piId);
            row.addProperty("lcId", chapter.get("lcId").getAsString());
            row.addProperty("episodeNo", String.valueOf(i + 1));
            row.addProperty("shortTitle", chapter.get("title").getAsString());
            row.addProperty("coverUrl", catalog.project(piId).get("projectCoverUrl").getAsString());
            row.addProperty("isFree", price(chapter) == 0 ? "Y" : "N");
            row.addProperty("haveDubbing", dubbings.containsKey(chapter.get("lcId").getAsString()) ? "Y" : "N");
            row.addProperty("vipAdvance", "N");
            row.addProperty("readPermision", readable(chapter, user) ? "Y" : "N");
            row.addProperty("unlockStatus", unlockStatus(chapter, user));
            if ("Y".equals(req.param("sortOrder"))) {
                rows.add(0, row);
            } else {
                rows.add(row);
            }
        }
        List<JsonObject> page = page(rows, req.intParam("pageNow", 1), PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("listLiveCartoon", HomeCatalog.array(page));
        data.addProperty("pageSize", PAGE_SIZE);
        data.addProperty("currentSize", page.size());
        return StubServer.Reply.ok(req.links(data));
    }

    private static <T> List<T> page(List<T> all, int pageNow, int pageSize) {
        return new ArrayList<>(HomeCatalog.page(all, pageNow, pageSize));
    }

    /** The user's grade of a chapter that can be read: 2 to 10 (the stars doubled). */
    private StubServer.Reply grade(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject chapter = chapters.get(req.param("lcId"));
        int grade = req.intParam("grade", 0);
        if (chapter == null || !readable(chapter, user)) {
            return fail("4101", "章节不存在");
        }
        if (grade < 2 || grade > 10) {
            return fail("1201", "评分无效");
        }
        grades.put(user.account + ":" + req.param("lcId"), grade);
        return HomeApi.done();
    }

    /** Keeps the user's option qoId of the actor's question questionId (once). */
    private StubServer.Reply actorAnswer(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String questionId = req.param("questionId");
        JsonObject question = HomeCatalog.find(comics.getAsJsonArray("actorQuestions"), "questionId", questionId);
        if (question == null || HomeCatalog.find(question.getAsJsonArray("options"), "qoId", req.param("qoId")) == null) {
            return fail("1203", "选项不存在");
        }
        if (actorAnswers.putIfAbsent(user.account + ":" + questionId, req.param("qoId")) != null) {
            return fail("1202", "已经回答过了");
        }
        return HomeApi.done();
    }

    /** Data {dubberList}: the users who dubbed chapter lcId, newest first, each with one clip a page. */
    private StubServer.Reply dubbingList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        if (!chapters.containsKey(req.param("lcId"))) {
            return fail("4101", "章节不存在");
        }
        List<JsonObject> dubbers = new ArrayList<>();
        for (JsonObject dubbing : dubbings.getOrDefault(req.param("lcId"), new ArrayList<JsonObject>())) {
            User user = store.user(dubbing.get("account").getAsString());
            JsonObject dubber = new JsonObject();
            dubber.addProperty("userNick", user.nick);
            dubber.addProperty("headImgUrl", user.imgurl);
            JsonArray clips = new JsonArray();
            for (JsonElement element : dubbing.getAsJsonArray("clips")) {
                JsonObject clip = element.getAsJsonObject().deepCopy();
                clip.addProperty("audioUrl", req.url(clip.get("audioUrl").getAsString()));
                clips.add(clip);
            }
            dubber.add("dubbingList", clips);
            dubbers.add(0, dubber);
        }
        JsonObject data = new JsonObject();
        data.add("dubberList", HomeCatalog.array(dubbers));
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * The user's dubbing of chapter lcId, dubbingList [{lcpId, audioKey, duration}] of its pages
     * uploaded to the Qiniu host; it replaces the user's earlier dubbing of the chapter.
     */
    private StubServer.Reply commitDubbing(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject chapter = chapters.get(req.param("lcId"));
        if (chapter == null || !readable(chapter, user)) {
            return fail("4101", "章节不存在");
        }
        JsonArray clips = new JsonArray();
        for (JsonElement element : new JsonParser().parse(req.params.getOrDefault("dubbingList", "[]")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            String lcpId = item.get("lcpId").getAsString();
            int page = Integer.parseInt(lcpId.substring(lcpId.lastIndexOf('-') + 1));
            if (!lcpId.startsWith(req.param("lcId") + "-") || page < 1 || page > chapter.get("pages").getAsInt()) {
                return fail("1204", "配音页不存在");
            }
            JsonObject clip = new JsonObject();
            clip.addProperty("lcpId", lcpId);
            clip.addProperty("audioUrl", "qiniu/" + item.get("audioKey").getAsString());
            clip.addProperty("duration", item.get("duration").getAsLong());
            clips.add(clip);
        }
        if (clips.size() == 0) {
            return fail("1205", "没有配音");
        }
        List<JsonObject> list = dubbings.computeIfAbsent(req.param("lcId"), k -> new ArrayList<>());
        list.removeIf(dubbing -> dubbing.get("account").getAsString().equals(user.account));
        JsonObject dubbing = new JsonObject();
        dubbing.addProperty("account", user.account);
        dubbing.add("clips", clips);
        list.add(dubbing);
        return HomeApi.done();
    }

    private JsonObject balance(User user, String unlockStatus) {
        JsonObject data = new JsonObject();
        data.addProperty("unlockStatus", unlockStatus);
        data.addProperty("jPoint", user.jpoint);
        data.addProperty("coupon", user.coupon);
        return data;
    }

    /**
     * Buys chapter lcId with a coupon or its J-points; the answer carries unlockStatus, jPoint and
     * coupon beside Result. Too few J-points: 4009 with the top-up's figures.
     */
    private StubServer.Reply payToWatch(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject chapter = chapters.get(req.param("lcId"));
        if (chapter == null) {
            return fail("4101", "章节不存在");
        }
        if (readable(chapter, user)) {
            return fail("4103", "本话已解锁");
        }
        if (!buy(user, chapter)) {
            return tooFew(chapter.get("title").getAsString(), price(chapter), user.jpoint);
        }
        JsonObject envelope = balance(user, unlockStatus(chapter, user));
        envelope.addProperty("Result", "0");
        envelope.addProperty("Desc", "成功");
        return StubServer.Reply.json(envelope);
    }

    /** Buys every locked chapter of work plcId at the price for all; Data {unlockStatus, jPoint, coupon}. */
    private StubServer.Reply buyAll(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String piId = req.param("plcId");
        if (work(piId) == null) {
            return fail("4101", "作品不存在");
        }
        int price = allPrice(piId, user)[1];
        if (price == 0) {
            return fail("4102", "已全部解锁");
        }
        if (user.jpoint < price) {
            return tooFew(catalog.project(piId).get("projectName").getAsString(), price, user.jpoint);
        }
        user.jpoint -= price;
        for (JsonObject chapter : chaptersOf(piId)) {
            user.unlocked.add(chapter.get("lcId").getAsString());
        }
        return StubServer.Reply.ok(balance(user, "1"));
    }

    /**
     * A share to unlock chapter lcId: one coupon, at most once an hour. Data {activeShareReward,
     * coupon (the user's coupons now), shareTimeLimit (epoch second of the next allowed share)}.
     */
    private StubServer.Reply shareUnlock(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject chapter = chapters.get(req.param("lcId"));
        if (chapter == null || !"Y".equals(work(chapter.get("piId").getAsString()).get("shareUnlock").getAsString())) {
            return fail("4104", "本作品不能分享解锁");
        }
        long now = Instant.now().getEpochSecond();
        if (shareLimits.getOrDefault(user.account, 0L) > now) {
            return fail("4105", "分享太频繁，请稍后再试");
        }
        user.coupon++;
        shareLimits.put(user.account, now + SHARE_PAUSE);
        JsonObject data = new JsonObject();
        data.addProperty("activeShareReward", "获得1张阅读券");
        data.addProperty("coupon", String.valueOf(user.coupon));
        data.addProperty("shareTimeLimit", now + SHARE_PAUSE);
        return StubServer.Reply.ok(data);
    }

    /** Whether the chapter asks its readers to share it for a reward (seed "activeShare": "Y"). */
    private static boolean activeShare(JsonObject chapter) {
        return "Y".equals(HomeCatalog.text(chapter, "activeShare"));
    }

    /** The reward for sharing chapter lcId when it asks for shares: J-points once a chapter. */
    private StubServer.Reply activeShare(StubServer.Request req) {
        User user = store.userByToken(req.param("token"));
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject chapter = chapters.get(req.param("lcId"));
        if (chapter == null) {
            return fail("4101", "章节不存在");
        }
        if (!activeShare(chapter)) {
            return fail("4107", "本话没有分享奖励");
        }
        int reward = comics.get("activeShareReward").getAsInt();
        if (!activeShares.add(user.account + ":" + req.param("lcId"))) {
            return fail("4106", "已领取过分享奖励");
        }
        user.jpoint += reward;
        JsonObject data = new JsonObject();
        data.addProperty("activeShareReward", "分享成功，获得" + reward + "J点");
        return StubServer.Reply.ok(data);
    }

    /** Counts the user's share of work piId (the share-a-comic task counts them). */
    private StubServer.Reply share(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (work(req.param("piId")) == null) {
            return fail("1111", "作品不存在");
        }
        user.cartoonShares++;
        return HomeApi.done();
    }

    /** Data {wallpaperList}: the links of the work's wallpapers. */
    private StubServer.Reply wallpapers(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonObject work = work(req.param("piId"));
        if (work == null) {
            return fail("1111", "作品不存在");
        }
        JsonObject data = new JsonObject();
        data.add("wallpaperList", work.getAsJsonArray("wallpapers").deepCopy());
        return StubServer.Reply.ok(req.links(data));
    }

    // ------------------------------------------------------------------ comments

    /** The work's comments, newest first. */
    private List<JsonObject> commentsOf(String piId) {
        List<JsonObject> list = HomeCatalog.withField(comments, "piId", piId);
        Collections.reverse(list);
        return list;
    }

    private JsonObject findComment(String pcId) {
        return HomeCatalog.find(comments, "pcId", pcId);
    }

    private List<JsonObject> repliesOf(String pcId) {
        return HomeCatalog.withField(replies, "pcId", pcId);
    }

    /** Whether a user is in the crew or the owner of the work. */
    private boolean inCrew(String piId, User user) {
        JsonObject work = work(piId);
        if (work != null) {
            for (JsonElement account : work.getAsJsonArray("crew")) {
                if (account.getAsString().equals(user.account)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String yn(boolean value) {
        return value ? "Y" : "N";
    }

    /** A comment as the app's Comment, seen by the viewer. */
    private JsonObject comment(JsonObject seed, User viewer) {
        String pcId = seed.get("pcId").getAsString();
        String piId = seed.get("piId").getAsString();
        User author = store.user(seed.get("account").getAsString());
        Set<String> likers = likes.get(pcId);
        List<JsonObject> thread = repliesOf(pcId);
        JsonObject comment = new JsonObject();
        comment.addProperty("pcId", pcId);
        comment.addProperty("piId", piId);
        comment.addProperty("account", author.account);
        comment.addProperty("userAccount", author.account);
        comment.addProperty("userNick", author.nick);
        comment.addProperty("headImgUrl", author.imgurl);
        comment.addProperty("userRole", author.userRole == null ? "1" : author.userRole);
        comment.addProperty("isVip", yn(HomeCatalog.isVip(author)));
        comment.addProperty("lvNo", String.valueOf(1 + author.jpoint / 100));
        comment.addProperty("isOwner", yn(author.nick.equals(catalog.owner(piId))));
        comment.addProperty("isProjectCrew", yn(inCrew(piId, author)));
        comment.addProperty("isFirstBlood", yn(seed.get("floor").getAsInt() == 1));
        comment.addProperty("isBigPapa", "N");
        comment.addProperty("isPapa", "N");
        comment.addProperty("isLike", yn(viewer != null && likers.contains(viewer.account)));
        comment.addProperty("likeNums", String.valueOf(likeCount(seed)));
        comment.addProperty("replyNums", String.valueOf(thread.size()));
        comment.addProperty("replyNum", String.valueOf(thread.size()));
        comment.addProperty("floor", seed.get("floor").getAsString());
        comment.addProperty("createDate", seed.get("createDate").getAsString());
        comment.addProperty("content", seed.get("content").getAsString());
        comment.addProperty("userType", "1");
        comment.addProperty("isNotShowNum", "N");
        comment.addProperty("isNotShowReply", "N");
        JsonArray replyList = new JsonArray();
        for (JsonObject reply : thread.subList(0, Math.min(2, thread.size()))) {
            replyList.add(reply(reply));
        }
        comment.add("replyList", replyList);
        return comment;
    }

    private JsonObject reply(JsonObject seed) {
        User author = store.user(seed.get("account").getAsString());
        User target = store.user(HomeCatalog.text(seed, "applyAccount"));
        JsonObject reply = new JsonObject();
        reply.addProperty("pcrId", seed.get("pcrId").getAsString());
        reply.addProperty("content", seed.get("content").getAsString());
        reply.addProperty("createDate", seed.get("createDate").getAsString());
        reply.addProperty("oprAccount", author.account);
        reply.addProperty("oprNick", author.nick);
        reply.addProperty("oprUserNick", author.nick);
        reply.addProperty("oprHeadImgUrl", author.imgurl);
        reply.addProperty("lvNo", 1 + author.jpoint / 100);
        reply.addProperty("isVip", yn(HomeCatalog.isVip(author)));
        reply.addProperty("isReplyFloor", yn(target == null));
        if (target != null) {
            reply.addProperty("applyAccount", target.account);
            reply.addProperty("applyNick", target.nick);
            reply.addProperty("replyAccount", target.account);
            reply.addProperty("replyUserNick", target.nick);
        }
        return reply;
    }

    /** Data {pageSize, currentSize, logNum, projectCommentLists}: page pageNow of the work's comments. */
    private StubServer.Reply commentList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User viewer = HomeCatalog.viewer(store, req);
        if (catalog.project(req.param("piId")) == null) {
            return fail("1111", "作品不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(commentsOf(req.param("piId")), req.intParam("pageNow", 1), PAGE_SIZE)) {
            list.add(comment(comment, viewer));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", String.valueOf(PAGE_SIZE));
        data.addProperty("currentSize", String.valueOf(list.size()));
        data.addProperty("logNum", 0);
        data.add("projectCommentLists", list);
        return StubServer.Reply.ok(req.links(data));
    }

    private int likeCount(JsonObject comment) {
        int base = comment.has("likeBase") ? comment.get("likeBase").getAsInt() : 0;
        return base + likes.get(comment.get("pcId").getAsString()).size();
    }

    /** Data: the work's three most liked comments with ten likes or more; 4041 when none has. */
    private StubServer.Reply hotComments(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User viewer = HomeCatalog.viewer(store, req);
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject comment : commentsOf(req.param("piId"))) {
            if (likeCount(comment) >= HOT_LIKES) {
                hot.add(comment);
            }
        }
        if (hot.isEmpty()) {
            return fail("4041", "暂无热门评论");
        }
        hot.sort((a, b) -> likeCount(b) - likeCount(a));
        JsonArray list = new JsonArray();
        for (JsonObject comment : hot.subList(0, Math.min(HOT_COUNT, hot.size()))) {
            list.add(comment(comment, viewer));
        }
        return StubServer.Reply.ok(req.links(list));
    }

    /** The user's comment on work piId (content not blank); Data: the new comment. */
    private StubServer.Reply postComment(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String piId = req.param("piId");
        if (catalog.project(piId) == null) {
            return fail("1111", "作品不存在");
        }
        String content = req.param("content") == null ? "" : req.param("content").trim();
        if (content.isEmpty()) {
            return fail("1206", "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("pcId", newId());
        comment.addProperty("piId", piId);
        comment.addProperty("account", user.account);
        comment.addProperty("content", content);
        comment.addProperty("createDate", HomeCatalog.now());
        comment.addProperty("floor", String.valueOf(commentsOf(piId).size() + 1));
        comments.add(comment);
        likes.put(comment.get("pcId").getAsString(), new LinkedHashSet<String>());
        return StubServer.Reply.ok(req.links(comment(comment, user)));
    }

    /** Likes (action "A") or stops liking ("C") comment pcId. */
    private StubServer.Reply praise(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        Set<String> likers = likes.get(req.param("pcId"));
        if (likers == null || findComment(req.param("pcId")) == null) {
            return fail("1207", "评论已删除");
        }
        boolean changed = "A".equals(req.param("action")) ? likers.add(user.account)
                : "C".equals(req.param("action")) && likers.remove(user.account);
        return changed ? HomeApi.done() : fail("1208", "A".equals(req.param("action")) ? "已经赞过了" : "还没有赞过");
    }

    /**
     * The user's (oprAccount) reply in the thread of comment pcId, to the comment itself
     * (isReplyFloor "Y") or to reply replyCommentId of applyAccount; Data: the new reply.
     */
    private StubServer.Reply reply(StubServer.Request req) {
        User user = store.userByToken(req.param("oprAccount"), req.param("token"));
        if (user == null) {
            return UserApi.badToken();
        }
        if (findComment(req.param("pcId")) == null) {
            return fail("1207", "评论已删除");
        }
        String content = req.param("content") == null ? "" : req.param("content").trim();
        if (content.isEmpty()) {
            return fail("1206", "回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pcrId", newId());
        reply.addProperty("pcId", req.param("pcId"));
        reply.addProperty("account", user.account);
        reply.addProperty("content", content);
        reply.addProperty("createDate", HomeCatalog.now());
        if (!"Y".equals(req.param("isReplyFloor"))) {
            JsonObject target = HomeCatalog.find(repliesOf(req.param("pcId")), "pcrId", req.param("replyCommentId"));
            if (target == null) {
                return fail("1209", "回复已删除");
            }
            reply.addProperty("applyAccount", target.get("account").getAsString());
        }
        replies.add(reply);
        return StubServer.Reply.ok(req.links(reply(reply)));
    }

    /** Data {pageSize, currentSize, replyCommentLists}: page pageNow of comment pcId's replies, oldest first. */
    private StubServer.Reply replyList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        if (findComment(req.param("pcId")) == null) {
            return fail("1207", "评论已删除");
        }
        JsonArray list = new JsonArray();
        for (JsonObject reply : page(repliesOf(req.param("pcId")), req.intParam("pageNow", 1), PAGE_SIZE)) {
            list.add(reply(reply));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", String.valueOf(PAGE_SIZE));
        data.addProperty("currentSize", String.valueOf(list.size()));
        data.add("replyCommentLists", list);
        return StubServer.Reply.ok(req.links(data));
    }

    /** Data: comment pcId. */
    private StubServer.Reply commentById(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonObject comment = findComment(req.param("pcId"));
        if (comment == null) {
            return fail("1207", "评论已删除");
        }
        return StubServer.Reply.ok(req.links(comment(comment, HomeCatalog.viewer(store, req))));
    }

    /** An administrator (isManager "Y") deletes comment pcId with its replies. */
    private StubServer.Reply deleteComment(StubServer.Request req) {
        User user = store.userByToken(req.param("token"));
        if (user == null) {
            return UserApi.badToken();
        }
        if (!"Y".equals(user.isManager)) {
            return fail("1210", "没有权限");
        }
        JsonObject comment = findComment(req.param("pcId"));
        if (comment == null) {
            return fail("1207", "评论已删除");
        }
        comments.remove(comment);
        replies.removeIf(reply -> reply.get("pcId").getAsString().equals(req.param("pcId")));
        return HomeApi.done();
    }

    // ------------------------------------------------------------------ question cards

    private JsonObject questionSeed(String questionId) {
        return HomeCatalog.find(comics.getAsJsonArray("questions"), "questionId", questionId);
    }

    /** The counts of each option of a subject over every user's answers. */
    private JsonArray answerInfo(String questionId, JsonObject subject) {
        String subjectId = subject.get("subjectId").getAsString();
        JsonArray info = new JsonArray();
        for (JsonElement element : subject.getAsJsonArray("subjectOption")) {
            JsonObject option = element.getAsJsonObject();
            int count = 0;
            for (Map.Entry<String, JsonObject> entry : answers.entrySet()) {
                if (entry.getKey().endsWith(":" + questionId) && entry.getValue().has(subjectId)) {
                    for (JsonElement chosen : entry.getValue().getAsJsonArray(subjectId)) {
                        count += chosen.getAsString().equals(option.get("optionNo").getAsString()) ? 1 : 0;
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("optionNo", option.get("optionNo"));
            answer.add("optionDesc", option.get("optionDesc"));
            answer.addProperty("choicedNum", count);
            info.add(answer);
        }
        return info;
    }

    private JsonObject subject(String questionId, JsonObject seed, int index) {
        JsonObject subject = seed.deepCopy();
        subject.addProperty("questionId", questionId);
        subject.addProperty("subjectNo", String.valueOf(index + 1));
        subject.add("answerInfo", answerInfo(questionId, seed));
        return subject;
    }

    /**
     * Data {questionType, haveFinished, enableChange, subjectList}: question card questionId with
     * every subject's options and the counts of the answers given so far.
     */
    private StubServer.Reply question(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User user = HomeCatalog.viewer(store, req);
        String questionId = req.param("questionId");
        JsonObject seed = questionSeed(questionId);
        if (seed == null) {
            return fail("1301", "问卷不存在");
        }
        JsonObject data = new JsonObject();
        data.add("questionType", seed.get("questionType"));
        data.add("enableChange", seed.get("enableChange"));
        data.addProperty("haveFinished", yn(user != null && answers.containsKey(user.account + ":" + questionId)));
        JsonArray subjects = new JsonArray();
        JsonArray seedSubjects = seed.getAsJsonArray("subjects");
        for (int i = 0; i < seedSubjects.size(); i++) {
            subjects.add(subject(questionId, seedSubjects.get(i).getAsJsonObject(), i));
        }
        data.add("subjectList", subjects);
        return StubServer.Reply.ok(data);
    }

    /**
     * Data (the app's VoteStatistics): the results of the question card that post pliId asks, its
     * first subject's options with the counts of the answers given so far, whether the user has
     * answered, and the card's enableChange and showResult; no card has a deadline.
     */
    private StubServer.Reply questionResult(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        Posts.Post post = Posts.of(store).get(req.param("pliId"));
        JsonObject seed = post == null || post.questionId == null ? null : questionSeed(post.questionId);
        if (seed == null) {
            return fail("1301", "问卷不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("questionId", post.questionId);
        data.addProperty("currentDt", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("timeLimit", "N");
        data.addProperty("haveFinished", yn(answers.containsKey(user.account + ":" + post.questionId)));
        data.add("enableChange", seed.get("enableChange"));
        data.add("showResult", seed.get("showResult"));
        data.add("subjectOptionList", answerInfo(post.questionId, seed.getAsJsonArray("subjects").get(0).getAsJsonObject()));
        return StubServer.Reply.ok(data);
    }

    /** The subject's checked answer: option numbers within its limits, or a text for type "3". */
    private static String checkAnswer(JsonObject subject, JsonArray chosen) {
        if ("3".equals(subject.get("subjectType").getAsString())) {
            return chosen.size() == 1 && !chosen.get(0).getAsString().trim().isEmpty() ? null : "请填写答案";
        }
        int down = Math.max(1, subject.get("limitDown").getAsInt());
        int up = Math.max(down, subject.get("limitUp").getAsInt());
        if (chosen.size() < down || chosen.size() > up) {
            return "请选择" + down + "到" + up + "个选项";
        }
        for (JsonElement option : chosen) {
            if (HomeCatalog.find(subject.getAsJsonArray("subjectOption"), "optionNo", option.getAsString()) == null) {
                return "选项不存在";
            }
        }
        return null;
    }

    /** The user's answers [{subjectId, answerInfo}] to every subject of question card questionId, once. */
    private StubServer.Reply postAnswer(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String questionId = req.param("questionId");
        JsonObject seed = questionSeed(questionId);
        if (seed == null) {
            return fail("1301", "问卷不存在");
        }
        if (answers.containsKey(user.account + ":" + questionId)) {
            return fail("1302", "已经提交过了");
        }
        JsonObject given = new JsonObject();
        for (JsonElement element : new JsonParser().parse(req.params.getOrDefault("subjectList", "[]")).getAsJsonArray()) {
            JsonObject answer = element.getAsJsonObject();
            given.add(answer.get("subjectId").getAsString(), answer.has("answerInfo") ? answer.getAsJsonArray("answerInfo") : new JsonArray());
        }
        for (JsonElement element : seed.getAsJsonArray("subjects")) {
            JsonObject subject = element.getAsJsonObject();
            String subjectId = subject.get("subjectId").getAsString();
            String wrong = checkAnswer(subject, given.has(subjectId) ? given.getAsJsonArray(subjectId) : new JsonArray());
            if (wrong != null) {
                return fail("1303", subject.get("subjectTitle").getAsString() + "：" + wrong);
            }
        }
        answers.put(user.account + ":" + questionId, given);
        return HomeApi.done();
    }

    /**
     * Changes the user's answer (answerInfo: option numbers joined by ",") to subject subjectId
     * of a card that allows it; Data: the subject with the new counts.
     */
    private StubServer.Reply changeAnswer(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        for (JsonElement card : comics.getAsJsonArray("questions")) {
            JsonArray subjects = card.getAsJsonObject().getAsJsonArray("subjects");
            String questionId = card.getAsJsonObject().get("questionId").getAsString();
            for (int i = 0; i < subjects.size(); i++) {
                JsonObject subject = subjects.get(i).getAsJsonObject();
                if (!subject.get("subjectId").getAsString().equals(req.param("subjectId"))) {
                    continue;
                }
                JsonObject given = answers.get(user.account + ":" + questionId);
                if (given == null || !"Y".equals(card.getAsJsonObject().get("enableChange").getAsString())) {
                    return fail("1304", "不能修改答案");
                }
                JsonArray chosen = new JsonArray();
                for (String option : req.params.getOrDefault("answerInfo", "").split(",")) {
                    if (!option.trim().isEmpty()) {
                        chosen.add(option.trim());
                    }
                }
                String wrong = checkAnswer(subject, chosen);
                if (wrong != null) {
                    return fail("1303", wrong);
                }
                given.add(req.param("subjectId"), chosen);
                return StubServer.Reply.ok(subject(questionId, subject, i));
            }
        }
        return fail("1305", "题目不存在");
    }

    // ------------------------------------------------------------------ partner reader app

    /** Counts a download of the partner reader app from work piId's page. */
    private StubServer.Reply downloadCount(StubServer.Request req) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        JsonObject work = work(req.param("piId"));
        if (work == null || !work.has("apk")) {
            return fail("1111", "作品不存在");
        }
        downloads.merge(req.param("piId"), 1, Integer::sum);
        return HomeApi.done();
    }

    /** The partner reader app's package offered on work piId's page ("download/{piId}.apk"). */
    private StubServer.Reply apk(StubServer.Request req) {
        String piId = req.path.substring("download/".length()).replace(".apk", "");
        JsonObject work = work(piId);
        if (work == null || !work.has("apk")) {
            return StubServer.Reply.notFound();
        }
        return StubServer.Reply.bytes("application/vnd.android.package-archive",
                work.get("apk").getAsString().getBytes(StandardCharsets.UTF_8));
    }
}
