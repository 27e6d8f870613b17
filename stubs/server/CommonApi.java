package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server (not available here): the "common/..." endpoints of the program
 * start (hot-fix version, start page, version info, banners), and "res/..." pictures that the
 * seed's links point at.
 */
final class CommonApi {

    private CommonApi() {
    }

    static void register(StubServer server, final Store store) {
        server.route("common/hotupdate", req -> hotUpdate(store, req));
        server.route("common/startpage", req -> startPage(store, req));
        server.route("common/getversioninfoservice", req -> versionInfo(store, req));
        server.route("common/listbanner", req -> listBanner(store, req));
        server.route("res/", CommonApi::picture);
    }

    /** Data {versionNo}: the patch version for the sent appCode, else the seed's default. */
    private static StubServer.Reply hotUpdate(Store store, StubServer.Request req) {
        JsonObject versions = store.seed("hotfix").getAsJsonObject();
        String appCode = req.param("appCode");
        JsonElement versionNo = appCode != null && versions.has(appCode) ? versions.get(appCode) : versions.get("default");
        JsonObject data = new JsonObject();
        data.add("versionNo", versionNo);
        return StubServer.Reply.ok(data);
    }

    /** Data {imgUrl, updateDate}: the start page with the latest updateDate (seconds). */
    private static StubServer.Reply startPage(Store store, StubServer.Request req) {
        JsonObject latest = new JsonObject();
        latest.addProperty("imgUrl", "");
        latest.addProperty("updateDate", 0L);
        for (JsonElement element : store.seed("startPages").getAsJsonArray()) {
            JsonObject page = element.getAsJsonObject();
            if (page.get("updateDate").getAsLong() > latest.get("updateDate").getAsLong()) {
                latest = page;
            }
        }
        return StubServer.Reply.ok(req.links(latest));
    }

    /**
     * Data: the seed's Version object with the overrides of the sent osType ("A" or "zrmh"), its
     * links made absolute. Its minVO and androidUpdateVersions force no update on the app's 2.56.0.
     */
    private static StubServer.Reply versionInfo(Store store, StubServer.Request req) {
        String osType = req.param("osType");
        JsonObject overrides = store.seed("versionByOsType").getAsJsonObject();
        if (osType == null || !overrides.has(osType)) {
            return StubServer.Reply.fail("1002", "不支持的客户端类型");
        }
        JsonObject version = store.seed("version").getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : overrides.getAsJsonObject(osType).entrySet()) {
            version.add(entry.getKey(), entry.getValue());
        }
        version.addProperty("resourceBaseUrl", req.base + "res/");
        return StubServer.Reply.ok(req.links(version));
    }

    /**
     * Data: the list of banners {biId, bannerType, busiId, piId, miId, imgUrl, url} whose
     * startTime..endTime (seconds, 0 = open) holds now. A sent account must match its token.
     */
    private static StubServer.Reply listBanner(Store store, StubServer.Request req) {
        if (HomeCatalog.badToken(store, req)) {
            return UserApi.badToken();
        }
        long now = System.currentTimeMillis() / 1000;
        JsonArray data = new JsonArray();
        for (JsonElement element : store.seed("banners").getAsJsonArray()) {
            JsonObject banner = element.getAsJsonObject();
            long start = banner.remove("startTime").getAsLong();
            long end = banner.remove("endTime").getAsLong();
            if (now >= start && (end == 0 || now < end)) {
                data.add(banner);
            }
        }
        return StubServer.Reply.ok(req.links(data));
    }

    /** A PNG of one colour taken from the file's name, so every seed link shows a picture. */
    private static StubServer.Reply picture(StubServer.Request req) {
        if (!req.path.endsWith(".png")) {
            return StubServer.Reply.notFound();
        }
        BufferedImage image = new BufferedImage(360, 360, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(req.path.hashCode() | 0x404040).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return StubServer.Reply.bytes("image/png", png.toByteArray());
    }
}
