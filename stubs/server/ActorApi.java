package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (not available here): the actors. The actor centre (new actors,
 * the rank by followers, the castings), their full lists, a casting's detail and candidates,
 * voting for a candidate (one vote a day per candidate, two for a VIP), an actor signing up for
 * a casting, and a user's application to become an actor; and the annual best-book and
 * best-actor votes (a free vote a day, the others for J-points) with the canvassing posts that a
 * super vote pays for. State starts from seed.json's "actors" and "oscar".
 */
final class ActorApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;
    private static final int CENTER_SIZE = 3;
    /** The kind of vote that a canvassing post costs. */
    private static final String SUPER_VOTE = "3";

    /** One candidate of a casting, its votes, and today's votes per voter. */
    private static final class Candidate {
        String lcpaId;
        String account;
        int votes;
        String voteDay = "";
        Map<String, Integer> votesToday = new HashMap<>();
    }

    private final Store store;
    private final HomeCatalog catalog;
    private final JsonObject actors;
    private final int newActorDays;
    private final Map<String, JsonObject> castings = new LinkedHashMap<>();
    private final Map<String, List<Candidate>> candidates = new HashMap<>();
    /** Accounts whose application to become an actor waits for review. */
    private final Map<String, JsonObject> applications = new HashMap<>();
    private final JsonObject oscar;
    /** Per vote campaign: the votes of each book, by its account. */
    private final Map<String, Map<String, Integer>> bookVotes = new HashMap<>();
    /** "account:voteType:day" to the free votes of that type used that day. */
    private final Map<String, Integer> freeVotesUsed = new HashMap<>();
    /** Per account: per vote campaign, the super votes bought with canvassing and not yet spent on a post. */
    private final Map<String, Map<String, Integer>> canvasses = new HashMap<>();
    private int nextId = 1;

    private ActorApi(Store store) {
        this.store = store;
        this.catalog = new HomeCatalog(store);
        JsonObject seed = store.seed("actors").getAsJsonObject();
        actors = seed.getAsJsonObject("actors");
        newActorDays = seed.get("newActorDays").getAsInt();
        for (JsonElement element : seed.getAsJsonArray("castings")) {
            JsonObject casting = element.getAsJsonObject();
            String id = casting.get("plcrId").getAsString();
            List<Candidate> list = new ArrayList<>();
            for (JsonElement entry : casting.remove("candidates").getAsJsonArray()) {
                list.add(candidate(entry.getAsJsonObject().get("account").getAsString(), entry.getAsJsonObject().get("votes").getAsInt()));
            }
            long days = casting.remove("registEndDaysAhead").getAsLong();
            casting.addProperty("registEndDate", LocalDate.now().plusDays(days).atTime(23, 59, 59).format(DATE_TIME));
            castings.put(id, casting);
            candidates.put(id, list);
        }
        oscar = store.seed("oscar").getAsJsonObject();
        for (Map.Entry<String, JsonElement> active : oscar.getAsJsonObject("actives").entrySet()) {
            Map<String, Integer> votes = new LinkedHashMap<>();
            for (JsonElement book : active.getValue().getAsJsonObject().getAsJsonArray("entries")) {
                votes.put(book.getAsJsonObject().get("actorAccount").getAsString(), book.getAsJsonObject().get("votes").getAsInt());
            }
            bookVotes.put(active.getKey(), votes);
        }
    }

    static void register(StubServer server, Store store) {
        ActorApi api = new ActorApi(store);
        HomeApi.route(server, store, "actor/actorcenter", api::center);
        HomeApi.route(server, store, "actor/morenewactor", req -> api.actorList(req, true));
        HomeApi.route(server, store, "actor/morerankactor", req -> api.actorList(req, false));
        HomeApi.route(server, store, "actor/moreprelivecartoon", api::castingList);
        HomeApi.route(server, store, "actor/prelivecartoon", api::casting);
        HomeApi.route(server, store, "actor/prelivecartooncandidateactors", api::candidateList);
        HomeApi.route(server, store, "actor/vote", api::vote);
        HomeApi.route(server, store, "actor/applycandidateactors", api::signUp);
        HomeApi.route(server, store, "user/applyforactor", api::applyForActor);
        HomeApi.route(server, store, "oscar/querybookactiveinfo", api::voteInfo);
        HomeApi.route(server, store, "oscar/queryactoractiveinfo", api::voteInfo);
        HomeApi.route(server, store, "oscar/queryvotelist", api::voteList);
        HomeApi.route(server, store, "oscar/initiatevote", api::bookVote);
        HomeApi.route(server, store, "oscar/querybookinfo", api::bookInfo);
        HomeApi.route(server, store, "oscar/querycanvassinfo", api::canvassInfo);
        // CommunityApi (registered before) publishes the post; a canvassing one is paid for here.
        StubServer.Handler publish = server.handler("chat/publishchat");
        HomeApi.route(server, store, "chat/publishchat", req -> api.canvassPost(req, publish));
    }

    private Candidate candidate(String account, int votes) {
        Candidate candidate = new Candidate();
        candidate.lcpaId = String.valueOf(nextId++);
        candidate.account = account;
        candidate.votes = votes;
        return candidate;
    }

    private static boolean isActor(User user) {
        return "2".equals(user.userRole);
    }



    /** The actors, newest debut first (new ones only), or by followers, most first. */
    private List<User> actors(boolean newOnly) {
        List<User> list = new ArrayList<>();
        for (User user : store.users()) {
            if (isActor(user) && actors.has(user.account)
                    && (!newOnly || debutDaysAgo(user) <= newActorDays)) {
                list.add(user);
            }
        }
        if (newOnly) {
            list.sort((a, b) -> debutDaysAgo(a) - debutDaysAgo(b));
        } else {
            list.sort((a, b) -> catalog.followers(b) - catalog.followers(a));
        }
        return list;
    }

    private int debutDaysAgo(User user) {
        return actors.getAsJsonObject(user.account).get("debutDaysAgo").getAsInt();
    }


    /** An actor in the fields of the app's ActorList and ActorCenterBean. */
    private JsonObject actorJson(User actor, User viewer, StubServer.Request req) {
        JsonObject item = new JsonObject();
        item.addProperty("account", actor.account);
        item.addProperty("userNick", actor.nick);
        item.addProperty("userDesc", actor.userDesc);
        item.addProperty("coverImgUrl", req.url(actors.getAsJsonObject(actor.account).get("coverImgUrl").getAsString()));
        item.addProperty("followerNums", String.valueOf(catalog.followers(actor)));
        item.addProperty("newfollowerNum", String.valueOf(catalog.newFans(actor)));
        item.addProperty("isAttention", viewer.following.contains(actor.account) ? "Y" : "N");
        return item;
    }

    private JsonArray actorArray(List<User> list, User viewer, StubServer.Request req) {
        JsonArray array = new JsonArray();
        for (User actor : list) {
            array.add(actorJson(actor, viewer, req));
        }
        return array;
    }

    /** "3" when the user may apply to become an actor, "2" while its application waits, null for an actor. */
    private String applyState(User user) {
        return isActor(user) ? null : applications.containsKey(user.account) ? "2" : "3";
    }

    private JsonObject castingJson(JsonObject casting, User viewer, StubServer.Request req) {
        JsonObject item = (JsonObject) req.links(casting.deepCopy());
        boolean applied = false;
        for (Candidate candidate : candidates.get(casting.get("plcrId").getAsString())) {
            applied |= candidate.account.equals(viewer.account);
        }
        item.addProperty("haveApply", applied ? "Y" : "N");
        // The casting's own code: "2" an application waits, "1" none made (an actor needs none).
        item.addProperty("applyActorState", applications.containsKey(viewer.account) ? "2" : "1");
        return item;
    }

    private static <T> List<T> page(List<T> items, StubServer.Request req) {
        int from = Math.max(0, (req.intParam("pageNow", 1) - 1) * PAGE_SIZE);
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    /**
     * Data {newActorList, rankActorList, preLiveCartoonList, applyState}: the first three of each
     * list and the signed-in user's application state.
     */
    private StubServer.Reply center(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        List<User> fresh = actors(true);
        List<User> ranked = actors(false);
        JsonArray castingList = new JsonArray();
        for (JsonObject casting : castings.values()) {
            if (castingList.size() < CENTER_SIZE) {
                castingList.add(castingJson(casting, viewer, req));
            }
        }
        JsonObject data = new JsonObject();
        data.add("newActorList", actorArray(fresh.subList(0, Math.min(CENTER_SIZE, fresh.size())), viewer, req));
        data.add("rankActorList", actorArray(ranked.subList(0, Math.min(CENTER_SIZE, ranked.size())), viewer, req));
        data.add("preLiveCartoonList", castingList);
        data.addProperty("applyState", applyState(viewer));
        return StubServer.Reply.ok(data);
    }

    /** Data {newActorList} or {rankActorList}: every new actor, or every actor by followers. */
    private StubServer.Reply actorList(StubServer.Request req, boolean newOnly) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject data = new JsonObject();
        data.add(newOnly ? "newActorList" : "rankActorList", actorArray(actors(newOnly), viewer, req));
        return StubServer.Reply.ok(data);
    }

    /** Data {preLiveCartoonList, currentSize, pageSize}: page pageNow of the castings. */
    private StubServer.Reply castingList(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonArray list = new JsonArray();
        for (JsonObject casting : page(new ArrayList<>(castings.values()), req)) {
            list.add(castingJson(casting, viewer, req));
        }
        JsonObject data = new JsonObject();
        data.add("preLiveCartoonList", list);
        data.addProperty("currentSize", list.size());
        data.addProperty("pageSize", PAGE_SIZE);
        return StubServer.Reply.ok(data);
    }

    private JsonObject castingOf(StubServer.Request req) {
        return req.param("plcrId") == null ? null : castings.get(req.param("plcrId"));
    }

    private static StubServer.Reply noCasting() {
        return StubServer.Reply.fail("1301", "选角活动不存在");
    }

    /** Data {preLiveCartoon, isActor, isVip}: the casting plcrId as the signed-in user sees it. */
    private StubServer.Reply casting(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject casting = castingOf(req);
        if (casting == null) {
            return noCasting();
        }
        JsonObject data = new JsonObject();
        data.add("preLiveCartoon", castingJson(casting, viewer, req));
        data.addProperty("isActor", isActor(viewer) ? "Y" : "N");
        data.addProperty("isVip", HomeCatalog.isVip(viewer) ? "Y" : "N");
        return StubServer.Reply.ok(data);
    }

    /** Today's votes of the voter for the candidate (the count starts anew each day). */
    private static int votesToday(Candidate candidate, String voter) {
        String today = LocalDate.now().toString();
        if (!today.equals(candidate.voteDay)) {
            candidate.voteDay = today;
            candidate.votesToday.clear();
        }
        return candidate.votesToday.getOrDefault(voter, 0);
    }

    /**
     * Data {candidateActors, currentSize, pageSize}: page pageNow of the casting's candidates by
     * votes, with the signed-in user's votes for each today.
     */
    private StubServer.Reply candidateList(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject casting = castingOf(req);
        if (casting == null) {
            return noCasting();
        }
        List<Candidate> ranked = new ArrayList<>(candidates.get(casting.get("plcrId").getAsString()));
        ranked.sort((a, b) -> b.votes - a.votes);
        JsonArray list = new JsonArray();
        for (Candidate candidate : page(ranked, req)) {
            User actor = store.user(candidate.account);
            JsonObject item = new JsonObject();
            item.addProperty("lcpaId", candidate.lcpaId);
            item.addProperty("account", actor.account);
            item.addProperty("userNick", actor.nick);
            item.addProperty("coverImgUrl", req.url(actors.has(actor.account)
                    ? actors.getAsJsonObject(actor.account).get("coverImgUrl").getAsString() : actor.imgurl));
            item.addProperty("voteNum", String.valueOf(candidate.votes));
            item.addProperty("userVotedNum", String.valueOf(votesToday(candidate, viewer.account)));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("candidateActors", list);
        data.addProperty("currentSize", list.size());
        data.addProperty("pageSize", PAGE_SIZE);
        return StubServer.Reply.ok(data);
    }

    private boolean open(JsonObject casting) {
        return "1".equals(casting.get("status").getAsString())
                && casting.get("registEndDate").getAsString().compareTo(LocalDateTime.now().format(DATE_TIME)) > 0;
    }

    /** One vote for the candidate lcpaId of an open casting: one a day per candidate, two for a VIP. */
    private StubServer.Reply vote(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        for (Map.Entry<String, List<Candidate>> entry : candidates.entrySet()) {
            for (Candidate candidate : entry.getValue()) {
                if (candidate.lcpaId.equals(req.param("lcpaId"))) {
                    if (!open(castings.get(entry.getKey()))) {
                        return StubServer.Reply.fail("1302", "选角已结束");
                    }
                    int today = votesToday(candidate, viewer.account);
                    if (today >= (HomeCatalog.isVip(viewer) ? 2 : 1)) {
                        return StubServer.Reply.fail("1303", "今天的票已经投完了");
                    }
                    candidate.votesToday.put(viewer.account, today + 1);
                    candidate.votes++;
                    return StubServer.Reply.ok(JsonNull.INSTANCE);
                }
            }
        }
        return StubServer.Reply.fail("1304", "候选人不存在");
    }

    /** The signed-in actor signs up as a candidate of the open casting plcrId, once. */
    private StubServer.Reply signUp(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        JsonObject casting = castingOf(req);
        if (casting == null) {
            return noCasting();
        }
        if (!isActor(viewer)) {
            return StubServer.Reply.fail("1305", "成为演员后才能报名");
        }
        if (!open(casting)) {
            return StubServer.Reply.fail("1302", "选角已结束");
        }
        List<Candidate> list = candidates.get(casting.get("plcrId").getAsString());
        for (Candidate candidate : list) {
            if (candidate.account.equals(viewer.account)) {
                return StubServer.Reply.fail("1306", "已经报名了");
            }
        }
        list.add(candidate(viewer.account, 0));
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    /**
     * The signed-in user's application to become an actor: mobile (11 digits, from 1), wxAccount,
     * address, participateExp and imgKeyList (a JSON array of one to nine uploaded keys). It waits
     * for review, which keeps the user from applying again.
     */
    private StubServer.Reply applyForActor(StubServer.Request req) {
        User viewer = HomeCatalog.viewer(store, req);
        if (viewer == null) {
            return UserApi.badToken();
        }
        if (applyState(viewer) == null || applications.containsKey(viewer.account)) {
            return StubServer.Reply.fail("1307", "无需重复申请");
        }
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return StubServer.Reply.fail("1003", "请输入正确的手机号");
        }
        if (req.param("wxAccount") == null || req.param("address") == null) {
            return StubServer.Reply.fail("1308", "请填写微信号和地址");
        }
        JsonArray keys = ProfileApi.uploadedKeys(store, req.param("imgKeyList"));
        if (keys == null) {
            return StubServer.Reply.fail("1213", "请上传1到9张已上传的照片");
        }
        JsonObject application = new JsonObject();
        for (String field : new String[] {"mobile", "wxAccount", "address", "participateExp"}) {
            application.addProperty(field, req.param(field));
        }
        application.add("imgKeyList", keys);
        applications.put(viewer.account, application);
        return StubServer.Reply.ok(JsonNull.INSTANCE);
    }

    private JsonObject active(StubServer.Request req) {
        String id = req.param("oscarActiveId");
        JsonObject actives = oscar.getAsJsonObject("actives");
        return id != null && actives.has(id) ? actives.getAsJsonObject(id) : null;
    }

    private static boolean expired(JsonObject active) {
        return active.get("endDaysAhead").getAsLong() < 0;
    }

    /**
     * Data: the vote campaign oscarActiveId (of books or of actors) {activeTitle, startDt, endDt,
     * isExpired, activeRule, backgrounds, oscarActorList: its entries {actorAccount, headImgUrl,
     * awardWords, voteTotalNum}}.
     */
    private StubServer.Reply voteInfo(StubServer.Request req) {
        JsonObject active = active(req);
        if (active == null) {
            return StubServer.Reply.fail("1310", "活动不存在");
        }
        JsonObject data = active.deepCopy();
        data.remove("entries");
        data.addProperty("startDt", LocalDate.now().minusDays(data.remove("startDaysAgo").getAsLong()).toString());
        data.addProperty("endDt", LocalDate.now().plusDays(data.remove("endDaysAhead").getAsLong()).toString());
        data.addProperty("isExpired", expired(active) ? "Y" : "N");
        JsonArray books = new JsonArray();
        for (JsonElement element : active.getAsJsonArray("entries")) {
            String account = element.getAsJsonObject().get("actorAccount").getAsString();
            JsonObject book = new JsonObject();
            book.addProperty("actorAccount", account);
            book.addProperty("headImgUrl", store.user(account).imgurl);
            book.add("awardWords", element.getAsJsonObject().get("awardWords"));
            book.addProperty("voteTotalNum", String.valueOf(bookVotes.get(req.param("oscarActiveId")).get(account)));
            books.add(book);
        }
        data.add("oscarActorList", books);
        return StubServer.Reply.ok(req.links(data));
    }

    private static String freeKey(User user, JsonObject vote) {
        return user.account + ":" + vote.get("voteType").getAsString() + ":" + LocalDate.now();
    }

    private int freeVotesLeft(User user, JsonObject vote) {
        return Math.max(0, vote.get("dailyFree").getAsInt() - freeVotesUsed.getOrDefault(freeKey(user, vote), 0));
    }

    /** Data {voteList}: the kinds of vote {voteType, voteName, voteImgUrl, voteJpoint, voteNum (free ones left today)}. */
    private StubServer.Reply voteList(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : oscar.getAsJsonArray("votes")) {
            JsonObject vote = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : new String[] {"voteType", "voteName", "voteImgUrl", "voteJpoint"}) {
                item.add(field, vote.get(field));
            }
            item.addProperty("voteNum", freeVotesLeft(user, vote));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("voteList", req.links(list));
        return StubServer.Reply.ok(data);
    }

    /**
     * The user of the token votes voteType for the book of actorAccount in the running campaign:
     * a free vote left today is used first, else the vote's J-points ("4009" with the charge's
     * Data when short; a kind with no price has none to sell). A super vote with
     * initiateCanvassing "Y" also pays for one canvassing post in the campaign. Data {jPoint, coupon}.
     */
    private StubServer.Reply bookVote(StubServer.Request req) {
        User user = store.userByToken(req.param("token"));
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject active = active(req);
        if (active == null || expired(active)) {
            return StubServer.Reply.fail("1311", "活动已结束");
        }
        Map<String, Integer> votes = bookVotes.get(req.param("oscarActiveId"));
        if (req.param("actorAccount") == null || !votes.containsKey(req.param("actorAccount"))) {
            return StubServer.Reply.fail("1312", "作品不存在");
        }
        JsonObject vote = voteKind(req.param("voteType"));
        if (vote == null) {
            return StubServer.Reply.fail("1313", "票的种类不存在");
        }
        int price = Integer.parseInt(vote.get("voteJpoint").getAsString());
        if (freeVotesLeft(user, vote) > 0) {
            freeVotesUsed.merge(freeKey(user, vote), 1, Integer::sum);
        } else if (price == 0) {
            return StubServer.Reply.fail("1314", "今天的免费票已经用完了");
        } else if (user.jpoint < price) {
            return ProfileApi.shortOfJpoints(vote.get("voteName"), price, user);
        } else {
            user.jpoint -= price;
        }
        votes.merge(req.param("actorAccount"), vote.get("weight").getAsInt(), Integer::sum);
        if (SUPER_VOTE.equals(req.param("voteType")) && "Y".equals(req.param("initiateCanvassing"))) {
            canvasses.computeIfAbsent(user.account, a -> new HashMap<>()).merge(req.param("oscarActiveId"), 1, Integer::sum);
        }
        JsonObject data = new JsonObject();
        data.addProperty("jPoint", user.jpoint);
        data.addProperty("coupon", user.coupon);
        return StubServer.Reply.ok(data);
    }

    /** Data: the book of actorAccount {actorNick, headImgUrl, bookAuthor, bookType, bookTags, bookDetail}. */
    private StubServer.Reply bookInfo(StubServer.Request req) {
        for (Map.Entry<String, JsonElement> active : oscar.getAsJsonObject("actives").entrySet()) {
            for (JsonElement element : active.getValue().getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject book = element.getAsJsonObject();
                if (book.has("bookAuthor") && book.get("actorAccount").getAsString().equals(req.param("actorAccount"))) {
                    JsonObject data = new JsonObject();
                    data.add("actorNick", book.get("awardWords"));
                    data.addProperty("headImgUrl", req.url(store.user(req.param("actorAccount")).imgurl));
                    for (String field : new String[] {"bookAuthor", "bookType", "bookTags", "bookDetail"}) {
                        data.add(field, book.get(field));
                    }
                    return StubServer.Reply.ok(data);
                }
            }
        }
        return StubServer.Reply.fail("1312", "作品不存在");
    }

    private JsonObject voteKind(String voteType) {
        return HomeCatalog.find(oscar.getAsJsonArray("votes"), "voteType", voteType);
    }

    private int canvassesLeft(User user, String oscarActiveId) {
        return canvasses.getOrDefault(user.account, new HashMap<>()).getOrDefault(oscarActiveId, 0);
    }

    /**
     * Data {oscarActiveId, superVote, actorList}: the running campaign that the user canvasses in
     * (one where a super vote bought with canvassing waits, else the first running one), its
     * entries {actorAccount, actorNick, headImgUrl, voteTotalNum}, and the super vote {name,
     * price, balance, amount, highestReward, haveSuperVote, balanceEnough}.
     */
    private StubServer.Reply canvassInfo(StubServer.Request req) {
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        String id = null;
        for (Map.Entry<String, JsonElement> active : oscar.getAsJsonObject("actives").entrySet()) {
            boolean running = !expired(active.getValue().getAsJsonObject());
            if (running && (id == null || canvassesLeft(user, active.getKey()) > 0 && canvassesLeft(user, id) == 0)) {
                id = active.getKey();
            }
        }
        if (id == null) {
            return StubServer.Reply.fail("1311", "活动已结束");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : oscar.getAsJsonObject("actives").getAsJsonObject(id).getAsJsonArray("entries")) {
            String account = element.getAsJsonObject().get("actorAccount").getAsString();
            JsonObject entry = new JsonObject();
            entry.addProperty("actorAccount", account);
            entry.add("actorNick", element.getAsJsonObject().get("awardWords"));
            entry.addProperty("headImgUrl", req.url(store.user(account).imgurl));
            entry.addProperty("voteTotalNum", String.valueOf(bookVotes.get(id).get(account)));
            list.add(entry);
        }
        JsonObject vote = voteKind(SUPER_VOTE);
        int price = Integer.parseInt(vote.get("voteJpoint").getAsString());
        JsonObject superVote = ProfileApi.charge(vote.get("voteName"), price, user);
        superVote.addProperty("haveSuperVote", canvassesLeft(user, id) > 0 ? "Y" : "N");
        superVote.addProperty("balanceEnough", user.jpoint >= price ? "Y" : "N");
        JsonObject data = new JsonObject();
        data.addProperty("oscarActiveId", id);
        data.add("superVote", superVote);
        data.add("actorList", list);
        return StubServer.Reply.ok(data);
    }

    /**
     * A post (chat/publishchat) naming oscarActiveId canvasses for its actorAccount there: it
     * spends a super vote that the user bought with canvassing in that campaign, else costs a
     * super vote's J-points ("4009" when short). CommunityApi publishes it, as canvassing
     * (logSubType "3") that others vote on in its comments; other posts go to it unchanged.
     */
    private StubServer.Reply canvassPost(StubServer.Request req, StubServer.Handler publish) {
        if (req.param("oscarActiveId") == null) {
            return publish.handle(req);
        }
        User user = HomeCatalog.viewer(store, req);
        if (user == null) {
            return UserApi.badToken();
        }
        JsonObject active = active(req);
        if (active == null || expired(active)) {
            return StubServer.Reply.fail("1311", "活动已结束");
        }
        if (req.param("actorAccount") == null || !bookVotes.get(req.param("oscarActiveId")).containsKey(req.param("actorAccount"))) {
            return StubServer.Reply.fail("1312", "作品不存在");
        }
        JsonObject vote = voteKind(SUPER_VOTE);
        int price = Integer.parseInt(vote.get("voteJpoint").getAsString());
        boolean held = canvassesLeft(user, req.param("oscarActiveId")) > 0;
        if (!held && user.jpoint < price) {
            return ProfileApi.shortOfJpoints(vote.get("voteName"), price, user);
        }
        StubServer.Reply reply = publish.handle(req);
        JsonObject json = new JsonParser().parse(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!"0".equals(json.get("Result").getAsString())) {
            return reply;
        }
        if (held) {
            canvasses.get(user.account).merge(req.param("oscarActiveId"), -1, Integer::sum);
        } else {
            user.jpoint -= price;
        }
        JsonObject post = json.getAsJsonObject("Data");
        Posts.Post saved = Posts.of(store).get(post.get("pliId").getAsString());
        saved.logSubType = "3";
        saved.oscarActiveId = req.param("oscarActiveId");
        saved.actorAccount = req.param("actorAccount");
        post.addProperty("logSubType", "3");
        return StubServer.Reply.json(json);
    }
}
