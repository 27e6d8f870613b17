package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server (not available here): the video dramas. A drama's page and
 * episodes, paying to watch one episode or all of them with J-points, chasing the drama, liking,
 * favouring and sharing an episode, starting to play one, tipping after playback (a comic
 * chapter too), crowdfunding an episode to come and its guardians (who funded it most), and the
 * works the user bought (the comics' chapters too). Seed: "dramas" (the works are the "drama"
 * projects of home.cartoonInfo).
 * The liking, favouring, sharing and playing calls carry the app's MD5 sign, made with the
 * code's placeholder salt; it is checked as the app makes it.
 */
final class DramaApi {

    private static final String SALT = "SIGN_SECRET_PLACEHOLDER";
    /** The least J-points of one crowdfunding share. */
    private static final int MIN_HEAL = 200;
    /** The purchased works on a page of user/buylist. */
    private static final int BUY_PAGE_SIZE = 10;

    private final Store store;
    private final HomeCatalog catalog;
    private final JsonObject dramas;
    private final JsonObject seed;
    /** The comics' chapters, which may be tipped and bought: lcId to the chapter, and to its work's piId. */
    private final Map<String, JsonObject> comicChapters = new java.util.LinkedHashMap<>();
    private final Map<String, String> comicWorks = new HashMap<>();
    /** mId to the J-points each account crowdfunded it with. */
    private final Map<String, Map<String, Integer>> heals = new HashMap<>();
    /** mId to its episode (with "piId" and "episodeNo" added), in seed order per work. */
    private final Map<String, JsonObject> episodes = new java.util.LinkedHashMap<>();
    /** mId to the accounts that like / favour it. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final Map<String, Integer> plays = new HashMap<>();

    private DramaApi(Store store) {
        this.store = store;
        this.catalog = new HomeCatalog(store);
        this.seed = store.seed("dramas").getAsJsonObject();
        this.dramas = seed.getAsJsonObject("works");
        for (Map.Entry<String, JsonElement> work : dramas.entrySet()) {
            JsonArray list = work.getValue().getAsJsonObject().getAsJsonArray("episodes");
            for (int i = 0; i < list.size(); i++) {
                JsonObject episode = list.get(i).getAsJsonObject();
                episode.addProperty("piId", work.getKey());
                episode.addProperty("episodeNo", String.valueOf(i + 1));
                episodes.put(episode.get("mId").getAsString(), episode);
                likes.put(episode.get("mId").getAsString(), new LinkedHashSet<String>());
                favourites.put(episode.get("mId").getAsString(), new LinkedHashSet<String>());
                heals.put(episode.get("mId").getAsString(), new java.util.LinkedHashMap<String, Integer>());
            }
        }
        for (JsonElement element : seed.getAsJsonArray("heals")) {
            JsonObject heal = element.getAsJsonObject();
            heals.get(heal.get("mId").getAsString()).merge(heal.get("account").getAsString(), heal.get("jpoint").getAsInt(), Integer::sum);
        }
        for (Map.Entry<String, JsonElement> work : store.seed("comics").getAsJsonObject().getAsJsonObject("works").entrySet()) {
            for (JsonElement chapter : work.getValue().getAsJsonObject().getAsJsonArray("chapters")) {
                comicChapters.put(chapter.getAsJsonObject().get("lcId").getAsString(), chapter.getAsJsonObject());
                comicWorks.put(chapter.getAsJsonObject().get("lcId").getAsString(), work.getKey());
            }
        }
    }

    static void register(StubServer server, Store store) {
        DramaApi api = new DramaApi(store);
        HomeApi.route(server, store, "project/getprojectdetail", api::projectDetail);
        HomeApi.route(server, store, "movie/getmoviedetail", api::movieDetail);
        HomeApi.route(server, store, "user/paytowatch", api::payToWatch);
        HomeApi.route(server, store, "project/buyallmovie", api::buyAll);
        HomeApi.route(server, store, "project/chaseorcancelproject", api::chase);
        HomeApi.route(server, store, "UserLike", req -> api.toggle(req, api.likes));
        HomeApi.route(server, store, "UserFavroite", req -> api.toggle(req, api.favourites));
        HomeApi.route(server, store, "UserShare", api::share);
        HomeApi.route(server, store, "UserStartPlay", api::startPlay);
        HomeApi.route(server, store, "user/buylist", api::buyList);
        HomeApi.route(server, store, "movie/papalist", api::papaList);
        HomeApi.route(server, store, "project/gratuity", api::gratuity);
        HomeApi.route(server, store, "movie/addhealdetail", api::healDetail);
        HomeApi.route(server, store, "movie/addheal", api::heal);
    }

    private JsonObject work(String piId) {
        JsonElement work = piId == null ? null : dramas.get(piId);
        return work == null ? null : work.getAsJsonObject();
    }

    private List<JsonObject> episodesOf(String piId) {
        return HomeCatalog.withField(episodes.values(), "piId", piId);
    }

    private static int price(JsonObject episode) {
        return episode.get("price").getAsInt();
    }

    /** "H" while the episode is crowdfunded, else "P" (released). */
    private static String state(JsonObject episode) {
        return episode.has("state") ? episode.get("state").getAsString() : "P";
    }

    private static boolean released(JsonObject episode) {
        return "P".equals(state(episode));
    }

    private static boolean playable(JsonObject episode, User user) {
        return released(episode) && (price(episode) == 0 || user != null && user.unlocked.contains(episode.get("mId").getAsString()));
    }

    /** The J-points of the locked episodes one by one, and bought together. */
    private int[] allPrice(String piId, User user) {
        int sum = 0;
        for (JsonObject episode : episodesOf(piId)) {
            if (released(episode) && !playable(episode, user)) {
                sum += price(episode);
            }
        }
        return new int[] {sum, sum * work(piId).get("allPercent").getAsInt() / 100};
    }

    private static boolean signed(StubServer.Request req, String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            text.append(value == null ? "" : value);
        }
        String sign = req.param("sign");
        return sign != null && sign.equalsIgnoreCase(md5(text.append(SALT).toString()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Data: the drama piId as ProjectInfo and ProjectIntroduce in one object, with its episodes
     * (projectEpisodeStateLists) and whether the user may play each.
     */
    private StubServer.Reply projectDetail(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User user = HomeCatalog.viewer(store, req);
        String piId = req.param("piId");
        JsonObject work = work(piId);
        if (work == null) {
            return StubServer.Reply.fail("1111", "作品不存在");
        }
        JsonObject project = catalog.project(piId);
        User owner = store.user(work.get("owner").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("piId", piId);
        data.addProperty("projectName", project.get("projectName").getAsString());
        data.addProperty("projectDesc", project.get("projectDesc").getAsString());
        data.addProperty("projectOwnerAccount", owner.account);
        data.addProperty("projectOwnerNick", owner.nick);
        data.addProperty("projectOwnerHeadImgUrl", owner.imgurl);
        data.addProperty("isCharge", "Y");
        data.addProperty("projectFreeEpisode", work.get("freeEpisodes").getAsInt());
        data.addProperty("unlockMsg", "解锁《" + project.get("projectName").getAsString() + "》继续观看");
        data.addProperty("isChased", user != null && user.chased.contains(piId) ? "C" : "N");
        data.addProperty("isShowPapa", work.get("isShowPapa").getAsString());
        List<JsonObject> list = episodesOf(piId);
        data.addProperty("projectTotalEpisode", String.valueOf(list.size()));
        JsonObject first = new JsonObject();
        first.addProperty("papaNo", String.valueOf(heals.get(list.get(0).get("mId").getAsString()).size()));
        data.add("firstEpisodeInfo", first);
        JsonArray crew = new JsonArray();
        JsonObject member = new JsonObject();
        member.addProperty("account", owner.account);
        member.addProperty("userNick", owner.nick);
        member.addProperty("headImgUrl", owner.imgurl);
        crew.add(member);
        data.add("projectCrewList", crew);
        JsonArray states = new JsonArray();
        for (JsonObject episode : list) {
            JsonObject state = new JsonObject();
            state.addProperty("piId", piId);
            state.addProperty("mId", episode.get("mId").getAsString());
            state.addProperty("episodeNo", episode.get("episodeNo").getAsString());
            state.addProperty("episodeState", state(episode));
            state.addProperty("playPermission", playable(episode, user) ? "Y" : "N");
            if (!released(episode)) {
                state.addProperty("healState", healState(episode));
            }
            states.add(state);
        }
        data.add("projectEpisodeStateLists", states);
        return StubServer.Reply.ok(req.links(data));
    }

    /** Data: episode mId as Moviedetail, with the user's like and favourite and the counts. */
    private StubServer.Reply movieDetail(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User user = HomeCatalog.viewer(store, req);
        JsonObject episode = episodes.get(req.param("mId"));
        if (episode == null) {
            return StubServer.Reply.fail("1112", "剧集不存在");
        }
        String mId = episode.get("mId").getAsString();
        int[] all = allPrice(episode.get("piId").getAsString(), user);
        JsonObject data = new JsonObject();
        data.addProperty("mId", mId);
        data.addProperty("title", "第" + episode.get("episodeNo").getAsString() + "集 " + episode.get("title").getAsString());
        data.addProperty("coverUrl", "res/movie_" + mId + ".png");
        data.addProperty("movieDesc", episode.get("desc").getAsString());
        data.addProperty("episodeState", state(episode));
        data.addProperty("playPermission", playable(episode, user) ? "Y" : "N");
        data.addProperty("unlockJpoint", String.valueOf(price(episode)));
        data.addProperty("projectOriginPrice", String.valueOf(all[0]));
        data.addProperty("projectPrice", String.valueOf(all[1]));
        data.addProperty("papaNo", String.valueOf(heals.get(mId).size()));
        data.add("papaInfoLists", papas(mId));
        JsonObject state = new JsonObject();
        state.addProperty("isLike", user != null && likes.get(mId).contains(user.account) ? "Y" : "N");
        state.addProperty("isCollection", user != null && favourites.get(mId).contains(user.account) ? "Y" : "N");
        state.addProperty("likeNums", String.valueOf(likes.get(mId).size()));
        state.addProperty("collectionNums", String.valueOf(favourites.get(mId).size()));
        state.addProperty("shareNums", String.valueOf(shares.getOrDefault(mId, 0)));
        state.addProperty("shareUrl", req.base + "h5/share?mId=" + mId);
        data.add("playState", state);
        return StubServer.Reply.ok(req.links(data));
    }

    private static JsonObject balance(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("jPoint", user.jpoint);
        data.addProperty("coupon", user.coupon);
        return data;
    }

    /** Buys episode mId with its J-points; Data {jPoint, coupon}; too few: 4009 with the top-up's figures. */
    private StubServer.Reply payToWatch(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject episode = episodes.get(req.param("mId"));
        if (episode == null || !released(episode)) {
            return StubServer.Reply.fail("1112", "剧集不存在");
        }
        if (playable(episode, user)) {
            return StubServer.Reply.fail("4103", "本集已解锁");
        }
        if (user.jpoint < price(episode)) {
            return ComicApi.tooFew(episode.get("title").getAsString(), price(episode), user.jpoint);
        }
        user.jpoint -= price(episode);
        user.unlocked.add(episode.get("mId").getAsString());
        return StubServer.Reply.ok(balance(user));
    }

    /** Buys every locked episode of drama piId at the price for all; Data {jPoint, coupon}. */
    private StubServer.Reply buyAll(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String piId = req.param("piId");
        if (work(piId) == null) {
            return StubServer.Reply.fail("1111", "作品不存在");
        }
        int price = allPrice(piId, user)[1];
        if (price == 0) {
            return StubServer.Reply.fail("4102", "已全部解锁");
        }
        if (user.jpoint < price) {
            return ComicApi.tooFew(catalog.project(piId).get("projectName").getAsString(), price, user.jpoint);
        }
        user.jpoint -= price;
        for (JsonObject episode : episodesOf(piId)) {
            if (released(episode)) {
                user.unlocked.add(episode.get("mId").getAsString());
            }
        }
        return StubServer.Reply.ok(balance(user));
    }

    /** Chases (action "C") or stops chasing ("N") drama piId. */
    private StubServer.Reply chase(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (work(req.param("piId")) == null) {
            return StubServer.Reply.fail("1111", "作品不存在");
        }
        if ("C".equals(req.param("action"))) {
            user.chased.add(req.param("piId"));
        } else {
            user.chased.remove(req.param("piId"));
        }
        return HomeApi.done();
    }

    /** Likes or favours episode mid (op "0", as the app sends while it is not set) or takes it back (op "1"). */
    private StubServer.Reply toggle(StubServer.Request req, Map<String, Set<String>> marks) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (!signed(req, user.account, req.param("mid"), req.param("op"), user.token)) {
            return StubServer.Reply.fail("1003", "签名错误");
        }
        Set<String> accounts = marks.get(req.param("mid"));
        if (accounts == null) {
            return StubServer.Reply.fail("1112", "剧集不存在");
        }
        if ("0".equals(req.param("op"))) {
            accounts.add(user.account);
        } else {
            accounts.remove(user.account);
        }
        return HomeApi.done();
    }

    /** Counts a share of episode mid. */
    private StubServer.Reply share(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (!signed(req, user.account, req.param("mid"), req.param("share_type"), user.token)) {
            return StubServer.Reply.fail("1003", "签名错误");
        }
        if (!episodes.containsKey(req.param("mid"))) {
            return StubServer.Reply.fail("1112", "剧集不存在");
        }
        shares.merge(req.param("mid"), 1, Integer::sum);
        return HomeApi.done();
    }

    /** Data: AlbumInfo of episode mid, which the user may play; counts the play. */
    private StubServer.Reply startPlay(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (!signed(req, user.account, req.param("mid"), user.token)) {
            return StubServer.Reply.fail("1003", "签名错误");
        }
        JsonObject episode = episodes.get(req.param("mid"));
        if (episode == null) {
            return StubServer.Reply.fail("1112", "剧集不存在");
        }
        if (!playable(episode, user)) {
            return StubServer.Reply.fail("4104", "请先解锁本集");
        }
        String mId = episode.get("mId").getAsString();
        plays.merge(mId, 1, Integer::sum);
        JsonObject album = new JsonObject();
        album.addProperty("mid", mId);
        album.addProperty("mpid", mId + "01");
        album.addProperty("mp_name", episode.get("title").getAsString());
        album.addProperty("m_part_url", req.base + "res/movie_" + mId + ".mp4");
        album.addProperty("m_part_time", episode.get("seconds").getAsString());
        album.addProperty("coverUrl", req.base + "res/movie_" + mId + ".png");
        album.addProperty("isGuided", "Y");
        album.addProperty("guideVideoUrl", "");
        album.addProperty("is_unlocked", "Y");
        album.addProperty("is_last", "Y");
        return StubServer.Reply.ok(album);
    }

    /**
     * Data {currentSize, pageSize, alreadyBuyList}: page pageNow of the works the user bought
     * chapters or episodes of {busiId, busiType "C" comic / "P" drama, busiName, coverUrl, isGet,
     * buyCnt, totalCnt}.
     */
    private StubServer.Reply buyList(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        Map<String, int[]> bought = new java.util.LinkedHashMap<>();
        Map<String, String> types = new HashMap<>();
        for (Map.Entry<String, JsonObject> chapter : comicChapters.entrySet()) {
            count(bought, types, comicWorks.get(chapter.getKey()), "C", chapter.getKey(), chapter.getValue().get("price").getAsInt(), user);
        }
        for (JsonObject episode : episodes.values()) {
            count(bought, types, episode.get("piId").getAsString(), "P", episode.get("mId").getAsString(),
                    released(episode) ? price(episode) : 0, user);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, int[]> work : bought.entrySet()) {
            if (work.getValue()[0] == 0) {
                continue;
            }
            JsonObject project = catalog.project(work.getKey());
            JsonObject entry = new JsonObject();
            entry.addProperty("busiId", work.getKey());
            entry.addProperty("busiType", types.get(work.getKey()));
            entry.addProperty("busiName", project.get("projectName").getAsString());
            entry.addProperty("coverUrl", project.get("projectCoverUrl").getAsString());
            entry.addProperty("isGet", "N");
            entry.addProperty("buyCnt", String.valueOf(work.getValue()[0]));
            entry.addProperty("totalCnt", String.valueOf(work.getValue()[1]));
            list.add(entry);
        }
        List<JsonObject> page = HomeCatalog.page(list, req.intParam("pageNow", 1), BUY_PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.addProperty("currentSize", String.valueOf(page.size()));
        data.addProperty("pageSize", String.valueOf(BUY_PAGE_SIZE));
        data.add("alreadyBuyList", HomeCatalog.array(page));
        return StubServer.Reply.ok(req.links(data));
    }

    /** Counts a paid chapter or episode of a work: {bought, paid ones}. */
    private static void count(Map<String, int[]> bought, Map<String, String> types, String piId, String type,
                              String id, int price, User user) {
        if (price == 0) {
            return;
        }
        int[] counts = bought.computeIfAbsent(piId, k -> new int[2]);
        types.put(piId, type);
        counts[0] += user.unlocked.contains(id) ? 1 : 0;
        counts[1]++;
    }

    /** The percentage of its target that the crowdfunded episode has, as "35%". */
    private String healState(JsonObject episode) {
        return Math.min(100, raised(episode) * 100 / episode.get("capitalTotal").getAsInt()) + "%";
    }

    private int raised(JsonObject episode) {
        int sum = 0;
        for (int jpoint : heals.get(episode.get("mId").getAsString()).values()) {
            sum += jpoint;
        }
        return sum;
    }

    /** The guardians of episode mId, who funded it most first: {papaAccount, papaHeadImgUrl, userNick}. */
    private JsonArray papas(String mId) {
        List<Map.Entry<String, Integer>> funders = new ArrayList<>(heals.get(mId).entrySet());
        funders.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> funder : funders) {
            User papa = store.user(funder.getKey());
            JsonObject entry = new JsonObject();
            entry.addProperty("papaAccount", papa.account);
            entry.addProperty("papaHeadImgUrl", papa.imgurl);
            entry.addProperty("userNick", papa.nick);
            list.add(entry);
        }
        return list;
    }

    /** Data {papaInfoLists}: the guardians of episode mId. */
    private StubServer.Reply papaList(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        if (!episodes.containsKey(req.param("mId"))) {
            return StubServer.Reply.fail("1112", "剧集不存在");
        }
        JsonObject data = new JsonObject();
        data.add("papaInfoLists", papas(req.param("mId")));
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * A tip of jpoint J-points off the user's balance for episode mId, or comic chapter lcId
     * (from "cartoon"); Data {jPoint, coupon}; too few: 4009 with the top-up's figures.
     */
    private StubServer.Reply gratuity(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        boolean cartoon = "cartoon".equals(req.param("from"));
        if (cartoon ? !comicChapters.containsKey(req.param("lcId")) : !episodes.containsKey(req.param("mId"))) {
            return StubServer.Reply.fail("1112", cartoon ? "章节不存在" : "剧集不存在");
        }
        int amount = req.intParam("jpoint", 0);
        if (amount <= 0) {
            return StubServer.Reply.fail("4052", "打赏数额不正确");
        }
        if (user.jpoint < amount) {
            return ComicApi.tooFew("打赏", amount, user.jpoint);
        }
        user.jpoint -= amount;
        return StubServer.Reply.ok(balance(user));
    }

    /** The episodeNo-th episode of drama piId while it is crowdfunded, or null. */
    private JsonObject crowdfunded(String piId, String episodeNo) {
        for (JsonObject episode : episodesOf(piId)) {
            if (episode.get("episodeNo").getAsString().equals(episodeNo) && !released(episode)) {
                return episode;
            }
        }
        return null;
    }

    /** Data: the crowdfunding of the episodeNo-th episode of piId (AddHealDetailResponse.AddHeal). */
    private StubServer.Reply healDetail(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonObject episode = crowdfunded(req.param("piId"), req.param("episodeNo"));
        if (episode == null) {
            return StubServer.Reply.fail("1113", "本集不在众筹中");
        }
        JsonObject work = work(req.param("piId"));
        User owner = store.user(work.get("owner").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("title", catalog.project(req.param("piId")).get("projectName").getAsString());
        data.addProperty("episodeNo", episode.get("episodeNo").getAsString());
        data.addProperty("ownerAccount", owner.account);
        data.addProperty("projectOwnerNick", owner.nick);
        data.addProperty("projectOwnerHeadImgUrl", owner.imgurl);
        data.addProperty("ownerThinkingTitle", work.get("thinkingTitle").getAsString());
        data.addProperty("ownerThinkingContent", work.get("thinkingContent").getAsString());
        data.addProperty("papaNum", String.valueOf(heals.get(episode.get("mId").getAsString()).size()));
        data.addProperty("capitalCurrent", String.valueOf(raised(episode)));
        data.addProperty("projectCapitalTotal", episode.get("capitalTotal").getAsString());
        data.addProperty("healState", healState(episode));
        data.add("crowdfundingRulerVOs", seed.get("rules"));
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * The user funds episode mId of piId with healAmount J-points (at least 200) while it is
     * crowdfunded and not full; Data {jPoint, coupon, capitalCurrent, projectCapitalTotal, healState}.
     */
    private StubServer.Reply heal(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject episode = episodes.get(req.param("mId"));
        if (episode == null || !episode.get("piId").getAsString().equals(req.param("piId"))) {
            return StubServer.Reply.fail("1112", "剧集不存在");
        }
        int amount = req.intParam("healAmount", 0);
        if (amount < MIN_HEAL) {
            return StubServer.Reply.fail("4052", "凑份子数额不正确");
        }
        if (released(episode) || raised(episode) >= episode.get("capitalTotal").getAsInt()) {
            return StubServer.Reply.fail("4051", "本集的份子已凑满");
        }
        if (user.jpoint < amount) {
            return ComicApi.tooFew("凑份子", amount, user.jpoint);
        }
        user.jpoint -= amount;
        heals.get(episode.get("mId").getAsString()).merge(user.account, amount, Integer::sum);
        JsonObject data = balance(user);
        data.addProperty("capitalCurrent", String.valueOf(raised(episode)));
        data.addProperty("projectCapitalTotal", episode.get("capitalTotal").getAsString());
        data.addProperty("healState", healState(episode));
        return StubServer.Reply.ok(data);
    }
}
