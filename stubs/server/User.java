package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server (not available here): one account held in memory. Seed users
 * come from seed.json with these field names; tourists are made by {@link Store#touristFor}.
 */
public final class User {
    public String account;
    public String password;
    public String token;
    public String nick;
    /** "1" = registered by phone, "2" = tourist. */
    public String way;
    public int jpoint;
    /** "0" unknown, "1" and "2" as the app's sex picker. */
    public String sex;
    public int coupon;
    /** Coins (cash to spend or withdraw) in fen. */
    public int coin;
    /** The nick of the bound WeChat account (withdrawals go there), or null. */
    public String wxNick;
    /** A seed link ("res/...") or a full URL. */
    public String imgurl;
    public String userSn;
    /** "Y" or "N". */
    public String isManager;
    /** VIP end date as yyyy-MM-dd, or null for no VIP. */
    public String vipOutDt;
    /** "Y" when the guide questionnaire is still to be shown. */
    public String needGuide;
    public String mobile;
    /** The device id that made a tourist, or that last logged in. */
    public String deviceNo;
    /** yyyy-MM-dd of the last token login, for the first-login-of-the-day reward. */
    public String lastLoginDay;
    /** Whether the seed notice was already handed to this user. */
    public boolean noticeSeen;
    /** yyyy-MM-dd, or null. */
    public String birthday;
    public String address;
    /** The status line the user sets on the profile. */
    public String status;
    /** yyyy-MM-dd of the last nickname change, or null. */
    public String lastEditNickDate;
    /** The account's deletion: "Y" applied for, "V" phone verified for it, null otherwise. */
    public String logoutState;
    /** The self-description shown in rankings. */
    public String userDesc;
    /** "2" for an actor ("drama star"), else an ordinary user. */
    public String userRole;
    /** Followers gained before the stub's state began (the rest are counted from following). */
    public int fansBase;
    /** Accounts this user follows. */
    public Set<String> following = new LinkedHashSet<>();
    /** piIds of the cartoons this user chases (collects). */
    public Set<String> chased = new LinkedHashSet<>();
    /** fIds of the fan works this user collects. */
    public Set<String> collectedFans = new LinkedHashSet<>();
    /** Guess-you-like entries ("busiType:busiId") this user had removed. */
    public Set<String> hiddenLikes = new LinkedHashSet<>();
    /** "Y" when bought chapters unlock by themselves, else "N". */
    public String autoUnlock = "N";
    /** Youth mode "Y" or "N", and its 4-digit password while on. */
    public String youthModel = "N";
    public String youthModelPwd;
    /** The heart test's answers: question id to answer id. */
    public Map<String, String> guideAnswers = new LinkedHashMap<>();
    /** The opinions sent with the feedback screen. */
    public List<String> feedback = new ArrayList<>();
    /** The comics shared from the reader ("projectcartoon/share"). */
    public int cartoonShares;
    /** Comic chapters (lcId) and drama episodes (mId) this user paid for; "lcId:coupon" when by coupon. */
    public Set<String> unlocked = new LinkedHashSet<>();
}
