package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's server (not available here): the community tab. The four feeds
 * (following, recommended, watershed, resources), liking a post, publishing a post or a resource
 * post (media uploaded first to the Qiniu stand-in in {@link AccountApi}), searching resource
 * posts, my posts and the collected posts (the followed users for @-mentions are ProfileApi's). The posts live in
 * {@link Posts}; follows are the users' own ({@link RankApi}).
 */
final class CommunityApi {

    private final Store store;
    private final Posts posts;
    /** seed.json "workUpdates": piId to the time its latest episode came out. */
    private final JsonObject workUpdates;
    private final HomeCatalog catalog;

    private CommunityApi(Store store) {
        this.store = store;
        this.posts = Posts.of(store);
        this.workUpdates = store.seed("workUpdates").getAsJsonObject();
        this.catalog = new HomeCatalog(store);
    }

    static void register(StubServer server, Store store) {
        CommunityApi api = new CommunityApi(store);
        HomeApi.route(server, store, "chat/querychatlist", api::watershed);
        HomeApi.route(server, store, "chat/queryrecommendlist", api::recommended);
        HomeApi.route(server, store, "resource/querypostlist", api::resources);
        HomeApi.route(server, store, "user/queryattentionlist", api::following);
        HomeApi.route(server, store, "project/addorcanclepraiselog", api::like);
        HomeApi.route(server, store, "chat/publishchat", api::publishChat);
        HomeApi.route(server, store, "resource/publishpost", api::publishResource);
        HomeApi.route(server, store, "resource/search", api::search);
        HomeApi.route(server, store, "user/chatlist", api::myPosts);
        HomeApi.route(server, store, "project/collectionprojectlogs", api::collectedPosts);
    }

    /** The user whose token the request carries (with its account when sent), or null. */
    private User viewer(StubServer.Request req) {
        return req.param("account") != null ? HomeCatalog.viewer(store, req) : store.userByToken(req.param("token"));
    }

    private JsonObject list(List<Posts.Post> selected, User viewer, StubServer.Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (Posts.Post post : selected) {
            rows.add(posts.view(post, viewer, req));
        }
        return Posts.page(rows, req.intParam("pageNow", 1), "chatList");
    }

    /**
     * Data {chatList, currentSize, pageSize, isOscarActor}: the chat posts, stickied then newest
     * first; isOscarActor "Y" for an actor, who posts straight away.
     */
    private StubServer.Reply watershed(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject data = list(posts.select(post -> Posts.CHAT.equals(post.logType)), viewer, req);
        data.addProperty("isOscarActor", "2".equals(viewer.userRole) ? "Y" : "N");
        return StubServer.Reply.ok(data);
    }

    /** The chat posts that are featured or liked by someone, most liked first. */
    private StubServer.Reply recommended(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        List<Posts.Post> selected = posts.select(post -> Posts.CHAT.equals(post.logType)
                && ("Y".equals(post.isBoutique) || !post.likes.isEmpty()));
        selected.sort(Comparator.comparingInt(post -> -post.likes.size()));
        return StubServer.Reply.ok(list(selected, viewer, req));
    }

    /**
     * The resource posts, newest first, with publishPermission "Y" for a VIP (who may publish
     * them) and otherwise the notice msgInfo.
     */
    private StubServer.Reply resources(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject data = list(posts.select(post -> Posts.RESOURCE.equals(post.logType)), viewer, req);
        data.addProperty("publishPermission", HomeCatalog.isVip(viewer) ? "Y" : "N");
        if (!HomeCatalog.isVip(viewer)) {
            data.add("msgInfo", Posts.notice("开通会员后才能发布资源"));
        }
        return StubServer.Reply.ok(data);
    }

    /**
     * Data {attentionList, currentSize, pageSize}: what the users the viewer follows did, newest
     * first: their posts (busiType "1", busiId the pliId) and their works' new episodes (busiType
     * "3" cartoon, "2" drama, busiId the piId) from seed "workUpdates".
     */
    private StubServer.Reply following(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Posts.Post post : posts.select(post -> viewer.following.contains(post.account))) {
            JsonObject row = posts.view(post, viewer, req);
            row.addProperty("busiType", "1");
            row.addProperty("busiId", post.pliId);
            JsonArray images = row.getAsJsonArray("imgUrlList");
            row.add("imgUrl", "V".equals(post.mediaType) ? row.get("videoCoverUrl")
                    : images.size() > 0 ? images.get(0) : JsonNull.INSTANCE);
            rows.add(row);
        }
        for (Map.Entry<String, JsonElement> update : workUpdates.entrySet()) {
            User owner = byNick(catalog.owner(update.getKey()));
            if (owner == null || !viewer.following.contains(owner.account)) {
                continue;
            }
            JsonObject project = catalog.project(update.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("account", owner.account);
            row.addProperty("userNick", owner.nick);
            row.addProperty("headImgUrl", req.url(owner.imgurl));
            row.addProperty("busiType", "drama".equals(catalog.kind(update.getKey())) ? "2" : "3");
            row.addProperty("busiId", update.getKey());
            row.addProperty("piId", update.getKey());
            row.add("title", project.get("projectName"));
            row.add("episodeNo", project.get("currentEpisode"));
            row.addProperty("content", "更新至第" + project.get("currentEpisode").getAsString() + "集");
            row.addProperty("imgUrl", req.url(project.get("projectCoverUrl").getAsString()));
            row.addProperty("createDate", update.getValue().getAsString());
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("createDate").getAsString()).reversed());
        return StubServer.Reply.ok(Posts.page(rows, req.intParam("pageNow", 1), "attentionList"));
    }

    private User byNick(String nick) {
        for (User user : store.users()) {
            if (user.nick.equals(nick)) {
                return user;
            }
        }
        return null;
    }

    /** action "A" likes pliId, "C" takes the like back; liking twice or undoing no like fails. */
    private StubServer.Reply like(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        Posts.Post post = posts.get(req.param("pliId"));
        if (post == null) {
            return StubServer.Reply.fail("1501", "帖子不存在");
        }
        boolean add = "A".equals(req.param("action"));
        if (add ? !post.likes.add(viewer.account) : !post.likes.remove(viewer.account)) {
            return StubServer.Reply.fail("1502", add ? "已经赞过了" : "还没有赞过");
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** The JSON list of upload keys or links that a publish sends, empty when none. */
    private static List<String> keys(String json) {
        List<String> keys = new ArrayList<>();
        if (json != null) {
            for (JsonElement key : new JsonParser().parse(json).getAsJsonArray()) {
                keys.add(key.getAsString());
            }
        }
        return keys;
    }

    /** Sets the post's text and media from the publish request (mediaType "N", "I" or "V"). */
    private static void fill(Posts.Post post, StubServer.Request req) {
        post.content = req.param("content");
        post.mediaType = req.param("mediaType") == null ? "N" : req.param("mediaType");
        post.imgUrlList = "I".equals(post.mediaType) ? keys(req.param("imgUrlList")) : new ArrayList<>();
        if ("V".equals(post.mediaType)) {
            post.videoUrl = req.param("videoUrl");
            post.videoCoverUrl = "res/video_cover_" + post.pliId + ".png";
            post.videoDuration = req.intParam("videoDuration", 0);
        }
    }

    /** A refusal for a tourist, or null when the user may publish. */
    private static StubServer.Reply mayPublish(User user) {
        if (user == null) {
            return UserApi.badToken();
        }
        return "2".equals(user.way) ? StubServer.Reply.fail("1503", "游客不能发帖，请先登录") : null;
    }

    private StubServer.Reply published(Posts.Post post, User author, StubServer.Request req) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Result", "0");
        envelope.addProperty("Desc", "发布成功");
        envelope.add("Data", posts.view(post, author, req));
        return StubServer.Reply.json(envelope);
    }

    /** A chat post of content and/or media (upload keys); one with neither is refused. */
    private StubServer.Reply publishChat(StubServer.Request req) {
        User author = viewer(req);
        StubServer.Reply refusal = mayPublish(author);
        if (refusal != null) {
            return refusal;
        }
        String mediaType = req.param("mediaType");
        if (req.param("content") == null && (mediaType == null || "N".equals(mediaType))) {
            return StubServer.Reply.fail("1504", "请填写要发布的内容");
        }
        Posts.Post post = posts.add(author, Posts.CHAT);
        fill(post, req);
        return published(post, author, req);
    }

    /**
     * A resource post (resTitle, content, resLinks, permissionType, media), for a VIP only; title,
     * content and at least one link are needed.
     */
    private StubServer.Reply publishResource(StubServer.Request req) {
        User author = viewer(req);
        StubServer.Reply refusal = mayPublish(author);
        if (refusal != null) {
            return refusal;
        }
        if (!HomeCatalog.isVip(author)) {
            return StubServer.Reply.fail("1505", "开通会员后才能发布资源");
        }
        List<String> links = keys(req.param("resLinks"));
        if (req.param("resTitle") == null || req.param("content") == null || links.isEmpty()) {
            return StubServer.Reply.fail("1504", "请填写标题、内容和至少一个链接");
        }
        Posts.Post post = posts.add(author, Posts.RESOURCE);
        fill(post, req);
        post.resTitle = req.param("resTitle");
        post.resLinks = links;
        post.permissionType = req.param("permissionType") == null ? "1" : req.param("permissionType");
        return published(post, author, req);
    }

    /** The resource posts whose title or text holds content; no content is refused. */
    private StubServer.Reply search(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        String words = req.param("content");
        if (words == null || words.trim().isEmpty()) {
            return StubServer.Reply.fail("1506", "请输入搜索内容");
        }
        Predicate<Posts.Post> found = post -> Posts.RESOURCE.equals(post.logType)
                && (post.resTitle.contains(words.trim()) || post.content != null && post.content.contains(words.trim()));
        return StubServer.Reply.ok(list(posts.select(found), viewer, req));
    }

    /** The viewer's own posts, newest first. */
    private StubServer.Reply myPosts(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        return StubServer.Reply.ok(list(posts.select(post -> viewer.account.equals(post.account)), viewer, req));
    }

    /**
     * Data {collectionProjectLogs, currentSize, pageSize} (sizes as text): the posts the viewer
     * collected, newest first, each with its first picture and picture count.
     */
    private StubServer.Reply collectedPosts(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Posts.Post post : posts.select(post -> post.collectors.contains(viewer.account))) {
            rows.add(posts.shelfRow(post, viewer, req));
        }
        JsonObject data = Posts.page(rows, req.intParam("pageNow", 1), "collectionProjectLogs");
        data.addProperty("currentSize", data.get("currentSize").getAsString());
        data.addProperty("pageSize", data.get("pageSize").getAsString());
        return StubServer.Reply.ok(data);
    }
}
