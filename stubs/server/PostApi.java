package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (not available here): one post and its thread. The post's page,
 * its comments and replies, collecting it, withdrawing one's comment, deleting one's post, an
 * admin sinking it, and the collections shelf (chased cartoons and dramas, collected fan works
 * and posts). A comment may carry a gift (given through ProfileApi's gift/giving2user) or, on a
 * post canvassing votes, a vote (through ActorApi's oscar/initiatevote); each comment is a message
 * to the post's author ({@link MessageApi}). The posts are those of {@link Posts}.
 */
final class PostApi {

    private final Store store;
    private final Posts posts;
    private final HomeCatalog catalog;
    private final StubServer server;
    /** The question cards (seed comics.questions) that a post may ask. */
    private final JsonArray questions;

    private PostApi(Store store, StubServer server) {
        this.store = store;
        this.posts = Posts.of(store);
        this.catalog = new HomeCatalog(store);
        this.server = server;
        this.questions = store.seed("comics").getAsJsonObject().getAsJsonArray("questions");
    }

    static void register(StubServer server, Store store) {
        PostApi api = new PostApi(store, server);
        HomeApi.route(server, store, "project/getprojectloginfobypliid", api::detail);
        HomeApi.route(server, store, "project/getlogreplylist", api::replies);
        HomeApi.route(server, store, "gift/postlogcomment", api::comment);
        HomeApi.route(server, store, "gift/postlogreply", api::comment);
        HomeApi.route(server, store, "oscar/postlogcomment", api::comment);
        HomeApi.route(server, store, "oscar/postlogreply", api::comment);
        HomeApi.route(server, store, "chat/collect", api::collect);
        HomeApi.route(server, store, "chat/recallcomment", api::recall);
        HomeApi.route(server, store, "chat/delchat", api::delete);
        HomeApi.route(server, store, "chat/managersink", api::sink);
        HomeApi.route(server, store, "user/collections", api::collections);
        HomeApi.route(server, store, "chat/inform", api::report);
        HomeApi.route(server, store, "chat/managerdeletechat", api::adminDelete);
    }

    /** The user the request's token names (with its account, or oprAccount, when sent), or null. */
    private User viewer(StubServer.Request req) {
        String account = req.param("account") != null ? req.param("account") : req.param("oprAccount");
        return account == null ? store.userByToken(req.param("token")) : store.userByToken(account, req.param("token"));
    }

    /** The refusal when the request's token fails (no viewer), else for a post that is gone. */
    private static StubServer.Reply refusal(User viewer) {
        return viewer == null ? UserApi.badToken() : StubServer.Reply.fail("4060", "该帖子已被删除");
    }

    /** refusal's answer, or "1605" when the viewer is no admin (isManager "Y"); null when an admin acts on a post that stands. */
    private static StubServer.Reply adminRefusal(User viewer, Posts.Post post) {
        if (viewer != null && !"Y".equals(viewer.isManager)) {
            return StubServer.Reply.fail("1605", "没有管理权限");
        }
        return viewer == null || post == null ? refusal(viewer) : null;
    }

    /**
     * Data: the post in the fields of the app's LogDetail, with haveCollect for the viewer, isVip
     * for its author and questionType: its question card's (ComicApi's), else "1" (a plain post);
     * "4060" when it no longer exists.
     */
    private StubServer.Reply detail(StubServer.Request req) {
        User viewer = viewer(req);
        Posts.Post post = posts.get(req.param("pliId"));
        if (viewer == null || post == null) {
            return refusal(viewer);
        }
        MessageApi.of(store).markRead(viewer, req.param("mnId"));
        JsonObject data = posts.view(post, viewer, req);
        data.addProperty("actorAccount", post.actorAccount);
        data.addProperty("extraMsg", post.extraMsg);
        data.addProperty("extraImgUrl", req.url(post.extraImgUrl));
        data.addProperty("haveCollect", post.collectors.contains(viewer.account) ? "Y" : "N");
        data.addProperty("isVip", HomeCatalog.isVip(store.user(post.account)) ? "Y" : "N");
        JsonObject question = post.questionId == null ? null : HomeCatalog.find(questions, "questionId", post.questionId);
        data.addProperty("questionType", question == null ? "1" : question.get("questionType").getAsString());
        data.addProperty("isRecommended", post.isBoutique);
        if (!data.has("havePermission")) {
            data.addProperty("havePermission", "Y");
        }
        return StubServer.Reply.ok(data);
    }

    private JsonObject reply(Posts.Post post, Posts.Comment comment, int floor, StubServer.Request req) {
        User writer = store.user(comment.account);
        User replied = store.user(comment.replyAccount);
        JsonObject row = new JsonObject();
        row.addProperty("plcId", comment.plcId);
        row.addProperty("oprAccount", comment.account);
        row.addProperty("oprNick", writer == null ? comment.account : writer.nick);
        row.addProperty("oprHeadImgUrl", writer == null ? null : req.url(writer.imgurl));
        row.addProperty("lvNo", writer == null ? "1" : String.valueOf(Posts.level(writer)));
        row.addProperty("userRole", writer == null ? null : writer.userRole);
        row.addProperty("content", comment.content);
        row.addProperty("createDate", comment.createDate);
        row.addProperty("sysTimestmp", System.currentTimeMillis() / 1000);
        row.addProperty("floor", String.valueOf(floor));
        row.addProperty("isOwner", post.account.equals(comment.account) ? "Y" : "N");
        row.addProperty("isReply", replied == null ? "N" : "Y");
        row.addProperty("replyAccount", comment.replyAccount);
        row.addProperty("replyNick", replied == null ? null : replied.nick);
        row.addProperty("haveGift", comment.giftMsg == null ? "N" : "Y");
        row.addProperty("giftMsg", comment.giftMsg);
        row.addProperty("giftThumbImg", req.url(comment.giftImg));
        row.addProperty("plcStatus", comment.plcStatus);
        row.add("imgUrlList", new JsonArray());
        row.add("thumbImgUrlList", new JsonArray());
        return row;
    }

    /** Data {replyList, currentSize, pageSize}: the post's comments, oldest first, by floor. */
    private StubServer.Reply replies(StubServer.Request req) {
        if (viewer(req) == null) {
            return UserApi.badToken();
        }
        Posts.Post post = posts.get(req.param("pliId"));
        if (post == null) {
            return StubServer.Reply.fail("4060", "该帖子已被删除");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Posts.Comment comment : post.comments) {
            rows.add(reply(post, comment, rows.size() + 1, req));
        }
        return StubServer.Reply.ok(Posts.page(rows, req.intParam("pageNow", 1), "replyList"));
    }

    /**
     * A comment on pliId (or, at a postlogreply endpoint, a reply to the writer of comment
     * replyCommentId; a postlogcomment leaves the replyCommentId the app still sends), with the
     * gift giftId to the post's author or a vote voteType for the post's actor, paid as their own
     * endpoints charge (their refusal, such as "4009" short of J-points, is the reply); empty
     * with neither is refused. Data: the new comment, with the writer's jPoint, coupon and the
     * gift's intimacy.
     */
    private StubServer.Reply comment(StubServer.Request req) {
        User writer = viewer(req);
        Posts.Post post = posts.get(req.param("pliId"));
        if (writer == null || post == null) {
            return refusal(writer);
        }
        String content = req.param("content") == null ? "" : req.param("content").trim();
        String giftId = req.param("giftId");
        String voteType = req.param("voteType");
        if (content.isEmpty() && giftId == null && voteType == null) {
            return StubServer.Reply.fail("1601", "请输入评论内容");
        }
        String replyTo = null;
        if (req.path.endsWith("postlogreply")) {
            for (Posts.Comment other : post.comments) {
                if (other.plcId.equals(req.param("replyCommentId"))) {
                    replyTo = other.account;
                }
            }
            if (replyTo == null) {
                return StubServer.Reply.fail("1602", "该评论不存在");
            }
        }
        Map<String, String> pay = new HashMap<>();
        pay.put("token", req.param("token"));
        JsonObject item = null;
        String path = null;
        if (giftId != null) {
            item = HomeCatalog.find(store.seed("profile").getAsJsonObject().getAsJsonArray("gifts"), "giftId", giftId);
            path = "gift/giving2user";
            pay.put("oprAccount", writer.account);
            pay.put("applyAccount", post.account);
            pay.put("giftId", giftId);
            pay.put("oprMsg", content);
        } else if (voteType != null) {
            if (post.oscarActiveId == null) {
                return StubServer.Reply.fail("1608", "该帖子不能投票");
            }
            item = HomeCatalog.find(store.seed("oscar").getAsJsonObject().getAsJsonArray("votes"), "voteType", voteType);
            path = "oscar/initiatevote";
            pay.put("voteType", voteType);
            pay.put("oscarActiveId", post.oscarActiveId);
            pay.put("actorAccount", post.actorAccount);
        }
        JsonObject paid = new JsonObject();
        if (path != null) {
            StubServer.Reply reply = server.handler(path).handle(new StubServer.Request(path, pay, req.base, null, new byte[0]));
            JsonObject answer = new JsonParser().parse(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"0".equals(answer.get("Result").getAsString())) {
                return reply;
            }
            paid = answer.getAsJsonObject("Data");
        }
        Posts.Comment comment = posts.comment(post, writer, content);
        comment.replyAccount = replyTo;
        if (item != null) {
            String name = (giftId != null ? item.get("giftName") : item.get("voteName")).getAsString();
            comment.giftMsg = (giftId != null ? "送出" : "投出") + name;
            comment.giftImg = (giftId != null ? item.get("giftImg") : item.get("voteImgUrl")).getAsString();
        }
        MessageApi.of(store).notify(post.account, "1", writer.account, post.pliId,
                comment.giftMsg == null ? content : comment.giftMsg + " " + content);
        JsonObject data = reply(post, comment, post.comments.size(), req);
        data.addProperty("jPoint", writer.jpoint);
        data.addProperty("coupon", writer.coupon);
        data.addProperty("intimacyCnt", paid.has("intimacyCnt") ? paid.get("intimacyCnt").getAsInt() : 0);
        return StubServer.Reply.ok(data);
    }

    /** action "1" collects pliId for the viewer, "2" takes it off the shelf. */
    private StubServer.Reply collect(StubServer.Request req) {
        User viewer = viewer(req);
        Posts.Post post = posts.get(req.param("pliId"));
        if (viewer == null || post == null) {
            return refusal(viewer);
        }
        if ("1".equals(req.param("action"))) {
            post.collectors.add(viewer.account);
        } else {
            post.collectors.remove(viewer.account);
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** Withdraws plcId, which only its writer may do. */
    private StubServer.Reply recall(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        for (Posts.Post post : posts.select(any -> true)) {
            for (Posts.Comment comment : post.comments) {
                if (comment.plcId.equals(req.param("plcId"))) {
                    if (!comment.account.equals(viewer.account)) {
                        return StubServer.Reply.fail("1603", "只能撤回自己的评论");
                    }
                    comment.plcStatus = "2";
                    return StubServer.Reply.ok(JsonNull.INSTANCE);
                }
            }
        }
        return StubServer.Reply.fail("1602", "该评论不存在");
    }

    /** Deletes pliId, which only its author may do. */
    private StubServer.Reply delete(StubServer.Request req) {
        User viewer = viewer(req);
        Posts.Post post = posts.get(req.param("pliId"));
        if (viewer == null || post == null) {
            return refusal(viewer);
        }
        if (!post.account.equals(viewer.account)) {
            return StubServer.Reply.fail("1604", "只能删除自己的帖子");
        }
        posts.remove(post);
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** An admin (isManager "Y") sinks pliId: it loses its stick and feature marks and its date. */
    private StubServer.Reply sink(StubServer.Request req) {
        User viewer = viewer(req);
        Posts.Post post = posts.get(req.param("pliId"));
        StubServer.Reply refused = adminRefusal(viewer, post);
        if (refused != null) {
            return refused;
        }
        post.isStickied = "N";
        post.isBoutique = "N";
        post.createDate = "2000-01-01 00:00:00";
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** Reports pliId for reason reportType; a user reports a post once. */
    private StubServer.Reply report(StubServer.Request req) {
        User viewer = viewer(req);
        Posts.Post post = posts.get(req.param("pliId"));
        if (viewer == null || post == null) {
            return refusal(viewer);
        }
        if (req.param("reportType") == null) {
            return StubServer.Reply.fail("1606", "请选择举报原因");
        }
        if (post.reports.containsKey(viewer.account)) {
            return StubServer.Reply.fail("1607", "你已经举报过这个帖子了");
        }
        post.reports.put(viewer.account, req.param("reportType"));
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** An admin (found by token) deletes pliId for deleteReason. */
    private StubServer.Reply adminDelete(StubServer.Request req) {
        User viewer = viewer(req);
        Posts.Post post = posts.get(req.param("pliId"));
        StubServer.Reply refused = adminRefusal(viewer, post);
        if (refused != null) {
            return refused;
        }
        if (req.param("deleteReason") == null) {
            return StubServer.Reply.fail("1606", "请选择删除原因");
        }
        posts.remove(post);
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * Data: the viewer's shelf {collectionCartoons, collectionProjects (dramas),
     * collectionFans, collectionNovels, collectionProjectLogs}; type names one kind alone.
     */
    private StubServer.Reply collections(StubServer.Request req) {
        User viewer = viewer(req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        String type = req.param("type");
        JsonArray cartoons = new JsonArray();
        JsonArray dramas = new JsonArray();
        for (String piId : viewer.chased) {
            JsonObject project = catalog.project(piId);
            if (project == null) {
                continue;
            }
            if ("drama".equals(catalog.kind(piId))) {
                dramas.add(req.links(project.deepCopy()));
            } else {
                cartoons.add(req.links(catalog.liveCartoon(piId)));
            }
        }
        JsonArray fans = new JsonArray();
        for (String fId : viewer.collectedFans) {
            JsonObject work = catalog.fanWork(fId);
            if (work != null) {
                JsonObject fan = new JsonObject();
                fan.add("fId", work.get("fId"));
                fan.add("fcId", work.get("fcId"));
                fan.add("fanName", work.get("title"));
                fan.add("fanDesc", work.get("desc"));
                fan.addProperty("coverUrl", req.url(work.get("coverUrl").getAsString()));
                fan.addProperty("viewChapterCnt", work.get("chapters").getAsString());
                fans.add(fan);
            }
        }
        JsonArray logs = new JsonArray();
        for (Posts.Post post : posts.select(post -> post.collectors.contains(viewer.account))) {
            logs.add(posts.shelfRow(post, viewer, req));
        }
        JsonObject data = new JsonObject();
        add(data, type, "cartoon", "collectionCartoons", cartoons);
        add(data, type, "picture", "collectionProjects", dramas);
        add(data, type, "fan", "collectionFans", fans);
        add(data, type, "original", "collectionNovels", new JsonArray());
        add(data, type, "invitation", "collectionProjectLogs", logs);
        return StubServer.Reply.ok(data);
    }

    private static void add(JsonObject data, String type, String kind, String key, JsonArray list) {
        if (type == null || type.equals(kind)) {
            data.add(key, list);
        }
    }
}
