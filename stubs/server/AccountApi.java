package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server (not available here): the account. Log in with account and
 * password, the SMS codes (a gateway stand-in in {@link Store#sendCode}), registering and
 * resetting the password by phone, binding a phone, the profile and its edits, the avatar upload
 * (a Qiniu upload host stand-in at "/" and the uploaded files at "qiniu/KEY"), and the account's
 * deletion.
 */
final class AccountApi {

    static final String REGISTER = "REGISTER";
    static final String RESETPWD = "RESETPWD";
    static final String BIND_MOBILE = "BIND_MOBILE";
    static final String ACCOUNT_LOGOUT = "ACCOUNT_LOGOUT";

    /** Upload tokens live an hour, as the app asks for a new one per upload. */
    private static final long UPLOAD_TOKEN_SECONDS = 3600;
    private static final int POINTS_PER_LEVEL = 100;

    private final Store store;
    /** Upload token to the account it was handed to. */
    private final Map<String, String> uploadTokens = new HashMap<>();
    /** Uploaded files by key. */
    private final Map<String, byte[]> files;

    private AccountApi(Store store) {
        this.store = store;
        this.files = store.files;
    }

    static void register(StubServer server, Store store) {
        AccountApi api = new AccountApi(store);
        route(server, store, "UserLogin", api::login);
        route(server, store, "common/createmobilecode", api::createCode);
        route(server, store, "user/register", api::register);
        route(server, store, "user/resetpwd", api::resetPassword);
        route(server, store, "tk/bindmobile", api::bindMobile);
        route(server, store, "user/getuserinfo", api::userInfo);
        route(server, store, "UpdateUserInfo", api::updateUserInfo);
        route(server, store, "user/updatestatus", api::updateStatus);
        route(server, store, "common/getqiniutoken", api::uploadToken);
        route(server, store, "common/getqiniutokenwithfake", api::uploadToken);
        route(server, store, "/", api::upload);
        route(server, store, "qiniu/", api::file);
        route(server, store, "user/uploadheadimg", api::uploadHeadImg);
        route(server, store, "user/inlogout", api::logoutState);
        route(server, store, "user/checklogoutmobilecode", api::checkLogoutCode);
        route(server, store, "user/accountlogout", api::accountLogout);
    }

    /** Registers a handler that runs holding the store's lock, as the users are shared. */
    static void route(StubServer server, final Store store, String path, final StubServer.Handler handler) {
        server.route(path, req -> {
            synchronized (store) {
                return handler.handle(req);
            }
        });
    }

    private static StubServer.Reply done(String desc) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Result", "0");
        envelope.addProperty("Desc", desc);
        return StubServer.Reply.json(envelope);
    }

    private static StubServer.Reply wrongCode() {
        return StubServer.Reply.fail("1009", "验证码错误");
    }

    private User userWithMobile(String mobile) {
        for (User user : store.users()) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The login's Data, in the fields of the app's JnwUserInfo: the user, flag/addJpoint for the
     * first login of the day (the points are added), haveCopy "Y" when a different tourist
     * account was sent and its points moved over, msgInfo (the seed notice, once per user), the
     * vote and share fields.
     */
    private JsonObject loginData(User user, StubServer.Request req) {
        String today = LocalDate.now().toString();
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
        if (req.param("deviceno") != null) {
            user.deviceNo = req.param("deviceno");
        }

        JsonObject data = new JsonObject();
        data.addProperty("token", user.token);
        data.addProperty("account", user.account);
        data.addProperty("userSn", user.userSn);
        data.addProperty("usernick", user.nick);
        data.addProperty("imgurl", req.url(user.imgurl));
        data.addProperty("way", user.way);
        data.addProperty("jpoint", user.jpoint);
        data.addProperty("coupon", user.coupon);
        data.addProperty("sex", user.sex == null ? 0 : Integer.parseInt(user.sex));
        data.addProperty("isManager", user.isManager);
        data.addProperty("vipOutDt", user.vipOutDt);
        data.addProperty("isVip", isVip(user) ? "Y" : "N");
        data.addProperty("mobile", user.mobile);
        data.addProperty("u_desc", user.userDesc);
        data.addProperty("address", user.address);
        data.addProperty("birthday", user.birthday);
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
        return (JsonObject) req.links(data);
    }

    private static boolean isVip(User user) {
        return user.vipOutDt != null && user.vipOutDt.compareTo(LocalDate.now().toString()) >= 0;
    }

    /** Account (the phone number) and pwd; a wrong one is refused with the reason. */
    private StubServer.Reply login(StubServer.Request req) {
        User user = store.user(req.param("account"));
        if (user == null || "2".equals(user.way)) {
            return StubServer.Reply.fail("1004", "该账号未注册");
        }
        if (req.param("pwd") == null || !req.param("pwd").equals(user.password)) {
            return StubServer.Reply.fail("1005", "密码错误");
        }
        return StubServer.Reply.ok(loginData(user, req));
    }

    /**
     * Sends a code for the action to userMobile: REGISTER needs a new number ("122" when taken),
     * RESETPWD a registered one, BIND_MOBILE one no account has bound, ACCOUNT_LOGOUT a bound one.
     */
    private StubServer.Reply createCode(StubServer.Request req) {
        String phone = req.param("userMobile");
        String action = req.param("action");
        if (phone == null) {
            return StubServer.Reply.fail("1003", "请输入手机号");
        }
        if (REGISTER.equals(action)) {
            if (store.user(phone) != null) {
                return StubServer.Reply.fail("122", "该手机号已注册");
            }
        } else if (RESETPWD.equals(action)) {
            if (store.user(phone) == null) {
                return StubServer.Reply.fail("1004", "该账号未注册");
            }
        } else if (BIND_MOBILE.equals(action)) {
            if (userWithMobile(phone) != null) {
                return StubServer.Reply.fail("1007", "该手机号已绑定其他账号");
            }
        } else if (ACCOUNT_LOGOUT.equals(action)) {
            if (userWithMobile(phone) == null) {
                return StubServer.Reply.fail("1006", "该手机号未绑定账号");
            }
        } else {
            return StubServer.Reply.fail("1008", "不支持的操作");
        }
        store.sendCode(phone, action);
        return done("验证码已发送");
    }

    /** A new account for the phone (account) with the REGISTER code; Data as the login's. */
    private StubServer.Reply register(StubServer.Request req) {
        String phone = req.param("account");
        String pwd = req.param("pwd");
        if (phone == null || pwd == null || pwd.length() < 6) {
            return StubServer.Reply.fail("1003", "请输入手机号和6位以上密码");
        }
        if (store.user(phone) != null) {
            return StubServer.Reply.fail("122", "该手机号已注册");
        }
        if (!store.useCode(phone, REGISTER, req.param("mobileCode"))) {
            return wrongCode();
        }
        User user = new User();
        user.account = phone;
        user.password = pwd;
        user.token = Store.newToken();
        user.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        user.way = "1";
        user.sex = "0";
        user.imgurl = "res/avatar.png";
        user.userSn = "SN" + phone;
        user.isManager = "N";
        user.needGuide = "Y";
        user.mobile = phone;
        store.addUser(user);
        return StubServer.Reply.ok(loginData(user, req));
    }

    /** Sets a new pwd for the account with the RESETPWD code sent to it; Data as the login's. */
    private StubServer.Reply resetPassword(StubServer.Request req) {
        User user = store.user(req.param("account"));
        String pwd = req.param("pwd");
        if (user == null) {
            return StubServer.Reply.fail("1004", "该账号未注册");
        }
        if (pwd == null || pwd.length() < 6) {
            return StubServer.Reply.fail("1003", "密码不能少于6位");
        }
        if (!store.useCode(user.account, RESETPWD, req.param("mobileCode"))) {
            return wrongCode();
        }
        user.password = pwd;
        return StubServer.Reply.ok(loginData(user, req));
    }

    /** Binds userMobile to the signed-in account with the BIND_MOBILE code sent to it. */
    private StubServer.Reply bindMobile(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String phone = req.param("userMobile");
        User holder = phone == null ? null : userWithMobile(phone);
        if (holder != null && holder != user) {
            return StubServer.Reply.fail("1007", "该手机号已绑定其他账号");
        }
        if (phone == null || !store.useCode(phone, BIND_MOBILE, req.param("mobileCode"))) {
            return wrongCode();
        }
        user.mobile = phone;
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    private int followers(User user) {
        int count = user.fansBase;
        for (User other : store.users()) {
            if (other.following.contains(user.account)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Data: the signed-in user's profile in the fields of the app's GetUserInfoResponse.DataBean
     * (numbers as strings). The level grows by one per 100 points; userStatus is the status line.
     */
    private StubServer.Reply userInfo(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.addProperty("account", user.account);
        data.addProperty("userSn", user.userSn);
        data.addProperty("userNick", user.nick);
        data.addProperty("headImgUrl", req.url(user.imgurl));
        data.addProperty("sex", user.sex);
        data.addProperty("address", user.address);
        data.addProperty("birthday", user.birthday);
        data.addProperty("userDesc", user.userDesc);
        data.addProperty("userStatus", user.status);
        data.addProperty("lastEditNickDate", user.lastEditNickDate);
        data.addProperty("bindMobile", user.mobile);
        data.addProperty("jPoint", String.valueOf(user.jpoint));
        data.addProperty("coupon", String.valueOf(user.coupon));
        data.addProperty("exeAmount", String.valueOf(user.jpoint));
        data.addProperty("lvNo", String.valueOf(user.jpoint / POINTS_PER_LEVEL + 1));
        data.addProperty("overAmount", String.valueOf(user.jpoint % POINTS_PER_LEVEL));
        data.addProperty("nextLvAmount", String.valueOf(POINTS_PER_LEVEL));
        data.addProperty("attentionNums", String.valueOf(user.following.size()));
        data.addProperty("followerNums", String.valueOf(followers(user)));
        data.addProperty("isActor", "2".equals(user.userRole) ? "Y" : "N");
        data.addProperty("isVip", isVip(user) ? "Y" : "N");
        data.addProperty("vipOutDt", user.vipOutDt);
        data.addProperty("usableAmt", String.valueOf(user.coin));
        data.addProperty("wxNick", user.wxNick);
        data.addProperty("rewardMount", "0");
        data.addProperty("photoNums", "0");
        data.addProperty("unreadCollectionNum", "0");
        data.addProperty("autoUnlock", user.autoUnlock);
        data.addProperty("youthModel", user.youthModel);
        data.addProperty("youthModelPwd", user.youthModelPwd);
        data.add("userPhotoList", new JsonArray());
        data.add("collectionList", new JsonArray());
        return StubServer.Reply.ok(data);
    }

    /**
     * Changes the fields sent for the account: usernick ("123" when another user has it; the day
     * is kept as lastEditNickDate), desc, sex, address, birthday.
     */
    private StubServer.Reply updateUserInfo(StubServer.Request req) {
        User user = store.user(req.param("account"));
        if (user == null) {
            return StubServer.Reply.fail("1004", "该账号未注册");
        }
        String nick = req.param("usernick");
        if (nick != null) {
            for (User other : store.users()) {
                if (other != user && nick.equals(other.nick)) {
                    return StubServer.Reply.fail("123", "该昵称已被使用");
                }
            }
            user.nick = nick;
            user.lastEditNickDate = HomeCatalog.now();
        }
        if (req.param("desc") != null) {
            user.userDesc = req.param("desc");
        }
        if (req.param("sex") != null) {
            user.sex = req.param("sex");
        }
        if (req.param("address") != null) {
            user.address = req.param("address");
        }
        if (req.param("birthday") != null) {
            user.birthday = req.param("birthday");
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** Sets the signed-in user's status line to userStatus (none clears it). */
    private StubServer.Reply updateStatus(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        user.status = req.param("userStatus");
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * An upload token for the signed-in user, at the top level as "qiniuToken": Qiniu's form
     * "accessKey:sign:policy", the policy holding scope and deadline.
     */
    private StubServer.Reply uploadToken(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "app-files");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + UPLOAD_TOKEN_SECONDS);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        // Qiniu signs an upload token with an HMAC-SHA1 of the encoded policy under the account's
        // secret key, URL-safe Base64 encoded; here the middle part is the hex SHA-1 of
        // Store.newToken() and has no tie to the policy, so upload accepts a token only by finding
        // it in uploadTokens.
        String token = "stub:" + sha1(Store.newToken().getBytes(StandardCharsets.UTF_8)) + ":" + encoded;
        uploadTokens.put(token, user.account);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Result", "0");
        envelope.addProperty("Desc", "成功");
        envelope.addProperty("qiniuToken", token);
        return StubServer.Reply.json(envelope);
    }

    /**
     * The upload host (Qiniu's form upload): a multipart POST of token, key and file. Keeps the
     * file under the key and answers {hash, key}; an unknown or expired token gets 401.
     */
    private StubServer.Reply upload(StubServer.Request req) {
        Map<String, byte[]> parts = req.contentType == null ? null : multipart(req.contentType, req.body);
        if (parts == null || !parts.containsKey("file")) {
            return error(400, "file is required");
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        if (token == null || !uploadTokens.containsKey(token) || expired(token)) {
            return error(401, "bad token");
        }
        byte[] file = parts.get("file");
        String hash = sha1(file);
        // When no key is sent, Qiniu names the file by its own etag hash, a URL-safe Base64 form;
        // this stub instead uses the hex SHA-1 of the bytes, both as the default key and as the
        // hash it answers.
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(key, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash);
        answer.addProperty("key", key);
        return StubServer.Reply.json(answer);
    }

    private static boolean expired(String token) {
        String policy = new String(Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1)),
                StandardCharsets.UTF_8);
        long deadline = new JsonParser().parse(policy).getAsJsonObject().get("deadline").getAsLong();
        return deadline < System.currentTimeMillis() / 1000;
    }

    private static StubServer.Reply error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return new StubServer.Reply(status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded file, at the URL that the upload's endpoints hand out. */
    private StubServer.Reply file(StubServer.Request req) {
        byte[] file = files.get(req.path.substring("qiniu/".length()));
        if (file == null) {
            return StubServer.Reply.notFound();
        }
        String type = req.path.endsWith(".png") ? "image/png"
                : req.path.endsWith(".jpg") || req.path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return StubServer.Reply.bytes(type, file);
    }

    /** Makes the uploaded file of qiniuKey the signed-in user's avatar; Data: its URL. */
    private StubServer.Reply uploadHeadImg(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String key = req.param("qiniuKey");
        if (key == null || !files.containsKey(key)) {
            return StubServer.Reply.fail("1010", "图片未上传");
        }
        user.imgurl = req.base + "qiniu/" + key;
        return StubServer.Reply.ok(new JsonPrimitive(user.imgurl));
    }

    /** Data {isLogout, isBindMobile} ("Y"/"N") of the signed-in account. */
    private StubServer.Reply logoutState(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.addProperty("isLogout", "Y".equals(user.logoutState) ? "Y" : "N");
        data.addProperty("isBindMobile", user.mobile == null || user.mobile.isEmpty() ? "N" : "Y");
        return StubServer.Reply.ok(data);
    }

    /** Checks the ACCOUNT_LOGOUT code sent to the account's bound mobile, which allows the deletion. */
    private StubServer.Reply checkLogoutCode(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.equals(user.mobile)) {
            return StubServer.Reply.fail("1011", "手机号与绑定手机不一致");
        }
        if (!store.useCode(mobile, ACCOUNT_LOGOUT, req.param("mobileCode"))) {
            return wrongCode();
        }
        if (!"Y".equals(user.logoutState)) {
            user.logoutState = "V";
        }
        return done("验证成功");
    }

    /** action "1" applies for the deletion (after the code check), "2" withdraws the application. */
    private StubServer.Reply accountLogout(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        if ("1".equals(req.param("action"))) {
            if (!"V".equals(user.logoutState)) {
                return StubServer.Reply.fail("1012", "请先验证绑定手机");
            }
            user.logoutState = "Y";
            return done("注销申请已提交");
        }
        if ("2".equals(req.param("action"))) {
            if (!"Y".equals(user.logoutState)) {
                return StubServer.Reply.fail("1013", "没有注销申请");
            }
            user.logoutState = null;
            return done("已取消注销");
        }
        return StubServer.Reply.fail("1008", "不支持的操作");
    }

    /** The parts of a multipart/form-data body by name, or null when it is not one. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            int headerEnd = indexOf(body, blank, headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                int from = name + "name=\"".length();
                int contentStart = headerEnd + blank.length;
                byte[] content = new byte[Math.max(0, next - 2 - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                parts.put(headers.substring(from, headers.indexOf('"', from)), content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
