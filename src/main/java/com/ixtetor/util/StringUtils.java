/*
 * Collects small string helpers: an empty check, a request Header filled from app, device and
 * channel values, and a whole-number percentage formatter. It also has a routine that draws a
 * reply hint into a bitmap and puts it in an EditText as a single image span. That hint sits under
 * a VerticalImageSpan, which is what TextAtUtil.setServiceContent strips out when building the
 * server text.
 */
package com.ixtetor.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.Header;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.view.VerticalImageSpan;

import java.text.NumberFormat;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return null == str || str.length() == 0;
    }

    public static Header setHead() {
        Header header = new Header();
        header.clientType = "A";
        // The timestamp is epoch milliseconds as a decimal string; clientVersion and serverVersion
        // both take the app's version name.
        header.timeStamp = System.currentTimeMillis() + "";
        header.account = App.getUserInfo().getAccount();
        header.clientBrand = AppContext.phoneBrand;
        header.clientModel = AppContext.phonType;
        header.clientSystemNo = AppContext.phonVersion;
        header.clientDeviceNo = Util.appUniqueID(App.context);
        header.clientVersion = PackageUtils.getAppVersionName(App.context);
        header.serverVersion = PackageUtils.getAppVersionName(App.context);
        header.clientChannel = ChannelUtil.getAppChannel();
        header.clientCode = ChannelUtil.getAppClientCode();
        header.packageName = ChannelUtil.getAppPackageName();
        return header;
    }

    /**
     * 数字转换为百分比函数
     */
    public static String getPercent(int num, int total) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(0);
        // Uses float division, then at most zero fraction digits in the default locale: num 1 and
        // total 3 give 33.33, which formats as "33". A total of 0 does not throw; it gives
        // infinity or NaN, which the formatter prints as symbols rather than digits.
        String result = numberFormat.format((float) num / (float) total * 100);
        return result;
    }

    //评论输入框提示语转图片
    public static void showHint(String sendPerson, Resources resources, EditText editText) {
        String strHint = App.context.getString(R.string.reply) + sendPerson + ":";
        Bitmap bitmap;
        Paint p = new Paint();
        float textSize = resources.getDimensionPixelSize(R.dimen.reply_fan_text_size);
        p.setTextSize(textSize);
        p.setAntiAlias(true);
        p.setColor(resources.getColor(R.color.string_util_bg));
        // 文字长度（像素）
        int textWidth = (int) p.measureText(strHint) + resources.getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal) * 2;
        // 文字高度（像素）
        int textHeight = (int) p.getTextSize() + resources.getDimensionPixelSize(R.dimen.reply_hint_padding_vertical) * 2;

        // The bitmap is the measured text plus padding on each side, and the drawable below is
        // given the same bounds, so the image is shown at this exact size.
        bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int x = (int) (canvas.getWidth() / 2 - p.measureText(strHint) / 2);
        // Computes the baseline that centres the text vertically. Ascent is negative, so with
        // height 60, ascent -28 and descent 8 the baseline is 30 + 10 = 40.
        int y = (int) (canvas.getHeight() / 2 - (p.descent() + p.ascent()) / 2);
        canvas.drawText(strHint, x, y, p);
        SpannableString spannableString = new SpannableString(strHint); // 用ImageSpan替换后，实际字符串的长度不变

        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, textWidth, textHeight);
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        // The span covers every character of the hint, so the whole hint is displayed as the one
        // drawn image instead of as text.
        spannableString.setSpan(imageSpan, 0, strHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        editText.setText(spannableString);
        editText.setSelection(strHint.length());
    }
}
