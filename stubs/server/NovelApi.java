package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server (not available here): novels and interactive stories. A novel's
 * info, chapter list, chapters (their text at novel/text/ncId for a reader allowed to read it),
 * unlocking chapters with J-points, chasing, ballots, comments and their likes, types, search and
 * guesses; the interactive stories' directory, reading, results and the page a shared result
 * links to. Seeded from seed.json's "novels" and "interactives"; what users do is kept here per
 * account.
 */
final class NovelApi {

    private static final int TYPE_PAGE = 10;
    private static final int TAB_PAGE = 20;
    private static final int CATALOG_PAGE = 100;
    private static final int COMMENT_PAGE = 10;
    private static final int STORY_PAGE = 10;

    private final Store store;
    private final JsonObject novels;
    private final Map<Integer, JsonObject> byId = new LinkedHashMap<>();
    private final Map<String, JsonObject> chapters = new HashMap<>();
    private final Map<String, JsonObject> stories = new LinkedHashMap<>();
    private final Map<Integer, Integer> votes = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<Integer>> chased = new HashMap<>();
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    /** account + ":" + niId to the chapter number last opened. */
    private final Map<String, Integer> history = new HashMap<>();
    private final Map<String, Integer> ballots = new HashMap<>();
    /** account + ":" + inId to the result reached, and to the times read again. */
    private final Map<String, JsonObject> results = new HashMap<>();
    private final Map<String, Integer> replays = new HashMap<>();
    private int nextComment = 1;

    private NovelApi(Store store) {
        this.store = store;
        novels = store.seed("novels").getAsJsonObject();
        for (JsonElement element : novels.getAsJsonArray("list")) {
            JsonObject novel = element.getAsJsonObject();
            int niId = novel.get("niId").getAsInt();
            byId.put(niId, novel);
            votes.put(niId, novel.get("votes").getAsInt());
            int no = 1;
            for (JsonElement chapter : novel.getAsJsonArray("chapters")) {
                chapter.getAsJsonObject().addProperty("niId", niId);
                chapter.getAsJsonObject().addProperty("chapterNo", no++);
                chapters.put(chapter.getAsJsonObject().get("ncId").getAsString(), chapter.getAsJsonObject());
            }
        }
        for (JsonElement element : novels.getAsJsonArray("comments")) {
            JsonObject seed = element.getAsJsonObject();
            addComment(seed.get("niId").getAsInt(), seed.get("account").getAsString(), seed.get("content").getAsString())
                    .addProperty("likeBase", seed.get("likes").getAsInt());
        }
        for (JsonElement element : store.seed("interactives").getAsJsonObject().getAsJsonArray("list")) {
            stories.put(element.getAsJsonObject().get("inId").getAsString(), element.getAsJsonObject());
        }
    }

    static void register(StubServer server, Store store) {
        NovelApi api = new NovelApi(store);
        HomeApi.route(server, store, "novel/info", api.forNovel(false, api::info));
        HomeApi.route(server, store, "novel/catalog", api.forNovel(false, api::catalog));
        HomeApi.route(server, store, "novel/chaseornot", api.forNovel(true, api::chase));
        HomeApi.route(server, store, "novel/queryvote", api::queryVote);
        HomeApi.route(server, store, "novel/initiatevote", api.forNovel(true, api::vote));
        HomeApi.route(server, store, "novel/chapterreading", api::chapter);
        HomeApi.route(server, store, "novel/text/", api::text);
        HomeApi.route(server, store, "novel/unlockchapter", api.forNovel(true, api::unlock));
        HomeApi.route(server, store, "novel/commentlist", api.forNovel(false, api::commentList));
        HomeApi.route(server, store, "novel/postcomment", api.forNovel(true, api::postComment));
        HomeApi.route(server, store, "project/addorcanclepraise", api::praise);
        HomeApi.route(server, store, "novel/guessyoulike", api.forNovel(false, api::guess));
        HomeApi.route(server, store, "novel/listbytype", api::listByType);
        HomeApi.route(server, store, "novel/search", api::search);
        HomeApi.route(server, store, "in/list", api::storyList);
        HomeApi.route(server, store, "in/read", api::read);
        HomeApi.route(server, store, "in/commitresult", api::commitResult);
        HomeApi.route(server, store, "in/share/", api::sharePage);
    }

    private static <T> Set<T> set(Map<String, Set<T>> sets, String account) {
        return sets.computeIfAbsent(account, k -> new LinkedHashSet<>());
    }

    private static StubServer.Reply noNovel() {
        return StubServer.Reply.fail("4101", "书籍不存在");
    }

    /** An endpoint about the novel that niId names, for the viewer (null for none). */
    private interface NovelHandler {
        StubServer.Reply handle(StubServer.Request req, JsonObject novel, User viewer);
    }

    /**
     * The handler behind the checks: a sent account must match its token (and there must be one
     * where signedIn), and niId must name a novel (4101).
     */
    private StubServer.Handler forNovel(boolean signedIn, NovelHandler handler) {
        return req -> {
            User viewer = HomeCatalog.viewer(store, req);
            if (signedIn ? viewer == null : HomeCatalog.badToken(store, req)) {
                return UserApi.badToken();
            }
            JsonObject novel = byId.get(req.intParam("niId", -1));
            return novel == null ? noNovel() : handler.handle(req, novel, viewer);
        };
    }

    /** Page pageNow (from 1) of the list, size items a page. */
    private static <T> List<T> page(List<T> list, StubServer.Request req, int size) {
        int from = Math.min(list.size(), Math.max(0, req.intParam("pageNow", 1) - 1) * size);
        return list.subList(from, Math.min(from + size, list.size()));
    }

    private int rankNo(int niId) {
        int rank = 1;
        for (int other : votes.keySet()) {
            if (votes.get(other) > votes.get(niId)) {
                rank++;
            }
        }
        return rank;
    }

    private List<JsonObject> chaptersOf(JsonObject novel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement chapter : novel.getAsJsonArray("chapters")) {
            list.add(chapter.getAsJsonObject());
        }
        return list;
    }

    private boolean readable(User user, JsonObject chapter) {
        return chapter.get("price").getAsInt() == 0
                || (user != null && set(unlocked, user.account).contains(chapter.get("ncId").getAsString()));
    }

    /** Takes the price from the coupons first, then the J-points; false when both fall short. */
    private static boolean pay(User user, int price) {
        if (user.coupon + user.jpoint < price) {
            return false;
        }
        int fromCoupon = Math.min(user.coupon, price);
        user.coupon -= fromCoupon;
        user.jpoint -= price - fromCoupon;
        return true;
    }

    /**
     * Data {niId, novelName, novelAuthor, novelCoverImg, novelDesc, isChased, currentChapterNum,
     * historyChapterNo (null before reading), rankNo, voteNum, commentNum}; 4101 for no such novel.
     */
    private StubServer.Reply info(StubServer.Request req, JsonObject novel, User viewer) {
        int niId = novel.get("niId").getAsInt();
        JsonObject data = new JsonObject();
        for (String name : new String[] {"niId", "novelName", "novelAuthor", "novelCoverImg", "novelDesc"}) {
            data.add(name, novel.get(name));
        }
        data.addProperty("isChased", viewer != null && set(chased, viewer.account).contains(niId) ? "Y" : "N");
        data.addProperty("currentChapterNum", novel.getAsJsonArray("chapters").size());
        Integer read = viewer == null ? null : history.get(viewer.account + ":" + niId);
        data.addProperty("historyChapterNo", read == null ? null : String.valueOf(read));
        data.addProperty("rankNo", rankNo(niId));
        data.addProperty("voteNum", votes.get(niId));
        data.addProperty("commentNum", String.valueOf(commentsOf(niId).size()));
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Data {novelChapterList [{ncId, title, isFree, readPermission}], currentSize, pageSize}: with
     * upperRange, page pageNow of the chapter tab ending there (tabs as the app cuts them), in
     * sortOrder; without, page pageNow of all chapters by 100.
     */
    private StubServer.Reply catalog(StubServer.Request req, JsonObject novel, User viewer) {
        List<JsonObject> list = chaptersOf(novel);
        int pageSize = CATALOG_PAGE;
        int upper = req.intParam("upperRange", 0);
        if (upper > 0) {
            int perTab = Math.max(20, ((int) Math.ceil(list.size() / 10.0) + 9) / 10 * 10);
            int lower = (upper - 1) / perTab * perTab;
            list = list.subList(Math.min(lower, list.size()), Math.min(upper, list.size()));
            list = new ArrayList<>(list);
            if ("desc".equals(req.param("sortOrder"))) {
                Collections.reverse(list);
            }
            pageSize = TAB_PAGE;
        }
        JsonArray page = new JsonArray();
        for (JsonObject chapter : page(list, req, pageSize)) {
            JsonObject row = new JsonObject();
            row.add("ncId", chapter.get("ncId"));
            row.add("title", chapter.get("title"));
            row.addProperty("isFree", chapter.get("price").getAsInt() == 0 ? "Y" : "N");
            row.addProperty("readPermission", readable(viewer, chapter) ? "Y" : "N");
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("novelChapterList", page);
        data.addProperty("currentSize", page.size());
        data.addProperty("pageSize", pageSize);
        return StubServer.Reply.ok(data);
    }

    /** Chases the novel (action "Y") or stops chasing it ("N"). */
    private StubServer.Reply chase(StubServer.Request req, JsonObject novel, User viewer) {
        if ("Y".equals(req.param("action"))) {
            set(chased, viewer.account).add(novel.get("niId").getAsInt());
        } else {
            set(chased, viewer.account).remove(novel.get("niId").getAsInt());
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    private int ballotsOf(User user) {
        return ballots.computeIfAbsent(user.account, k -> novels.get("freeBallots").getAsInt());
    }

    /** Data {voteNum: the user's ballots, voteJpoint: J-points of one more, voteImgUrl, jPoint, coupon}. */
    private StubServer.Reply queryVote(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.addProperty("voteNum", ballotsOf(viewer));
        data.addProperty("voteJpoint", novels.get("ballotJpoint").getAsInt());
        data.addProperty("voteImgUrl", req.url("res/novel_ballot.png"));
        data.addProperty("jPoint", viewer.jpoint);
        data.addProperty("coupon", viewer.coupon);
        return StubServer.Reply.ok(data);
    }

    /**
     * Gives voteNum votes to the novel, from the user's ballots first and then at voteJpoint each;
     * Data {jPoint, coupon, voteNum: the novel's votes}, or 4009 when the points fall short.
     */
    private StubServer.Reply vote(StubServer.Request req, JsonObject novel, User viewer) {
        int count = req.intParam("voteNum", 0);
        if (count <= 0) {
            return StubServer.Reply.fail("1002", "投票数无效");
        }
        int free = Math.min(count, ballotsOf(viewer));
        int price = (count - free) * novels.get("ballotJpoint").getAsInt();
        if (!pay(viewer, price)) {
            return ComicApi.tooFew(novel.get("novelName").getAsString(), price, viewer.jpoint + viewer.coupon);
        }
        ballots.put(viewer.account, ballotsOf(viewer) - free);
        int niId = novel.get("niId").getAsInt();
        votes.put(niId, votes.get(niId) + count);
        JsonObject data = new JsonObject();
        data.addProperty("jPoint", viewer.jpoint);
        data.addProperty("coupon", viewer.coupon);
        data.addProperty("voteNum", votes.get(niId));
        return StubServer.Reply.ok(data);
    }

    /**
     * Data: the chapter as the reader takes it (NovelCapter); chapterContent links its text only
     * when the user may read it, and reading it becomes the user's history. unlockPriceList holds
     * the prices of the chapters from this one on that the user has still to unlock.
     */
    private StubServer.Reply chapter(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject chapter = chapters.get(req.param("ncId"));
        if (chapter == null) {
            return StubServer.Reply.fail("4102", "章节不存在");
        }
        int niId = chapter.get("niId").getAsInt();
        JsonObject novel = byId.get(niId);
        List<JsonObject> all = chaptersOf(novel);
        int no = chapter.get("chapterNo").getAsInt();
        boolean readable = readable(viewer, chapter);
        JsonObject data = new JsonObject();
        data.addProperty("niId", niId);
        data.add("novelName", novel.get("novelName"));
        data.add("ncId", chapter.get("ncId"));
        data.addProperty("chapterNo", no);
        data.add("title", chapter.get("title"));
        data.add("firstTitle", all.get(0).get("title"));
        data.addProperty("chapterContent", readable ? req.base + "novel/text/" + chapter.get("ncId").getAsString()
                + "?account=" + encode(viewer.account) + "&token=" + encode(viewer.token) : null);
        data.add("lastNcId", no == 1 ? JsonNull.INSTANCE : all.get(no - 2).get("ncId"));
        data.addProperty("isChased", set(chased, viewer.account).contains(niId) ? "Y" : "N");
        data.addProperty("isFree", chapter.get("price").getAsInt() == 0 ? "Y" : "N");
        data.addProperty("readPermission", readable ? "Y" : "N");
        data.addProperty("rankNo", rankNo(niId));
        data.addProperty("voteNum", votes.get(niId));
        JsonArray prices = new JsonArray();
        for (JsonObject later : all.subList(no - 1, all.size())) {
            if (!readable(viewer, later)) {
                prices.add(String.valueOf(later.get("price").getAsInt()));
            }
        }
        data.add("unlockPriceList", prices);
        if (readable) {
            history.put(viewer.account + ":" + niId, no);
        }
        return StubServer.Reply.ok(data);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chapter's text (the path's last part is its ncId), for a user who may read it. */
    private StubServer.Reply text(StubServer.Request req) {
        JsonObject chapter = chapters.get(req.path.substring(req.path.lastIndexOf('/') + 1));
        User viewer = HomeCatalog.viewer(store, req);
        if (chapter == null || viewer == null || !readable(viewer, chapter)) {
            return StubServer.Reply.notFound();
        }
        String text = chapter.get("title").getAsString() + "\n" + chapter.get("text").getAsString() + "\n";
        return StubServer.Reply.bytes("text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Unlocks the next chapterNum locked chapters from ncId on, paid from coupons then J-points;
     * Data {unlockNcIdList, jPoint, coupon}, or 4009 when the points fall short.
     */
    private StubServer.Reply unlock(StubServer.Request req, JsonObject novel, User viewer) {
        JsonObject start = chapters.get(req.param("ncId"));
        int count = req.intParam("chapterNum", 0);
        if (start == null || start.get("niId").getAsInt() != novel.get("niId").getAsInt()) {
            return StubServer.Reply.fail("4102", "章节不存在");
        }
        List<String> ids = new ArrayList<>();
        int price = 0;
        List<JsonObject> all = chaptersOf(novel);
        for (JsonObject chapter : all.subList(start.get("chapterNo").getAsInt() - 1, all.size())) {
            if (ids.size() < count && !readable(viewer, chapter)) {
                ids.add(chapter.get("ncId").getAsString());
                price += chapter.get("price").getAsInt();
            }
        }
        if (ids.isEmpty()) {
            return StubServer.Reply.fail("4103", "没有可解锁的章节");
        }
        if (!pay(viewer, price)) {
            return ComicApi.tooFew(novel.get("novelName").getAsString(), price, viewer.jpoint + viewer.coupon);
        }
        set(unlocked, viewer.account).addAll(ids);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        ids.forEach(list::add);
        data.add("unlockNcIdList", list);
        data.addProperty("jPoint", viewer.jpoint);
        data.addProperty("coupon", viewer.coupon);
        return StubServer.Reply.ok(data);
    }

    private JsonObject addComment(int niId, String account, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("pcId", "n" + nextComment++);
        comment.addProperty("niId", niId);
        comment.addProperty("userAccount", account);
        comment.addProperty("content", content);
        comment.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comment.addProperty("likeBase", 0);
        comments.add(comment);
        return comment;
    }

    private List<JsonObject> commentsOf(int niId) {
        return HomeCatalog.withField(comments, "niId", String.valueOf(niId));
    }

    /** A comment as the app's Comment reads it, with its floor and the viewer's like. */
    private JsonObject commentView(JsonObject comment, int floor, User viewer, StubServer.Request req) {
        User author = store.user(comment.get("userAccount").getAsString());
        Set<String> likers = likes.getOrDefault(comment.get("pcId").getAsString(), new LinkedHashSet<>());
        JsonObject view = new JsonObject();
        for (String name : new String[] {"pcId", "userAccount", "content", "createDate"}) {
            view.add(name, comment.get(name));
        }
        view.addProperty("userNick", author == null ? null : author.nick);
        view.addProperty("headImgUrl", author == null ? null : req.url(author.imgurl));
        view.addProperty("floor", String.valueOf(floor));
        view.addProperty("likeNums", String.valueOf(comment.get("likeBase").getAsInt() + likers.size()));
        view.addProperty("isLike", viewer != null && likers.contains(viewer.account) ? "Y" : "N");
        view.addProperty("replyNums", "0");
        return view;
    }

    /** Data {novelCommentList, pageSize, currentSize}: page pageNow of the novel's comments, newest first. */
    private StubServer.Reply commentList(StubServer.Request req, JsonObject novel, User viewer) {
        List<JsonObject> list = commentsOf(novel.get("niId").getAsInt());
        List<JsonObject> newest = new ArrayList<>(list);
        Collections.reverse(newest);
        JsonArray page = new JsonArray();
        for (JsonObject comment : page(newest, req, COMMENT_PAGE)) {
            page.add(commentView(comment, list.indexOf(comment) + 1, viewer, req));
        }
        JsonObject data = new JsonObject();
        data.add("novelCommentList", page);
        data.addProperty("pageSize", COMMENT_PAGE);
        data.addProperty("currentSize", page.size());
        return StubServer.Reply.ok(data);
    }

    /** Adds the user's comment to the novel; Data: the new comment. */
    private StubServer.Reply postComment(StubServer.Request req, JsonObject novel, User viewer) {
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.Reply.fail("1002", "评论内容不能为空");
        }
        int niId = novel.get("niId").getAsInt();
        JsonObject comment = addComment(niId, viewer.account, content.trim());
        return StubServer.Reply.ok(commentView(comment, commentsOf(niId).size(), viewer, req));
    }

    /** Likes a novel comment (action "A") or takes the like back ("C"). */
    private StubServer.Reply praise(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        String pcId = req.param("pcId");
        if (HomeCatalog.find(comments, "pcId", pcId) == null) {
            return StubServer.Reply.fail("1111", "评论不存在");
        }
        Set<String> likers = set(likes, pcId);
        if ("A".equals(req.param("action"))) {
            likers.add(viewer.account);
        } else {
            likers.remove(viewer.account);
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    private JsonObject novelRow(JsonObject novel) {
        JsonObject row = new JsonObject();
        for (String name : new String[] {"niId", "novelName", "novelDesc", "novelCoverImg", "novelType", "updateState"}) {
            row.add(name, novel.get(name));
        }
        return row;
    }

    /** Data {novelList}: the other novels, those of the same type first. */
    private StubServer.Reply guess(StubServer.Request req, JsonObject novel, User viewer) {
        JsonArray same = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonObject other : byId.values()) {
            if (other != novel) {
                (other.get("ntId").equals(novel.get("ntId")) ? same : others).add(novelRow(other));
            }
        }
        same.addAll(others);
        JsonObject data = new JsonObject();
        data.add("novelList", same);
        return StubServer.Reply.ok(req.links(data));
    }

    /** Data {novelList, currentSize, pageSize}: page pageNow of the novels of type ntId. */
    private StubServer.Reply listByType(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        int ntId = req.intParam("ntId", 0);
        boolean known = false;
        for (JsonElement type : novels.getAsJsonArray("types")) {
            known |= type.getAsJsonObject().get("ntId").getAsInt() == ntId;
        }
        if (!known) {
            return StubServer.Reply.fail("1002", "分类不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject novel : byId.values()) {
            if (novel.get("ntId").getAsInt() == ntId) {
                JsonObject row = novelRow(novel);
                row.addProperty("updateState", novel.get("updateState").getAsInt());
                row.add("supportRate", novel.get("supportRate"));
                row.add("haveUpdateTips", novel.get("newTips"));
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("novelList", req.links(HomeCatalog.array(page(list, req, TYPE_PAGE))));
        data.addProperty("currentSize", data.getAsJsonArray("novelList").size());
        data.addProperty("pageSize", TYPE_PAGE);
        return StubServer.Reply.ok(data);
    }

    /** Data {novelList}: the novels whose name holds the title; an empty title is refused. */
    private StubServer.Reply search(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        String title = req.param("title");
        if (title == null || title.trim().isEmpty()) {
            return StubServer.Reply.fail("1002", "请输入搜索内容");
        }
        JsonArray list = new JsonArray();
        for (JsonObject novel : byId.values()) {
            if (novel.get("novelName").getAsString().contains(title.trim())) {
                list.add(novelRow(novel));
            }
        }
        JsonObject data = new JsonObject();
        data.add("novelList", list);
        return StubServer.Reply.ok(req.links(data));
    }

    private JsonObject storyHead(JsonObject story, StubServer.Request req) {
        JsonObject head = new JsonObject();
        for (String name : new String[] {"inId", "inTitle", "inDesc", "inCoverUrl", "authorAccount", "createDt", "createTm", "qrCodeUrl"}) {
            head.add(name, story.get(name));
        }
        head.addProperty("inClickAmt", String.valueOf(story.get("clicks").getAsInt()));
        return (JsonObject) req.links(head);
    }

    /** Data {pageSize, currentSize, inList}: page pageNow of the stories, with the viewer's replays. */
    private StubServer.Reply storyList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User viewer = HomeCatalog.viewer(store, req);
        List<JsonObject> list = new ArrayList<>(stories.values());
        JsonArray page = new JsonArray();
        for (JsonObject story : page(list, req, STORY_PAGE)) {
            JsonObject head = storyHead(story, req);
            Integer times = viewer == null ? null : replays.get(viewer.account + ":" + story.get("inId").getAsString());
            head.addProperty("replayTimes", String.valueOf(times == null ? 0 : times));
            page.add(head);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", String.valueOf(STORY_PAGE));
        data.addProperty("currentSize", String.valueOf(page.size()));
        data.add("inList", page);
        return StubServer.Reply.ok(data);
    }

    /** The story's nodes in the app's shape (interactiveNovelNodeVOs). */
    private JsonArray nodes(JsonObject story, StubServer.Request req) {
        Map<String, String> titles = new HashMap<>();
        for (JsonElement element : story.getAsJsonArray("nodes")) {
            titles.put(element.getAsJsonObject().get("innId").getAsString(), element.getAsJsonObject().get("nodeTitle").getAsString());
        }
        JsonArray nodes = new JsonArray();
        for (JsonElement element : story.getAsJsonArray("nodes")) {
            JsonObject seed = element.getAsJsonObject();
            String innId = seed.get("innId").getAsString();
            JsonObject node = new JsonObject();
            for (String name : new String[] {"innId", "nodeTitle", "nodeType", "nodeLocation", "nodeGrade"}) {
                node.add(name, seed.get(name));
            }
            JsonArray next = new JsonArray();
            for (JsonElement id : seed.getAsJsonArray("next")) {
                JsonObject vo = new JsonObject();
                vo.addProperty("innId", innId);
                vo.add("nextInnId", id);
                vo.addProperty("nextNodeTitle", titles.get(id.getAsString()));
                vo.addProperty("nodeWeight", "1");
                vo.addProperty("cardImgUrl", req.url("res/in_card_" + id.getAsString() + ".png"));
                next.add(vo);
            }
            node.add("nextNodeVos", next);
            JsonArray items = new JsonArray();
            int no = 1;
            for (JsonElement element2 : seed.getAsJsonArray("items")) {
                JsonObject item = element2.getAsJsonObject().deepCopy();
                item.addProperty("inniId", innId + "-" + no);
                item.addProperty("roleId", item.get("roleType").getAsString());
                item.addProperty("contentType", "1");
                item.addProperty("itemNo", String.valueOf(no));
                item.addProperty("nextItemNo", String.valueOf(no + 1));
                item.addProperty("isFirst", no == 1 ? "Y" : "N");
                item.addProperty("roleHeadImgUrl", req.url("res/in_role_" + item.get("roleType").getAsString() + ".png"));
                items.add(item);
                no++;
            }
            node.add("nodeItemVOs", items);
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * Data {resultType, interactiveNovel, resultInfo}: "2" with the result the user reached, or
     * "1" with the story to read (isRedo "Y" drops the result and reads it again).
     */
    private StubServer.Reply read(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject story = stories.get(req.param("inId"));
        if (story == null) {
            return StubServer.Reply.fail("1111", "作品不存在");
        }
        String key = viewer.account + ":" + story.get("inId").getAsString();
        if ("Y".equals(req.param("isRedo")) && results.remove(key) != null) {
            replays.merge(key, 1, Integer::sum);
        }
        JsonObject data = new JsonObject();
        if (results.containsKey(key)) {
            data.addProperty("resultType", "2");
            data.add("resultInfo", results.get(key));
        } else {
            story.addProperty("clicks", story.get("clicks").getAsInt() + 1);
            JsonObject novel = storyHead(story, req);
            novel.add("interactiveNovelNodeVOs", nodes(story, req));
            data.addProperty("resultType", "1");
            data.add("interactiveNovel", novel);
        }
        return StubServer.Reply.ok(data);
    }

    /** The page that a shared result links to: the story's title and description (the path ends in its inId). */
    private StubServer.Reply sharePage(StubServer.Request req) {
        JsonObject story = stories.get(req.path.substring(req.path.lastIndexOf('/') + 1));
        if (story == null) {
            return StubServer.Reply.notFound();
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + story.get("inTitle").getAsString()
                + "</title></head><body><h1>" + story.get("inTitle").getAsString() + "</h1><p>"
                + story.get("inDesc").getAsString() + "</p></body></html>";
        return StubServer.Reply.bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Keeps the result of the ending endInnId reached with totalGrade and clickAmt; Data
     * {resultInfo}, its text's {} filled with the two. An id that is no ending is refused.
     */
    private StubServer.Reply commitResult(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject story = stories.get(req.param("inId"));
        String end = req.param("endInnId");
        if (story == null || end == null || !story.getAsJsonObject("results").has(end)) {
            return StubServer.Reply.fail("1002", "结局无效");
        }
        JsonObject seed = story.getAsJsonObject("results").getAsJsonObject(end);
        JsonObject info = new JsonObject();
        for (String name : new String[] {"inId", "inTitle", "inDesc", "inCoverUrl", "qrCodeUrl", "minaPage"}) {
            info.add(name, story.get(name));
        }
        info.addProperty("h5ShareUrl", req.base + "in/share/" + story.get("inId").getAsString());
        info.add("rstTitle", seed.get("rstTitle"));
        info.add("rstContext", seed.get("rstContext"));
        for (int i = 1; i <= 3; i++) {
            info.addProperty("p" + i + "CoverImgUrl", seed.get("cover").getAsString() + "_" + i + ".png");
        }
        JsonArray wildcards = new JsonArray();
        wildcards.add(String.valueOf(req.intParam("totalGrade", 0)));
        wildcards.add(String.valueOf(req.intParam("clickAmt", 0)));
        info.add("wildcardContents", wildcards);
        req.links(info);
        results.put(viewer.account + ":" + story.get("inId").getAsString(), info);
        JsonObject data = new JsonObject();
        data.add("resultInfo", info);
        return StubServer.Reply.ok(data);
    }
}
