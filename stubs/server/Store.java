package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's server (not available here): the server's state in memory. Users and
 * content start from the seed file stubs/server/seed.json, read from the working directory (the
 * project's root; the system property stub.seed names another file).
 */
public final class Store {

    private static final Gson GSON = new Gson();

    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> touristByDevice = new HashMap<>();
    /** The SMS gateway stand-in's last code per phone number: {action, code}. */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    /** Files uploaded to the Qiniu upload host stand-in, by key (read and written under the store's lock). */
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int nextTourist = 1;

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement element : seed.getAsJsonArray("users")) {
            User user = GSON.fromJson(element, User.class);
            users.put(user.account, user);
            if ("2".equals(user.way) && user.deviceNo != null) {
                touristByDevice.put(user.deviceNo, user.account);
            }
        }
    }

    public static String seedPath() {
        return System.getProperty("stub.seed", "stubs/server/seed.json");
    }

    static Store load() {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(seedPath()));
            return new Store(new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("seed file not found: " + Paths.get(seedPath()).toAbsolutePath()
                    + " (run from the project's root or set -Dstub.seed)", e);
        }
    }

    /** A copy of a seed entry, so a handler may change it for its reply. */
    public JsonElement seed(String name) {
        JsonElement element = seed.get(name);
        return element == null ? null : element.deepCopy();
    }

    public synchronized User user(String account) {
        return account == null ? null : users.get(account);
    }

    /** A snapshot of every account, seed users first. */
    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The user whose account and token both match, or null. */
    public synchronized User userByToken(String account, String token) {
        User user = user(account);
        return user != null && token != null && token.equals(user.token) ? user : null;
    }

    /** The user whose token this is (for the calls that send the token alone), or null. */
    public synchronized User userByToken(String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** Adds a newly registered account. */
    public synchronized void addUser(User user) {
        users.put(user.account, user);
    }

    /**
     * The SMS gateway stand-in: "sends" a new 4-digit code for the action to the phone, that is
     * keeps it as the phone's last code and prints it to the server's log.
     */
    public synchronized String sendCode(String phone, String action) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, new String[] {action, code});
        System.out.println("[sms] " + phone + " " + action + " code " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[1];
    }

    /** Whether the code is the last one sent to the phone for the action; a match is used up. */
    public synchronized boolean useCode(String phone, String action, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(action) || !sent[1].equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** The tourist account of this device, made (way "2") on the device's first tourist login. */
    public synchronized User touristFor(String deviceId) {
        User user = users.get(touristByDevice.get(deviceId));
        if (user == null) {
            user = new User();
            do {
                user.account = String.format("yk%06d", nextTourist++);
            } while (users.containsKey(user.account));
            user.token = newToken();
            user.nick = "游客" + user.account.substring(user.account.length() - 4);
            user.way = "2";
            user.sex = "0";
            user.imgurl = "res/avatar.png";
            user.userSn = "SN" + user.account;
            user.isManager = "N";
            user.needGuide = "N";
            user.deviceNo = deviceId;
            users.put(user.account, user);
            touristByDevice.put(deviceId, user.account);
        }
        return user;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
