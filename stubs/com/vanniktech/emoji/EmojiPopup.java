// Stand-in for the app's fork of vanniktech Emoji: EmojiPopup (not served by Maven Central).
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

import java.util.Locale;

/**
 * A panel of emoji keys shown over the soft keyboard's place at the bottom of the root view. A key
 * puts its "[NNNN]" placeholder into the EmojiEditText at the cursor; the last key is backspace.
 * Showing it while the keyboard is closed first opens the keyboard, so the panel covers the
 * keyboard and not the input field. When the keyboard closes, OnSoftKeyboardCloseListener is told.
 */
public final class EmojiPopup {

    private static final String BACKSPACE = "[0000]";
    private static final String[] KEYS = new String[28];

    static {
        for (int i = 1; i <= 27; i++) {
            KEYS[i - 1] = String.format(Locale.US, "[%04d]", i);
        }
        KEYS[27] = BACKSPACE;
    }

    private final View mRootView;
    private final EmojiEditText mEditText;
    private final OnEmojiPopupShownListener mShownListener;
    private final OnSoftKeyboardCloseListener mKeyboardCloseListener;
    private final PopupWindow mPopupWindow;
    private boolean mKeyboardOpen;
    private boolean mPendingShow;
    private int mKeyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect visible = new Rect();
                    mRootView.getWindowVisibleDisplayFrame(visible);
                    int covered = mRootView.getRootView().getHeight() - visible.bottom;
                    if (covered > dp(100)) {
                        mKeyboardOpen = true;
                        if (mKeyboardHeight != covered) {
                            mKeyboardHeight = covered;
                            if (mPopupWindow.isShowing()) {
                                mPopupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, covered);
                            }
                        }
                        if (mPendingShow) {
                            showAtBottom();
                        }
                    } else if (mKeyboardOpen) {
                        mKeyboardOpen = false;
                        if (mKeyboardCloseListener != null) {
                            mKeyboardCloseListener.onKeyboardClose();
                        }
                    }
                }
            };

    private EmojiPopup(Builder builder, EmojiEditText editText) {
        mRootView = builder.mRootView;
        mEditText = editText;
        mShownListener = builder.mShownListener;
        mKeyboardCloseListener = builder.mKeyboardCloseListener;
        mPopupWindow = new PopupWindow(createKeyGrid(mRootView.getContext()),
                ViewGroup.LayoutParams.MATCH_PARENT, dp(250));
        final OnEmojiPopupDismissListener dismissListener = builder.mDismissListener;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onEmojiPopupDismiss();
                }
            }
        });
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            showEmoij();
        }
    }

    /**
     * Shows the panel; with the keyboard closed it opens the keyboard and shows the panel once
     * the keyboard is up (or after 300 ms if no keyboard appears).
     */
    public void showEmoij() {
        if (isShowing()) {
            return;
        }
        if (mKeyboardOpen) {
            showAtBottom();
            return;
        }
        mPendingShow = true;
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPendingShow) {
                    showAtBottom();
                }
            }
        }, 300);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPendingShow = false;
        mPopupWindow.dismiss();
    }

    private void showAtBottom() {
        mPendingShow = false;
        if (mPopupWindow.isShowing() || mRootView.getWindowToken() == null) {
            return;
        }
        if (mKeyboardHeight > 0) {
            mPopupWindow.setHeight(mKeyboardHeight);
        }
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        if (mShownListener != null) {
            mShownListener.onEmojiPopupShown();
        }
    }

    private View createKeyGrid(final Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return KEYS.length;
            }

            @Override
            public Object getItem(int position) {
                return KEYS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EmojiTextView key = convertView instanceof EmojiTextView
                        ? (EmojiTextView) convertView : new EmojiTextView(context);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                key.setMinHeight(dp(48));
                key.setText(KEYS[position]);
                return key;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (BACKSPACE.equals(KEYS[position])) {
                    backspace();
                } else {
                    input(KEYS[position]);
                }
            }
        });
        return grid;
    }

    private void input(String placeholder) {
        Editable text = mEditText.getText();
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), placeholder);
    }

    /**
     * Sends a delete key to the field; an emoji right before the cursor is selected first so it
     * goes as a whole.
     */
    private void backspace() {
        Editable text = mEditText.getText();
        int cursor = mEditText.getSelectionStart();
        if (cursor > 0 && cursor == mEditText.getSelectionEnd()) {
            for (EmojiSpan span : text.getSpans(cursor - 1, cursor, EmojiSpan.class)) {
                if (text.getSpanEnd(span) == cursor) {
                    mEditText.setSelection(text.getSpanStart(span), cursor);
                    break;
                }
            }
        }
        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    private int dp(float dp) {
        return (int) (dp * mRootView.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static final class Builder {

        private final View mRootView;
        private OnEmojiPopupShownListener mShownListener;
        private OnEmojiPopupDismissListener mDismissListener;
        private OnSoftKeyboardCloseListener mKeyboardCloseListener;

        private Builder(View rootView) {
            mRootView = rootView;
        }

        public static Builder fromRootView(View rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiPopupShownListener(OnEmojiPopupShownListener listener) {
            mShownListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener listener) {
            mKeyboardCloseListener = listener;
            return this;
        }

        public EmojiPopup build(EmojiEditText editText) {
            return new EmojiPopup(this, editText);
        }
    }
}
