package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's server (not available here): the "project/..." endpoints of the
 * program start, the home page's list of works.
 */
final class ProjectApi {

    private static final int PAGE_SIZE = 10;

    private ProjectApi() {
    }

    static void register(StubServer server, final Store store) {
        server.route("project/newhomepage", req -> newHomePage(store, req));
    }

    /**
     * Data {pageNow, pageSize, totalCount, totalPage, projectList}: page pageNow (from 1) of the
     * seed's works {piId, projectName, projectDesc, projectCoverUrl, haveUpdate, currentEpisode,
     * totalEpisode}. A sent account must match its token.
     */
    private static StubServer.Reply newHomePage(Store store, StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        JsonArray projects = store.seed("projects").getAsJsonArray();
        int pageSize = Math.max(1, req.intParam("pageSize", PAGE_SIZE));
        int pageNow = Math.max(1, req.intParam("pageNow", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNow - 1) * pageSize; i < projects.size() && i < pageNow * pageSize; i++) {
            list.add(projects.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNow", pageNow);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", projects.size());
        data.addProperty("totalPage", (projects.size() + pageSize - 1) / pageSize);
        data.add("projectList", list);
        return StubServer.Reply.ok(req.links(data));
    }
}
