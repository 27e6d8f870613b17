/*
 * Checks the stub server's community endpoints directly over HTTP, without any activity. One
 * StubServer is started on a free port for the whole class. post builds a form body with the seed
 * user's account and token, sends it, and parses the JSON reply. The tests compare the reply's
 * Result code or read from its Data object. Several steps depend on one another: the like tests
 * rely on the state each call leaves on the server, so their order matters.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.StubServer;

/** The rules the community's endpoints keep: who may publish, who may open a resource, likes. */
public class CommunityRulesTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server pick any free port; baseUrl then reports the one it got.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Posts the form (name, value, ...) as the seed user with that account and returns the answer. */
    static JsonObject post(String path, String account, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Credentials come from the server's own store. With a null account they are left out,
        // which lets a test send its own account and token pairs in the form.
        if (account != null) {
            body.append("account=").append(account).append("&token=").append(server.store().user(account).token);
        }
        // Form values come in name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException. Only the values are URL-encoded.
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST with the body below.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // getInputStream throws an IOException for an HTTP error status, so any non-success reply
        // fails the test here rather than in an assertion.
        try (InputStream in = http.getInputStream()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                answer.write(chunk, 0, n);
            }
        }
        // The server's reply is read as UTF-8 text and must be a JSON object.
        return new JsonParser().parse(answer.toString("UTF-8")).getAsJsonObject();
    }

    static String result(JsonObject answer) {
        return answer.get("Result").getAsString();
    }

    private static JsonObject resource(String viewer, String title) throws Exception {
        // Returns the first search hit only, and throws AssertionError when the chatList is empty.
        for (Object row : post("resource/search", viewer, "content", title).getAsJsonObject("Data").getAsJsonArray("chatList")) {
            return (JsonObject) row;
        }
        throw new AssertionError("no resource " + title);
    }

    @Test
    public void resourcesOpenByLevelOrVipAndOnlyAVipPublishesThem() throws Exception {
        // The same resource is opened or refused depending on the viewer, so each pair of lines
        // contrasts two seed users.
        assertEquals("N", resource("13800000002", "雨夜来信原声").get("havePermission").getAsString());
        assertEquals("Y", resource("13800000011", "雨夜来信原声").get("havePermission").getAsString());
        assertEquals("N", resource("13800000011", "猫咪侦探设定集").get("havePermission").getAsString());
        assertEquals("Y", resource("13800000001", "猫咪侦探设定集").get("havePermission").getAsString());
        assertEquals("Y", resource("13800000012", "猫咪侦探设定集").get("havePermission").getAsString());

        assertEquals("1505", result(post("resource/publishpost", "13800000011", "resTitle", "素材", "content", "素材",
                "resLinks", "[\"pan-1\"]")));
        assertEquals("1504", result(post("resource/publishpost", "13800000001", "resTitle", "素材", "content", "素材",
                "resLinks", "[]")));
        // A search for a single space gets its own result code instead of a list.
        assertEquals("1506", result(post("resource/search", "13800000001", "content", " ")));
    }

    @Test
    public void aTouristMayNotPublishAndAnEmptyPostIsRefused() throws Exception {
        // Tourist login needs no credentials and hands back a new account, which is then used to
        // try to publish.
        JsonObject tourist = post("user/loginbytourist", null, "deviceType", "rules-device").getAsJsonObject("Data");
        String account = tourist.get("account").getAsString();
        assertEquals("1503", result(post("chat/publishchat", account, "content", "你好", "mediaType", "N")));
        assertEquals("1504", result(post("chat/publishchat", "13800000013", "mediaType", "N")));
        // Here the account and a wrong token are sent as form fields, since post adds credentials
        // only for a non-null account.
        assertEquals("1001", result(post("chat/querychatlist", null, "account", "13800000013", "token", "wrong")));
    }

    @Test
    public void aLikeCountsOnceAndOnlyAnExistingLikeIsTakenBack() throws Exception {
        // Liking twice and cancelling twice each get 0 and then 1502. Between the two pairs, the
        // liked post must show up among the recommendations.
        assertEquals("0", result(post("project/addorcanclepraiselog", "13800000013", "pliId", "4", "action", "A")));
        assertEquals("1502", result(post("project/addorcanclepraiselog", "13800000013", "pliId", "4", "action", "A")));
        JsonArray recommended = post("chat/queryrecommendlist", "13800000013").getAsJsonObject("Data").getAsJsonArray("chatList");
        boolean found = false;
        for (Object row : recommended) {
            found |= "4".equals(((JsonObject) row).get("pliId").getAsString());
        }
        assertEquals("a liked post is recommended", true, found);
        assertEquals("0", result(post("project/addorcanclepraiselog", "13800000013", "pliId", "4", "action", "C")));
        assertEquals("1502", result(post("project/addorcanclepraiselog", "13800000013", "pliId", "4", "action", "C")));
        // A like for a post id the server does not know gets its own code, 1501.
        assertEquals("1501", result(post("project/addorcanclepraiselog", "13800000013", "pliId", "999", "action", "A")));
    }
}
