package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's server (not available here): a user's messages and their counters, and
 * reports of project comments (posts' reports are {@link PostApi}'s). A message is current until
 * it is read, then history; the unread ones make the "my" tab's counters (types "7" and "8" are
 * gifts, the rest ordinary). The seed's "messages" key holds the messages; a comment or gift on a
 * post adds one to its author ({@link #notify}). One instance per {@link Store}.
 */
final class MessageApi {

    private static final int PAGE_SIZE = 10;
    private static final Set<String> GIFT_TYPES = new HashSet<>(Arrays.asList("7", "8"));
    private static final Map<Store, MessageApi> ALL = new WeakHashMap<>();

    /** One message to notifyAccount, in the seed's (and the app's NotificationMsg's) field names. */
    static final class Message {
        String mnId;
        String notifyAccount;
        String notifyType;
        String notifyModuleId;
        String oprAccount;
        String content;
        String piId;
        String key4;
        String createDate;
        String isReaded = "N";
        String userReplyMsg;
        /** A gift's thanks (type "7"): a text or a voice's link, under the giver's greeting and avatar. */
        String contentReplyMsg;
        String replyMsg;
        String sendGiftUserOprMsg;
        String sendGiftUserHeadImgUrl;
    }

    private final Store store;
    private final List<Message> messages = new ArrayList<>();
    /** "account kind id" of every report made, so a user reports a thing once. */
    private final Set<String> reports = new HashSet<>();

    private MessageApi(Store store) {
        this.store = store;
        Gson gson = new Gson();
        for (JsonElement element : store.seed("messages").getAsJsonArray()) {
            Message message = gson.fromJson(element, Message.class);
            messages.add(message);
        }
    }

    static synchronized MessageApi of(Store store) {
        return ALL.computeIfAbsent(store, MessageApi::new);
    }

    static void register(StubServer server, Store store) {
        MessageApi api = of(store);
        HomeApi.route(server, store, "user/getnotificationlist", req -> api.messages(req, "N"));
        HomeApi.route(server, store, "user/gethisnotificationlist", req -> api.messages(req, "Y"));
        HomeApi.route(server, store, "user/readsysnotification", api::read);
        HomeApi.route(server, store, "user/replynotification", api::reply);
        HomeApi.route(server, store, "user/getmsgscount", api::counts);
        HomeApi.route(server, store, "project/reportcomment", req -> api.report(req, "comment", "pcId"));
    }

    private Message message(User user, String mnId) {
        for (Message message : messages) {
            if (message.mnId.equals(mnId) && message.notifyAccount.equals(user.account)) {
                return message;
            }
        }
        return null;
    }

    /**
     * Data {currentSize, pageSize, userNotificationList}: page pageNow of the user's unread
     * (isReaded "N") or read ("Y") messages, newest first, with the sender's nick and avatar.
     */
    private StubServer.Reply messages(StubServer.Request req, String isReaded) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        List<JsonObject> mine = new ArrayList<>();
        Gson gson = new Gson();
        for (Message message : messages) {
            if (message.notifyAccount.equals(user.account) && message.isReaded.equals(isReaded)) {
                JsonObject row = gson.toJsonTree(message).getAsJsonObject();
                User sender = store.user(message.oprAccount);
                row.addProperty("userNick", sender == null ? null : sender.nick);
                row.addProperty("headImgUrl", sender == null ? null : req.url(sender.imgurl));
                mine.add(0, row);
            }
        }
        List<JsonObject> page = HomeCatalog.page(mine, req.intParam("pageNow", 1), PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.addProperty("currentSize", String.valueOf(page.size()));
        data.addProperty("pageSize", String.valueOf(PAGE_SIZE));
        data.add("userNotificationList", HomeCatalog.array(page));
        return StubServer.Reply.ok(data);
    }

    /**
     * A new unread message of notifyType to the account from oprAccount, about the module (a post's
     * pliId for type "1"); none (null) to oneself. Callers hold the store's lock.
     */
    Message notify(String account, String notifyType, String oprAccount, String moduleId, String content) {
        if (account.equals(oprAccount)) {
            return null;
        }
        Message message = new Message();
        message.mnId = String.valueOf(messages.size() + 1);
        message.notifyAccount = account;
        message.notifyType = notifyType;
        message.oprAccount = oprAccount;
        message.notifyModuleId = moduleId;
        message.content = content;
        message.createDate = HomeCatalog.now();
        messages.add(message);
        return message;
    }

    /** Marks the user's message mnId read; false when the user has none of that id. */
    boolean markRead(User user, String mnId) {
        Message message = message(user, mnId);
        if (message != null) {
            message.isReaded = "Y";
        }
        return message != null;
    }

    /** Marks the user's message mnId read. */
    private StubServer.Reply read(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (!markRead(user, req.param("mnId"))) {
            return StubServer.Reply.fail("4061", "消息不存在");
        }
        return StubServer.Reply.ok(new JsonObject());
    }

    /** Keeps the user's reply to the assistant's answer (message type "14") mnId; one reply each. */
    private StubServer.Reply reply(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        Message message = message(user, req.param("mnId"));
        if (message == null || !"14".equals(message.notifyType)) {
            return StubServer.Reply.fail("4061", "消息不存在");
        }
        if (req.param("content") == null) {
            return StubServer.Reply.fail("4062", "请填写回复内容");
        }
        if (message.userReplyMsg != null) {
            return StubServer.Reply.fail("4063", "已经回复过了");
        }
        message.userReplyMsg = req.param("content");
        message.isReaded = "Y";
        return StubServer.Reply.ok(new JsonObject());
    }

    /**
     * The "my" tab's counters: notifyMsgCount and giftMsgCount count the user's unread messages;
     * the wallet's, medals' and tasks' counters come from the seed's "pay" msgCounts.
     */
    private StubServer.Reply counts(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject seeded = store.seed("pay").getAsJsonObject().getAsJsonObject("msgCounts");
        JsonObject data = seeded.has(user.account) ? seeded.getAsJsonObject(user.account) : new JsonObject();
        for (String name : new String[] {"logMsgCount", "coinIncrMsgCount", "userTitleMsgCount", "taskMsgCount"}) {
            if (!data.has(name)) {
                data.addProperty(name, 0);
            }
        }
        int normal = 0;
        int gift = 0;
        for (Message message : messages) {
            if (message.notifyAccount.equals(user.account) && "N".equals(message.isReaded)) {
                if (GIFT_TYPES.contains(message.notifyType)) {
                    gift++;
                } else {
                    normal++;
                }
            }
        }
        data.addProperty("notifyMsgCount", normal);
        data.addProperty("giftMsgCount", gift);
        data.addProperty("haveTaskMsg", data.get("taskMsgCount").getAsInt() > 0 ? "Y" : "N");
        return StubServer.Reply.ok(data);
    }

    /** Takes the user's report (reportType 1 to 7) of the comment that the field names. */
    private StubServer.Reply report(StubServer.Request req, String kind, String field) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        int reportType = req.intParam("reportType", 0);
        if (req.param(field) == null || reportType < 1 || reportType > 7) {
            return StubServer.Reply.fail("4064", "举报内容有误");
        }
        if (!reports.add(user.account + " " + kind + " " + req.param(field))) {
            return StubServer.Reply.fail("4065", "你已经举报过了");
        }
        return StubServer.Reply.ok(new JsonObject());
    }
}
