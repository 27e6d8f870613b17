package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/**
 * Stand-in for the app's server (not available here): the "user/..." endpoints of the program
 * start, the tourist login and the login by stored account and token.
 */
final class UserApi {

    private UserApi() {
    }

    static void register(StubServer server, final Store store) {
        server.route("user/loginbytourist", req -> loginByTourist(store, req));
        server.route("user/loginbytoken", req -> loginByToken(store, req));
    }

    /** The refusal for an account and token that do not match the state. */
    static StubServer.Reply badToken() {
        return StubServer.Reply.fail("1001", "登录已失效，请重新登录");
    }

    /**
     * Data {userToken, account, userNick, imgurl, way "2", usersn, jpoint, sex, coupon, needGuide,
     * guideQuestionNo} of the tourist account kept for the sent deviceType (made on first use).
     */
    private static StubServer.Reply loginByTourist(Store store, StubServer.Request req) {
        String deviceId = req.param("deviceType");
        if (deviceId == null) {
            return StubServer.Reply.fail("1003", "缺少设备号");
        }
        User user = store.touristFor(deviceId);
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.addProperty("userToken", user.token);
            data.addProperty("account", user.account);
            data.addProperty("userNick", user.nick);
            data.addProperty("imgurl", user.imgurl);
            data.addProperty("way", user.way);
            data.addProperty("usersn", user.userSn);
            data.addProperty("jpoint", user.jpoint);
            data.addProperty("sex", user.sex);
            data.addProperty("coupon", user.coupon);
            data.addProperty("needGuide", user.needGuide);
            data.add("guideQuestionNo", store.seed("guideQuestionNo"));
        }
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Checks account + token. Data: the user's fields (token, userSn, sex, coupon, isManager,
     * vipOutDt...), flag/addJpoint for the first login of the day (the points are added), haveCopy
     * "Y" when a different tourist account was sent and its points moved over, msgInfo (the seed
     * notice, once per user), vote and share fields.
     */
    private static StubServer.Reply loginByToken(Store store, StubServer.Request req) {
        String today = LocalDate.now().toString();
        JsonObject data = new JsonObject();
        synchronized (store) {
            User user = store.userByToken(req.param("account"), req.param("token"));
            if (user == null) {
                return badToken();
            }
            if (req.param("deviceNo") != null) {
                user.deviceNo = req.param("deviceNo");
            }
            boolean firstToday = !today.equals(user.lastLoginDay);
            int addJpoint = firstToday ? store.seed("dailyJpoint").getAsInt() : 0;
            user.lastLoginDay = today;
            user.jpoint += addJpoint;

            User tourist = store.user(req.param("touristAccount"));
            boolean copied = tourist != null && tourist != user && "2".equals(tourist.way);
            if (copied) {
                user.jpoint += tourist.jpoint;
                tourist.jpoint = 0;
            }

            data.addProperty("account", user.account);
            data.addProperty("token", user.token);
            data.addProperty("userSn", user.userSn);
            data.addProperty("userNick", user.nick);
            data.addProperty("imgurl", user.imgurl);
            data.addProperty("way", user.way);
            data.addProperty("sex", user.sex);
            data.addProperty("jpoint", user.jpoint);
            data.addProperty("coupon", user.coupon);
            data.addProperty("isManager", user.isManager);
            data.addProperty("vipOutDt", user.vipOutDt);
            data.addProperty("flag", firstToday);
            data.addProperty("addJpoint", addJpoint);
            data.addProperty("haveCopy", copied ? "Y" : "N");
            if (!user.noticeSeen) {
                data.add("msgInfo", store.seed("notice"));
                user.noticeSeen = true;
            }
            for (Map.Entry<String, JsonElement> entry : store.seed("vote").getAsJsonObject().entrySet()) {
                data.add(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, JsonElement> entry : store.seed("share").getAsJsonObject().entrySet()) {
                data.add(entry.getKey(), entry.getValue());
            }
            data.addProperty("shareUrl", req.base + "share?userSn=" + user.userSn);
            data.addProperty("needGuide", user.needGuide);
            data.add("guideQuestionNo", store.seed("guideQuestionNo"));
        }
        return StubServer.Reply.ok(req.links(data));
    }
}
