package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (not available here): profiles and what hangs on them. A user's
 * profile page and its timeline, the remark on a followed user, the following and fans lists,
 * gifts (the list, giving one for J-points, opening one and thanking its giver, the showcase),
 * the week's gift rank and picking a giver to visit, the top fans, medals (titles) and wearing
 * one, the photo album (upload, list, delete) and the cover. State starts from seed.json's
 * "profile".
 */
final class ProfileApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int POINTS_PER_LEVEL = 100;
    /** J-points that one yuan buys, for the charge a short balance asks for. */
    private static final int JPOINTS_PER_YUAN = 10;
    private static final int PAGE_SIZE = 10;
    private static final int PHOTO_PAGE_SIZE = 20;
    private static final int MAX_UPLOAD = 9;
    private static final int PROFILE_PHOTOS = 10;
    private static final int PROFILE_FANS = 6;
    private static final int REMARK_LENGTH = 5;
    private static final int WEEK_DAYS = 7;

    /** One gift given: from, to, when, the greeting, and the receiver's opening and thanks. */
    private static final class Giving {
        String ggId;
        String from;
        String to;
        JsonObject gift;
        String msg;
        LocalDateTime date;
        boolean opened;
        /** The thanks: a text, or the Qiniu key of an uploaded voice. */
        String contentReplyMsg;
        String replyMsg;
        /** The gift given back in answer, or null. */
        JsonObject rebate;

        boolean answered() {
            return contentReplyMsg != null || replyMsg != null || rebate != null;
        }
    }

    /** One album photo; batch groups the photos of one upload into a timeline entry. */
    private static final class Photo {
        String imgId;
        String imgKey;
        String imgUrl;
        String createDate;
        String batch;
    }

    private final Store store;
    private final HomeCatalog catalog;
    private final JsonObject seed;
    private final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    private final List<Giving> givings = new ArrayList<>();
    /** Per account: the medals earned (utbiId to count) and the one worn. */
    private final Map<String, Map<String, Integer>> titles = new HashMap<>();
    private final Map<String, String> titleInUse = new HashMap<>();
    /** Per account, newest first. */
    private final Map<String, List<Photo>> photos = new HashMap<>();
    private final Map<String, String> covers = new HashMap<>();
    /** Per account: the remarks it gave the users it follows. */
    private final Map<String, Map<String, String>> remarks = new HashMap<>();
    /** Per account: the giver it picked to visit. */
    private final Map<String, String> selected = new HashMap<>();
    private int nextId = 1;

    private ProfileApi(Store store) {
        this.store = store;
        this.catalog = new HomeCatalog(store);
        this.seed = store.seed("profile").getAsJsonObject();
        for (JsonElement gift : seed.getAsJsonArray("gifts")) {
            gifts.put(gift.getAsJsonObject().get("giftId").getAsString(), gift.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("userTitles").entrySet()) {
            Map<String, Integer> earned = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> title : entry.getValue().getAsJsonObject().entrySet()) {
                earned.put(title.getKey(), title.getValue().getAsInt());
            }
            titles.put(entry.getKey(), earned);
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("titleInUse").entrySet()) {
            titleInUse.put(entry.getKey(), entry.getValue().getAsString());
        }
        for (JsonElement element : seed.getAsJsonArray("givings")) {
            JsonObject item = element.getAsJsonObject();
            give(item.get("from").getAsString(), item.get("to").getAsString(), gifts.get(item.get("giftId").getAsString()),
                    item.get("msg").getAsString(), LocalDateTime.now().minusDays(item.get("daysAgo").getAsLong()));
        }
        givings.sort((a, b) -> b.date.compareTo(a.date));
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("photos").entrySet()) {
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                photos.computeIfAbsent(entry.getKey(), a -> new ArrayList<>()).add(photo(item.get("imgKey").getAsString(),
                        item.get("imgUrl").getAsString(), item.get("createDate").getAsString(), String.valueOf(nextId++)));
            }
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("covers").entrySet()) {
            covers.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    static void register(StubServer server, Store store) {
        ProfileApi api = new ProfileApi(store);
        HomeApi.route(server, store, "user/personalcenter", api::personalCenter);
        HomeApi.route(server, store, "user/gallery", api::gallery);
        HomeApi.route(server, store, "user/getuserinfodetail", api::userInfoDetail);
        HomeApi.route(server, store, "user/attentionnickname", api::remark);
        HomeApi.route(server, store, "GetAttentionList", api::attentionList);
        HomeApi.route(server, store, "gift/getgiftlist", api::giftList);
        HomeApi.route(server, store, "gift/discountrel", api::giftDiscount);
        HomeApi.route(server, store, "gift/giving2user", api::giveGift);
        HomeApi.route(server, store, "gift/opengift", api::openGift);
        HomeApi.route(server, store, "gift/sendmsg4thanks", api::thank);
        HomeApi.route(server, store, "gift/showcase", api::showcase);
        HomeApi.route(server, store, "gift/backgroundimgs", api::giftBackgrounds);
        HomeApi.route(server, store, "user/selectlist", api::weekGiftRank);
        HomeApi.route(server, store, "user/selectuser", api::selectVisitor);
        HomeApi.route(server, store, "user/getreallovefollowers", api::topFans);
        HomeApi.route(server, store, "usertitle/list", api::titleList);
        HomeApi.route(server, store, "usertitle/selflist", api::selfTitles);
        HomeApi.route(server, store, "usertitle/change", api::wearTitle);
        HomeApi.route(server, store, "user/staffuploadphoto", api::uploadPhotos);
        HomeApi.route(server, store, "user/allphotos", api::allPhotos);
        HomeApi.route(server, store, "user/deltephoto", api::deletePhoto);
        HomeApi.route(server, store, "user/updatecoverimg", api::updateCover);
    }

    private Giving give(String from, String to, JsonObject gift, String msg, LocalDateTime date) {
        Giving giving = new Giving();
        giving.ggId = String.valueOf(nextId++);
        giving.from = from;
        giving.to = to;
        giving.gift = gift;
        giving.msg = msg;
        giving.date = date;
        givings.add(0, giving);
        return giving;
    }

    private Photo photo(String key, String url, String date, String batch) {
        Photo photo = new Photo();
        photo.imgId = String.valueOf(nextId++);
        photo.imgKey = key;
        photo.imgUrl = url;
        photo.createDate = date;
        photo.batch = batch;
        return photo;
    }

    private static StubServer.Reply noUser() {
        return StubServer.Reply.fail("1202", "用户不存在");
    }



    private static int price(JsonObject gift) {
        return Integer.parseInt(gift.get("giftJpoint").getAsString());
    }

    /** Per giver of the account (since the day given, or ever when null): the sum of intimacy or of J-points. */
    private Map<String, Integer> givers(String account, LocalDateTime since, boolean intimacy) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (Giving giving : givings) {
            if (giving.to.equals(account) && (since == null || giving.date.isAfter(since))) {
                int value = intimacy ? giving.gift.get("intimacy").getAsInt() : price(giving.gift);
                sums.merge(giving.from, value, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        Map<String, Integer> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : ranked) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

    private Map<String, Integer> weekGivers(String account) {
        return givers(account, LocalDateTime.now().minusDays(WEEK_DAYS), true);
    }

    /** The items of page pageNow (from 1) of the list. */
    private static <T> List<T> page(List<T> items, StubServer.Request req, int size) {
        int from = Math.max(0, (req.intParam("pageNow", 1) - 1) * size);
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
    }

    private static void pageSizes(JsonObject data, int pageSize, int currentSize) {
        data.addProperty("pageSize", String.valueOf(pageSize));
        data.addProperty("currentSize", String.valueOf(currentSize));
    }

    private JsonObject photoJson(Photo photo, StubServer.Request req) {
        JsonObject item = new JsonObject();
        item.addProperty("imgId", photo.imgId);
        item.addProperty("imgType", "0");
        item.addProperty("imgKey", photo.imgKey);
        item.addProperty("imgUrl", req.url(photo.imgUrl));
        item.addProperty("thumbImgUrl", req.url(photo.imgUrl));
        item.addProperty("createDate", photo.createDate);
        item.addProperty("type", "item");
        return item;
    }

    private JsonArray photoList(List<Photo> list, StubServer.Request req) {
        JsonArray array = new JsonArray();
        for (Photo photo : list) {
            array.add(photoJson(photo, req));
        }
        return array;
    }

    private List<Photo> photosOf(String account) {
        return photos.getOrDefault(account, new ArrayList<>());
    }

    /**
     * Data: the profile of oprAccount as applyAccount sees it, in the fields of the app's
     * PersonalCenterModel: header and counts, isAttention and the viewer's remark, the latest
     * photos, the medals earned, the gifts received by kind, the top fans, the picked visitor.
     */
    private StubServer.Reply personalCenter(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        User owner = store.user(req.param("oprAccount"));
        if (owner == null) {
            return noUser();
        }
        JsonObject data = new JsonObject();
        data.addProperty("userSn", owner.userSn);
        data.addProperty("userNick", owner.nick);
        data.addProperty("sex", owner.sex);
        data.addProperty("headImgUrl", req.url(owner.imgurl));
        data.addProperty("coverImgUrl", req.url(covers.get(owner.account)));
        data.addProperty("lvNo", String.valueOf(owner.jpoint / POINTS_PER_LEVEL + 1));
        data.addProperty("exeAmount", String.valueOf(owner.jpoint));
        data.addProperty("followerNums", String.valueOf(catalog.followers(owner)));
        data.addProperty("attentionNums", String.valueOf(owner.following.size()));
        data.addProperty("userDesc", owner.userDesc);
        boolean follows = viewer.following.contains(owner.account);
        data.addProperty("isAttention", follows ? "1" : "0");
        data.addProperty("nickname", follows ? remarks.getOrDefault(viewer.account, new HashMap<>()).get(owner.account) : null);
        data.addProperty("isVip", HomeCatalog.isVip(owner) ? "Y" : "N");
        data.addProperty("vipOutDt", owner.vipOutDt);
        JsonObject joined = seed.getAsJsonObject("joined");
        data.addProperty("wirteDate", joined.has(owner.account) ? joined.get(owner.account).getAsString() : null);
        List<Photo> own = photosOf(owner.account);
        data.add("userPhotoList", photoList(own.subList(0, Math.min(PROFILE_PHOTOS, own.size())), req));

        JsonArray earned = new JsonArray();
        for (Map.Entry<String, Integer> title : titles.getOrDefault(owner.account, new HashMap<>()).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("utbiId", title.getKey());
            item.addProperty("titleCnt", String.valueOf(title.getValue()));
            item.addProperty("titleDesc", titleBase(title.getKey()).get("titleDesc").getAsString());
            earned.add(item);
        }
        data.add("titles", earned);

        Map<String, Integer> counts = new LinkedHashMap<>();
        int liking = 0;
        int reward = 0;
        for (Giving giving : givings) {
            if (giving.to.equals(owner.account)) {
                counts.merge(giving.gift.get("giftId").getAsString(), 1, Integer::sum);
                liking += giving.gift.get("intimacy").getAsInt();
                reward += price(giving.gift);
            }
        }
        JsonArray received = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject gift = gifts.get(count.getKey());
            JsonObject item = new JsonObject();
            item.add("giftId", gift.get("giftId"));
            item.add("giftName", gift.get("giftName"));
            item.addProperty("giftImg", req.url(gift.get("giftImg").getAsString()));
            item.addProperty("giftCount", String.valueOf(count.getValue()));
            received.add(item);
        }
        data.add("gifts", received);
        data.addProperty("likingVol", String.valueOf(liking));
        data.addProperty("rewardNums", String.valueOf(reward));

        JsonArray fans = new JsonArray();
        for (String account : givers(owner.account, null, false).keySet()) {
            if (fans.size() < PROFILE_FANS) {
                User fan = store.user(account);
                JsonObject item = new JsonObject();
                item.addProperty("followerAccount", fan.account);
                item.addProperty("followerUserNick", fan.nick);
                item.addProperty("followerHeadImgUrl", req.url(fan.imgurl));
                fans.add(item);
            }
        }
        data.add("followers", fans);

        User visitor = store.user(selected.get(owner.account));
        if (visitor != null) {
            JsonObject item = new JsonObject();
            item.addProperty("selectedNick", visitor.nick);
            item.addProperty("selectedHeadImg", req.url(visitor.imgurl));
            item.addProperty("selectedAccount", visitor.account);
            data.add("selectedUser", item);
        }
        return StubServer.Reply.ok(data);
    }

    /**
     * Data: the profile of oprAccount as applyAccount sees it, in the fields of the app's older
     * UserInfo: header, counts, isAttention (1 or 0), the top fans' avatars, the picked visitor.
     */
    private StubServer.Reply userInfoDetail(StubServer.Request req) {
        User viewer = store.userByToken(req.param("applyAccount"), req.param("token"));
        if (viewer == null) {
            return UserApi.badToken();
        }
        User owner = store.user(req.param("oprAccount"));
        if (owner == null) {
            return noUser();
        }
        Map<String, Integer> fans = givers(owner.account, null, false);
        int reward = 0;
        JsonArray avatars = new JsonArray();
        for (Map.Entry<String, Integer> fan : fans.entrySet()) {
            reward += fan.getValue();
            JsonObject item = new JsonObject();
            item.addProperty("followerHeadImgUrl", req.url(store.user(fan.getKey()).imgurl));
            avatars.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("oprAccount", owner.account);
        data.addProperty("userNick", owner.nick);
        data.addProperty("headImgUrl", req.url(owner.imgurl));
        data.addProperty("coverImgUrl", req.url(covers.get(owner.account)));
        data.addProperty("userDesc", owner.userDesc);
        data.addProperty("lvNo", String.valueOf(owner.jpoint / POINTS_PER_LEVEL + 1));
        data.addProperty("isAttention", viewer.following.contains(owner.account) ? 1 : 0);
        data.addProperty("followerNums", String.valueOf(catalog.followers(owner)));
        data.addProperty("attentionNums", String.valueOf(owner.following.size()));
        data.addProperty("rewardNums", String.valueOf(reward));
        data.addProperty("realLoverCount", String.valueOf(fans.size()));
        data.add("followersHeadImgUrlList", avatars);
        User visitor = store.user(selected.get(owner.account));
        if (visitor != null) {
            JsonObject item = new JsonObject();
            item.addProperty("selectedAccount", visitor.account);
            item.addProperty("selectedHeadImg", req.url(visitor.imgurl));
            data.add("selectedUser", item);
        }
        return StubServer.Reply.ok(data);
    }

    /**
     * Data {pageSize, currentSize, galleryList}: the timeline of oprAccount, one album entry
     * (resourceType "0") per upload, newest first, page pageNow.
     */
    private StubServer.Reply gallery(StubServer.Request req) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        User owner = store.user(req.param("oprAccount"));
        if (owner == null) {
            return noUser();
        }
        Map<String, JsonObject> batches = new LinkedHashMap<>();
        for (Photo photo : photosOf(owner.account)) {
            JsonObject entry = batches.get(photo.batch);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("pliId", photo.batch);
                entry.addProperty("resourceType", "0");
                entry.addProperty("content", "");
                entry.addProperty("createDate", photo.createDate);
                entry.add("imgUrlList", new JsonArray());
                entry.add("thumbImgUrlList", new JsonArray());
                batches.put(photo.batch, entry);
            }
            entry.getAsJsonArray("imgUrlList").add(req.url(photo.imgUrl));
            entry.getAsJsonArray("thumbImgUrlList").add(req.url(photo.imgUrl));
        }
        List<JsonObject> items = page(new ArrayList<>(batches.values()), req, PAGE_SIZE);
        JsonObject data = new JsonObject();
        pageSizes(data, PAGE_SIZE, items.size());
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        data.add("galleryList", list);
        return StubServer.Reply.ok(data);
    }

    /** Sets the remark (nickname, at most five characters) on attentionAccount, whom the user must follow. */
    private StubServer.Reply remark(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        String target = req.param("attentionAccount");
        String nickname = req.param("nickname");
        if (target == null || !viewer.following.contains(target)) {
            return StubServer.Reply.fail("1204", "请先关注该用户");
        }
        if (nickname == null || nickname.length() > REMARK_LENGTH) {
            return StubServer.Reply.fail("1205", "备注为1到5个字");
        }
        remarks.computeIfAbsent(viewer.account, a -> new HashMap<>()).put(target, nickname);
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * Data: op "0" the users the signed-in user follows, "1" the users who follow it, as the
     * app's JnwUserInfo and RemindData (usersn a number, as JnwUserInfo reads it: the account's
     * place among all; isAttention 1 when the user follows that one back).
     */
    private StubServer.Reply attentionList(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        String op = req.param("op");
        List<User> list = new ArrayList<>();
        if ("0".equals(op)) {
            for (String account : viewer.following) {
                list.add(store.user(account));
            }
        } else if ("1".equals(op)) {
            for (User other : store.users()) {
                if (other.following.contains(viewer.account)) {
                    list.add(other);
                }
            }
        } else {
            return StubServer.Reply.fail("1008", "不支持的操作");
        }
        JsonArray data = new JsonArray();
        for (User user : list) {
            JsonObject item = new JsonObject();
            item.addProperty("usersn", store.users().indexOf(user) + 1);
            item.addProperty("account", user.account);
            item.addProperty("usernick", user.nick);
            item.addProperty("sex", user.sex);
            item.addProperty("imgurl", req.url(user.imgurl));
            item.addProperty("u_desc", user.userDesc);
            item.addProperty("isAttention", viewer.following.contains(user.account) ? 1 : 0);
            data.add(item);
        }
        return StubServer.Reply.ok(data);
    }

    /** Data: the gifts {giftId, giftName, giftImg, giftJpoint, giftGreetings}. */
    private StubServer.Reply giftList(StubServer.Request req) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        JsonArray data = new JsonArray();
        for (JsonObject gift : gifts.values()) {
            JsonObject item = gift.deepCopy();
            item.remove("intimacy");
            data.add(req.links(item));
        }
        return StubServer.Reply.ok(data);
    }

    /** Data {discountInfo}: the day's gift discount; haveBought stays "N", as its payment answers unpaid. */
    private StubServer.Reply giftDiscount(StubServer.Request req) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        JsonObject info = seed.getAsJsonObject("giftDiscount").deepCopy();
        info.addProperty("haveBought", "N");
        JsonObject data = new JsonObject();
        data.add("discountInfo", info);
        return StubServer.Reply.ok(data);
    }

    /**
     * oprAccount gives giftId to applyAccount with the greeting oprMsg, for its J-points. Data
     * {intimacyCnt, jPoint, coupon}; a balance short of the price is refused with "4009" and
     * Data {name, price, balance, amount (yuan to charge), highestReward}. A ggId is the gift
     * that this one answers, which the giver must have received from applyAccount.
     */
    private StubServer.Reply giveGift(StubServer.Request req) {
        User giver = store.userByToken(req.param("oprAccount"), req.param("token"));
        if (giver == null) {
            return UserApi.badToken();
        }
        User receiver = store.user(req.param("applyAccount"));
        if (receiver == null) {
            return noUser();
        }
        if (receiver == giver) {
            return StubServer.Reply.fail("1206", "不能给自己送礼物");
        }
        JsonObject gift = gifts.get(req.param("giftId"));
        if (gift == null) {
            return StubServer.Reply.fail("1207", "礼物不存在");
        }
        Giving original = req.param("ggId") == null ? null : giving(req.param("ggId"));
        if (req.param("ggId") != null
                && (original == null || !original.to.equals(giver.account) || !original.from.equals(receiver.account))) {
            return StubServer.Reply.fail("1208", "礼物记录不存在");
        }
        int price = price(gift);
        if (giver.jpoint < price) {
            return shortOfJpoints(gift.get("giftName"), price, giver);
        }
        giver.jpoint -= price;
        if (original != null) {
            original.rebate = gift;
        }
        give(giver.account, receiver.account, gift, req.param("oprMsg") == null ? "" : req.param("oprMsg"), LocalDateTime.now());
        JsonObject data = new JsonObject();
        data.add("intimacyCnt", gift.get("intimacy"));
        data.addProperty("jPoint", giver.jpoint);
        data.addProperty("coupon", giver.coupon);
        return StubServer.Reply.ok(data);
    }

    /**
     * The refusal "4009" of a purchase the user's J-points fall short of, with Data {name, price,
     * balance, amount (yuan to charge), highestReward} for the charge screen.
     */
    static StubServer.Reply shortOfJpoints(JsonElement name, int price, User user) {
        return shortOfJpoints(charge(name, price, user));
    }

    /** The refusal "4009" with the charge screen's Data. */
    static StubServer.Reply shortOfJpoints(JsonObject charge) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Result", "4009");
        envelope.addProperty("Desc", "J点不足");
        envelope.add("Data", charge);
        return StubServer.Reply.json(envelope);
    }

    /** {name, price, balance, amount (yuan to charge for what the balance lacks), highestReward}. */
    static JsonObject charge(JsonElement name, int price, User user) {
        JsonObject data = new JsonObject();
        data.add("name", name);
        data.addProperty("price", price);
        data.addProperty("balance", user.jpoint);
        data.addProperty("amount", Math.ceil(Math.max(0, price - user.jpoint) / (double) JPOINTS_PER_YUAN));
        data.addProperty("highestReward", 0);
        return data;
    }

    private Giving giving(String ggId) {
        for (Giving giving : givings) {
            if (giving.ggId.equals(ggId)) {
                return giving;
            }
        }
        return null;
    }

    /** The gift ggId received by the signed-in user, or null. */
    private Giving received(StubServer.Request req, User user) {
        Giving giving = giving(req.param("ggId"));
        return giving != null && giving.to.equals(user.account) ? giving : null;
    }

    private String notifyMsg(Giving giving) {
        return store.user(giving.from).nick + "送了你" + giving.gift.get("giftName").getAsString();
    }

    /** Marks the received gift ggId opened; Data {giftThumbImg, notifyMsg}. */
    private StubServer.Reply openGift(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        Giving giving = received(req, user);
        if (giving == null) {
            return StubServer.Reply.fail("1208", "礼物记录不存在");
        }
        giving.opened = true;
        JsonObject data = new JsonObject();
        data.addProperty("giftThumbImg", req.url(giving.gift.get("giftImg").getAsString()));
        data.addProperty("notifyMsg", notifyMsg(giving));
        return StubServer.Reply.ok(data);
    }

    /**
     * Thanks the giver of the received gift ggId once, with a text (contentReplyMsg) or the key
     * of a voice uploaded to the Qiniu host (replyMsg), which reaches the giver as a message (type
     * "7"); Data {haveReply, replyMsg (its link), notifyMsg}.
     */
    private StubServer.Reply thank(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        Giving giving = received(req, user);
        if (giving == null) {
            return StubServer.Reply.fail("1208", "礼物记录不存在");
        }
        if (giving.answered()) {
            return StubServer.Reply.fail("1209", "已经回复过了");
        }
        String text = req.param("contentReplyMsg");
        String link = req.param("replyMsg");
        if (text == null && link == null) {
            return StubServer.Reply.fail("1210", "回复内容不能为空");
        }
        if (link != null && !store.files.containsKey(link)) {
            return StubServer.Reply.fail("1010", "语音未上传");
        }
        giving.contentReplyMsg = text;
        giving.replyMsg = link;
        MessageApi.Message thanks = MessageApi.of(store).notify(giving.from, "7", user.account, giving.ggId,
                "感谢你送的" + giving.gift.get("giftName").getAsString());
        thanks.contentReplyMsg = text;
        thanks.replyMsg = voiceUrl(giving, req);
        thanks.sendGiftUserOprMsg = giving.msg;
        thanks.sendGiftUserHeadImgUrl = req.url(store.user(giving.from).imgurl);
        JsonObject data = new JsonObject();
        data.addProperty("haveReply", "Y");
        data.addProperty("replyMsg", voiceUrl(giving, req));
        data.addProperty("notifyMsg", notifyMsg(giving));
        return StubServer.Reply.ok(data);
    }

    /** The link of the voice that thanked for the gift, or null. */
    private static String voiceUrl(Giving giving, StubServer.Request req) {
        return giving.replyMsg == null ? null : req.base + "qiniu/" + giving.replyMsg;
    }

    /** Data {giftShowCaseVOs, currentSize, pageSize}: the gifts oprAccount received, newest first. */
    private StubServer.Reply showcase(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        List<Giving> mine = new ArrayList<>();
        for (Giving giving : givings) {
            if (giving.to.equals(user.account)) {
                mine.add(giving);
            }
        }
        JsonArray list = new JsonArray();
        for (Giving giving : page(mine, req, PAGE_SIZE)) {
            User from = store.user(giving.from);
            JsonObject item = new JsonObject();
            item.addProperty("ggId", giving.ggId);
            item.add("giftId", giving.gift.get("giftId"));
            item.add("giftName", giving.gift.get("giftName"));
            item.addProperty("giftImg", req.url(giving.gift.get("giftImg").getAsString()));
            item.add("giftJpoint", giving.gift.get("giftJpoint"));
            item.addProperty("giftCount", "1");
            item.addProperty("oprAccount", from.account);
            item.addProperty("oprName", from.nick);
            item.addProperty("oprHeadImgUrl", req.url(from.imgurl));
            item.addProperty("oprMsg", giving.msg);
            item.addProperty("givingDate", giving.date.format(DATE_TIME));
            item.addProperty("haveOpend", giving.opened ? "Y" : "N");
            item.addProperty("haveReply", giving.answered() ? "Y" : "N");
            item.addProperty("contentReplayMsg", giving.contentReplyMsg);
            item.addProperty("replyMsg", voiceUrl(giving, req));
            if (giving.rebate != null) {
                item.add("rebateGiftId", giving.rebate.get("giftId"));
                item.add("rebateGiftName", giving.rebate.get("giftName"));
                item.addProperty("rebateGiftImg", req.url(giving.rebate.get("giftImg").getAsString()));
            }
            item.addProperty("notifyMsg", notifyMsg(giving));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("giftShowCaseVOs", list);
        pageSizes(data, PAGE_SIZE, list.size());
        return StubServer.Reply.ok(data);
    }

    /** Data {giftBackgroundImgs}: the showcase's backgrounds by the gift's J-points. */
    private StubServer.Reply giftBackgrounds(StubServer.Request req) {
        JsonObject data = new JsonObject();
        data.add("giftBackgroundImgs", req.links(seed.getAsJsonArray("giftBackgrounds").deepCopy()));
        return StubServer.Reply.ok(data);
    }

    /**
     * Data {pageSize, currentSize, selectList}: who gave appAccount gifts in the last seven days,
     * by the intimacy of their gifts, most first; page pageNow.
     */
    private StubServer.Reply weekGiftRank(StubServer.Request req) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        User owner = store.user(req.param("appAccount"));
        if (owner == null) {
            return noUser();
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> entry : page(new ArrayList<>(weekGivers(owner.account).entrySet()), req, PAGE_SIZE * 2)) {
            User giver = store.user(entry.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("selAccount", giver.account);
            item.addProperty("selUserNick", giver.nick);
            item.addProperty("selUserDesc", giver.userDesc);
            item.addProperty("selHeadImg", req.url(giver.imgurl));
            item.addProperty("intimacyCnt", String.valueOf(entry.getValue()));
            item.addProperty("isActor", "2".equals(giver.userRole) ? "Y" : "N");
            item.addProperty("isVip", HomeCatalog.isVip(giver) ? "Y" : "N");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", PAGE_SIZE * 2);
        data.addProperty("currentSize", list.size());
        data.add("selectList", list);
        return StubServer.Reply.ok(data);
    }

    /** The signed-in user picks selectAccount, one who gave it a gift this week, as its visitor. */
    private StubServer.Reply selectVisitor(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String account = req.param("selectAccount");
        if (account == null || !weekGivers(user.account).containsKey(account)) {
            return StubServer.Reply.fail("1211", "只能选择本周给你送过礼物的人");
        }
        selected.put(user.account, account);
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * Data {rewardNums, currentSize, pageSize, realLoveFollowerList}: the givers of oprAccount by
     * the J-points of their gifts, most first.
     */
    private StubServer.Reply topFans(StubServer.Request req) {
        if (store.userByToken(req.param("applyAccount"), req.param("token")) == null) {
            return UserApi.badToken();
        }
        User owner = store.user(req.param("oprAccount"));
        if (owner == null) {
            return noUser();
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(givers(owner.account, null, false).entrySet());
        int total = 0;
        for (Map.Entry<String, Integer> entry : ranked) {
            total += entry.getValue();
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> entry : page(ranked, req, PAGE_SIZE)) {
            User fan = store.user(entry.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("followerAccount", fan.account);
            item.addProperty("followerUserNick", fan.nick);
            item.addProperty("followerHeadImgUrl", req.url(fan.imgurl));
            item.addProperty("followerLvNo", String.valueOf(fan.jpoint / POINTS_PER_LEVEL + 1));
            item.addProperty("followerRewardAmount", String.valueOf(entry.getValue()));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("rewardNums", String.valueOf(total));
        pageSizes(data, PAGE_SIZE, list.size());
        data.add("realLoveFollowerList", list);
        return StubServer.Reply.ok(data);
    }

    private JsonObject titleBase(String utbiId) {
        return HomeCatalog.find(seed.getAsJsonArray("titles"), "utbiId", utbiId);
    }

    /**
     * Data {userTitleBaseInfoList}: every medal {utbiId, title, titleImgUrl, titleType, titleDesc}.
     * Open to all, as the app asks for it at its start, before any login.
     */
    private StubServer.Reply titleList(StubServer.Request req) {
        JsonObject data = new JsonObject();
        data.add("userTitleBaseInfoList", req.links(seed.getAsJsonArray("titles").deepCopy()));
        return StubServer.Reply.ok(data);
    }

    /** Data {selfTitleList}: every medal with the user's count (0 not earned) and isUse "Y" for the one worn. */
    private StubServer.Reply selfTitles(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        Map<String, Integer> earned = titles.getOrDefault(user.account, new HashMap<>());
        JsonArray list = new JsonArray();
        for (JsonElement title : seed.getAsJsonArray("titles")) {
            String id = title.getAsJsonObject().get("utbiId").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("utbiId", id);
            item.addProperty("titleCnt", String.valueOf(earned.getOrDefault(id, 0)));
            item.addProperty("isUse", id.equals(titleInUse.get(user.account)) ? "Y" : "N");
            item.addProperty("isNew", "N");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("selfTitleList", list);
        return StubServer.Reply.ok(data);
    }

    /** Wears the earned medal utbiId; an empty utbiId takes the worn one off. */
    private StubServer.Reply wearTitle(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String id = req.param("utbiId");
        if (id == null) {
            titleInUse.remove(user.account);
        } else if (titles.getOrDefault(user.account, new HashMap<>()).getOrDefault(id, 0) > 0) {
            titleInUse.put(user.account, id);
        } else {
            return StubServer.Reply.fail("1212", "尚未获得该称号");
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** Data {allPhotoVOs}: every photo of the user, newest first. */
    private StubServer.Reply allPhotosOf(User user, StubServer.Request req) {
        JsonObject data = new JsonObject();
        data.add("allPhotoVOs", photoList(photosOf(user.account), req));
        return StubServer.Reply.ok(data);
    }

    /**
     * Adds the uploaded files of picList (a JSON array of upload keys, one to nine) to the
     * signed-in user's album as one upload; Data {allPhotoVOs}.
     */
    private StubServer.Reply uploadPhotos(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonArray keys = uploadedKeys(store, req.param("picList"));
        if (keys == null) {
            return StubServer.Reply.fail("1213", "请上传1到9张已上传的图片");
        }
        String batch = String.valueOf(nextId++);
        List<Photo> added = new ArrayList<>();
        for (JsonElement key : keys) {
            added.add(photo(key.getAsString(), req.base + "qiniu/" + key.getAsString(), LocalDate.now().toString(), batch));
        }
        photos.computeIfAbsent(user.account, a -> new ArrayList<>()).addAll(0, added);
        return allPhotosOf(user, req);
    }

    /**
     * The keys of a JSON array text, or null unless it holds one to nine keys of files that the
     * Qiniu upload host stand-in received.
     */
    static JsonArray uploadedKeys(Store store, String json) {
        try {
            JsonArray keys = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement key : keys) {
                if (!store.files.containsKey(key.getAsString())) {
                    return null;
                }
            }
            return keys.size() == 0 || keys.size() > MAX_UPLOAD ? null : keys;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Data {photoList, currentSize, pageSize}: page pageNow of oprAccount's photos. */
    private StubServer.Reply allPhotos(StubServer.Request req) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        User owner = store.user(req.param("oprAccount"));
        if (owner == null) {
            return noUser();
        }
        JsonArray list = photoList(page(photosOf(owner.account), req, PHOTO_PAGE_SIZE), req);
        JsonObject data = new JsonObject();
        data.add("photoList", list);
        data.addProperty("currentSize", list.size());
        data.addProperty("pageSize", PHOTO_PAGE_SIZE);
        return StubServer.Reply.ok(data);
    }

    private Photo ownPhoto(User user, String imgId) {
        for (Photo photo : photosOf(user.account)) {
            if (photo.imgId.equals(imgId)) {
                return photo;
            }
        }
        return null;
    }

    /** Deletes the signed-in user's photo imgId; Data {allPhotoVOs}. */
    private StubServer.Reply deletePhoto(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        Photo photo = ownPhoto(user, req.param("imgId"));
        if (photo == null) {
            return StubServer.Reply.fail("1214", "图片不存在");
        }
        photosOf(user.account).remove(photo);
        return allPhotosOf(user, req);
    }

    /**
     * Makes coverImgKey (a file just uploaded, or one of the user's album photos) the cover;
     * Data: the text of {coverImgUrl}, as the app parses Data a second time.
     */
    private StubServer.Reply updateCover(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String key = req.param("coverImgKey");
        String url = null;
        for (Photo photo : photosOf(user.account)) {
            if (photo.imgKey.equals(key)) {
                url = photo.imgUrl;
            }
        }
        if (url == null && key != null && store.files.containsKey(key)) {
            url = req.base + "qiniu/" + key;
        }
        if (url == null) {
            return StubServer.Reply.fail("1010", "图片未上传");
        }
        covers.put(user.account, url);
        JsonObject cover = new JsonObject();
        cover.addProperty("coverImgUrl", req.url(url));
        return StubServer.Reply.ok(new JsonPrimitive(cover.toString()));
    }
}
