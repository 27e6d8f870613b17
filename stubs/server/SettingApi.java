package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's server (not available here): the settings and the "my" tab's own
 * screens. Auto-unlock, youth mode with its password, feedback, the heart test (guide questions
 * and their answers), and the update package that the version info names (androidUrl).
 */
final class SettingApi {

    private static final String YOUTH_PWD = "\\d{4}";

    private final Store store;

    private SettingApi(Store store) {
        this.store = store;
    }

    static void register(StubServer server, final Store store) {
        SettingApi api = new SettingApi(store);
        AccountApi.route(server, store, "projectcartoon/autounlock", api::autoUnlock);
        AccountApi.route(server, store, "user/updateyouthmodel", api::updateYouthModel);
        AccountApi.route(server, store, "user/feedback", api::feedback);
        AccountApi.route(server, store, "user/guidequestions", api::guideQuestions);
        AccountApi.route(server, store, "user/guidequestionres", api::guideAnswers);
        AccountApi.route(server, store, store.seed("version").getAsJsonObject().get("androidUrl").getAsString(), api::updatePackage);
    }

    /** action "Y" or "N": whether bought chapters unlock by themselves; user/getuserinfo tells it back. */
    private StubServer.Reply autoUnlock(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String action = req.param("action");
        if (!"Y".equals(action) && !"N".equals(action)) {
            return StubServer.Reply.fail("1008", "不支持的操作");
        }
        user.autoUnlock = action;
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * youthModel "Y" turns youth mode on with a new 4-digit youthModelPwd (or changes the password
     * while it is on, given the old one first by the app); "N" turns it off, and only with the
     * password that turned it on.
     */
    private StubServer.Reply updateYouthModel(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String pwd = req.param("youthModelPwd");
        if (pwd == null || !pwd.matches(YOUTH_PWD)) {
            return StubServer.Reply.fail("1015", "请输入4位数字密码");
        }
        if ("Y".equals(req.param("youthModel"))) {
            user.youthModel = "Y";
            user.youthModelPwd = pwd;
        } else if ("N".equals(req.param("youthModel"))) {
            if (!"Y".equals(user.youthModel) || !pwd.equals(user.youthModelPwd)) {
                return StubServer.Reply.fail("1016", "密码错误");
            }
            user.youthModel = "N";
            user.youthModelPwd = null;
        } else {
            return StubServer.Reply.fail("1008", "不支持的操作");
        }
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** Keeps the signed-in user's opinion (content, and contact when given); an empty one is refused. */
    private StubServer.Reply feedback(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.Reply.fail("1017", "反馈内容不能为空");
        }
        user.feedback.add(req.param("contact") == null ? content : content + " (" + req.param("contact") + ")");
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** Data {guideQuestions: [{gqId, gqTitle, guideAnswers: [{gaId, gaTitle}]}]}, the seed's questions. */
    private StubServer.Reply guideQuestions(StubServer.Request req) {
        if (HomeCatalog.viewer(store, req) == null) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.add("guideQuestions", questions());
        return StubServer.Reply.ok(data);
    }

    private JsonArray questions() {
        return store.seed("settings").getAsJsonObject().getAsJsonArray("guideQuestions");
    }

    /**
     * sex and questionRes (a JSON list of {gqId, selGaId}): each question needs one of its own
     * answers. Keeps the answers and the sex, and the guide is no longer needed.
     */
    private StubServer.Reply guideAnswers(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String sex = req.param("sex");
        if (!"0".equals(sex) && !"1".equals(sex)) {
            return StubServer.Reply.fail("1018", "请选择性别");
        }
        Map<String, String> picked = new LinkedHashMap<>();
        try {
            for (JsonElement element : new JsonParser().parse(req.param("questionRes")).getAsJsonArray()) {
                JsonObject answer = element.getAsJsonObject();
                JsonElement selGaId = answer.get("selGaId");
                if (answer.has("gqId") && selGaId != null && !selGaId.isJsonNull()) {
                    picked.put(answer.get("gqId").getAsString(), selGaId.getAsString());
                }
            }
        } catch (RuntimeException e) {
            return StubServer.Reply.fail("1019", "请回答全部问题");
        }
        for (JsonElement element : questions()) {
            JsonObject question = element.getAsJsonObject();
            String selGaId = picked.get(question.get("gqId").getAsString());
            if (HomeCatalog.find(question.getAsJsonArray("guideAnswers"), "gaId", selGaId) == null) {
                return StubServer.Reply.fail("1019", "请回答全部问题");
            }
        }
        user.sex = sex;
        user.guideAnswers = picked;
        user.needGuide = "N";
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * The update package at the version's androidUrl: a zip archive (as an APK is) that names the
     * version it stands for, since no build of the app is at hand.
     */
    private StubServer.Reply updatePackage(StubServer.Request req) {
        JsonObject version = store.seed("version").getAsJsonObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("version.txt");
            // A fixed date, not the clock's: each download of the version is the same package.
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write((version.get("versionNo").getAsString() + "\n" + version.get("versionDesc").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return StubServer.Reply.bytes("application/vnd.android.package-archive", bytes.toByteArray());
    }
}
