package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the app's server (not available here): the task centre ("tk/..."): the tasks and
 * their rewards, the daily share, following the WeChat account, rating the app, the seven-day
 * sign-in and the retroactive sign-in; the treasure box ("box/..."); the cartoons to share; the
 * older J-point tasks ("task/..."). The tasks, the
 * sign-in rewards and the box's first items come from the seed's "tasks" entry; each account's
 * progress, claims, sign-ins and box are kept here.
 */
final class TaskApi {

    /** Receive states of a task: still to do, claimed, done and claimable. */
    private static final String TO_DO = "1";
    private static final String CLAIMED = "2";
    private static final String CLAIMABLE = "3";
    /** Seven-day cycle of the sign-in. */
    private static final int CYCLE = 7;

    private final Store store;
    private final JsonObject seed;
    private final Map<String, Progress> progress = new HashMap<>();

    /** One account's task state. */
    private static final class Progress {
        /** Claimed tasks: "tiId" for one-off tasks, "tiId@yyyy-MM-dd" for daily ones. */
        final Set<String> claimed = new HashSet<>();
        /** Claimed J-point tasks by tiId. */
        final Set<String> jpointClaimed = new HashSet<>();
        final TreeSet<LocalDate> signed = new TreeSet<>();
        /** Shares reported per day (yyyy-MM-dd). */
        final Map<String, Integer> shares = new HashMap<>();
        boolean attention;
        boolean support;
        int exe;
        final List<JsonObject> box = new ArrayList<>();
        int nextItem = 1;
    }

    private TaskApi(Store store) {
        this.store = store;
        this.seed = store.seed("tasks").getAsJsonObject();
    }

    static void register(StubServer server, Store store) {
        TaskApi api = new TaskApi(store);
        HomeApi.route(server, store, "tk/list", api.signedIn(api::list));
        HomeApi.route(server, store, "tk/exchangereward", api.signedIn(api::exchangeReward));
        HomeApi.route(server, store, "tk/dailyshare", api.signedIn((req, user, p) -> {
            p.shares.merge(today(), 1, Integer::sum);
            return StubServer.Reply.ok(JsonNull.INSTANCE);
        }));
        HomeApi.route(server, store, "tk/attentionjnw", api.signedIn((req, user, p) -> {
            p.attention = true;
            return StubServer.Reply.ok(JsonNull.INSTANCE);
        }));
        HomeApi.route(server, store, "tk/supportjnw", api.signedIn((req, user, p) -> {
            p.support = true;
            return StubServer.Reply.ok(JsonNull.INSTANCE);
        }));
        HomeApi.route(server, store, "tk/continuesigninforbox", api.signedIn(api::signIn));
        HomeApi.route(server, store, "tk/signinretroactive", api.signedIn(api::retroactive));
        HomeApi.route(server, store, "box/items", api.signedIn(api::boxItems));
        HomeApi.route(server, store, "box/useitem", api.signedIn(api::useItem));
        HomeApi.route(server, store, "tk/sharecartoonlist", api.signedIn(api::shareCartoons));
        HomeApi.route(server, store, "task/tasklist", api.signedIn(api::jpointTasks));
        HomeApi.route(server, store, "task/exchangereward", api.signedIn(api::jpointReward));
    }

    /** A handler for a signed-in account, with its task state. */
    private interface UserHandler {
        StubServer.Reply handle(StubServer.Request req, User user, Progress progress);
    }

    /** Refuses a request whose account and token do not match; hands on the user's state. */
    private StubServer.Handler signedIn(UserHandler handler) {
        return req -> {
            User user = store.userByToken(req.param("account"), req.param("token"));
            if (user == null) {
                return UserApi.badToken();
            }
            return handler.handle(req, user, progressOf(user));
        };
    }

    /** The account's state; a new one starts with the box's first items and the seed's sign-in days. */
    private Progress progressOf(User user) {
        Progress p = progress.get(user.account);
        if (p == null) {
            p = new Progress();
            for (JsonElement item : seed.getAsJsonArray("boxStart")) {
                addItem(p, item.getAsJsonObject().deepCopy());
            }
            JsonElement history = seed.getAsJsonObject("signInHistory").get(user.account);
            for (JsonElement daysAgo : history == null ? new JsonArray() : history.getAsJsonArray()) {
                p.signed.add(LocalDate.now().minusDays(daysAgo.getAsInt()));
            }
            progress.put(user.account, p);
        }
        return p;
    }

    private static void addItem(Progress p, JsonObject item) {
        item.addProperty("biId", "B" + p.nextItem++);
        p.box.add(item);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static int intOf(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : Integer.parseInt(value.getAsString());
    }

    private static String stringOf(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * How far the user is with what the task counts ("progress"): a bound phone, today's shares,
     * the comics shared, the followed WeChat account, the rating, the accounts followed, the
     * cartoons chased or the fan works collected. Anything else is not seen by this server and
     * counts 0.
     */
    private int done(JsonObject task, User user, Progress p) {
        String what = stringOf(task, "progress");
        if ("mobile".equals(what)) {
            return user.mobile == null ? 0 : 1;
        } else if ("dailyShare".equals(what)) {
            return p.shares.getOrDefault(today(), 0);
        } else if ("shareCartoon".equals(what)) {
            return user.cartoonShares;
        } else if ("attention".equals(what)) {
            return p.attention ? 1 : 0;
        } else if ("support".equals(what)) {
            return p.support ? 1 : 0;
        } else if ("following".equals(what)) {
            return user.following.size();
        } else if ("chased".equals(what)) {
            return user.chased.size();
        } else if ("collectedFans".equals(what)) {
            return user.collectedFans.size();
        }
        return 0;
    }

    /** The claim key of a task: daily tasks may be claimed again the next day. */
    private static String claimKey(JsonObject task) {
        String tiId = stringOf(task, "tiId");
        return task.has("daily") && task.get("daily").getAsBoolean() ? tiId + "@" + today() : tiId;
    }

    private JsonObject findTask(String array, String tiId) {
        return HomeCatalog.find(seed.getAsJsonArray(array), "tiId", tiId);
    }

    /** The receive state of a task of the list: claimed, done and claimable, or still to do. */
    private String receiveState(JsonObject task, User user, Progress p) {
        if (p.claimed.contains(claimKey(task))) {
            return CLAIMED;
        }
        return done(task, user, p) >= intOf(task, "taskDemand") ? CLAIMABLE : TO_DO;
    }

    /** Days signed in a row, ending today, or ending yesterday when today is not signed yet. */
    private static int streak(Progress p) {
        LocalDate day = p.signed.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int count = 0;
        while (p.signed.contains(day)) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    /** The streak's place in the seven-day strip: 0 for none, else 1 to 7. */
    private static int cycleDay(int streak) {
        return streak == 0 ? 0 : (streak - 1) % CYCLE + 1;
    }

    /** Missed days of the last week that a retroactive sign-in may make up, latest first. */
    private static List<LocalDate> missedDays(Progress p) {
        List<LocalDate> missed = new ArrayList<>();
        if (p.signed.isEmpty()) {
            return missed;
        }
        for (LocalDate day = LocalDate.now().minusDays(1); !day.isBefore(LocalDate.now().minusDays(CYCLE - 1)); day = day.minusDays(1)) {
            if (day.isAfter(p.signed.first()) && !p.signed.contains(day)) {
                missed.add(day);
            }
        }
        return missed;
    }

    /**
     * Data {totalContinueSignInTimes, haveContinueSign, continueSignInTimes, retroactiveTimes,
     * retroactiveDate, taskInfoVOs, dailyShare, newDailyShareVOs}: the sign-in strip and the tasks,
     * each with its progress (taskSchedule), receive state and button text.
     */
    private StubServer.Reply list(StubServer.Request req, User user, Progress p) {
        JsonArray tasks = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("list")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            String state = receiveState(task, user, p);
            task.addProperty("taskSchedule", String.valueOf(Math.min(done(task, user, p), intOf(task, "taskDemand"))));
            task.addProperty("receiveState", state);
            JsonElement text = seed.getAsJsonObject("buttonTxt").get(state);
            if (text != null) {
                task.add("buttonTxt", text);
            }
            tasks.add(task);
        }
        int streak = streak(p);
        List<LocalDate> missed = missedDays(p);
        JsonObject data = new JsonObject();
        data.addProperty("totalContinueSignInTimes", String.valueOf(streak));
        data.addProperty("haveContinueSign", p.signed.contains(LocalDate.now()) ? "Y" : "N");
        data.addProperty("continueSignInTimes", String.valueOf(cycleDay(streak)));
        data.addProperty("retroactiveTimes", String.valueOf(missed.size()));
        data.addProperty("retroactiveDate", missed.isEmpty() ? null : missed.get(0).toString());
        data.add("taskInfoVOs", tasks);
        data.add("dailyShare", new JsonObject());
        data.add("newDailyShareVOs", seed.get("shareLocations").deepCopy());
        return StubServer.Reply.ok(req.links(data));
    }

    /** Claims a done task's reward once (a daily one once a day): Data {rewardExe, rewardJpoint}. */
    private StubServer.Reply exchangeReward(StubServer.Request req, User user, Progress p) {
        JsonObject task = findTask("list", req.param("tiId"));
        if (task == null) {
            return StubServer.Reply.fail("T02003", "任务不存在");
        }
        String state = receiveState(task, user, p);
        if (CLAIMED.equals(state)) {
            return StubServer.Reply.fail("T02002", "奖励已领取");
        } else if (TO_DO.equals(state)) {
            return StubServer.Reply.fail("T02001", "任务未完成");
        }
        p.claimed.add(claimKey(task));
        user.jpoint += intOf(task, "rewardJpoint");
        p.exe += intOf(task, "rewardExe");
        JsonObject data = new JsonObject();
        data.addProperty("rewardExe", stringOf(task, "rewardExe"));
        data.addProperty("rewardJpoint", stringOf(task, "rewardJpoint"));
        return StubServer.Reply.ok(data);
    }

    /**
     * Signs today in: the reward of the streak's day of the seven-day strip (coupons, experience,
     * a VIP card put in the box). Data {totalContinueSignInTimes, jPoint, coupon, rewardCoupon,
     * rewardExe, rewardVip, coinAmt}; a second sign-in the same day is refused.
     */
    private StubServer.Reply signIn(StubServer.Request req, User user, Progress p) {
        if (!p.signed.add(LocalDate.now())) {
            return StubServer.Reply.fail("T03001", "今天已经签到过了");
        }
        int streak = streak(p);
        JsonObject reward = seed.getAsJsonArray("signIn").get(cycleDay(streak) - 1).getAsJsonObject();
        user.coupon += intOf(reward, "rewardCoupon");
        p.exe += intOf(reward, "rewardExe");
        if ("Y".equals(stringOf(reward, "rewardVip"))) {
            addItem(p, seed.getAsJsonObject("vipCard").deepCopy());
        }
        JsonObject data = reward.deepCopy();
        data.addProperty("totalContinueSignInTimes", String.valueOf(streak));
        data.addProperty("jPoint", String.valueOf(user.jpoint));
        data.addProperty("coupon", String.valueOf(user.coupon));
        data.addProperty("coinAmt", "0");
        return StubServer.Reply.ok(data);
    }

    /** The first retroactive card of the box, or null. */
    private static JsonObject retroactiveCard(Progress p) {
        for (JsonObject item : p.box) {
            if ("R".equals(stringOf(item, "itemType"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Makes up the latest missed day with the card, which is used up: Data {rewardType, rewardAmt,
     * totalContinueSignInTimes, retroactiveDate}, or "T01001" when no day can be made up.
     */
    private StubServer.Reply makeUp(User user, Progress p, JsonObject card) {
        List<LocalDate> missed = missedDays(p);
        if (missed.isEmpty()) {
            return StubServer.Reply.fail("T01001", "暂无可补签的记录");
        }
        p.box.remove(card);
        p.signed.add(missed.get(0));
        int amount = intOf(seed, "retroactiveReward");
        user.coupon += amount;
        JsonObject data = new JsonObject();
        data.addProperty("rewardType", "C");
        data.addProperty("rewardAmt", String.valueOf(amount));
        data.addProperty("totalContinueSignInTimes", String.valueOf(streak(p)));
        data.addProperty("retroactiveDate", missed.get(0).toString());
        return StubServer.Reply.ok(data);
    }

    /** The task list's retroactive sign-in: needs a missed day ("T01001") and a card ("T01002"). */
    private StubServer.Reply retroactive(StubServer.Request req, User user, Progress p) {
        JsonObject card = retroactiveCard(p);
        if (missedDays(p).isEmpty()) {
            return StubServer.Reply.fail("T01001", "暂无可补签的记录");
        }
        if (card == null) {
            return StubServer.Reply.fail("T01002", "暂无补签卡");
        }
        return makeUp(user, p, card);
    }

    /** Data {items}: the box's items {biId, itemName, itemDesc, itemImgUrl, itemType, ...}. */
    private StubServer.Reply boxItems(StubServer.Request req, User user, Progress p) {
        JsonArray items = new JsonArray();
        for (JsonObject item : p.box) {
            items.add(item.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Uses the item biId, which leaves the box: a retroactive card makes up a missed day (Data as
     * {@link #makeUp}), a VIP card adds its days to the VIP, a coupon card its coupons.
     */
    private StubServer.Reply useItem(StubServer.Request req, User user, Progress p) {
        JsonObject item = null;
        for (JsonObject candidate : p.box) {
            if (candidate.get("biId").getAsString().equals(req.param("biId"))) {
                item = candidate;
            }
        }
        if (item == null) {
            return StubServer.Reply.fail("T04001", "道具不存在");
        }
        if (!"Y".equals(stringOf(item, "itemCanBeUsed"))) {
            return StubServer.Reply.fail("T04002", "该道具不能使用");
        }
        String type = stringOf(item, "itemType");
        if ("R".equals(type)) {
            return makeUp(user, p, item);
        }
        if ("V".equals(type)) {
            LocalDate from = user.vipOutDt == null || LocalDate.parse(user.vipOutDt).isBefore(LocalDate.now())
                    ? LocalDate.now() : LocalDate.parse(user.vipOutDt);
            user.vipOutDt = from.plusDays(intOf(item, "amount")).toString();
        } else {
            user.coupon += intOf(item, "amount");
        }
        p.box.remove(item);
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /** Data {cartoonList}: the seed's works to share {piId, cartoonTitle, cartoonDesc, cartoonCoverUrl, shareUrl}. */
    private StubServer.Reply shareCartoons(StubServer.Request req, User user, Progress p) {
        Set<String> wanted = new HashSet<>();
        for (JsonElement piId : seed.getAsJsonArray("shareCartoons")) {
            wanted.add(piId.getAsString());
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : store.seed("projects").getAsJsonArray()) {
            JsonObject project = element.getAsJsonObject();
            String piId = project.get("piId").getAsString();
            if (wanted.contains(piId)) {
                JsonObject cartoon = new JsonObject();
                cartoon.addProperty("piId", piId);
                cartoon.add("cartoonTitle", project.get("projectName"));
                cartoon.add("cartoonDesc", project.get("projectDesc"));
                cartoon.add("cartoonCoverUrl", project.get("projectCoverUrl"));
                cartoon.addProperty("shareUrl", req.base + "share/cartoon?piId=" + piId + "&userSn=" + user.userSn);
                list.add(cartoon);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cartoonList", list);
        return StubServer.Reply.ok(req.links(data));
    }

    /**
     * Data: the J-point tasks {tiId, taskType, taskDesc, taskDemand, taskSchedule, taskReward,
     * receiveState, busiType, busiId}; claimed archive tasks (taskType "2") are left out. No task
     * left answers Desc "7001".
     */
    private StubServer.Reply jpointTasks(StubServer.Request req, User user, Progress p) {
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("jpointTasks")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            boolean claimed = p.jpointClaimed.contains(stringOf(task, "tiId"));
            if (claimed && "2".equals(stringOf(task, "taskType"))) {
                continue;
            }
            int done = Math.min(done(task, user, p), intOf(task, "taskDemand"));
            task.addProperty("taskSchedule", String.valueOf(done));
            task.addProperty("receiveState", claimed ? CLAIMED : done >= intOf(task, "taskDemand") ? CLAIMABLE : TO_DO);
            list.add(task);
        }
        if (list.size() == 0) {
            return StubServer.Reply.fail("1", "7001");
        }
        return StubServer.Reply.ok(list);
    }

    /** Claims a done J-point task's coupons once: Data {jPoint, coupon}, the user's new totals. */
    private StubServer.Reply jpointReward(StubServer.Request req, User user, Progress p) {
        JsonObject task = findTask("jpointTasks", req.param("tiId"));
        if (task == null) {
            return StubServer.Reply.fail("T02003", "任务不存在");
        }
        if (p.jpointClaimed.contains(stringOf(task, "tiId"))) {
            return StubServer.Reply.fail("T02002", "奖励已领取");
        }
        if (done(task, user, p) < intOf(task, "taskDemand")) {
            return StubServer.Reply.fail("T02001", "任务未完成");
        }
        p.jpointClaimed.add(stringOf(task, "tiId"));
        user.coupon += intOf(task, "taskReward");
        JsonObject data = new JsonObject();
        data.addProperty("jPoint", user.jpoint);
        data.addProperty("coupon", user.coupon);
        return StubServer.Reply.ok(data);
    }
}
