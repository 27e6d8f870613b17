package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's server (not available here): the create tab and the writers' endpoints.
 * The fan-work ranks (by reads over a day, a week, a month, and their past periods) and the
 * newest works; templates; writing a work and its chapters, dialogue items and roles; releasing
 * and withdrawing chapters; managing one's works. The works live in {@link FanModel}.
 */
final class CreateApi {

    private static final int PAGE_SIZE = 12;
    private static final int MODEL_PAGE_SIZE = 10;
    private static final int HEAD_SIZE = 6;
    private static final int RANK_SIZE = 20;
    private static final int NAME_MAX = 24;
    private static final int DESC_MAX = 50;

    private final Store store;
    private final FanModel model;
    /** Accounts that have seen the call-for-pages message. */
    private final Set<String> essayMsgSeen = new HashSet<>();

    private CreateApi(Store store) {
        this.store = store;
        this.model = FanModel.of(store);
    }

    static void register(StubServer server, Store store) {
        CreateApi api = new CreateApi(store);
        HomeApi.route(server, store, "fan/ranks", api::ranks);
        HomeApi.route(server, store, "fan/allfans", api::allFans);
        HomeApi.route(server, store, "fan/rankmore", req -> api.rank(req, 0));
        HomeApi.route(server, store, "fan/rankpast", req -> api.rank(req, req.intParam("pastRankId", -1)));
        HomeApi.route(server, store, "fan/cancelessaymsg", api::cancelEssayMsg);
        HomeApi.route(server, store, "fan/searchmodel", api::searchModel);
        HomeApi.route(server, store, "fan/modeldetailinfo", api::modelDetail);
        HomeApi.route(server, store, "fan/del", api::delete);
        HomeApi.route(server, store, "fan/themelist", api::themes);
        HomeApi.route(server, store, "fan/editfaninfo", api::editInfo);
        HomeApi.route(server, store, "fan/commitfirstchapter/", api::commitFirstChapter);
        HomeApi.route(server, store, "fan/commitnewchapter/", api::commitNewChapter);
        HomeApi.route(server, store, "fan/commitdraft/", api::commitDraft);
        HomeApi.route(server, store, "fan/commitfan", api::commitFan);
        HomeApi.route(server, store, "fan/additem", api::addItem);
        HomeApi.route(server, store, "fan/insertitem", api::insertItem);
        HomeApi.route(server, store, "fan/edititem", api::editItem);
        HomeApi.route(server, store, "fan/moveitem", api::moveItem);
        HomeApi.route(server, store, "fan/deleteitem", api::deleteItem);
        HomeApi.route(server, store, "fan/editrole", api::editRole);
        HomeApi.route(server, store, "fan/randomselectroleheadimg", api::roleHeads);
        HomeApi.route(server, store, "fan/info", api::info);
        HomeApi.route(server, store, "fan/infolists", api::myWorks);
        HomeApi.route(server, store, "fan/chapterinfolist", api::chapters);
        HomeApi.route(server, store, "fan/chapteriteminfo", api::chapterItems);
        HomeApi.route(server, store, "fan/roleinfolist", api::roles);
        HomeApi.route(server, store, "fan/updatechapter", api::renameChapter);
        HomeApi.route(server, store, "fan/delchapter", api::deleteChapter);
        HomeApi.route(server, store, "fan/commitcheckchapter", api::releaseChapter);
        HomeApi.route(server, store, "fan/changeupdatestate", api::changeUpdateState);
    }

    private static StubServer.Reply done() {
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    private static StubServer.Reply noWork() {
        return StubServer.Reply.fail("1201", "作品不存在");
    }

    private User writer(StubServer.Request req) {
        return HomeCatalog.viewer(store, req);
    }

    // ---- the create tab -------------------------------------------------------------------

    /** Days in a rank period: rankType "1" daily, "2" weekly, "3" monthly; 0 for another. */
    private static int periodDays(String rankType) {
        return "1".equals(rankType) ? 1 : "2".equals(rankType) ? 7 : "3".equals(rankType) ? 30 : 0;
    }

    /** The released works by reads over days from..to ago, most first, those with none left out. */
    private List<JsonObject> ranked(int from, int to, int size) {
        List<JsonObject> list = new ArrayList<>();
        for (String fId : model.catalog.fanIds()) {
            int reads = model.reads(fId, from, to);
            if (reads > 0) {
                JsonObject pro = createPro(fId);
                pro.addProperty("incrAmt", String.valueOf(reads));
                list.add(pro);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject pro) -> -Integer.parseInt(pro.get("incrAmt").getAsString())));
        return list.subList(0, Math.min(size, list.size()));
    }

    /** A work as CreatePro {fId, fcId, fanName, fanDesc, fanTags, fanType, author, coverUrl, dayNum, viewChapterCnt}. */
    private JsonObject createPro(String fId) {
        JsonObject fan = model.catalog.fanWork(fId);
        User author = store.user(fan.get("author").getAsString());
        JsonObject pro = new JsonObject();
        pro.addProperty("fId", fId);
        pro.add("fcId", fan.get("fcId"));
        pro.add("fanName", fan.get("title"));
        pro.add("fanDesc", fan.get("desc"));
        pro.add("fanTags", fan.get("tags"));
        pro.addProperty("fanType", FanModel.text(fan, "fanType", "1"));
        pro.addProperty("author", author == null ? "" : author.nick);
        pro.add("coverUrl", fan.get("coverUrl"));
        pro.addProperty("dayNum", String.valueOf(model.dayNum(fId)));
        pro.addProperty("viewChapterCnt", String.valueOf(fan.get("chapters").getAsInt()));
        return pro;
    }

    /**
     * Data Create {fbiId, weeklyRanks, monthRanks, dailyRanks, dailyUpRanks, banners}: the works
     * by reads of this week, month and day, those that released a chapter today, and the shown
     * banners of the tab.
     */
    private StubServer.Reply ranks(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.addProperty("fbiId", "1");
        data.add("weeklyRanks", HomeCatalog.array(ranked(0, 6, HEAD_SIZE)));
        data.add("monthRanks", HomeCatalog.array(ranked(0, 29, HEAD_SIZE / 2)));
        data.add("dailyRanks", HomeCatalog.array(ranked(0, 0, HEAD_SIZE)));
        List<JsonObject> dailyUp = new ArrayList<>();
        for (JsonObject pro : ranked(0, 0, Integer.MAX_VALUE)) {
            if (model.released(pro.get("fId").getAsString()).stream()
                    .anyMatch(chapter -> LocalDate.now().toString().equals(chapter.releasedDay))) {
                dailyUp.add(pro);
            }
        }
        data.add("dailyUpRanks", HomeCatalog.array(dailyUp));
        JsonArray banners = new JsonArray();
        for (JsonElement banner : store.seed("fanBanners").getAsJsonArray()) {
            if ("Y".equals(banner.getAsJsonObject().get("isShow").getAsString())) {
                banners.add(banner);
            }
        }
        data.add("banners", banners);
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Data CreateRank / LastCreate {pastRankId, rankTime, rankList}: the rank of rankType over the
     * period that many periods ago (0 = the current one); pastRankId names the one before it, or
     * is null when no reads reach back that far.
     */
    private StubServer.Reply rank(StubServer.Request req, int periodsAgo) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        int days = periodDays(req.param("rankType"));
        if (days == 0) {
            return StubServer.Reply.fail("1202", "榜单类型错误");
        }
        if (periodsAgo < 0 || periodsAgo * days >= model.history()) {
            return StubServer.Reply.fail("1203", "没有更早的榜单了");
        }
        int from = periodsAgo * days;
        int to = from + days - 1;
        LocalDate today = LocalDate.now();
        JsonObject data = new JsonObject();
        data.addProperty("pastRankId", (periodsAgo + 1) * days < model.history() ? String.valueOf(periodsAgo + 1) : null);
        data.addProperty("rankTime", days == 1 ? today.minusDays(from).toString()
                : today.minusDays(to) + "~" + today.minusDays(from));
        data.add("rankList", HomeCatalog.array(ranked(from, to, RANK_SIZE)));
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Data Renew {pageSize, currentSize, allFans}: page pageNow of the released works, the latest
     * released first, as {fId, fcId, fanName, fanDesc, fanType, coverUrl, dayNum, praiseNum,
     * readingAmt, viewChapterCnt}.
     */
    private StubServer.Reply allFans(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        List<JsonObject> fans = new ArrayList<>();
        for (String fId : model.catalog.fanIds()) {
            JsonObject pro = createPro(fId);
            pro.addProperty("praiseNum", String.valueOf(model.praiseNum(fId)));
            pro.addProperty("readingAmt", String.valueOf(model.catalog.fanWork(fId).get("clicks").getAsInt()));
            pro.addProperty("lastDay", lastReleased(fId));
            fans.add(pro);
        }
        fans.sort(Comparator.comparing((JsonObject pro) -> pro.get("lastDay").getAsString()).reversed());
        List<JsonObject> page = HomeCatalog.page(fans, req.intParam("pageNow", 1), PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", PAGE_SIZE);
        data.addProperty("currentSize", page.size());
        data.add("allFans", HomeCatalog.array(page));
        return StubServer.Reply.ok(req.links(data));
    }

    private String lastReleased(String fId) {
        String last = "";
        for (FanModel.Chapter chapter : model.released(fId)) {
            last = chapter.releasedDay.compareTo(last) > 0 ? chapter.releasedDay : last;
        }
        return last;
    }

    /** Marks the call-for-pages message as seen by the user. */
    private StubServer.Reply cancelEssayMsg(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        essayMsgSeen.add(user.account);
        return done();
    }

    // ---- templates ------------------------------------------------------------------------

    private JsonObject template(String fmiId) {
        return HomeCatalog.find(store.seed("fanModels").getAsJsonArray(), "fmiId", fmiId);
    }

    /** The user's newest work as FanInfoDesc, or null. */
    private JsonElement newestWork(StubServer.Request req, User user) {
        List<JsonObject> works = model.worksOf(user.account);
        return works.isEmpty() ? JsonNull.INSTANCE : model.workJson(req, works.get(0), user);
    }

    /**
     * Data {fanInfo, fanCnt, fanModelInfos, currentSize, pageSize, fanEssayInImgUrl}: the user's
     * newest work and count of works, and page pageNow of the templates whose name or text holds
     * modelName.
     */
    private StubServer.Reply searchModel(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        String name = req.param("modelName") == null ? "" : req.param("modelName").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.seed("fanModels").getAsJsonArray()) {
            JsonObject template = element.getAsJsonObject();
            if (template.get("modelName").getAsString().contains(name) || template.get("modelDesc").getAsString().contains(name)) {
                JsonObject info = template.deepCopy();
                info.remove("roles");
                found.add(info);
            }
        }
        List<JsonObject> page = HomeCatalog.page(found, req.intParam("pageNow", 1), MODEL_PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("fanInfo", newestWork(req, user));
        data.addProperty("fanCnt", model.worksOf(user.account).size());
        data.add("fanModelInfos", HomeCatalog.array(page));
        data.addProperty("currentSize", page.size());
        data.addProperty("pageSize", MODEL_PAGE_SIZE);
        for (JsonElement banner : store.seed("fanBanners").getAsJsonArray()) {
            if ("4".equals(banner.getAsJsonObject().get("busiType").getAsString())) {
                data.add("fanEssayInImgUrl", banner.getAsJsonObject().get("busiCoverUrl"));
            }
        }
        return StubServer.Reply.ok(req.links(data));
    }

    /** Data {fanModelInfos}: the template's roles {roleId, roleType, roleName, roleHeadImgUrl}. */
    private StubServer.Reply modelDetail(StubServer.Request req) {
        if (writer(req) == null) {
            return UserApi.badToken();
        }
        JsonObject template = template(req.param("fmiId"));
        if (template == null) {
            return StubServer.Reply.fail("1204", "模板不存在");
        }
        JsonArray roles = new JsonArray();
        for (JsonElement element : template.getAsJsonArray("roles")) {
            JsonObject role = new JsonObject();
            role.addProperty("roleId", roles.size() + 1);
            role.addProperty("roleType", element.getAsJsonObject().get("roleType").getAsInt());
            role.add("roleName", element.getAsJsonObject().get("roleName"));
            role.add("roleHeadImgUrl", element.getAsJsonObject().get("head"));
            roles.add(role);
        }
        JsonObject data = new JsonObject();
        data.add("fanModelInfos", roles);
        return StubServer.Reply.ok(req.links(data));
    }

    /** Deletes the user's work fId; Data {fanInfoVO}: the user's newest work left, when needFanInfo is "Y". */
    private StubServer.Reply delete(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (model.ownWork(user, req.param("fId")) == null) {
            return noWork();
        }
        model.deleteWork(req.param("fId"));
        JsonObject data = new JsonObject();
        if ("Y".equals(req.param("needFanInfo"))) {
            data.add("fanInfoVO", newestWork(req, user));
        }
        return StubServer.Reply.ok(data);
    }

    // ---- writing a work -------------------------------------------------------------------

    /** Data {fanThemeList}: the themes a work may take. */
    private StubServer.Reply themes(StubServer.Request req) {
        if (writer(req) == null) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.add("fanThemeList", store.seed("version").getAsJsonObject().get("fanThemeList"));
        return StubServer.Reply.ok(data);
    }

    /** The error of a work's name and summary, or null when both fit. */
    private static String badInfo(String name, String desc) {
        if (name == null || name.trim().isEmpty()) {
            return "请填写作品名称";
        }
        if (name.trim().length() > NAME_MAX || (desc != null && desc.trim().length() > DESC_MAX)) {
            return "名称最多" + NAME_MAX + "字，简介最多" + DESC_MAX + "字";
        }
        return null;
    }

    /** Sets the work's name, summary, cover key, tags, type and themes ([{ftId}]). */
    private void setInfo(JsonObject fan, String name, String desc, String cover, String tags, String fanType, String themes) {
        fan.addProperty("title", name.trim());
        fan.addProperty("desc", desc == null ? "" : desc.trim());
        fan.addProperty("coverUrl", cover == null ? "" : cover);
        fan.addProperty("tags", tags == null ? "" : tags);
        fan.addProperty("fanType", fanType == null ? "1" : fanType);
        JsonArray ids = new JsonArray();
        for (JsonElement theme : parseArray(themes)) {
            ids.add(theme.getAsJsonObject().get("ftId"));
        }
        fan.add("themes", ids);
    }

    private static JsonArray parseArray(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** Changes the user's work fId: fanName, fanDesc, coverUrl (an upload key), fanTags, fanType, fanThemes. Data {fanInfo}. */
    private StubServer.Reply editInfo(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject fan = model.ownWork(user, req.param("fId"));
        if (fan == null) {
            return noWork();
        }
        String error = badInfo(req.param("fanName"), req.param("fanDesc"));
        if (error != null) {
            return StubServer.Reply.fail("1205", error);
        }
        setInfo(fan, req.param("fanName"), req.param("fanDesc"), req.param("coverUrl"), req.param("fanTags"),
                req.param("fanType"), req.param("fanThemes"));
        JsonObject data = new JsonObject();
        data.add("fanInfo", model.workJson(req, fan, user));
        return StubServer.Reply.ok(data);
    }

    /**
     * Sets the work's roles from fanRoles ([FanRoles]) and makes a chapter of the items of the
     * body ([{roleId, contentType, content (Base64 of UTF-8), imgKey, imgWidth, imgHeight}]);
     * the error, or null.
     */
    private String newChapter(JsonObject fan, String rolesJson, byte[] body, String title) {
        String fId = fan.get("fId").getAsString();
        JsonArray items = parseArray(new String(body, StandardCharsets.UTF_8));
        if (items.size() < 2) {
            return "请至少输入两条对话";
        }
        for (JsonElement element : parseArray(rolesJson)) {
            JsonObject role = element.getAsJsonObject();
            int roleId = role.get("roleId").getAsInt();
            String head = role.has("roleHeadImg") ? role.get("roleHeadImg").getAsString() : "";
            FanModel.Role known = model.role(fId, roleId);
            if (known == null) {
                model.addRole(fId, roleId, role.get("roleType").getAsString(), role.get("roleName").getAsString(), head);
            } else {
                known.roleName = role.get("roleName").getAsString();
                known.head = head;
            }
        }
        for (JsonElement element : items) {
            if (model.role(fId, element.getAsJsonObject().get("roleId").getAsInt()) == null) {
                return "角色不存在";
            }
        }
        FanModel.Chapter chapter = model.addChapter(fId, title);
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String type = item.get("contentType").getAsString();
            String content = new String(Base64.getDecoder().decode(item.get("content").getAsString()), StandardCharsets.UTF_8);
            model.addItem(chapter, item.get("roleId").getAsInt(), type, content,
                    "2".equals(type) ? item.get("imgKey").getAsString() : null,
                    item.has("imgWidth") ? item.get("imgWidth").getAsInt() : 0,
                    item.has("imgHeight") ? item.get("imgHeight").getAsInt() : 0);
        }
        return null;
    }

    private static String chapterTitle(JsonObject fan, FanModel model) {
        return "第" + (model.chapters(fan.get("fId").getAsString()).size() + 1) + "话";
    }

    /**
     * A new long work: fanInfo (FanInfos: fanName, fanDesc, coverUrl, fanTags), fanType,
     * fanThemes, fmiId, fanRoles and the first chapter's items in the body. Data {fanInfo,
     * firstChapterInfo}; the chapter waits to be released.
     */
    private StubServer.Reply commitFirstChapter(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject info;
        try {
            info = new JsonParser().parse(req.param("fanInfo")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.Reply.fail("1205", "请填写作品名称");
        }
        String name = FanModel.text(info, "fanName", null);
        String error = badInfo(name, FanModel.text(info, "fanDesc", ""));
        if (error != null) {
            return StubServer.Reply.fail("1205", error);
        }
        JsonObject fan = model.addWork(user, "1");
        setInfo(fan, name, FanModel.text(info, "fanDesc", ""), FanModel.text(info, "coverUrl", ""),
                FanModel.text(info, "fanTags", ""), req.param("fanType"), req.param("fanThemes"));
        fan.addProperty("fmiId", req.param("fmiId") == null ? "" : req.param("fmiId"));
        error = newChapter(fan, req.param("fanRoles"), req.body, chapterTitle(fan, model));
        if (error != null) {
            model.deleteWork(fan.get("fId").getAsString());
            return StubServer.Reply.fail("1206", error);
        }
        JsonObject data = new JsonObject();
        data.add("fanInfo", model.workJson(req, fan, user));
        data.add("firstChapterInfo", model.chapterJson(req, model.chapters(fan.get("fId").getAsString()).get(0)));
        return StubServer.Reply.ok(data);
    }

    /** A further chapter of the user's work fId, with the items of the body. Data {fanInfo}. */
    private StubServer.Reply commitNewChapter(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject fan = model.ownWork(user, req.param("fId"));
        if (fan == null) {
            return noWork();
        }
        String error = newChapter(fan, req.param("fanRoles"), req.body, chapterTitle(fan, model));
        if (error != null) {
            return StubServer.Reply.fail("1206", error);
        }
        JsonObject data = new JsonObject();
        data.add("fanInfo", model.workJson(req, fan, user));
        return StubServer.Reply.ok(data);
    }

    /**
     * A short work kept as a draft: a new work (essayLength "2") without name yet, fanRoles and
     * its one chapter's items in the body. Data {fanInfo, firstChapterInfo}.
     */
    private StubServer.Reply commitDraft(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject fan = model.addWork(user, "2");
        fan.addProperty("fanType", "3");
        fan.addProperty("fmiId", req.param("fmiId") == null ? "" : req.param("fmiId"));
        String error = newChapter(fan, req.param("fanRoles"), req.body, chapterTitle(fan, model));
        if (error != null) {
            model.deleteWork(fan.get("fId").getAsString());
            return StubServer.Reply.fail("1206", error);
        }
        JsonObject data = new JsonObject();
        data.add("fanInfo", model.workJson(req, fan, user));
        data.add("firstChapterInfo", model.chapterJson(req, model.chapters(fan.get("fId").getAsString()).get(0)));
        return StubServer.Reply.ok(data);
    }

    /**
     * A further chapter of the user's work fId from the long editor: its fanRoles and the items of
     * fanChapterItemInfoList ([{roleId, contentType, content, imgKey...}]). Answers the work's id
     * as fjId beside Result.
     */
    private StubServer.Reply commitFan(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject fan = model.ownWork(user, req.param("fId"));
        if (fan == null) {
            return noWork();
        }
        JsonArray items = parseArray(req.param("fanChapterItemInfoList"));
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            String content = FanModel.text(object, "content", "");
            object.addProperty("content", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
        }
        String error = newChapter(fan, req.param("fanRoles"), items.toString().getBytes(StandardCharsets.UTF_8),
                chapterTitle(fan, model));
        if (error != null) {
            return StubServer.Reply.fail("1206", error);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Result", "0");
        envelope.addProperty("Desc", "成功");
        envelope.add("fjId", fan.get("fId"));
        return StubServer.Reply.json(envelope);
    }

    // ---- a chapter's items and the work's roles -------------------------------------------

    /** The chapter that fcId names in a work of the user, else null. */
    private FanModel.Chapter ownChapter(User user, String fcId) {
        FanModel.Chapter chapter = model.chapter(fcId);
        return chapter != null && model.ownWork(user, chapter.fId) != null ? chapter : null;
    }

    private FanModel.Item ownItem(User user, String fciId) {
        FanModel.Item item = model.item(fciId);
        return item != null && ownChapter(user, item.fcId) != null ? item : null;
    }

    /** The error of an item's fields (roleId of the work, text or a picture), or null. */
    private String badItem(String fId, StubServer.Request req) {
        if (model.role(fId, req.intParam("roleId", -1)) == null) {
            return "请选择角色";
        }
        boolean picture = "2".equals(req.param("contentType"));
        if (picture ? req.param("imgKey") == null : req.param("content") == null || req.param("content").trim().isEmpty()) {
            return "请输入内容";
        }
        return null;
    }

    /** Data {itemInfo}: the item made from the request's fields, placed in the chapter at index. */
    private StubServer.Reply placeItem(StubServer.Request req, FanModel.Chapter chapter, int index) {
        String error = badItem(chapter.fId, req);
        if (error != null) {
            return StubServer.Reply.fail("1207", error);
        }
        boolean picture = "2".equals(req.param("contentType"));
        FanModel.Item item = model.addItem(chapter, req.intParam("roleId", -1), picture ? "2" : "1",
                picture ? "" : req.param("content"), picture ? req.param("imgKey") : null,
                req.intParam("imgWidth", 0), req.intParam("imgHeight", 0));
        chapter.items.remove(item);
        chapter.items.add(index, item);
        JsonObject data = new JsonObject();
        data.add("itemInfo", model.itemJson(req, item));
        return StubServer.Reply.ok(data);
    }

    /** Appends an item to the user's chapter fcId. */
    private StubServer.Reply addItem(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = ownChapter(user, req.param("fcId"));
        return chapter == null ? noWork() : placeItem(req, chapter, chapter.items.size());
    }

    /** Inserts an item after the user's item fciId. */
    private StubServer.Reply insertItem(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        FanModel.Item after = ownItem(user, req.param("fciId"));
        if (after == null) {
            return noWork();
        }
        FanModel.Chapter chapter = model.chapter(after.fcId);
        return placeItem(req, chapter, chapter.items.indexOf(after) + 1);
    }

    /** Changes the user's item fciId: roleId, contentType, content or imgKey and size. */
    private StubServer.Reply editItem(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        FanModel.Item item = ownItem(user, req.param("fciId"));
        if (item == null) {
            return noWork();
        }
        String error = badItem(model.chapter(item.fcId).fId, req);
        if (error != null) {
            return StubServer.Reply.fail("1207", error);
        }
        boolean picture = "2".equals(req.param("contentType"));
        item.roleId = req.intParam("roleId", item.roleId);
        item.contentType = picture ? "2" : "1";
        item.content = picture ? "" : req.param("content");
        item.imgKey = picture ? req.param("imgKey") : null;
        item.imgWidth = req.intParam("imgWidth", 0);
        item.imgHeight = req.intParam("imgHeight", 0);
        return done();
    }

    /** Swaps the places of the user's items firstId and secondId of one chapter. */
    private StubServer.Reply moveItem(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        FanModel.Item first = ownItem(user, req.param("firstId"));
        FanModel.Item second = ownItem(user, req.param("secondId"));
        if (first == null || second == null || !first.fcId.equals(second.fcId)) {
            return noWork();
        }
        List<FanModel.Item> items = model.chapter(first.fcId).items;
        int a = items.indexOf(first);
        int b = items.indexOf(second);
        items.set(a, second);
        items.set(b, first);
        return done();
    }

    /** Deletes the user's item fciId. */
    private StubServer.Reply deleteItem(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        FanModel.Item item = ownItem(user, req.param("fciId"));
        if (item == null) {
            return noWork();
        }
        model.deleteItem(item);
        return done();
    }

    /** Renames the role roleId of the user's work fId and sets its head (roleHeadImg); an unknown roleId adds it. */
    private StubServer.Reply editRole(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        String fId = req.param("fId");
        if (model.ownWork(user, fId) == null) {
            return noWork();
        }
        String name = req.param("roleName");
        if (name == null || name.trim().isEmpty()) {
            return StubServer.Reply.fail("1208", "请输入角色名");
        }
        FanModel.Role role = model.role(fId, req.intParam("roleId", -1));
        if (role == null) {
            role = model.addRole(fId, req.intParam("roleId", model.roles(fId).size() + 1),
                    req.param("roleType") == null ? "3" : req.param("roleType"), name.trim(), "");
        }
        role.roleName = name.trim();
        if (req.param("roleHeadImg") != null) {
            role.head = req.param("roleHeadImg");
        }
        return done();
    }

    /** Data {headImgList}: the heads a role may take {headImgKey, headImgUrl}. */
    private StubServer.Reply roleHeads(StubServer.Request req) {
        if (writer(req) == null) {
            return UserApi.badToken();
        }
        JsonArray heads = new JsonArray();
        for (JsonElement key : store.seed("fanRoleHeads").getAsJsonArray()) {
            JsonObject head = new JsonObject();
            head.add("headImgKey", key);
            head.addProperty("headImgUrl", req.url(key.getAsString()));
            heads.add(head);
        }
        JsonObject data = new JsonObject();
        data.add("headImgList", heads);
        return StubServer.Reply.ok(data);
    }

    // ---- a work and its chapters ----------------------------------------------------------

    /**
     * Data {fanInfo, fcId, addState, feiId}: the work fId as the viewer sees it, with its first
     * released chapter (else its first one). Others see a work only once a chapter of it is
     * released.
     */
    private StubServer.Reply info(StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        User viewer = writer(req);
        JsonObject fan = model.catalog.fanWork(req.param("fId"));
        if (fan == null || (!model.catalog.fanIds().contains(req.param("fId"))
                && (viewer == null || model.ownWork(viewer, req.param("fId")) == null))) {
            return noWork();
        }
        List<FanModel.Chapter> chapters = model.released(req.param("fId"));
        chapters.addAll(model.chapters(req.param("fId")));
        JsonObject data = new JsonObject();
        data.add("fanInfo", model.workJson(req, fan, viewer));
        data.addProperty("fcId", chapters.isEmpty() ? "" : chapters.get(0).fcId);
        data.addProperty("addState", chapters.isEmpty() ? "1" : chapters.get(0).addState);
        data.addProperty("feiId", FanModel.text(fan, "feiId", ""));
        return StubServer.Reply.ok(data);
    }

    /** Data {userFanInfos, currentSize, pageSize}: page pageNow of the user's works, newest first. */
    private StubServer.Reply myWorks(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject fan : model.worksOf(user.account)) {
            works.add(model.workJson(req, fan, user));
        }
        List<JsonObject> page = HomeCatalog.page(works, req.intParam("pageNow", 1), PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("userFanInfos", HomeCatalog.array(page));
        data.addProperty("currentSize", page.size());
        data.addProperty("pageSize", PAGE_SIZE);
        return StubServer.Reply.ok(data);
    }

    /** Data {chapterInfoList, firstChapterReadingAmt, isAbleDelete}: the chapters of the user's work fId. */
    private StubServer.Reply chapters(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (model.ownWork(user, req.param("fId")) == null) {
            return noWork();
        }
        List<FanModel.Chapter> chapters = model.chapters(req.param("fId"));
        JsonArray list = new JsonArray();
        for (FanModel.Chapter chapter : chapters) {
            list.add(model.chapterJson(req, chapter));
        }
        JsonObject data = new JsonObject();
        data.add("chapterInfoList", list);
        data.addProperty("firstChapterReadingAmt", chapters.isEmpty() ? 0 : chapters.get(0).readingAmt);
        data.addProperty("isAbleDelete", "Y");
        return StubServer.Reply.ok(data);
    }

    /** Data {fanRoleList, fanChapterItemInfoList, limitWords, limitItems}: the user's chapter fcId to edit. */
    private StubServer.Reply chapterItems(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = ownChapter(user, req.param("fcId"));
        if (chapter == null || !chapter.fId.equals(req.param("fId"))) {
            return noWork();
        }
        JsonObject data = rolesData(req, chapter.fId);
        data.add("fanChapterItemInfoList", model.itemsJson(req, chapter));
        data.addProperty("limitWords", 0);
        data.addProperty("limitItems", 0);
        return StubServer.Reply.ok(data);
    }

    private JsonObject rolesData(StubServer.Request req, String fId) {
        JsonArray roles = new JsonArray();
        for (FanModel.Role role : model.roles(fId)) {
            roles.add(model.roleJson(req, role));
        }
        JsonObject data = new JsonObject();
        data.add("fanRoleList", roles);
        return data;
    }

    /** Data {fanRoleList}: the roles of the user's work fId. */
    private StubServer.Reply roles(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        if (model.ownWork(user, req.param("fId")) == null) {
            return noWork();
        }
        return StubServer.Reply.ok(rolesData(req, req.param("fId")));
    }

    /** Renames the user's chapter fcId to chapterTitle. */
    private StubServer.Reply renameChapter(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = ownChapter(user, req.param("fcId"));
        if (chapter == null) {
            return noWork();
        }
        String title = req.param("chapterTitle");
        if (title == null || title.trim().isEmpty()) {
            return StubServer.Reply.fail("1209", "请输入章节名");
        }
        chapter.title = title.trim();
        return done();
    }

    /** Deletes the user's chapter fcId. */
    private StubServer.Reply deleteChapter(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = ownChapter(user, req.param("fcId"));
        if (chapter == null) {
            return noWork();
        }
        model.deleteChapter(chapter);
        return done();
    }

    /**
     * Releases (action "2") or withdraws ("1") the user's chapter fcId. A release needs two items
     * at least; one whose text holds a word of the keyword list is held for review instead
     * (Result 170019). Data {errorMsg}.
     */
    private StubServer.Reply releaseChapter(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        FanModel.Chapter chapter = ownChapter(user, req.param("fcId"));
        if (chapter == null) {
            return noWork();
        }
        JsonArray errors = new JsonArray();
        String result = "0";
        if ("1".equals(req.param("action"))) {
            chapter.addState = "1";
        } else if (chapter.items.size() < 2) {
            errors.add("请至少输入两条对话");
            result = "170002";
        } else {
            for (int i = 0; i < chapter.items.size(); i++) {
                for (JsonElement word : store.seed("version").getAsJsonObject().getAsJsonArray("fanRoleKeyWordList")) {
                    if (chapter.items.get(i).content.contains(word.getAsString())) {
                        errors.add("第" + (i + 1) + "条含有敏感词“" + word.getAsString() + "”");
                    }
                }
            }
            result = errors.size() > 0 ? "170019" : "0";
            chapter.addState = errors.size() > 0 ? "3" : "2";
            chapter.releasedDay = errors.size() > 0 ? chapter.releasedDay : LocalDate.now().toString();
        }
        model.chaptersChanged(chapter.fId);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Result", result);
        envelope.addProperty("Desc", errors.size() > 0 ? errors.get(0).getAsString() : "成功");
        JsonObject data = new JsonObject();
        data.add("errorMsg", errors);
        envelope.add("Data", data);
        return StubServer.Reply.json(envelope);
    }

    /** Marks the user's work fId finished (action "1") or still coming out ("2"). */
    private StubServer.Reply changeUpdateState(StubServer.Request req) {
        User user = writer(req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject fan = model.ownWork(user, req.param("fId"));
        if (fan == null) {
            return noWork();
        }
        String action = req.param("action");
        if (!"1".equals(action) && !"2".equals(action)) {
            return StubServer.Reply.fail("1103", "操作类型错误");
        }
        fan.addProperty("serialStatus", "1".equals(action) ? "C" : "S");
        return done();
    }
}
