package com.ixtetor.util.atutil;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.branezo.eastat.KeyCodeDeleteHelper;
import com.branezo.eastat.SpanFactory;
import com.branezo.eastat.span.DirtySpan;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.util.atutil.method.BoAtUser;
import com.ixtetor.util.atutil.method.Method;
import com.ixtetor.util.atutil.method.MethodContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The @-mention method of the input boxes, and the reading side: turns the server form of a
 * mention, "@STR;name￥lt;account&SPLIT;", back into a coloured "@name" that opens the user's page.
 */
public class TextAtUtils implements Method {

    public static final TextAtUtils INSTANCE = new TextAtUtils();

    private static final int AT_COLOR = Color.parseColor("#FF3780B7");
    private static final Pattern SERVICE_AT = Pattern.compile("@STR;(.*?)￥lt;(.*?)&SPLIT;");

    private TextAtUtils() {
    }

    /**
     * Makes a mention in the box behave as one piece: the delete key removes it whole, and a
     * mention whose text was edited becomes plain text.
     */
    @Override
    public void init(final EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyCodeDeleteHelper.INSTANCE.onDelDown(editText.getText());
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (DirtySpan span : s.getSpans(0, s.length(), DirtySpan.class)) {
                    if (span.isDirty(s)) {
                        int start = s.getSpanStart(span);
                        int end = s.getSpanEnd(span);
                        s.removeSpan(span);
                        for (AtForegroundColorSpan color : s.getSpans(start, end, AtForegroundColorSpan.class)) {
                            s.removeSpan(color);
                        }
                    }
                }
            }
        });
    }

    /** The displayed mention, "@name", bound to the user so that it is edited as one piece. */
    @Override
    public SpannableStringBuilder newSpannable(BoAtUser user, MethodContext methodContext) {
        return SpanFactory.INSTANCE.newSpannable(user.getSpannedName(methodContext), user);
    }

    /** The server form of the mention. */
    @Override
    public CharSequence newServiceSpannable(BoAtUser user) {
        return SpanFactory.INSTANCE.newServiceSpannable(user.getName(), user.getId());
    }

    /**
     * The text to show for server content: every mention becomes a coloured "@name" that opens
     * the user's page when tapped (the view needs a link movement method). Null gives empty text.
     */
    public SpannableStringBuilder showServiceContent(String content, final Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (content == null) {
            return builder;
        }
        Matcher matcher = SERVICE_AT.matcher(content);
        int last = 0;
        while (matcher.find()) {
            builder.append(content, last, matcher.start());
            final String account = matcher.group(2);
            int start = builder.length();
            builder.append("@").append(matcher.group(1));
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UserInfoActivity.startSelf(context, account);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(AT_COLOR);
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        builder.append(content, last, content.length());
        return builder;
    }

    /** True when the server content holds at least one mention. */
    public boolean checkAtString(String content) {
        return content != null && SERVICE_AT.matcher(content).find();
    }
}
