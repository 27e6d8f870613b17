package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server (not available here): the home tab's endpoints. The find page
 * (banners, modules, guess-you-like and hiding an entry of it, a module's full list), chasing a
 * cartoon and collecting a fan work, the new-serials list, the search, the recommendations from
 * the reading history, and the temporary token that the H5 pages ("h5/...", served here) read.
 */
final class HomeApi {

    private static final int PAGE_SIZE = 10;
    private static final int LIKE_COUNT = 10;
    private static final int RECOMMEND_COUNT = 20;

    private final Store store;
    private final HomeCatalog catalog;
    /** Temporary token to account. */
    private final Map<String, String> tempTokens = new HashMap<>();
    private final Map<String, Integer> bannerClicks = new HashMap<>();

    private HomeApi(Store store) {
        this.store = store;
        this.catalog = HomeCatalog.of(store);
    }

    static void register(StubServer server, Store store) {
        HomeApi api = new HomeApi(store);
        route(server, store, "homepage/findbanners", api::findBanners);
        route(server, store, "homepage/find", api::find);
        route(server, store, "homepage/findguessyoulike", api::guessYouLike);
        route(server, store, "homepage/removefindguessyoulike", api::removeGuessYouLike);
        route(server, store, "homepage/modulebusimore", api::moduleMore);
        route(server, store, "projectcartoon/chaseorcancel", api::chaseCartoon);
        route(server, store, "fan/addorcanclecollection", api::collectFan);
        route(server, store, "common/bannercount", api::bannerCount);
        route(server, store, "common/getusertemptoken", api::tempToken);
        route(server, store, "h5/", api::page);
        route(server, store, "find/getmoreserialcartoon", api::serialCartoons);
        route(server, store, "project/search", api::search);
        route(server, store, "recommendpro/getrecommendprosbyreadhis", api::recommendByHistory);
        route(server, store, "recommendpro/getprosdetail", api::recommendDetails);
        RankApi.register(server, store, api.catalog);
    }

    /** Registers a handler that runs holding the store's lock, as the users' sets are shared. */
    static void route(StubServer server, final Store store, String path, final StubServer.Handler handler) {
        server.route(path, req -> {
            synchronized (store) {
                return handler.handle(req);
            }
        });
    }

    static StubServer.Reply done() {
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** Data: the find page's banners {biId, bannerType, busiId, piId, miId, imgUrl, url}. */
    private StubServer.Reply findBanners(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonArray banners = catalog.home.getAsJsonArray("banners").deepCopy();
        for (JsonElement banner : banners) {
            JsonObject object = banner.getAsJsonObject();
            if (!object.get("url").getAsString().isEmpty()) {
                object.addProperty("url", req.url(object.get("url").getAsString()));
            }
        }
        return StubServer.Reply.ok(req.links(banners));
    }

    private JsonObject module(String fmiId) {
        return HomeCatalog.find(catalog.home.getAsJsonArray("modules"), "fmiId", fmiId);
    }

    /** Every Busi of a module, as the viewer sees it. */
    private List<JsonObject> moduleBusi(JsonObject module, User viewer, StubServer.Request req) {
        List<JsonObject> list = new ArrayList<>();
        String kind = module.get("kind").getAsString();
        if ("link".equals(kind)) {
            for (JsonElement item : module.getAsJsonArray("items")) {
                JsonObject busi = item.getAsJsonObject().deepCopy();
                if (!busi.get("h5Url").getAsString().isEmpty()) {
                    busi.addProperty("h5Url", req.url(busi.get("h5Url").getAsString()));
                }
                list.add(busi);
            }
        } else if (module.has("ids")) {
            for (JsonElement id : module.getAsJsonArray("ids")) {
                list.add("fan".equals(kind) ? catalog.fanBusi(id.getAsString(), viewer)
                        : catalog.projectBusi(id.getAsString(), viewer));
            }
        }
        for (JsonObject busi : list) {
            busi.addProperty("fmiId", module.get("fmiId").getAsString());
        }
        return list;
    }

    /**
     * Data {findList}: the modules {fmiId, moduleName, moduleType, moduleCnt, busiList}, each with
     * its first moduleCnt works; the guess-you-like module carries none (the app asks for it).
     */
    private StubServer.Reply find(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User viewer = HomeCatalog.viewer(store, req);
        JsonArray findList = new JsonArray();
        for (JsonElement element : catalog.home.getAsJsonArray("modules")) {
            JsonObject module = element.getAsJsonObject();
            JsonObject find = new JsonObject();
            for (String name : new String[] {"fmiId", "moduleName", "moduleType", "moduleCnt"}) {
                find.add(name, module.get(name));
            }
            List<JsonObject> busi = moduleBusi(module, viewer, req);
            int count = Integer.parseInt(module.get("moduleCnt").getAsString());
            find.add("busiList", HomeCatalog.array(busi.subList(0, Math.min(count, busi.size()))));
            findList.add(find);
        }
        JsonObject data = new JsonObject();
        data.add("findList", findList);
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Data {moduleType, pageSize, currentSize, busiList}: page pageNow of module fmiId, every
     * work of it with the viewer's collect state.
     */
    private StubServer.Reply moduleMore(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonObject module = module(req.param("fmiId"));
        if (module == null) {
            return StubServer.Reply.fail("1101", "模块不存在");
        }
        List<JsonObject> page = HomeCatalog.page(moduleBusi(module, HomeCatalog.viewer(store, req), req),
                req.intParam("pageNow", 1), PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("moduleType", module.get("moduleType"));
        data.addProperty("pageSize", PAGE_SIZE);
        data.addProperty("currentSize", page.size());
        data.add("busiList", HomeCatalog.array(page));
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Data {weightList, guessYouLikeList}: the cartoons the viewer does not chase and the fan works
     * the viewer does not collect, most followed first, without those the viewer had removed.
     * Entries {busiId, busiType "1" cartoon / "2" fan work, busiTitle, coverImgUrl, busiDesc,
     * collectionCnt, viewChapterCnt, fcId, isEssay}.
     */
    private StubServer.Reply guessYouLike(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        final User viewer = HomeCatalog.viewer(store, req);
        List<JsonObject> likes = new ArrayList<>();
        for (String piId : catalog.projectIds("cartoon")) {
            if (viewer == null || !viewer.chased.contains(piId)) {
                JsonObject busi = catalog.projectBusi(piId, viewer);
                likes.add(like(busi, catalog.chasers(piId), "", ""));
            }
        }
        for (String fId : catalog.fanIds()) {
            if (viewer == null || !viewer.collectedFans.contains(fId)) {
                JsonObject fan = catalog.fanWork(fId);
                likes.add(like(catalog.fanBusi(fId, viewer), catalog.collectors(fId), "1", fan.get("fcId").getAsString()));
            }
        }
        if (viewer != null) {
            likes.removeIf(like -> viewer.hiddenLikes.contains(like.get("busiType").getAsString() + ":" + like.get("busiId").getAsString()));
        }
        likes.sort(Comparator.comparingInt((JsonObject like) -> -like.get("collectionCnt").getAsInt()));
        JsonObject data = new JsonObject();
        JsonArray weights = new JsonArray();
        weights.add("1");
        weights.add("2");
        data.add("weightList", weights);
        data.add("guessYouLikeList", HomeCatalog.array(likes.subList(0, Math.min(LIKE_COUNT, likes.size()))));
        return StubServer.Reply.ok(req.links(data));
    }

    private static JsonObject like(JsonObject busi, int collectors, String viewChapterCnt, String fcId) {
        JsonObject like = new JsonObject();
        like.add("busiId", busi.get("busiId"));
        like.add("busiType", busi.get("busiType"));
        like.add("busiTitle", busi.get("busiTitle"));
        like.add("coverImgUrl", busi.get("busiCoverUrl"));
        like.add("busiDesc", busi.get("busiDesc"));
        like.addProperty("collectionCnt", String.valueOf(collectors));
        like.addProperty("viewChapterCnt", viewChapterCnt);
        like.addProperty("fcId", fcId);
        like.addProperty("isEssay", "N");
        return like;
    }

    /** Removes busiType:busiId from the viewer's guess-you-like (reason is not kept). */
    private StubServer.Reply removeGuessYouLike(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        String busiType = req.param("busiType");
        String busiId = req.param("busiId");
        boolean known = "1".equals(busiType) ? catalog.project(busiId) != null
                : "2".equals(busiType) && catalog.fanWork(busiId) != null;
        if (!known) {
            return StubServer.Reply.fail("1102", "作品不存在");
        }
        viewer.hiddenLikes.add(busiType + ":" + busiId);
        return done();
    }

    /** Chases (action "Y") or stops chasing (any other action) the cartoon piId. */
    private StubServer.Reply chaseCartoon(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        String piId = req.param("piId");
        if (catalog.project(piId) == null) {
            return StubServer.Reply.fail("1102", "作品不存在");
        }
        if ("Y".equals(req.param("action"))) {
            viewer.chased.add(piId);
        } else {
            viewer.chased.remove(piId);
        }
        return done();
    }

    /** Collects (action "A") or stops collecting ("C") the fan work fId. */
    private StubServer.Reply collectFan(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        String fId = req.param("fId");
        if (catalog.fanWork(fId) == null) {
            return StubServer.Reply.fail("1102", "作品不存在");
        }
        if ("A".equals(req.param("action"))) {
            viewer.collectedFans.add(fId);
        } else if ("C".equals(req.param("action"))) {
            viewer.collectedFans.remove(fId);
        } else {
            return StubServer.Reply.fail("1103", "操作类型错误");
        }
        return done();
    }

    /** Counts a tap on the find banner biId. */
    private StubServer.Reply bannerCount(StubServer.Request req) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        String biId = req.param("biId");
        if (HomeCatalog.find(catalog.home.getAsJsonArray("banners"), "biId", biId) == null) {
            return StubServer.Reply.fail("1104", "广告不存在");
        }
        bannerClicks.merge(biId, 1, Integer::sum);
        return done();
    }

    /** Data {userSn, tempToken}: a new temporary token for the viewer, whose userSn must be sent. */
    private StubServer.Reply tempToken(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        if (!viewer.userSn.equals(req.param("userSn"))) {
            return StubServer.Reply.fail("1105", "用户信息不匹配");
        }
        String token = Store.newToken();
        tempTokens.put(token, viewer.account);
        JsonObject data = new JsonObject();
        data.addProperty("userSn", viewer.userSn);
        data.addProperty("tempToken", token);
        return StubServer.Reply.ok(data);
    }

    /**
     * The H5 page home.pages[name] for "h5/name": its title and text, and the reader that the
     * tempToken and userSn name (a page opened without them asks to log in).
     */
    private StubServer.Reply page(StubServer.Request req) {
        JsonElement page = catalog.home.getAsJsonObject("pages").get(req.path.substring("h5/".length()));
        if (page == null) {
            return StubServer.Reply.notFound();
        }
        User reader = store.user(tempTokens.get(req.param("tempToken")));
        String title = escape(page.getAsJsonObject().get("title").getAsString());
        String who = reader != null && reader.userSn.equals(req.param("userSn"))
                ? "欢迎你，" + escape(reader.nick) : "请先登录";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p>" + escape(page.getAsJsonObject().get("body").getAsString()) + "</p>"
                + "<p id=\"reader\">" + who + "</p></body></html>";
        return StubServer.Reply.bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Data {serialCartoonInfoList, currentSize, pageSize}: page pageNow of the cartoons still
     * coming out, as LiveCartoon.
     */
    private StubServer.Reply serialCartoons(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        List<JsonObject> serials = new ArrayList<>();
        for (String piId : catalog.projectIds("cartoon")) {
            JsonObject project = catalog.project(piId);
            if (project.get("currentEpisode").getAsInt() < project.get("totalEpisode").getAsInt()) {
                serials.add(catalog.liveCartoon(piId));
            }
        }
        List<JsonObject> page = HomeCatalog.page(serials, req.intParam("pageNow", 1), PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("serialCartoonInfoList", HomeCatalog.array(page));
        data.addProperty("currentSize", page.size());
        data.addProperty("pageSize", PAGE_SIZE);
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Data {cartoonList, movieList}: the cartoons (LiveCartoon) and the picture dramas
     * {projectName, projectCoverUrl, projectOwnerNick, projectUpdateEpisode, haveFinished} whose
     * name, text or tags hold the keyword.
     */
    private StubServer.Reply search(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        String keyword = req.param("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return StubServer.Reply.fail("1106", "请输入搜索内容");
        }
        keyword = keyword.trim();
        JsonArray cartoons = new JsonArray();
        JsonArray movies = new JsonArray();
        for (String piId : catalog.projectIds("cartoon")) {
            if (matches(piId, "1", keyword)) {
                cartoons.add(catalog.liveCartoon(piId));
            }
        }
        for (String piId : catalog.projectIds("drama")) {
            if (matches(piId, "2", keyword)) {
                JsonObject busi = catalog.projectBusi(piId, null);
                JsonObject movie = new JsonObject();
                movie.add("projectName", busi.get("busiTitle"));
                movie.add("projectCoverUrl", busi.get("busiCoverUrl"));
                movie.addProperty("projectOwnerNick", catalog.owner(piId));
                movie.add("projectUpdateEpisode", busi.get("projectUpdateEpisode"));
                movie.add("haveFinished", busi.get("haveFinished"));
                movies.add(movie);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cartoonList", cartoons);
        data.add("movieList", movies);
        return StubServer.Reply.ok(req.links(data));
    }

    private boolean matches(String piId, String proType, String keyword) {
        JsonObject project = catalog.project(piId);
        return project.get("projectName").getAsString().contains(keyword)
                || project.get("projectDesc").getAsString().contains(keyword)
                || catalog.tags(proType, piId).contains(keyword);
    }

    /** The entries {proId, proType} of a JSON array sent as text; a bad text gives none. */
    private static List<String[]> entries(String json) {
        List<String[]> entries = new ArrayList<>();
        try {
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.has("proId") && entry.has("proType")) {
                    entries.add(new String[] {entry.get("proType").getAsString(), entry.get("proId").getAsString()});
                }
            }
        } catch (RuntimeException e) {
            entries.clear();
        }
        return entries;
    }

    /**
     * Data {recommendPros}: works like those of readHis ([{proId, proType}], proType "1" cartoon,
     * "2" picture drama, "3" fan work): the unread works sharing a tag with the read ones, most
     * shared tags first, then the most followed; with nothing read, the most followed works. The
     * viewer's chased cartoons and collected fan works are left out.
     */
    private StubServer.Reply recommendByHistory(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User viewer = HomeCatalog.viewer(store, req);
        Set<String> read = new HashSet<>();
        Set<String> tags = new LinkedHashSet<>();
        for (String[] entry : entries(req.param("readHis") == null ? "[]" : req.param("readHis"))) {
            read.add(entry[0] + ":" + entry[1]);
            tags.addAll(catalog.tags(entry[0], entry[1]));
        }
        List<JsonObject> candidates = new ArrayList<>();
        final Map<JsonObject, int[]> scores = new HashMap<>();
        for (String proType : new String[] {"1", "2", "3"}) {
            List<String> ids = "3".equals(proType) ? catalog.fanIds() : catalog.projectIds("1".equals(proType) ? "cartoon" : "drama");
            for (String id : ids) {
                boolean owned = viewer != null && ("3".equals(proType) ? viewer.collectedFans.contains(id) : viewer.chased.contains(id));
                if (read.contains(proType + ":" + id) || owned) {
                    continue;
                }
                int shared = 0;
                for (String tag : catalog.tags(proType, id)) {
                    if (tags.contains(tag)) {
                        shared++;
                    }
                }
                if (tags.isEmpty() || shared > 0) {
                    JsonObject pro = catalog.recommendation(proType, id);
                    candidates.add(pro);
                    scores.put(pro, new int[] {shared, "3".equals(proType) ? catalog.collectors(id) : catalog.chasers(id)});
                }
            }
        }
        candidates.sort((a, b) -> {
            int[] x = scores.get(a);
            int[] y = scores.get(b);
            return x[0] != y[0] ? y[0] - x[0] : y[1] - x[1];
        });
        JsonObject data = new JsonObject();
        data.add("recommendPros", HomeCatalog.array(candidates.subList(0, Math.min(RECOMMEND_COUNT, candidates.size()))));
        return StubServer.Reply.ok(req.links(data));
    }

    /** Data {recommendProductions}: the details of the works of recommendPros, in that order. */
    private StubServer.Reply recommendDetails(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonArray details = new JsonArray();
        for (String[] entry : entries(req.param("recommendPros") == null ? "[]" : req.param("recommendPros"))) {
            JsonObject pro = catalog.recommendation(entry[0], entry[1]);
            if (pro != null) {
                details.add(pro);
            }
        }
        JsonObject data = new JsonObject();
        data.add("recommendProductions", details);
        return StubServer.Reply.ok(req.links(data));
    }
}
