package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's server (not available here): the works that the home page, the ranks
 * and the recommendations show, read from the seed (projects, fanWorks, home.cartoonInfo), with
 * the counts that users' actions change (chasers, collectors, followers) taken from the users in
 * {@link Store}. Callers hold the store's lock.
 */
final class HomeCatalog {

    private static final Map<Store, HomeCatalog> BY_STORE = new WeakHashMap<>();
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Store store;
    final JsonObject home;
    private final Map<String, JsonObject> projects = new LinkedHashMap<>();
    private final Map<String, JsonObject> fanWorks = new LinkedHashMap<>();

    HomeCatalog(Store store) {
        this.store = store;
        this.home = store.seed("home").getAsJsonObject();
        for (JsonElement element : store.seed("projects").getAsJsonArray()) {
            projects.put(element.getAsJsonObject().get("piId").getAsString(), element.getAsJsonObject());
        }
        for (JsonElement element : store.seed("fanWorks").getAsJsonArray()) {
            fanWorks.put(element.getAsJsonObject().get("fId").getAsString(), element.getAsJsonObject());
        }
    }

    /** The one catalog of the store, which the home and the fan-work areas share. */
    static synchronized HomeCatalog of(Store store) {
        return BY_STORE.computeIfAbsent(store, HomeCatalog::new);
    }

    /** The user that the request's account and token name, or null. */
    static User viewer(Store store, StubServer.Request req) {
        return store.userByToken(req.param("account"), req.param("token"));
    }

    /** True when the request names an account whose token does not match. */
    static boolean badToken(Store store, StubServer.Request req) {
        return req.param("account") != null && viewer(store, req) == null;
    }

    JsonObject project(String piId) {
        return piId == null ? null : projects.get(piId);
    }

    JsonObject fanWork(String fId) {
        return fId == null ? null : fanWorks.get(fId);
    }

    /** The fan works that readers see: all but those with no chapter released yet. */
    List<String> fanIds() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonObject> entry : fanWorks.entrySet()) {
            if (!entry.getValue().has("released") || entry.getValue().get("released").getAsBoolean()) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    List<String> allFanIds() {
        return new ArrayList<>(fanWorks.keySet());
    }

    void addFanWork(JsonObject fan) {
        fanWorks.put(fan.get("fId").getAsString(), fan);
    }

    void removeFanWork(String fId) {
        fanWorks.remove(fId);
    }

    JsonObject info(String piId) {
        JsonElement info = home.getAsJsonObject("cartoonInfo").get(piId);
        return info == null ? new JsonObject() : info.getAsJsonObject();
    }

    private static int number(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsInt() : 0;
    }

    static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The piIds of the projects of one kind ("cartoon" or "drama"), in seed order. */
    List<String> projectIds(String kind) {
        List<String> ids = new ArrayList<>();
        for (String piId : projects.keySet()) {
            if (kind.equals(text(info(piId), "kind"))) {
                ids.add(piId);
            }
        }
        return ids;
    }

    String kind(String piId) {
        return text(info(piId), "kind");
    }

    /** Tags of a project (split by "|") or of a fan work (split by "&SPLIT;"). */
    List<String> tags(String proType, String id) {
        if ("3".equals(proType)) {
            JsonObject fan = fanWork(id);
            return fan == null ? new ArrayList<String>() : Arrays.asList(text(fan, "tags").split("&SPLIT;"));
        }
        return project(id) == null ? new ArrayList<String>() : Arrays.asList(text(info(id), "tags").split("\\|"));
    }

    int chasers(String piId) {
        int count = number(info(piId), "chasedBase");
        for (User user : store.users()) {
            if (user.chased.contains(piId)) {
                count++;
            }
        }
        return count;
    }

    int collectors(String fId) {
        int count = number(fanWork(fId), "collectBase");
        for (User user : store.users()) {
            if (user.collectedFans.contains(fId)) {
                count++;
            }
        }
        return count;
    }

    int sales(String piId) {
        return number(info(piId), "sales");
    }

    /** Followers gained while the stub runs: the users who follow this account. */
    int newFans(User star) {
        int count = 0;
        for (User user : store.users()) {
            if (user.following.contains(star.account)) {
                count++;
            }
        }
        return count;
    }

    int followers(User star) {
        return star.fansBase + newFans(star);
    }

    static boolean isVip(User user) {
        return user.vipOutDt != null && user.vipOutDt.compareTo(LocalDate.now().toString()) >= 0;
    }

    String owner(String piId) {
        return text(info(piId), "owner");
    }

    String editor(String piId) {
        return text(info(piId), "editor");
    }

    private static boolean finished(JsonObject project) {
        return number(project, "currentEpisode") >= number(project, "totalEpisode");
    }

    /** A project as a Busi of the find page; isCollection tells whether the viewer chases it. */
    JsonObject projectBusi(String piId, User viewer) {
        JsonObject project = project(piId);
        JsonObject info = info(piId);
        JsonObject busi = new JsonObject();
        busi.addProperty("busiId", piId);
        busi.addProperty("busiType", "1");
        busi.addProperty("busiTitle", text(project, "projectName"));
        busi.addProperty("busiDesc", text(project, "projectDesc"));
        busi.addProperty("busiCoverUrl", text(project, "projectCoverUrl"));
        busi.addProperty("busiClickCnt", number(info, "clicks"));
        busi.addProperty("busiCommentCnt", number(info, "comments"));
        busi.addProperty("bulletScreenCnt", String.valueOf(number(info, "comments")));
        busi.addProperty("busiTags", text(info, "tags"));
        busi.addProperty("isCollection", viewer != null && viewer.chased.contains(piId) ? "Y" : "N");
        busi.addProperty("isVipView", text(info, "vip"));
        busi.addProperty("serialStatus", finished(project) ? "C" : "S");
        busi.addProperty("haveFinished", finished(project) ? "Y" : "N");
        busi.addProperty("projectUpdateEpisode", String.valueOf(number(project, "currentEpisode")));
        busi.addProperty("projectTotalEpisode", String.valueOf(number(project, "totalEpisode")));
        return busi;
    }

    /** A fan work as a Busi (busiType "2"); isCollection tells whether the viewer collects it. */
    JsonObject fanBusi(String fId, User viewer) {
        JsonObject fan = fanWork(fId);
        JsonObject busi = new JsonObject();
        busi.addProperty("busiId", fId);
        busi.addProperty("busiType", "2");
        busi.addProperty("busiTitle", text(fan, "title"));
        busi.addProperty("busiDesc", text(fan, "desc"));
        busi.addProperty("busiCoverUrl", text(fan, "coverUrl"));
        busi.addProperty("busiClickCnt", number(fan, "clicks"));
        busi.addProperty("busiCommentCnt", number(fan, "comments"));
        busi.addProperty("busiTags", text(fan, "tags"));
        busi.addProperty("isCollection", viewer != null && viewer.collectedFans.contains(fId) ? "Y" : "N");
        busi.addProperty("serialStatus", text(fan, "serialStatus"));
        return busi;
    }

    /** A project as a LiveCartoon (serial list, search). */
    JsonObject liveCartoon(String piId) {
        JsonObject project = project(piId);
        JsonObject cartoon = new JsonObject();
        cartoon.addProperty("piId", piId);
        cartoon.addProperty("cartoonTitle", text(project, "projectName"));
        cartoon.addProperty("cartoonCoverUrl", text(project, "projectCoverUrl"));
        cartoon.addProperty("projectOwnerNick", owner(piId));
        cartoon.addProperty("editorNick", editor(piId));
        cartoon.addProperty("currentEpisode", String.valueOf(number(project, "currentEpisode")));
        cartoon.addProperty("totalEpisode", String.valueOf(number(project, "totalEpisode")));
        cartoon.addProperty("haveUpdate", text(project, "haveUpdate"));
        return cartoon;
    }

    /**
     * A work as a recommendation {proId, proType, proName, proDesc, coverUrl, episodeNo, clickAmt,
     * commentAmt}: proType "1" cartoon, "2" picture drama, "3" fan work; null when unknown.
     */
    JsonObject recommendation(String proType, String id) {
        JsonObject pro = new JsonObject();
        pro.addProperty("proId", id);
        pro.addProperty("proType", proType);
        if ("3".equals(proType)) {
            JsonObject fan = fanWork(id);
            if (fan == null) {
                return null;
            }
            pro.addProperty("proName", text(fan, "title"));
            pro.addProperty("proDesc", text(fan, "desc"));
            pro.addProperty("coverUrl", text(fan, "coverUrl"));
            pro.addProperty("episodeNo", String.valueOf(number(fan, "chapters")));
            pro.addProperty("clickAmt", String.valueOf(number(fan, "clicks")));
            pro.addProperty("commentAmt", String.valueOf(number(fan, "comments")));
            return pro;
        }
        JsonObject project = project(id);
        if (project == null || !("1".equals(proType) ? "cartoon" : "drama").equals(kind(id))) {
            return null;
        }
        pro.addProperty("proName", text(project, "projectName"));
        pro.addProperty("proDesc", text(project, "projectDesc"));
        pro.addProperty("coverUrl", text(project, "projectCoverUrl"));
        pro.addProperty("episodeNo", String.valueOf(number(project, "currentEpisode")));
        pro.addProperty("clickAmt", String.valueOf(number(info(id), "clicks")));
        pro.addProperty("commentAmt", String.valueOf(number(info(id), "comments")));
        return pro;
    }

    /** Page pageNow (from 1) of the list. */
    static <T> List<T> page(List<T> all, int pageNow, int pageSize) {
        int from = Math.min(all.size(), (Math.max(1, pageNow) - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** The time now as the app reads dates ("yyyy-MM-dd HH:mm:ss"). */
    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    /** The item of the list whose field is id, or null. */
    static JsonObject find(Iterable<? extends JsonElement> list, String field, String id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(field).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items of the list whose field is value, in the list's order. */
    static List<JsonObject> withField(Iterable<? extends JsonElement> list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}
