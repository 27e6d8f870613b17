package server;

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
}
