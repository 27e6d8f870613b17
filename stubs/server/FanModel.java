package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's server (not available here): the fan works as their writers make them
 * and their readers read them, one model for both. A work is the catalog's fan work
 * ({@link HomeCatalog#fanWork}: title, desc, coverUrl, tags, author, serialStatus...) with its
 * roles and chapters here; a chapter holds its dialogue items in order. The seed's "fanChapters"
 * gives the seed works their roles, chapters (a "draft" one not released) and the reads of past
 * days. Callers hold the
 * store's lock.
 */
final class FanModel {

    private static final Map<Store, FanModel> BY_STORE = new WeakHashMap<>();

    /** A role of a work: "2" narrator, "1" main role, "3" other role. */
    static final class Role {
        int roleId;
        String fId;
        String roleType;
        String roleName;
        /** A seed link, an upload key, or a full URL. */
        String head;
    }

    /** A dialogue item: contentType "1" text, "2" picture. */
    static final class Item {
        String fciId;
        String fcId;
        int roleId;
        String contentType;
        String content;
        String imgKey;
        int imgWidth;
        int imgHeight;
    }

    /** A chapter: addState "1" not released, "2" released, "3" held for review. */
    static final class Chapter {
        String fcId;
        String fId;
        String title;
        String addState = "1";
        int readingAmt;
        /** yyyy-MM-dd of the last release, or null. */
        String releasedDay;
        final List<Item> items = new ArrayList<>();
        final Set<String> praise = new LinkedHashSet<>();
        final Set<String> step = new LinkedHashSet<>();
    }

    final Store store;
    final HomeCatalog catalog;
    final Map<String, List<Role>> roles = new LinkedHashMap<>();
    final Map<String, List<Chapter>> chapters = new LinkedHashMap<>();
    private final Map<String, Chapter> chapterById = new LinkedHashMap<>();
    private final Map<String, Item> itemById = new LinkedHashMap<>();
    /** Reads of each work by days ago (index 0 today), the seed's past days plus the reads logged. */
    private final Map<String, int[]> reads = new LinkedHashMap<>();
    private int nextId = 5000;

    private FanModel(Store store) {
        this.store = store;
        this.catalog = HomeCatalog.of(store);
        JsonObject seed = store.seed("fanChapters").getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                load(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
    }

    static synchronized FanModel of(Store store) {
        FanModel model = BY_STORE.get(store);
        if (model == null) {
            model = new FanModel(store);
            BY_STORE.put(store, model);
        }
        return model;
    }

    private void load(String fId, JsonObject seed) {
        JsonObject fan = catalog.fanWork(fId);
        for (Map.Entry<String, JsonElement> field : seed.getAsJsonObject("work").entrySet()) {
            fan.add(field.getKey(), field.getValue());
        }
        for (JsonElement element : seed.getAsJsonArray("roles")) {
            JsonObject role = element.getAsJsonObject();
            addRole(fId, roles(fId).size() + 1, role.get("roleType").getAsString(), role.get("roleName").getAsString(),
                    role.get("head").getAsString());
        }
        LocalDate today = LocalDate.now();
        for (JsonElement element : seed.getAsJsonArray("chapters")) {
            JsonObject seedChapter = element.getAsJsonObject();
            Chapter chapter = addChapter(fId, seedChapter.get("title").getAsString());
            chapter.readingAmt = seedChapter.get("readingAmt").getAsInt();
            chapter.addState = seedChapter.has("draft") ? "1" : "2";
            chapter.releasedDay = today.minusDays(seedChapter.get("daysAgo").getAsInt()).toString();
            for (JsonElement line : seedChapter.getAsJsonArray("items")) {
                JsonArray pair = line.getAsJsonArray();
                addItem(chapter, pair.get(0).getAsInt() + 1, "1", pair.get(1).getAsString(), null, 0, 0);
            }
        }
        JsonArray daily = seed.getAsJsonArray("dailyReads");
        int[] counts = new int[daily.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = daily.get(i).getAsInt();
        }
        reads.put(fId, counts);
        chaptersChanged(fId);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** A new work of the author, not shown to readers until a chapter is released. */
    JsonObject addWork(User author, String essayLength) {
        JsonObject fan = new JsonObject();
        fan.addProperty("fId", newId());
        fan.addProperty("title", "");
        fan.addProperty("desc", "");
        fan.addProperty("coverUrl", "");
        fan.addProperty("tags", "");
        fan.addProperty("author", author.account);
        fan.addProperty("collectBase", 0);
        fan.addProperty("clicks", 0);
        fan.addProperty("comments", 0);
        fan.addProperty("serialStatus", "S");
        fan.addProperty("chapters", 0);
        fan.addProperty("fcId", "");
        fan.addProperty("fanType", "1");
        fan.addProperty("essayLength", essayLength);
        fan.addProperty("released", false);
        fan.add("themes", new JsonArray());
        catalog.addFanWork(fan);
        roles.put(fan.get("fId").getAsString(), new ArrayList<Role>());
        chapters.put(fan.get("fId").getAsString(), new ArrayList<Chapter>());
        reads.put(fan.get("fId").getAsString(), new int[1]);
        return fan;
    }

    /** Removes the work with its roles, chapters and items. */
    void deleteWork(String fId) {
        for (Chapter chapter : chapters(fId)) {
            deleteChapter(chapter);
        }
        chapters.remove(fId);
        roles.remove(fId);
        reads.remove(fId);
        catalog.removeFanWork(fId);
        for (User user : store.users()) {
            user.collectedFans.remove(fId);
        }
    }

    /** The work that fId names when the user wrote it, else null. */
    JsonObject ownWork(User user, String fId) {
        JsonObject fan = catalog.fanWork(fId);
        return fan != null && fan.get("author").getAsString().equals(user.account) ? fan : null;
    }

    /** The author's works, newest first. */
    List<JsonObject> worksOf(String account) {
        List<JsonObject> works = new ArrayList<>();
        for (String fId : catalog.allFanIds()) {
            JsonObject fan = catalog.fanWork(fId);
            if (fan.get("author").getAsString().equals(account)) {
                works.add(0, fan);
            }
        }
        return works;
    }

    List<Role> roles(String fId) {
        List<Role> list = roles.get(fId);
        return list == null ? new ArrayList<Role>() : list;
    }

    Role role(String fId, int roleId) {
        for (Role role : roles(fId)) {
            if (role.roleId == roleId) {
                return role;
            }
        }
        return null;
    }

    /** Adds a role under the roleId that the writer's app numbered it with (the narrator is 1). */
    Role addRole(String fId, int roleId, String roleType, String roleName, String head) {
        Role role = new Role();
        role.roleId = roleId;
        role.fId = fId;
        role.roleType = roleType;
        role.roleName = roleName;
        role.head = head;
        roles.computeIfAbsent(fId, k -> new ArrayList<Role>()).add(role);
        return role;
    }

    List<Chapter> chapters(String fId) {
        List<Chapter> list = chapters.get(fId);
        return list == null ? new ArrayList<Chapter>() : new ArrayList<>(list);
    }

    List<Chapter> released(String fId) {
        List<Chapter> list = new ArrayList<>();
        for (Chapter chapter : chapters(fId)) {
            if ("2".equals(chapter.addState)) {
                list.add(chapter);
            }
        }
        return list;
    }

    Chapter chapter(String fcId) {
        return fcId == null ? null : chapterById.get(fcId);
    }

    Chapter addChapter(String fId, String title) {
        Chapter chapter = new Chapter();
        chapter.fcId = newId();
        chapter.fId = fId;
        chapter.title = title;
        chapters.computeIfAbsent(fId, k -> new ArrayList<Chapter>()).add(chapter);
        chapterById.put(chapter.fcId, chapter);
        return chapter;
    }

    void deleteChapter(Chapter chapter) {
        for (Item item : chapter.items) {
            itemById.remove(item.fciId);
        }
        chapterById.remove(chapter.fcId);
        chapters.get(chapter.fId).remove(chapter);
        chaptersChanged(chapter.fId);
    }

    /**
     * Keeps the catalog's view of the work in step with its chapters: the count and first of the
     * released ones, and whether readers see the work at all.
     */
    void chaptersChanged(String fId) {
        JsonObject fan = catalog.fanWork(fId);
        List<Chapter> released = released(fId);
        fan.addProperty("chapters", released.size());
        fan.addProperty("fcId", released.isEmpty() ? "" : released.get(0).fcId);
        fan.addProperty("released", !released.isEmpty());
    }

    Item item(String fciId) {
        return fciId == null ? null : itemById.get(fciId);
    }

    Item addItem(Chapter chapter, int roleId, String contentType, String content, String imgKey, int width, int height) {
        Item item = new Item();
        item.fciId = newId();
        item.fcId = chapter.fcId;
        item.roleId = roleId;
        item.contentType = contentType;
        item.content = content == null ? "" : content;
        item.imgKey = imgKey;
        item.imgWidth = width;
        item.imgHeight = height;
        chapter.items.add(item);
        itemById.put(item.fciId, item);
        return item;
    }

    void deleteItem(Item item) {
        chapter(item.fcId).items.remove(item);
        itemById.remove(item.fciId);
    }

    static int words(Chapter chapter) {
        int words = 0;
        for (Item item : chapter.items) {
            words += "1".equals(item.contentType) ? item.content.length() : 0;
        }
        return words;
    }

    /** Counts a read of the chapter today. */
    void read(Chapter chapter) {
        chapter.readingAmt++;
        reads.get(chapter.fId)[0]++;
        JsonObject fan = catalog.fanWork(chapter.fId);
        fan.addProperty("clicks", fan.get("clicks").getAsInt() + 1);
    }

    /** The work's reads over days from..to ago (both included); 0 where no record reaches. */
    int reads(String fId, int from, int to) {
        int[] counts = reads.get(fId);
        int sum = 0;
        for (int day = from; counts != null && day <= to && day < counts.length; day++) {
            sum += counts[day];
        }
        return sum;
    }

    /** How many days of reads the model knows of. */
    int history() {
        int days = 0;
        for (int[] counts : reads.values()) {
            days = Math.max(days, counts.length);
        }
        return days;
    }

    int readingAmt(String fId) {
        int sum = 0;
        for (Chapter chapter : chapters(fId)) {
            sum += chapter.readingAmt;
        }
        return sum;
    }

    int praiseNum(String fId) {
        int sum = 0;
        for (Chapter chapter : chapters(fId)) {
            sum += chapter.praise.size();
        }
        return sum;
    }

    /** Days in a row, up to today or yesterday, on which the work released a chapter. */
    int dayNum(String fId) {
        Set<String> days = new LinkedHashSet<>();
        for (Chapter chapter : released(fId)) {
            days.add(chapter.releasedDay);
        }
        LocalDate day = LocalDate.now();
        if (!days.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int streak = 0;
        while (days.contains(day.toString())) {
            streak++;
            day = day.minusDays(1);
        }
        return streak;
    }

    /** A link made absolute for the reply: seed links and full URLs as the request's, keys as uploads. */
    static String link(StubServer.Request req, String link) {
        if (link == null || link.isEmpty() || link.startsWith("res/") || link.startsWith("http")) {
            return req.url(link);
        }
        return req.base + "qiniu/" + link;
    }

    JsonObject roleJson(StubServer.Request req, Role role) {
        JsonObject json = new JsonObject();
        json.addProperty("roleId", role.roleId);
        json.addProperty("roleType", Integer.parseInt(role.roleType));
        json.addProperty("roleName", role.roleName);
        json.addProperty("roleHeadImg", role.head);
        json.addProperty("roleHeadImgUrl", link(req, role.head));
        return json;
    }

    /** The items of a chapter as FanChapterItemInfos, chained by itemNo and nextItemNo. */
    JsonArray itemsJson(StubServer.Request req, Chapter chapter) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < chapter.items.size(); i++) {
            Item item = chapter.items.get(i);
            JsonObject json = itemJson(req, item);
            json.addProperty("isFirst", i == 0 ? "Y" : "N");
            json.addProperty("nextItemNo", i + 1 < chapter.items.size() ? chapter.items.get(i + 1).fciId : null);
            array.add(json);
        }
        return array;
    }

    JsonObject itemJson(StubServer.Request req, Item item) {
        JsonObject json = new JsonObject();
        json.addProperty("fciId", item.fciId);
        json.addProperty("itemNo", item.fciId);
        json.addProperty("contentType", item.contentType);
        json.addProperty("content", item.content);
        json.addProperty("roleId", item.roleId);
        json.addProperty("imgKey", item.imgKey);
        json.addProperty("imgUrl", item.imgKey == null ? null : link(req, item.imgKey));
        json.addProperty("imgWidth", item.imgWidth);
        json.addProperty("imgHeight", item.imgHeight);
        return json;
    }

    /** A chapter as FanChapterInfo {fcId, chapterTitle, addState, wordCnt, itemCnt, readingAmt, shareUrl}. */
    JsonObject chapterJson(StubServer.Request req, Chapter chapter) {
        JsonObject json = new JsonObject();
        json.addProperty("fcId", chapter.fcId);
        json.addProperty("chapterTitle", chapter.title);
        json.addProperty("addState", chapter.addState);
        json.addProperty("wordCnt", String.valueOf(words(chapter)));
        json.addProperty("itemCnt", String.valueOf(chapter.items.size()));
        json.addProperty("readingAmt", String.valueOf(chapter.readingAmt));
        json.addProperty("shareUrl", req.base + "share/fan?fcId=" + chapter.fcId);
        return json;
    }

    /**
     * A work as FanInfos / FanInfoDesc: {fId, account, author (nick), headImgUrl, fanName,
     * fanDesc, fanTags, coverUrl, coverImgUrl, updateState, dayNum, totalEpisode, itemCnt,
     * wordCnt, readingAmt, praiseNum, shareUrl, fanType, fmiId, fanThemes, essayLength,
     * haveReadChapter, isAbleDelete, isCollection, limitWords, limitItems}.
     */
    JsonObject workJson(StubServer.Request req, JsonObject fan, User viewer) {
        String fId = fan.get("fId").getAsString();
        User author = store.user(fan.get("author").getAsString());
        int words = 0;
        int items = 0;
        for (Chapter chapter : chapters(fId)) {
            words += words(chapter);
            items += chapter.items.size();
        }
        JsonObject json = new JsonObject();
        json.addProperty("fId", fId);
        json.addProperty("account", author == null ? "" : author.account);
        json.addProperty("author", author == null ? "" : author.nick);
        json.addProperty("headImgUrl", author == null ? "" : req.url(author.imgurl));
        json.addProperty("fanName", fan.get("title").getAsString());
        json.addProperty("fanDesc", fan.get("desc").getAsString());
        json.addProperty("fanTags", fan.get("tags").getAsString());
        json.addProperty("coverUrl", link(req, fan.get("coverUrl").getAsString()));
        json.addProperty("coverImgUrl", link(req, fan.get("coverUrl").getAsString()));
        json.addProperty("updateState", "C".equals(fan.get("serialStatus").getAsString()) ? "1" : "2");
        json.addProperty("dayNum", String.valueOf(dayNum(fId)));
        json.addProperty("totalEpisode", String.valueOf(released(fId).size()));
        json.addProperty("itemCnt", String.valueOf(items));
        json.addProperty("wordCnt", String.valueOf(words));
        json.addProperty("readingAmt", String.valueOf(readingAmt(fId)));
        json.addProperty("praiseNum", String.valueOf(praiseNum(fId)));
        json.addProperty("shareUrl", req.base + "share/fan?fId=" + fId);
        json.addProperty("fanType", text(fan, "fanType", "1"));
        json.addProperty("fmiId", text(fan, "fmiId", ""));
        JsonArray themes = new JsonArray();
        for (JsonElement theme : store.seed("version").getAsJsonObject().getAsJsonArray("fanThemeList")) {
            if (fan.has("themes") && fan.getAsJsonArray("themes").contains(theme.getAsJsonObject().get("ftId"))) {
                themes.add(theme);
            }
        }
        json.add("fanThemes", themes);
        json.addProperty("essayLength", text(fan, "essayLength", "1"));
        json.addProperty("haveReadChapter", released(fId).isEmpty() ? "N" : "Y");
        json.addProperty("isAbleDelete", "Y");
        json.addProperty("isCollection", viewer != null && viewer.collectedFans.contains(fId) ? "Y" : "N");
        json.addProperty("limitWords", 0);
        json.addProperty("limitItems", 0);
        return json;
    }

    static String text(JsonObject object, String name, String fallback) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : fallback;
    }
}
