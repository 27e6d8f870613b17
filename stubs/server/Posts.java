package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * Stand-in for the app's server (not available here): the community's posts ("chat" posts of the
 * watershed feed and "resource" posts with links), seeded from seed.json "posts", with the likes
 * and collections that users add. One instance per {@link Store}; callers hold the store's lock.
 */
final class Posts {

    static final String CHAT = "chat";
    static final String RESOURCE = "resource";
    static final int PAGE_SIZE = 10;
    /** The level from which a post of permissionType "2" opens; VIP opens every post. */
    static final int OPEN_LEVEL = 3;
    private static final int POINTS_PER_LEVEL = 100;
    private static final Map<Store, Posts> ALL = new WeakHashMap<>();

    /** One post, in the seed's field names. */
    static final class Post {
        String pliId;
        String account;
        /** {@link #CHAT} or {@link #RESOURCE}. */
        String logType;
        String content;
        /** "N" text, "I" images, "V" video. */
        String mediaType;
        List<String> imgUrlList = new ArrayList<>();
        String videoUrl;
        String videoCoverUrl;
        int videoDuration;
        String resTitle;
        List<String> resLinks = new ArrayList<>();
        /** "1" open to all, "2" from level {@link #OPEN_LEVEL}, "3" VIP only. */
        String permissionType;
        String createDate;
        String isStickied;
        String isBoutique;
        /** "1" (or none) a plain post; "2" and "3" canvass votes for actorAccount in the oscar campaign oscarActiveId. */
        String logSubType;
        String actorAccount;
        String oscarActiveId;
        String extraMsg;
        String extraImgUrl;
        /** The question card (seed comics.questions) the post asks its readers, or null. */
        String questionId;
        Set<String> likes = new LinkedHashSet<>();
        Set<String> collectors = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
        /** Reports: the reporting account to its reason (reportType). */
        Map<String, String> reports = new java.util.LinkedHashMap<>();
    }

    /** A comment under a post, or a reply to one (replyAccount set). */
    static final class Comment {
        String plcId;
        String account;
        String content;
        String createDate;
        String replyAccount;
        /** "1" shown, "2" withdrawn by its writer. */
        String plcStatus = "1";
        /** What a gift or vote comment gave ("送出棒棒糖") and its picture; null for a plain one. */
        String giftMsg;
        String giftImg;
    }

    private final Store store;
    private final List<Post> posts = new ArrayList<>();
    private int nextId;

    private Posts(Store store) {
        this.store = store;
        Gson gson = new Gson();
        for (JsonElement element : store.seed("posts").getAsJsonArray()) {
            Post post = gson.fromJson(element, Post.class);
            posts.add(post);
            nextId = Math.max(nextId, Integer.parseInt(post.pliId));
            if (post.videoUrl != null && !post.videoUrl.startsWith("res/") && !post.videoUrl.startsWith("http")) {
                // A seeded video, as if uploaded to the Qiniu stand-in: a small file named by its key.
                store.files.putIfAbsent(post.videoUrl, (post.pliId + " " + post.videoUrl).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static synchronized Posts of(Store store) {
        return ALL.computeIfAbsent(store, Posts::new);
    }

    Post get(String pliId) {
        for (Post post : posts) {
            if (post.pliId.equals(pliId)) {
                return post;
            }
        }
        return null;
    }

    /** Adds a post by the author, now, as the newest. */
    Post add(User author, String logType) {
        Post post = new Post();
        post.pliId = String.valueOf(++nextId);
        post.account = author.account;
        post.logType = logType;
        post.createDate = HomeCatalog.now();
        post.isStickied = "N";
        post.isBoutique = "N";
        posts.add(post);
        return post;
    }

    /** Removes the post. */
    void remove(Post post) {
        posts.remove(post);
    }

    /** Adds a comment by the writer, now, under the post. */
    Comment comment(Post post, User writer, String content) {
        Comment comment = new Comment();
        int next = 0;
        for (Post each : posts) {
            for (Comment other : each.comments) {
                next = Math.max(next, Integer.parseInt(other.plcId));
            }
        }
        comment.plcId = String.valueOf(next + 1);
        comment.account = writer.account;
        comment.content = content;
        comment.createDate = HomeCatalog.now();
        post.comments.add(comment);
        return comment;
    }

    /** The posts that pass the filter: stickied first, then newest first. */
    List<Post> select(Predicate<Post> filter) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts) {
            if (filter.test(post)) {
                list.add(post);
            }
        }
        list.sort(Comparator.comparing((Post post) -> !"Y".equals(post.isStickied))
                .thenComparing(post -> post.createDate, Comparator.reverseOrder()));
        return list;
    }

    static int level(User user) {
        return user.jpoint / POINTS_PER_LEVEL + 1;
    }

    /** Whether the viewer may open the post's links: its author, VIP, or as its permissionType allows. */
    static boolean mayOpen(Post post, User viewer) {
        if (viewer == null) {
            return "1".equals(post.permissionType) || post.permissionType == null;
        }
        return viewer.account.equals(post.account) || HomeCatalog.isVip(viewer) || !"3".equals(post.permissionType)
                && (!"2".equals(post.permissionType) || level(viewer) >= OPEN_LEVEL);
    }

    /** The one-button notice {showMsg, yesMsg, buttonNum, targetType} for a refusal. */
    static JsonObject notice(String text) {
        JsonObject msg = new JsonObject();
        msg.addProperty("showMsg", text);
        msg.addProperty("yesMsg", "知道了");
        msg.addProperty("noMsg", "");
        msg.addProperty("buttonNum", 1);
        msg.addProperty("targetType", "0");
        return msg;
    }

    private String url(StubServer.Request req, String link) {
        return link == null || link.isEmpty() || link.startsWith("res/") || link.startsWith("http")
                ? req.url(link) : req.base + "qiniu/" + link;
    }

    /** The post's author's fields as the app's lists read them. */
    private void author(JsonObject row, String account, User viewer, StubServer.Request req) {
        User author = store.user(account);
        row.addProperty("account", account);
        row.addProperty("userNick", author == null ? account : author.nick);
        row.addProperty("headImgUrl", author == null ? null : req.url(author.imgurl));
        row.addProperty("userRole", author == null ? null : author.userRole);
        row.addProperty("userStatus", author == null ? null : author.status);
        row.addProperty("sex", author == null ? null : author.sex);
        row.addProperty("lvNo", author == null ? "1" : String.valueOf(level(author)));
        row.addProperty("isAttention", viewer != null && viewer.following.contains(account) ? "Y" : "N");
    }

    /** The post as the viewer sees it, in the fields of the app's ChatLog. */
    JsonObject view(Post post, User viewer, StubServer.Request req) {
        JsonObject row = new JsonObject();
        author(row, post.account, viewer, req);
        row.addProperty("pliId", post.pliId);
        row.addProperty("logType", post.logType);
        row.addProperty("logSubType", post.logSubType == null ? "1" : post.logSubType);
        row.addProperty("content", post.content);
        row.addProperty("mediaType", post.mediaType);
        JsonArray images = new JsonArray();
        for (String image : post.imgUrlList) {
            images.add(url(req, image));
        }
        row.add("imgUrlList", images);
        row.add("thumbImgUrlList", images.deepCopy());
        row.addProperty("videoUrl", "V".equals(post.mediaType) ? url(req, post.videoUrl) : null);
        row.addProperty("videoCoverUrl", "V".equals(post.mediaType) ? url(req, post.videoCoverUrl) : null);
        row.addProperty("videoDuration", post.videoDuration);
        row.addProperty("createDate", post.createDate);
        row.addProperty("isStickied", post.isStickied);
        row.addProperty("isBoutique", post.isBoutique);
        row.addProperty("praiseNums", post.likes.size());
        row.addProperty("commentNums", post.comments.size());
        row.addProperty("isLike", viewer != null && post.likes.contains(viewer.account) ? "Y" : "N");
        if (RESOURCE.equals(post.logType)) {
            JsonArray links = new JsonArray();
            post.resLinks.forEach(links::add);
            row.addProperty("resTitle", post.resTitle);
            row.add("resLinks", links);
            row.addProperty("resNum", String.valueOf(post.resLinks.size()));
            row.addProperty("permissionType", post.permissionType);
            boolean open = mayOpen(post, viewer);
            row.addProperty("havePermission", open ? "Y" : "N");
            if (!open) {
                row.add("msgInfo", notice("3".equals(post.permissionType) ? "该资源仅对会员开放"
                        : "该资源需要等级达到LV." + OPEN_LEVEL));
            }
        }
        return row;
    }

    /** The post as a collected post log: its author, text, first picture and picture count. */
    JsonObject shelfRow(Post post, User viewer, StubServer.Request req) {
        JsonObject view = view(post, viewer, req);
        JsonObject row = new JsonObject();
        for (String field : new String[] {"pliId", "account", "userNick", "headImgUrl", "content", "createDate",
                "logType", "logSubType", "mediaType"}) {
            row.add(field, view.get(field));
        }
        JsonArray images = view.getAsJsonArray("imgUrlList");
        row.add("firstImgUrl", "V".equals(post.mediaType) ? view.get("videoCoverUrl")
                : images.size() > 0 ? images.get(0) : JsonNull.INSTANCE);
        row.addProperty("imgCnt", String.valueOf(images.size()));
        User author = store.user(post.account);
        row.addProperty("userSn", author == null ? null : author.userSn);
        return row;
    }

    /** A page (1-based) of the list: {key: [...], currentSize, pageSize}. */
    static JsonObject page(List<JsonObject> rows, int pageNow, String key) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, pageNow - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        data.addProperty("currentSize", list.size());
        data.addProperty("pageSize", PAGE_SIZE);
        return data;
    }
}
