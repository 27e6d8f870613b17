package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server (not available here): the wallet. Exchanging coins (cash, fen)
 * or charm (reward points) for coupons, exchange codes and the events that hand them out, invite
 * codes, and withdrawing coins to the bound WeChat account with the coin bill. WeChat's transfer
 * can't be had, so a withdrawal stays "2" (being paid out). The seed's "wallet" key holds the
 * products, events, codes, charm and bound WeChat accounts.
 */
final class WalletApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** A change of coins: chgAmt in fen (negative when spent), tradeState as the bill shows it. */
    private static final class CoinChange {
        String uwaId;
        String account;
        int chgAmt;
        String createDt;
        String sendTm;
        String tradeDesc;
        String tradeState;
    }

    private final Store store;
    private final JsonObject seed;
    private final Map<String, Integer> charm = new HashMap<>();
    /** MD5 (hex) of each unused exchange code to its coupons. */
    private final Map<String, Integer> codes = new HashMap<>();
    /** Account to the account whose invite code it accepted. */
    private final Map<String, String> invitedBy = new HashMap<>();
    private final List<CoinChange> changes = new ArrayList<>();
    private final Set<String> devicesInvited = new HashSet<>();
    /** Account to the red packets it opened. */
    private final Map<String, Integer> packetsOpened = new HashMap<>();
    /** Every red packet opened: {userNick, headImgUrl, cashAmt (yuan), openDate}, newest first. */
    private final List<JsonObject> packetRecords = new ArrayList<>();
    private int nextChange = 1;

    private WalletApi(Store store) {
        this.store = store;
        this.seed = store.seed("wallet").getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("charm").entrySet()) {
            charm.put(entry.getKey(), entry.getValue().getAsInt());
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("wxNicks").entrySet()) {
            store.user(entry.getKey()).wxNick = entry.getValue().getAsString();
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("codes").entrySet()) {
            codes.put(md5(entry.getKey()), entry.getValue().getAsInt());
        }
    }

    static void register(StubServer server, Store store) {
        WalletApi api = new WalletApi(store);
        HomeApi.route(server, store, "uw/queryproductinfo", req -> api.products(req, "cashProducts"));
        HomeApi.route(server, store, "uw/exchange", req -> api.exchange(req, "cashProducts", true));
        HomeApi.route(server, store, "user/rewardproductlist", req -> api.products(req, "charmProducts"));
        HomeApi.route(server, store, "user/rewardexchange", req -> api.exchange(req, "charmProducts", false));
        HomeApi.route(server, store, "common/queryactivelist", api::events);
        HomeApi.route(server, store, "common/queryactiveinfo", api::event);
        HomeApi.route(server, store, "user/userexchangejpoint", api::exchangeCode);
        HomeApi.route(server, store, "user/queryinvitecode", api::inviteCode);
        HomeApi.route(server, store, "user/acceptinvitation", api::acceptInvitation);
        HomeApi.route(server, store, "uc/bindwx", api::bindWeChat);
        HomeApi.route(server, store, "uc/usercoin", api::userCoin);
        HomeApi.route(server, store, "uc/withdrawamtlist", api::withdrawAmounts);
        HomeApi.route(server, store, "uc/withdrawapp", api::withdraw);
        HomeApi.route(server, store, "uc/querytradestatus", api::tradeStatus);
        HomeApi.route(server, store, "uc/coinchglist", api::coinChanges);
        HomeApi.route(server, store, "tk/newinvitefriendlist", api::invitedFriends);
        HomeApi.route(server, store, "wallet/inviterule", api::inviteRulePage);
        HomeApi.route(server, store, "uw/getredpacket", api::redPacket);
        HomeApi.route(server, store, "uw/openredpacket", api::openRedPacket);
        HomeApi.route(server, store, "uw/redpacketrecords", api::redPacketRecords);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user of the token; the wallet screens send the token alone, the others the account too. */
    private User signedIn(StubServer.Request req) {
        return req.param("account") != null ? HomeCatalog.viewer(store, req) : store.userByToken(req.param("token"));
    }

    private JsonObject product(String list, String pId) {
        return HomeCatalog.find(seed.getAsJsonArray(list), "pId", pId);
    }

    /** Data {productList, productTips, cashAmt, rewardAmt} of the list's products. */
    private StubServer.Reply products(StubServer.Request req, String list) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.add("productList", seed.get(list).deepCopy());
        data.add("productTips", seed.getAsJsonObject("tips").get(list).deepCopy());
        data.addProperty("cashAmt", user.coin);
        data.addProperty("rewardAmt", String.valueOf(charm.getOrDefault(user.account, 0)));
        return StubServer.Reply.ok(data);
    }

    /** Data {jPoint, coupon, cashAmt, rewardAmt} of the user after an exchange. */
    private StubServer.Reply balances(User user, String desc) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Result", "0");
        envelope.addProperty("Desc", desc);
        JsonObject data = new JsonObject();
        data.addProperty("jPoint", user.jpoint);
        data.addProperty("coupon", user.coupon);
        data.addProperty("cashAmt", user.coin);
        data.addProperty("rewardAmt", charm.getOrDefault(user.account, 0));
        envelope.add("Data", data);
        return StubServer.Reply.json(envelope);
    }

    /**
     * Buys product pId of the list with coins (cash, at its discountMoney in fen) or charm (at
     * its productMoney): its jPoint coupons are added; too little is refused with the reason.
     */
    private StubServer.Reply exchange(StubServer.Request req, String list, boolean cash) {
        User user = signedIn(req);
        JsonObject product = product(list, req.param("pId"));
        if (user == null) {
            return UserApi.badToken();
        }
        if (product == null) {
            return StubServer.Reply.fail("1010", "商品不存在");
        }
        int price = product.get(cash ? "discountMoney" : "productMoney").getAsInt();
        int own = cash ? user.coin : charm.getOrDefault(user.account, 0);
        if (own < price) {
            return cash ? StubServer.Reply.fail("160", "钱包余额不足") : StubServer.Reply.fail("161", "魅力值不足");
        }
        if (cash) {
            user.coin -= price;
            addChange(user.account, -price, "兑换" + product.get("jPoint").getAsString() + "代金券", "3");
        } else {
            charm.put(user.account, own - price);
        }
        user.coupon += product.get("jPoint").getAsInt();
        return balances(user, "兑换成功");
    }

    /** Data: the events [{aiId, recommendUrl}]. */
    private StubServer.Reply events(StubServer.Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("events")) {
            JsonObject item = new JsonObject();
            item.add("aiId", element.getAsJsonObject().get("aiId"));
            item.add("recommendUrl", element.getAsJsonObject().get("recommendUrl"));
            list.add(item);
        }
        return StubServer.Reply.ok(req.links(list));
    }

    /** Data: the event aiId {activeName, detailImgUrl, startDate, endDate, activeDesc}. */
    private StubServer.Reply event(StubServer.Request req) {
        JsonObject event = HomeCatalog.find(seed.getAsJsonArray("events"), "aiId", req.param("aiId"));
        return event == null ? StubServer.Reply.fail("170", "活动不存在") : StubServer.Reply.ok(req.links(event.deepCopy()));
    }

    /** Exchanges a code (sent as its MD5) for its coupons, once: Data {coupon} the coupons it gave. */
    private StubServer.Reply exchangeCode(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        Integer coupons = req.param("cdkey") == null ? null : codes.remove(req.param("cdkey"));
        if (coupons == null) {
            return StubServer.Reply.fail("180", "兑换码无效或已被使用");
        }
        user.coupon += coupons;
        JsonObject data = new JsonObject();
        data.addProperty("coupon", coupons);
        return StubServer.Reply.ok(data);
    }

    private static String codeOf(User user) {
        return "IV" + user.userSn.substring(Math.max(0, user.userSn.length() - 6));
    }

    /** Data {inviteCode, isInvited, redPacketSwitch, redPacketMsg, activeRule} for the user. */
    private StubServer.Reply inviteCode(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.addProperty("inviteCode", codeOf(user));
        data.addProperty("isInvited", invitedBy.containsKey(user.account) ? "Y" : "N");
        data.addProperty("redPacketSwitch", "Y");
        data.addProperty("redPacketMsg", "你当前有" + packetsLeft(user) + "个红包可抢");
        data.add("activeRule", seed.get("inviteRules").deepCopy());
        return StubServer.Reply.ok(data);
    }

    /**
     * Accepts a friend's inviteCode once per account and device: both get the seed's
     * inviteReward J-points. Data {rewardJPoint, jPoint}; one's own or an unknown code is refused.
     */
    private StubServer.Reply acceptInvitation(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        String code = req.param("inviteCode");
        User friend = null;
        for (User other : store.users()) {
            if (other.userSn != null && codeOf(other).equalsIgnoreCase(code == null ? "" : code)) {
                friend = other;
            }
        }
        if (friend == user) {
            return StubServer.Reply.fail("5120", "不能使用自己的邀请码");
        }
        if (friend == null) {
            return StubServer.Reply.fail("5121", "邀请码不存在");
        }
        if (invitedBy.containsKey(user.account) || !devicesInvited.add(String.valueOf(req.param("clientDeviceNo")))) {
            return StubServer.Reply.fail("5123", "您已接受过邀请");
        }
        int reward = seed.get("inviteReward").getAsInt();
        invitedBy.put(user.account, friend.account);
        user.jpoint += reward;
        friend.jpoint += reward;
        JsonObject data = new JsonObject();
        data.addProperty("rewardJPoint", reward);
        data.addProperty("jPoint", user.jpoint);
        return StubServer.Reply.ok(data);
    }

    /**
     * Binds the WeChat account that the app authorized (bindWxOpenid, bindWxNick,
     * bindWxHeadImg). A bare authorization code would need WeChat's OAuth servers, which can't
     * be had here: it is refused.
     */
    private StubServer.Reply bindWeChat(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (req.param("bindWxOpenid") == null || req.param("bindWxNick") == null) {
            return StubServer.Reply.fail("190", "微信授权失败，请稍后重试");
        }
        user.wxNick = req.param("bindWxNick");
        JsonObject data = new JsonObject();
        data.addProperty("bindWxNick", user.wxNick);
        data.addProperty("bindWxHeadImg", req.param("bindWxHeadImg"));
        return StubServer.Reply.ok(data);
    }

    private int withdrawn(String account) {
        int total = 0;
        for (CoinChange change : changes) {
            if (change.account.equals(account) && change.uwaId != null) {
                total -= change.chgAmt;
            }
        }
        return total;
    }

    /** Data {usableAmt, totalWithdrawAmt} in fen. */
    private StubServer.Reply userCoin(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.addProperty("usableAmt", String.valueOf(user.coin));
        data.addProperty("totalWithdrawAmt", String.valueOf(withdrawn(user.account)));
        return StubServer.Reply.ok(data);
    }

    /** Data {withdrawAmtList [{coinAmt, canSelect}]}: the amounts, selectable up to the user's coins. */
    private StubServer.Reply withdrawAmounts(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonArray list = new JsonArray();
        for (JsonElement amount : seed.getAsJsonArray("withdrawAmts")) {
            JsonObject item = new JsonObject();
            item.addProperty("coinAmt", amount.getAsLong());
            item.addProperty("canSelect", amount.getAsInt() <= user.coin);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("withdrawAmtList", list);
        return StubServer.Reply.ok(data);
    }

    private CoinChange addChange(String account, int amount, String desc, String state) {
        CoinChange change = new CoinChange();
        LocalDateTime now = LocalDateTime.now();
        change.account = account;
        change.chgAmt = amount;
        change.createDt = now.format(DAY);
        change.sendTm = now.format(TIME);
        change.tradeDesc = desc;
        change.tradeState = state;
        changes.add(change);
        return change;
    }

    /** Takes coinAmt (one of the amounts) off the coins to the bound WeChat: Data {uwaId}. */
    private StubServer.Reply withdraw(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        int amount = req.intParam("coinAmt", -1);
        boolean offered = false;
        for (JsonElement offer : seed.getAsJsonArray("withdrawAmts")) {
            offered |= offer.getAsInt() == amount;
        }
        if (!offered) {
            return StubServer.Reply.fail("1011", "提现金额有误");
        }
        if (user.wxNick == null) {
            return StubServer.Reply.fail("191", "请先绑定微信");
        }
        if (user.coin < amount) {
            return StubServer.Reply.fail("160", "可提现金额不足");
        }
        user.coin -= amount;
        CoinChange change = addChange(user.account, -amount, "提现到微信", "2");
        change.uwaId = "UWA" + nextChange++;
        JsonObject data = new JsonObject();
        data.addProperty("uwaId", change.uwaId);
        return StubServer.Reply.ok(data);
    }

    /** Data {withdrawAmt, tradeState, sendDt, sendTm} of the user's withdrawal uwaId. */
    private StubServer.Reply tradeStatus(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        for (CoinChange change : changes) {
            if (change.account.equals(user.account) && req.param("uwaId") != null && req.param("uwaId").equals(change.uwaId)) {
                JsonObject data = new JsonObject();
                data.addProperty("withdrawAmt", String.valueOf(-change.chgAmt));
                data.addProperty("tradeState", change.tradeState);
                data.addProperty("sendDt", change.createDt);
                data.addProperty("sendTm", change.sendTm);
                return StubServer.Reply.ok(data);
            }
        }
        return StubServer.Reply.fail("192", "提现记录不存在");
    }

    /** Data {coinAppList, pageSize, currentSize}: the user's coin changes, newest first. */
    private StubServer.Reply coinChanges(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        List<CoinChange> mine = new ArrayList<>();
        for (CoinChange change : changes) {
            if (change.account.equals(user.account)) {
                mine.add(change);
            }
        }
        return PayApi.page(req, mine, "coinAppList", change -> {
            JsonObject row = new JsonObject();
            row.addProperty("chgAmt", String.valueOf(change.chgAmt));
            row.addProperty("createDt", change.createDt + " " + change.sendTm);
            row.addProperty("tradeDesc", change.tradeDesc);
            row.addProperty("tradeState", change.tradeState);
            return row;
        });
    }

    /** The accounts that accepted the user's invite code. */
    private List<User> invitees(User user) {
        List<User> invitees = new ArrayList<>();
        for (Map.Entry<String, String> entry : invitedBy.entrySet()) {
            if (entry.getValue().equals(user.account)) {
                invitees.add(store.user(entry.getKey()));
            }
        }
        return invitees;
    }

    /** One red packet to open for every limitNum friends invited, less those opened. */
    private int packetsLeft(User user) {
        return invitees(user).size() / seed.get("redPacketLimit").getAsInt() - packetsOpened.getOrDefault(user.account, 0);
    }

    /**
     * Data {inviteSuccNum, inviteRuleUrl, shareInfo, invitedList [{userNick, headImgUrl,
     * invitedState}]}: the friends who accepted the user's invite code.
     */
    private StubServer.Reply invitedFriends(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonArray list = new JsonArray();
        for (User friend : invitees(user)) {
            JsonObject item = new JsonObject();
            item.addProperty("userNick", friend.nick);
            item.addProperty("headImgUrl", req.url(friend.imgurl));
            item.addProperty("invitedState", "1");
            list.add(item);
        }
        JsonObject share = new JsonObject();
        share.addProperty("shareTitle", "邀请好友抢红包");
        share.addProperty("shareDesc", "填写我的邀请码 " + codeOf(user) + "，一起领剧点");
        share.addProperty("shareUrl", req.base + "share?userSn=" + user.userSn);
        share.addProperty("shareImgUrl", req.url("res/invite.png"));
        JsonObject data = new JsonObject();
        data.addProperty("inviteSuccNum", String.valueOf(list.size()));
        data.addProperty("inviteRuleUrl", req.base + "wallet/inviterule");
        data.add("shareInfo", share);
        data.add("invitedList", list);
        return StubServer.Reply.ok(data);
    }

    /** The invite rules as a page. */
    private StubServer.Reply inviteRulePage(StubServer.Request req) {
        StringBuilder html = new StringBuilder("<html><body><h3>邀请规则</h3><ol>");
        for (JsonElement rule : seed.getAsJsonArray("inviteRules")) {
            html.append("<li>").append(rule.getAsString()).append("</li>");
        }
        html.append("</ol></body></html>");
        return StubServer.Reply.bytes("text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Data: the user's red packet {ureId, usedState ("2" can be opened, "1" none), way,
     * redPacketNum, inviteNum, limitNum, openStartDt (seconds)}.
     */
    private StubServer.Reply redPacket(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        int left = packetsLeft(user);
        JsonObject data = new JsonObject();
        if (left > 0) {
            data.addProperty("ureId", user.account + "-" + (packetsOpened.getOrDefault(user.account, 0) + 1));
        }
        data.addProperty("usedState", left > 0 ? "2" : "1");
        data.addProperty("way", user.way);
        data.addProperty("redPacketNum", left);
        data.addProperty("inviteNum", invitees(user).size());
        data.addProperty("limitNum", seed.get("redPacketLimit").getAsInt());
        data.addProperty("openStartDt", "0");
        return StubServer.Reply.ok(data);
    }

    /** Opens the red packet ureId: its cash (the seed's amounts in turn, fen) goes to the coins. */
    private StubServer.Reply openRedPacket(StubServer.Request req) {
        User user = signedIn(req);
        if (user == null) {
            return UserApi.badToken();
        }
        int opened = packetsOpened.getOrDefault(user.account, 0);
        if (packetsLeft(user) <= 0 || !(user.account + "-" + (opened + 1)).equals(req.param("ureId"))) {
            return StubServer.Reply.fail("195", "没有可抢的红包");
        }
        JsonArray amounts = seed.getAsJsonArray("redPacketAmts");
        int cash = amounts.get((opened + packetRecords.size()) % amounts.size()).getAsInt();
        packetsOpened.put(user.account, opened + 1);
        user.coin += cash;
        addChange(user.account, cash, "抢红包", "6");
        String yuan = String.format("%d.%02d", cash / 100, cash % 100);
        JsonObject record = new JsonObject();
        record.addProperty("userNick", user.nick);
        record.addProperty("headImgUrl", req.url(user.imgurl));
        record.addProperty("cashAmt", yuan);
        record.addProperty("openDate", LocalDateTime.now().format(DAY));
        packetRecords.add(0, record);
        JsonObject data = new JsonObject();
        data.addProperty("redPacketCashAmt", yuan);
        return StubServer.Reply.ok(data);
    }

    /** Data {redPacketRecordList}: everyone's opened red packets, newest first. */
    private StubServer.Reply redPacketRecords(StubServer.Request req) {
        if (signedIn(req) == null) {
            return UserApi.badToken();
        }
        JsonArray list = new JsonArray();
        for (JsonObject record : packetRecords) {
            list.add(record.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("redPacketRecordList", list);
        return StubServer.Reply.ok(data);
    }
}
