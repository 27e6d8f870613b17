package com.ixtetor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.view.VerticalImageSpan;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: text, dates, hashing, device and layout helpers.
 */
public class Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
    private static final Random RANDOM = new Random();
    private static final String PREFS = "util";
    private static final String KEY_DEVICE_ID = "device_id";

    /** Replaces every "\\uXXXX" escape in the server text by its character; null stays null. */
    public static String unicode2String(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = UNICODE_ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /** True when a network connection is up. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A number of area 86 (with or without "+"), or of no area, has 11 digits; another area's is
     * left to the server.
     */
    public static boolean isPhoneNumber(String areaCode, String phone) {
        String area = areaCode.replace("+", "");
        return area.isEmpty() || "86".equals(area) ? phone.length() == 11 : phone.length() > 0;
    }

    /** True for null, "" and whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of the text. */
    public static String MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A random number from 1000 to 9999, used to keep upload keys apart. */
    public static int randomNmu() {
        return 1000 + RANDOM.nextInt(9000);
    }

    /** dp to pixels with the application's display density. */
    public static int getPXWithDP(int dp) {
        float density = App.context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** sp to pixels with the display's font scale. */
    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * An id of this installation's device: the system's ANDROID_ID, or else a random id made once
     * and kept in the preferences.
     */
    public static String appUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** The app's version name, "" when it cannot be read. */
    public static String clientVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Lets a text view with links pass taps outside its links on as ordinary clicks: a tap on a
     * link runs only the link, any other tap goes to the view's own click listener.
     */
    public static void clickInvalid(final TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                CharSequence text = textView.getText();
                Layout layout = textView.getLayout();
                if (!(text instanceof Spanned) || layout == null) {
                    return false;
                }
                int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
                int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
                if (links.length == 0) {
                    return false;
                }
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(textView);
                }
                return true;
            }
        });
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True when WeChat is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Decodes Base64 text to a UTF-8 string; null or empty input gives "". */
    public static String base64decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** Encodes the UTF-8 bytes of the text as Base64 without line breaks. */
    public static String base64encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** Formats a time in milliseconds with the pattern, e.g. "MM-dd HH:mm". */
    public static String getCurrentMonth(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Formats a time in milliseconds with the pattern. */
    public static String getFormatedDateTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Parses the date with the pattern into milliseconds; 0 when it is empty or malformed. */
    public static long formatDateToTimeStamp(String pattern, String date) {
        if (TextUtils.isEmpty(date)) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Sets the grid's height to fit {@code count} items, measured from its first item, so the
     * grid shows all of them inside a scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView, int count) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0 || count <= 0) {
            return;
        }
        int columns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 1;
        int rows = (count + columns - 1) / columns;
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = rows * item.getMeasuredHeight() + (rows - 1) * gridView.getVerticalSpacing()
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params != null) {
            params.height = height;
            gridView.setLayoutParams(params);
        }
    }

    /** Shows at most {@code maxLines} lines, ending the last one with an ellipsis. */
    public static void ellipsizeTextView(TextView textView, int maxLines) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Same as {@link #ellipsizeTextView(TextView, int)}, for the emoji text views. */
    public static void ellipsizeTextViews(TextView textView, int maxLines) {
        ellipsizeTextView(textView, maxLines);
    }

    /**
     * Opens a fan work: a work of one chapter ("1".equals(viewChapterCnt)) has that chapter loaded
     * and opens the reader; any other work opens its chapter list.
     */
    public static void loadInfoReadDoujin(final Activity activity, String viewChapterCnt,
                                          final String fId, final String fcId, final String name) {
        if (!"1".equals(viewChapterCnt)) {
            Intent intent = new Intent(activity, DoujinNumActivity.class);
            intent.putExtra("fId", fId);
            activity.startActivity(intent);
            return;
        }
        if (!isNetworkConnected(activity)) {
            ToastUtil.show(activity.getString(R.string.network_not_connected));
            return;
        }
        new NetworkTask.Builder().direct(App.SERVER_URL + "fan/chapterinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", fId)
                .addParam("fcId", fcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        ReadDoujinResponse r = GsonUtils.fromJson(response, ReadDoujinResponse.class);
                        if (r == null) {
                            return;
                        }
                        if (!r.isSuccess()) {
                            ToastUtil.show(r.msg());
                            return;
                        }
                        if (r.mData.fanChapterItemInfoList == null || r.mData.fanChapterItemInfoList.isEmpty()) {
                            ToastUtil.show(activity.getString(R.string.the_work_is_no_reading_content));
                            return;
                        }
                        Intent intent = new Intent(activity, ReadDoujinActivity.class);
                        intent.putExtra("list", (Serializable) r.mData.fanChapterItemInfoList);
                        intent.putExtra("itemNo", r.mData.itemNo);
                        intent.putExtra("commentCnt", r.mData.commentCnt);
                        intent.putExtra("havePraise", r.mData.havePraise);
                        intent.putExtra("haveStep", r.mData.haveStep);
                        intent.putExtra("fcId", fcId);
                        intent.putExtra("name", name);
                        intent.putExtra("fId", fId);
                        intent.putExtra("headUrl", r.mData.headImgUrl);
                        intent.putExtra("account", r.mData.account);
                        intent.putExtra("share", r.mData.shareUrlInfo);
                        intent.putExtra("author", r.mData.author);
                        intent.putExtra("isAttention", r.mData.isAttention);
                        intent.putExtra("nextId", r.mData.nextFcId);
                        intent.putExtra("essayLength", r.mData.essayLength);
                        intent.putExtra("feiId", r.mData.feiId);
                        intent.putExtra("essayTitle", r.mData.essayTitle);
                        intent.putExtra("essayStatus", r.mData.essayStatus);
                        intent.putExtra("rankNo", r.mData.rankNo);
                        intent.putExtra("shortEssayTitle", r.mData.shortEssayTitle);
                        intent.putExtra("updateState", r.mData.updateState);
                        intent.putExtra("urgeJpoint", r.mData.urgeJpoint);
                        intent.putExtra("tencentAdSwitch", r.mData.tencentAdSwitch);
                        intent.putExtra("fanType", r.mData.fanType);
                        intent.putExtra("coverUrl", r.mData.coverUrl);
                        intent.putExtra("episodeNo", r.mData.episodeNo);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(activity.getString(R.string.network_not_connected));
                    }
                }).build().execute();
    }

    /** An amount in fen as yuan with two decimals, e.g. "1234" gives "12.34"; "0.00" if not a number. */
    public static String switchAward(String fen) {
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** The id left-padded with zeros to eight characters, e.g. "42" gives "00000042". */
    public static String addNum(String id) {
        String value = id == null ? "" : id;
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < 8; i++) {
            sb.append('0');
        }
        return sb.append(value).toString();
    }

    /** A fraction as a percentage with two decimals, e.g. 0.25 gives "25.00%". */
    public static String parsePercent(float fraction) {
        return String.format(Locale.US, "%.2f%%", fraction * 100);
    }

    /**
     * How many chapters each tab of a chapter list holds: 20, or for long lists a round tenth of
     * the total, so that there are at most about ten tabs. E.g. 95 gives 20, 1000 gives 100.
     */
    public static int mathCeil(int total) {
        int perTab = (int) Math.ceil(total / 10.0);
        perTab = (perTab + 9) / 10 * 10;
        return Math.max(20, perTab);
    }

    /** Serialises the list to JSON. */
    public static String listToJson(List<?> list) {
        return new Gson().toJson(list);
    }

    /** Draws the drawable into a new bitmap of its intrinsic size; null for null. */
    public static Bitmap drawableSwitchBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String dateToTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Shows the message with an icon drawn {@code iconSizeInDp} wide (keeping its aspect ratio),
     * after the text when {@code iconAtEnd}, before it otherwise.
     */
    public static void assembleIcon(TextView tv, String message, int icon, float iconSizeInDp, boolean iconAtEnd) {
        final String hint = "icon";
        Bitmap bitmap = BitmapFactory.decodeResource(tv.getResources(), icon);
        if (bitmap == null) {
            tv.setText(message);
            return;
        }
        float scale = DensityUtil.dip2px(tv.getContext(), iconSizeInDp) * 1.0f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        BitmapDrawable drawable = new BitmapDrawable(tv.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = iconAtEnd ? message + hint : hint + message;
        SpannableString spannable = new SpannableString(text);
        int start = iconAtEnd ? message.length() : 0;
        spannable.setSpan(new VerticalImageSpan(drawable), start, start + hint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
    }
}
