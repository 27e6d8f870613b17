package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Stand-in for the app's server (not available here): J-point and VIP products, orders for the
 * pay channels (Ping++, Huawei, KR "more pay"), paying with coins, the J-point balance, order
 * history, supplement and appeal, and the free-traffic event. An order stays unpaid until its
 * channel's paid notice arrives at "pay/notify" (the channels' servers send it; none can be had
 * here, so only a test does); then its J-points, coupons or VIP days are added. The seed's "pay"
 * key holds the products, tips, coins per account, the "my" tab's wallet, medal and task counters
 * (PostApi answers them with the message counts) and traffic events.
 */
final class PayApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Set<String> PINGPP_CHANNELS = new HashSet<>(Arrays.asList("wx", "alipay", "upacp", "qpay"));
    private static final Set<String> KR_CHANNELS = new HashSet<>(Arrays.asList("801", "802", "803"));
    private static final int PAGE_SIZE = 10;

    /** One order: amounts in fen; state "1" unpaid, "2" paid, "4" under appeal. */
    private static final class Order {
        String contractNo;
        String account;
        String channel;
        String state = "1";
        int amount;
        int jPoint;
        int coupon;
        long vipSeconds;
        String appDt;
        String appTm;
        String appeal;
    }

    private final Store store;
    private final JsonObject seed;
    private final List<Order> orders = new ArrayList<>();
    /** "account busiId" of every traffic handed out. */
    private final Set<String> trafficTaken = new HashSet<>();
    /** The merchant key Huawei pay orders are signed with; its public half goes to the app. */
    private final KeyPair huaweiKeys;
    private int nextOrder = 1;

    private PayApi(Store store) {
        this.store = store;
        this.seed = store.seed("pay").getAsJsonObject();
        for (Map.Entry<String, JsonElement> coins : seed.getAsJsonObject("coins").entrySet()) {
            store.user(coins.getKey()).coin = coins.getValue().getAsInt();
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            huaweiKeys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(StubServer server, Store store) {
        PayApi api = new PayApi(store);
        HomeApi.route(server, store, "user/getproductlist", req -> api.products(req, "products", true));
        HomeApi.route(server, store, "user/getvipproductlist", req -> api.products(req, "vipProducts", false));
        HomeApi.route(server, store, "common/createcharge", api::createCharge);
        HomeApi.route(server, store, "huawei/createcharge", api::createHuaweiCharge);
        HomeApi.route(server, store, "kurui/createorder", api::createKrOrder);
        HomeApi.route(server, store, "pay/notify", api::paidNotice);
        HomeApi.route(server, store, "uc/pay", api::payWithCoins);
        HomeApi.route(server, store, "user/getuserjpoint", api::jpoint);
        HomeApi.route(server, store, "user/getorderhistory", api::orderHistory);
        HomeApi.route(server, store, "order/supplement", api::supplement);
        HomeApi.route(server, store, "order/appeal", api::appeal);
        HomeApi.route(server, store, "common/trafficinfo", api::trafficInfo);
        HomeApi.route(server, store, "common/sendtraffic", api::sendTraffic);
    }

    /** The J-point or VIP product with the pId, or the day's gift discount (ProfileApi's), or null. */
    private JsonObject product(String pId) {
        for (String list : new String[] {"products", "vipProducts"}) {
            JsonObject product = HomeCatalog.find(seed.getAsJsonArray(list), "pId", pId);
            if (product != null) {
                return product;
            }
        }
        JsonObject discount = store.seed("profile").getAsJsonObject().getAsJsonObject("giftDiscount");
        return discount.get("pId").getAsString().equals(pId) ? discount : null;
    }

    private static int fen(JsonObject product) {
        return Math.round(Float.parseFloat(product.get("productMoney").getAsString()) * 100);
    }

    /** Data {productList[, productTips]}: the J-point or VIP products of the Android client ("A"). */
    private StubServer.Reply products(StubServer.Request req, String list, boolean withTips) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        if (!"A".equals(req.param("clientType"))) {
            return StubServer.Reply.fail("1002", "不支持的客户端类型");
        }
        JsonObject data = new JsonObject();
        data.add("productList", seed.get(list).deepCopy());
        if (withTips) {
            data.add("productTips", seed.get("productTips").deepCopy());
        }
        return StubServer.Reply.ok(data);
    }

    /**
     * A new unpaid order of the user for the product pId at its price (amount in fen), or, with
     * no pId, for amount J-points at a fen each; null after replying a refusal into reply[0].
     */
    private Order newOrder(StubServer.Request req, String channel, StubServer.Reply[] reply) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            reply[0] = UserApi.badToken();
            return null;
        }
        String pId = req.param("pId");
        JsonObject product = pId == null ? null : product(pId);
        int amount = req.intParam("amount", -1);
        if (pId != null && product == null) {
            reply[0] = StubServer.Reply.fail("1010", "商品不存在");
            return null;
        }
        if (amount <= 0 || product != null && amount != fen(product)) {
            reply[0] = StubServer.Reply.fail("1011", "金额与商品不符");
            return null;
        }
        Order order = new Order();
        LocalDateTime now = LocalDateTime.now();
        order.contractNo = String.format("JO%s%04d", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")), nextOrder++);
        order.account = user.account;
        order.channel = channel;
        order.amount = amount;
        order.jPoint = product == null ? amount : product.get("jPoint").getAsInt();
        order.coupon = product == null ? 0 : product.get("rewardJpoint").getAsInt();
        order.vipSeconds = product == null || !product.has("vipTimeLimit") ? 0 : product.get("vipTimeLimit").getAsLong();
        order.appDt = now.format(DAY);
        order.appTm = now.format(TIME);
        orders.add(order);
        return order;
    }

    /** Data: a Ping++ charge {id, object, order_no, amount, channel, paid false...} for the order. */
    private StubServer.Reply createCharge(StubServer.Request req) {
        if (!PINGPP_CHANNELS.contains(req.param("channel"))) {
            return StubServer.Reply.fail("1012", "不支持的支付渠道");
        }
        StubServer.Reply[] refusal = new StubServer.Reply[1];
        Order order = newOrder(req, req.param("channel"), refusal);
        if (order == null) {
            return refusal[0];
        }
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + order.contractNo);
        charge.addProperty("object", "charge");
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("channel", order.channel);
        charge.addProperty("order_no", order.contractNo);
        charge.addProperty("amount", order.amount);
        charge.addProperty("currency", req.param("currency"));
        charge.addProperty("subject", req.param("subject"));
        charge.addProperty("body", req.param("body"));
        charge.add("credential", new JsonObject());
        return StubServer.Reply.ok(charge);
    }

    /**
     * Data: the Huawei pay request for the order (requestId its number, amount in yuan), signed
     * with the merchant key, and pubKey, the key's public half (X.509, Base64) to check the
     * signed pay result with.
     */
    private StubServer.Reply createHuaweiCharge(StubServer.Request req) {
        StubServer.Reply[] refusal = new StubServer.Reply[1];
        Order order = newOrder(req, "huawei", refusal);
        if (order == null) {
            return refusal[0];
        }
        JsonObject product = product(req.param("pId"));
        Map<String, String> fields = new TreeMap<>();
        fields.put("productName", product.get("productName").getAsString());
        fields.put("productDesc", product.get("productDesc").getAsString());
        fields.put("requestId", order.contractNo);
        fields.put("amount", String.format("%d.%02d", order.amount / 100, order.amount % 100));
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("huawei").entrySet()) {
            fields.put(entry.getKey(), entry.getValue().getAsString());
        }
        StringBuilder content = new StringBuilder();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            data.addProperty(field.getKey(), field.getValue());
        }
        try {
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(huaweiKeys.getPrivate());
            signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
            data.addProperty("sign", Base64.getEncoder().encodeToString(signature.sign()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        data.addProperty("pubKey", Base64.getEncoder().encodeToString(huaweiKeys.getPublic().getEncoded()));
        return StubServer.Reply.ok(data);
    }

    /** Data: the KR "more pay" order {cporderid, amount, pname, pdesc, count, cbinfo, cburl}. */
    private StubServer.Reply createKrOrder(StubServer.Request req) {
        if (!KR_CHANNELS.contains(req.param("channel"))) {
            return StubServer.Reply.fail("1012", "不支持的支付渠道");
        }
        StubServer.Reply[] refusal = new StubServer.Reply[1];
        Order order = newOrder(req, "kr" + req.param("channel"), refusal);
        if (order == null) {
            return refusal[0];
        }
        JsonObject product = product(req.param("pId"));
        JsonObject data = new JsonObject();
        data.addProperty("cporderid", order.contractNo);
        data.addProperty("amount", order.amount);
        data.addProperty("pname", product == null ? order.jPoint + "剧点" : product.get("productName").getAsString());
        data.addProperty("pdesc", product == null ? order.jPoint + "剧点" : product.get("productDesc").getAsString());
        data.addProperty("count", 1);
        data.addProperty("cbinfo", order.account);
        data.addProperty("cburl", req.base + "pay/notify");
        return StubServer.Reply.ok(data);
    }

    /** The order with the number, or null. */
    private Order order(String contractNo) {
        for (Order order : orders) {
            if (order.contractNo.equals(contractNo)) {
                return order;
            }
        }
        return null;
    }

    /** Marks the order paid and gives its user the J-points, reward coupons or VIP days. */
    private void credit(Order order) {
        User user = store.user(order.account);
        order.state = "2";
        user.jpoint += order.jPoint;
        user.coupon += order.coupon;
        if (order.vipSeconds > 0) {
            LocalDate today = LocalDate.now();
            LocalDate from = user.vipOutDt == null || LocalDate.parse(user.vipOutDt).isBefore(today)
                    ? today : LocalDate.parse(user.vipOutDt);
            user.vipOutDt = from.plusDays(order.vipSeconds / 86400).format(DAY);
        }
    }

    /** A pay channel's notice that orderNo is paid (its amount in fen must match). */
    private StubServer.Reply paidNotice(StubServer.Request req) {
        Order order = order(req.param("orderNo"));
        if (order == null) {
            return StubServer.Reply.fail("151", "订单不存在");
        }
        if (order.amount != req.intParam("amount", -1)) {
            return StubServer.Reply.fail("1011", "金额与订单不符");
        }
        if (!"1".equals(order.state)) {
            return StubServer.Reply.fail("154", "订单已处理");
        }
        credit(order);
        return StubServer.Reply.ok(new JsonObject());
    }

    /** Pays product pId with the user's coins (fen): Data {cashAmt, frozenAmt} after it. */
    private StubServer.Reply payWithCoins(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject product = product(req.param("pId"));
        if (product == null) {
            return StubServer.Reply.fail("1010", "商品不存在");
        }
        if (user.coin < fen(product)) {
            return StubServer.Reply.fail("160", "余额不足");
        }
        req.params.put("amount", String.valueOf(fen(product)));
        Order order = newOrder(req, "coin", new StubServer.Reply[1]);
        user.coin -= order.amount;
        credit(order);
        JsonObject data = new JsonObject();
        data.addProperty("cashAmt", String.valueOf(user.coin));
        data.addProperty("frozenAmt", "0");
        return StubServer.Reply.ok(data);
    }

    /** Data {jpoint, coupon}; with requestId, only when that order of the user is paid. */
    private StubServer.Reply jpoint(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (req.param("requestId") != null) {
            Order order = order(req.param("requestId"));
            if (order == null || !order.account.equals(user.account) || !"2".equals(order.state)) {
                return StubServer.Reply.fail("152", "未查到该订单的支付");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("jpoint", String.valueOf(user.jpoint));
        data.addProperty("coupon", String.valueOf(user.coupon));
        return StubServer.Reply.ok(data);
    }

    /**
     * Data {key: page pageNow of the rows, newest (last made) first, pageSize, currentSize}, each
     * row shown by toJson.
     */
    static <T> StubServer.Reply page(StubServer.Request req, List<T> rows, String key, Function<T, JsonObject> toJson) {
        int from = rows.size() - (Math.max(1, req.intParam("pageNow", 1)) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = from - 1; i >= Math.max(0, from - PAGE_SIZE); i--) {
            page.add(toJson.apply(rows.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add(key, page);
        data.addProperty("pageSize", PAGE_SIZE);
        data.addProperty("currentSize", page.size());
        return StubServer.Reply.ok(data);
    }

    /** Data {orderHistoryList, pageSize, currentSize}: the user's orders, newest first. */
    private StubServer.Reply orderHistory(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        List<Order> mine = new ArrayList<>();
        for (Order order : orders) {
            if (order.account.equals(user.account)) {
                mine.add(order);
            }
        }
        return page(req, mine, "orderHistoryList", order -> {
            JsonObject row = new JsonObject();
            row.addProperty("contractNo", order.contractNo);
            row.addProperty("appDt", order.appDt);
            row.addProperty("appTm", order.appTm);
            row.addProperty("jPoint", order.jPoint);
            row.addProperty("appAmt", order.amount / 100);
            row.addProperty("rewardAmt", order.coupon);
            row.addProperty("pmtState", order.state);
            return row;
        });
    }

    /** The user's order contractNo, or null after replying a refusal into reply[0]. */
    private Order ownOrder(StubServer.Request req, StubServer.Reply[] reply) {
        User user = HomeCatalog.viewer(store, req);
        Order order = order(req.param("contractNo"));
        if (user == null) {
            reply[0] = UserApi.badToken();
        } else if (req.param("contractNo") == null) {
            reply[0] = StubServer.Reply.fail("1003", "订单号不能为空");
        } else if (order == null || !order.account.equals(user.account)) {
            reply[0] = StubServer.Reply.fail("151", "订单不存在");
        } else if ("2".equals(order.state)) {
            reply[0] = StubServer.Reply.fail("154", "该订单已充值成功");
        } else if ("4".equals(order.state)) {
            reply[0] = StubServer.Reply.fail("155", "该订单正在申诉中");
        } else {
            return order;
        }
        return null;
    }

    /**
     * Looks again for the payment of an unpaid order: "152" when no channel reported it paid
     * (the app then offers the appeal); a paid or appealed one is refused with the reason.
     */
    private StubServer.Reply supplement(StubServer.Request req) {
        StubServer.Reply[] refusal = new StubServer.Reply[1];
        return ownOrder(req, refusal) == null ? refusal[0] : StubServer.Reply.fail("152", "未查到该订单的支付");
    }

    /** Files an appeal (content, contact) for an unpaid order, which then shows as state "4". */
    private StubServer.Reply appeal(StubServer.Request req) {
        StubServer.Reply[] refusal = new StubServer.Reply[1];
        Order order = ownOrder(req, refusal);
        if (order == null) {
            return refusal[0];
        }
        if (req.param("content") == null) {
            return StubServer.Reply.fail("1003", "请填写申诉内容");
        }
        order.state = "4";
        order.appeal = req.param("content") + " / " + req.param("contact");
        return StubServer.Reply.ok(new JsonObject());
    }

    /** The free-traffic event busiId of the seed, or null. */
    private JsonObject traffic(StubServer.Request req) {
        JsonObject events = seed.getAsJsonObject("traffic");
        String busiId = req.param("busiId");
        return busiId != null && events.has(busiId) ? events.getAsJsonObject(busiId) : null;
    }

    /** Data {activeDesc, imgUrl} of the event busiId. */
    private StubServer.Reply trafficInfo(StubServer.Request req) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        JsonObject event = traffic(req);
        return event == null ? StubServer.Reply.fail("170", "活动不存在") : StubServer.Reply.ok(req.links(event.deepCopy()));
    }

    /** Hands the event's traffic to the mobile, once per account and event. */
    private StubServer.Reply sendTraffic(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (traffic(req) == null) {
            return StubServer.Reply.fail("170", "活动不存在");
        }
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return StubServer.Reply.fail("1003", "请输入正确的手机号");
        }
        if (!trafficTaken.add(user.account + " " + req.param("busiId"))) {
            return StubServer.Reply.fail("171", "您已领取过该流量");
        }
        return StubServer.Reply.ok(new JsonObject());
    }
}
