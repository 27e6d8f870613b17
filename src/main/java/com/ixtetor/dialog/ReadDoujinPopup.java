/*
 * Builds a wrap-content popup menu whose rows pass taps to one DoujinPopListen, set through
 * setDoujinPopListen. The night row handles itself: it flips the night-mode flag in AppSetting,
 * posts a NightEvent on EventBus and dismisses the popup before it notifies the listener. The mode
 * row only displays the isClick value passed in. The shelf row appears only when AppContext
 * returns "Y" for administrator. Every listener call is null-checked, so the popup runs without a
 * listener, and all wiring happens once, in the constructor.
 */
package com.ixtetor.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.ui.create.activity.UnShelfActivity;
import com.ixtetor.events.NightEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.videoModel.EventBus;

public class ReadDoujinPopup extends PopupWindow {

    private Context context;
    private DoujinPopListen mSetPopwindowListen;
    private boolean isClick;

    public ReadDoujinPopup(Context context, boolean isClick) {
        this.context = context;
        this.isClick = isClick;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.read_doujin_popup, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with a non-null background, lets a tap
        // outside the popup dismiss it; the empty BitmapDrawable serves only as that background.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        LinearLayout exchange = (LinearLayout) view.findViewById(R.id.ll_exchange);
        ImageView ivType = (ImageView) view.findViewById(R.id.iv_type);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        LinearLayout share = (LinearLayout) view.findViewById(R.id.ll_share);
        LinearLayout mLlReport = (LinearLayout) view.findViewById(R.id.ll_report);
        LinearLayout mLlShelf = (LinearLayout) view.findViewById(R.id.ll_shelf);
        LinearLayout mLlShelfSingle = (LinearLayout) view.findViewById(R.id.ll_shelf_single);
        LinearLayout mLlShelfAll = (LinearLayout) view.findViewById(R.id.ll_shelf_all);
        LinearLayout mLiNight = (LinearLayout) view.findViewById(R.id.ll_night);
        final TextView nightTextView=(TextView)view.findViewById(R.id.night_text);
        final ImageView nightImageView=(ImageView)view.findViewById(R.id.night_image);
        mLiNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read before the new value is saved, so the labels, the saved flag
                // and the event all follow the same flip. For example, in day mode isNight is
                // false: the row switches to the sun label and icon, night mode is saved, and
                // NightEvent(true) is posted.
                boolean isNight=AppSetting.isApplicationNightMode();
                nightTextView.setText((isNight?R.string.moon_text_message:R.string.sun_text_message));
                nightImageView.setImageResource((isNight?R.drawable.moon_icon:R.drawable.sun_icon));
                AppSetting.saveApplicationNightMode(!isNight);
                EventBus.getDefault().post(new NightEvent(!isNight));
                dismiss();
                if (mSetPopwindowListen != null) {
                    // This always passes true, whichever mode was just chosen.
                    mSetPopwindowListen.modeChange(true);
                }
            }
        });

        // In night mode the row starts with the sun label and icon, otherwise with the moon ones,
        // which matches what the click handler sets after each toggle.
        if(AppSetting.isApplicationNightMode()){
            nightTextView.setText(R.string.sun_text_message);
            nightImageView.setImageResource(R.drawable.sun_icon);
        }else{
            nightTextView.setText(R.string.moon_text_message);
            nightImageView.setImageResource(R.drawable.moon_icon);
        }

        // isClick true shows the slide icon and label, false shows the click ones; the popup never
        // updates this itself after construction.
        if (isClick) {
            ivType.setBackgroundResource(R.drawable.type_slide);
            tvType.setText(App.context.getString(R.string.sliding_mode));
        } else {
            ivType.setBackgroundResource(R.drawable.type_click);
            tvType.setText(App.context.getString(R.string.click_on_the_pattern));
        }
        // Unlike the night row, the exchange, share and report rows do not dismiss the popup, so
        // any dismissal is left to the listener.
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetPopwindowListen != null) {
                    mSetPopwindowListen.exchange();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetPopwindowListen != null) {
                    mSetPopwindowListen.shareSome();
                }
            }
        });

        mLlReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetPopwindowListen != null) {
                    mSetPopwindowListen.report();
                }
            }
        });

        // The shelf rows get click handlers only in this branch, so for non-administrators the
        // hidden rows have none. The all row reports UnShelfActivity.TYPE1 and the single row
        // reports TYPE2.
        if ("Y".equals(AppContext.getAdministrator(context))) {
            mLlShelf.setVisibility(View.VISIBLE);
            mLlShelfAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSetPopwindowListen != null) {
                        mSetPopwindowListen.shelf(UnShelfActivity.TYPE1);
                    }
                }
            });

            mLlShelfSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSetPopwindowListen != null) {
                        mSetPopwindowListen.shelf(UnShelfActivity.TYPE2);
                    }
                }
            });
        } else {
            mLlShelf.setVisibility(View.GONE);
        }

    }

    /**
     * This can be called at any time after construction, because every handler reads the field
     * only when it is clicked.
     */
    public void setDoujinPopListen(DoujinPopListen setPopwindowListen) {
        mSetPopwindowListen = setPopwindowListen;
    }

    public interface DoujinPopListen {
        void exchange();

        void shareSome();

        void report();

        void shelf(int type);

        void modeChange(boolean light);
    }
}
