package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server (not available here): the rankings of the home tab (cartoons by
 * chasers and by sales, users by new followers), the drama-star ranks of the star tab, and
 * following and unfollowing a user, which those rankings count.
 */
final class RankApi {

    private static final int STAR_PAGE_SIZE = 20;
    private static final int STAR_PREVIEW = 3;

    private final Store store;
    private final HomeCatalog catalog;

    private RankApi(Store store, HomeCatalog catalog) {
        this.store = store;
        this.catalog = catalog;
    }

    static void register(StubServer server, Store store, HomeCatalog catalog) {
        RankApi api = new RankApi(store, catalog);
        HomeApi.route(server, store, "homepage/findcollectioncartoonrank", api::collectRank);
        HomeApi.route(server, store, "homepage/findsellcartoonrank", api::sellRank);
        HomeApi.route(server, store, "homepage/finduserrank", api::userRank);
        HomeApi.route(server, store, "rank/list", api::starRanks);
        HomeApi.route(server, store, "rank/userlist", api::starRank);
        HomeApi.route(server, store, "AddUserAttention", req -> api.attention(req, true));
        HomeApi.route(server, store, "RemoveAttention", req -> api.attention(req, false));
    }

    /**
     * Data {rankList}: the cartoons by chasers, most first {piId, rankNo, cartoonTitle,
     * cartoonIntro, coverImgUrl, tags, userNick}.
     */
    private StubServer.Reply collectRank(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        List<String> ids = catalog.projectIds("cartoon");
        ids.sort(Comparator.comparingInt(piId -> -catalog.chasers(piId)));
        JsonArray list = new JsonArray();
        for (String piId : ids) {
            JsonObject busi = catalog.projectBusi(piId, null);
            JsonObject rank = new JsonObject();
            rank.addProperty("piId", piId);
            rank.addProperty("rankNo", String.valueOf(list.size() + 1));
            rank.add("cartoonTitle", busi.get("busiTitle"));
            rank.add("cartoonIntro", busi.get("busiDesc"));
            rank.add("coverImgUrl", busi.get("busiCoverUrl"));
            rank.add("tags", busi.get("busiTags"));
            rank.addProperty("userNick", catalog.owner(piId));
            list.add(rank);
        }
        return rankList(req, list, null);
    }

    /**
     * Data {rankList}: the cartoons that sold, by sales (in fen), most first {cartoonTitle,
     * coverImgUrl, userNick, editorName, totalEpisode, topGain, questionReward}.
     */
    private StubServer.Reply sellRank(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        List<String> ids = catalog.projectIds("cartoon");
        ids.removeIf(piId -> catalog.sales(piId) == 0);
        ids.sort(Comparator.comparingInt(piId -> -catalog.sales(piId)));
        JsonArray list = new JsonArray();
        for (String piId : ids) {
            JsonObject busi = catalog.projectBusi(piId, null);
            JsonObject rank = new JsonObject();
            rank.add("cartoonTitle", busi.get("busiTitle"));
            rank.add("coverImgUrl", busi.get("busiCoverUrl"));
            rank.addProperty("userNick", catalog.owner(piId));
            rank.addProperty("editorName", catalog.editor(piId));
            rank.add("totalEpisode", busi.get("projectTotalEpisode"));
            rank.addProperty("topGain", String.valueOf(catalog.sales(piId)));
            rank.addProperty("questionReward", "0");
            list.add(rank);
        }
        return rankList(req, list, null);
    }

    private static StubServer.Reply rankList(StubServer.Request req, JsonArray list, JsonObject own) {
        JsonObject data = new JsonObject();
        data.add("rankList", list);
        if (own != null) {
            data.add("userRankInfo", own);
        }
        return StubServer.Reply.ok(req.links(data));
    }

    /** The registered users (not tourists) that have followers, most followers first. */
    private List<User> popular(boolean before) {
        List<User> users = new ArrayList<>();
        for (User user : store.users()) {
            if (!"2".equals(user.way) && (before ? user.fansBase : catalog.followers(user)) > 0) {
                users.add(user);
            }
        }
        users.sort(Comparator.comparingInt((User user) -> -(before ? user.fansBase : catalog.followers(user))));
        return users;
    }

    /**
     * Data {rankList, userRankInfo}: the users by followers {account, userNick, userDesc, imgUrl,
     * newFansCnt (followers gained while the server runs), newRankNo, oldRankNo (the rank by the
     * followers held before, 0 when unranked)}; userRankInfo is the viewer's own entry, with rank
     * 0 when unranked, and is left out for a tourist.
     */
    private StubServer.Reply userRank(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User viewer = HomeCatalog.viewer(store, req);
        List<User> now = popular(false);
        List<User> before = popular(true);
        JsonArray list = new JsonArray();
        for (User user : now) {
            list.add(userEntry(user, now, before));
        }
        JsonObject own = viewer == null || "2".equals(viewer.way) ? null : userEntry(viewer, now, before);
        return rankList(req, list, own);
    }

    private JsonObject userEntry(User user, List<User> now, List<User> before) {
        JsonObject rank = new JsonObject();
        rank.addProperty("account", user.account);
        rank.addProperty("userNick", user.nick);
        rank.addProperty("userDesc", user.userDesc);
        rank.addProperty("imgUrl", user.imgurl);
        rank.addProperty("newFansCnt", String.valueOf(catalog.newFans(user)));
        rank.addProperty("newRankNo", now.indexOf(user) + 1);
        rank.addProperty("oldRankNo", before.indexOf(user) + 1);
        return rank;
    }

    private JsonObject starRankBase(String urbiId) {
        return HomeCatalog.find(catalog.home.getAsJsonArray("starRanks"), "urbiId", urbiId);
    }

    /**
     * The users of a drama-star rank (the actors only when actorsOnly), by followers: those held
     * now, or before the stub's state began.
     */
    private List<User> starUsers(JsonObject base, final boolean before) {
        boolean actorsOnly = base.get("actorsOnly").getAsBoolean();
        List<User> users = new ArrayList<>();
        for (User user : store.users()) {
            if (!"2".equals(user.way) && (!actorsOnly || "2".equals(user.userRole))) {
                users.add(user);
            }
        }
        users.sort(Comparator.comparingInt((User user) -> -(before ? user.fansBase : catalog.followers(user))));
        return users;
    }

    /**
     * A RankUser {urbiId, account, userNick, userDesc, userRole, headImgUrl, isVip, rankNo, amount
     * (followers), dataDisplay, isAttention (whether the viewer follows), rankNoChg ("2" up, "3"
     * down, "0" same)}.
     */
    private JsonObject rankUser(JsonObject base, User user, int rankNo, int oldRankNo, User viewer) {
        JsonObject rank = new JsonObject();
        rank.add("urbiId", base.get("urbiId"));
        rank.addProperty("account", user.account);
        rank.addProperty("userNick", user.nick);
        rank.addProperty("userDesc", user.userDesc);
        rank.addProperty("userRole", user.userRole);
        rank.addProperty("headImgUrl", user.imgurl);
        rank.addProperty("isVip", HomeCatalog.isVip(user) ? "Y" : "N");
        rank.addProperty("rankNo", rankNo);
        rank.addProperty("amount", catalog.followers(user));
        rank.add("dataDisplay", base.get("dataDisplay"));
        rank.addProperty("isAttention", viewer != null && viewer.following.contains(user.account) ? "Y" : "N");
        rank.addProperty("rankNoChg", oldRankNo == rankNo ? "0" : oldRankNo > rankNo ? "2" : "3");
        return rank;
    }

    private List<JsonObject> rankUsers(JsonObject base, User viewer) {
        List<User> now = starUsers(base, false);
        List<User> before = starUsers(base, true);
        List<JsonObject> ranks = new ArrayList<>();
        for (User user : now) {
            ranks.add(rankUser(base, user, ranks.size() + 1, before.indexOf(user) + 1, viewer));
        }
        return ranks;
    }

    private static JsonObject baseFields(JsonObject base) {
        JsonObject rankBase = new JsonObject();
        for (String name : new String[] {"urbiId", "rankTitle", "rankType", "coverImgUrl", "backgroudImgUrl", "ruleDesc", "updateDesc"}) {
            rankBase.add(name, base.get(name));
        }
        return rankBase;
    }

    /** Data {rankBaseList, rankUserList}: every drama-star rank with its first three users. */
    private StubServer.Reply starRanks(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User viewer = HomeCatalog.viewer(store, req);
        JsonArray bases = new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonElement element : catalog.home.getAsJsonArray("starRanks")) {
            JsonObject base = element.getAsJsonObject();
            bases.add(baseFields(base));
            List<JsonObject> ranks = rankUsers(base, viewer);
            for (JsonObject rank : ranks.subList(0, Math.min(STAR_PREVIEW, ranks.size()))) {
                users.add(rank);
            }
        }
        JsonObject data = new JsonObject();
        data.add("rankBaseList", bases);
        data.add("rankUserList", users);
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Data {pageSize, currentSize, userDataList, applyActorState}: page pageNow of the rank urbiId.
     * applyActorState: "1" the viewer is an actor already, "3" may apply, "0" a tourist.
     */
    private StubServer.Reply starRank(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonObject base = starRankBase(req.param("urbiId"));
        if (base == null) {
            return StubServer.Reply.fail("1201", "榜单不存在");
        }
        User viewer = HomeCatalog.viewer(store, req);
        List<JsonObject> page = HomeCatalog.page(rankUsers(base, viewer), req.intParam("pageNow", 1), STAR_PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", STAR_PAGE_SIZE);
        data.addProperty("currentSize", page.size());
        data.add("userDataList", HomeCatalog.array(page));
        data.addProperty("applyActorState", viewer == null || "2".equals(viewer.way) ? "0"
                : "2".equals(viewer.userRole) ? "1" : "3");
        return StubServer.Reply.ok(req.links(data));
    }

    /** Follows (or unfollows) account_attention; following oneself or an unknown account fails. */
    private StubServer.Reply attention(StubServer.Request req, boolean follow) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        User star = store.user(req.param("account_attention"));
        if (star == null) {
            return StubServer.Reply.fail("1202", "用户不存在");
        }
        if (star == viewer) {
            return StubServer.Reply.fail("1203", "不能关注自己");
        }
        if (follow) {
            viewer.following.add(star.account);
        } else {
            viewer.following.remove(star.account);
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }
}
