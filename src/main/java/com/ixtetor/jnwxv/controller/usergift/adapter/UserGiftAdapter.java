package com.ixtetor.jnwxv.controller.usergift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.ui.create.model.UserGiftModel;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.jnwxv.core.event.EventFactory;
import com.ixtetor.model.GiftBgModel;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.VideoManager;

import java.util.List;

import org.json.JSONObject;

/**
 * Binds one received gift per row. Tapping an unopened row marks it opened on the server and
 * lowers the stored unread-gift count.
 */
public class UserGiftAdapter extends MyBaseQuickAdapter<UserGiftModel.GiftInfovos> {
    private IOnClick mIOnClick;

    public IOnClick getIOnClick() {
        return mIOnClick;
    }

    public void setIOnClick(IOnClick aIOnClick) {
        mIOnClick = aIOnClick;
    }

    public interface IOnClick {
        void onClick(UserGiftModel.GiftInfovos aItem);
    }

    /**
     * The default listener only logs the reply. openGift reads this field on each call, so a
     * replacement set through setOpenGiftListener applies to later requests.
     */
    private INetworkListener mOpenGiftListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "response=" + response);
                JSONObject jObject = new JSONObject(response);
                String result = jObject.optString("Result");
                "0".equals(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
        }
    };

    public INetworkListener getOpenGiftListener() {
        return mOpenGiftListener;
    }

    public void setOpenGiftListener(INetworkListener aOpenGiftListener) {
        mOpenGiftListener = aOpenGiftListener;
    }

    public UserGiftAdapter() {
        super(R.layout.user_gift_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserGiftModel.GiftInfovos item) {
        ImageView backgroundImage = helper.getView(R.id.background_image);//背景图片
        List<GiftBgModel.GiftBgEntity> aGiftBgEntities = AppSetting.obtainGiftBg();
        // Tier backgrounds apply only when tiers exist and the gift has an amount.
        if (aGiftBgEntities != null && !TextUtils.isEmpty(item.giftJpoint)) {
            try {
                // Both bounds are inclusive, so amount 100 matches min 100, max 500. Every
                // matching tier loads its image, so with overlapping ranges the last match is
                // shown. A non-numeric amount or bound throws, and the remaining tiers are
                // skipped.
                for (int i = 0; i < aGiftBgEntities.size(); i++) {
                    int giftJpoint = Integer.parseInt(item.giftJpoint);
                    int max = Integer.parseInt(aGiftBgEntities.get(i).maxAmt);
                    int min = Integer.parseInt(aGiftBgEntities.get(i).minAmt);
//                [minVal,maxVal]
                    if (giftJpoint <= max && giftJpoint >= min) {
                        GlideUtil.setImage(helper.itemView.getContext(), aGiftBgEntities.get(i).imgUrl, backgroundImage);
                    }
                }
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }
        // Final because the row click listener hides this marker.
        final ImageView iv_hot = helper.getView(R.id.iv_hot);
        // The marker shows only while haveOpend is exactly "N".
        if ("N".equals(item.haveOpend)) {
            iv_hot.setVisibility(View.VISIBLE);
        } else {
            iv_hot.setVisibility(View.GONE);
        }
        ImageView contentImage = helper.getView(R.id.content_image);//内容图片
        if (!TextUtils.isEmpty(item.giftImg)) {
            GlideUtil.setImage(helper.itemView.getContext(), item.giftImg, contentImage);
        }
        CircleImageView headImage = helper.getView(R.id.headImage);//头像
        if (!TextUtils.isEmpty(item.oprHeadImgUrl)) {
            GlideUtil.setImage(helper.itemView.getContext(), item.oprHeadImgUrl, headImage);
        }
        TextView titleText = helper.getView(R.id.titleText);//标题
        if (!TextUtils.isEmpty(item.oprName)) {
            titleText.setText(item.oprName);
        }
        headImage.setOnClickListener(new UserGiftOnClick(helper.itemView.getContext(), item.oprAccount));
        titleText.setOnClickListener(new UserGiftOnClick(helper.itemView.getContext(), item.oprAccount));
        TextView giftText = helper.getView(R.id.giftText);//礼物
        if (!TextUtils.isEmpty(item.giftName)) {
            // The gift name is appended after the localized prefix and a space.
            giftText.setText(String.format(mContext.getString(R.string.send_me_the) + " %s", item.giftName));
        }
        TextView contentText = helper.getView(R.id.contentText);//文字
        // Cleared first because rows are recycled. Without this, a gift with no message would show
        // an earlier row's text.
        contentText.setText("");
        if (!TextUtils.isEmpty(item.oprMsg)) {
            contentText.setText(String.format(mContext.getString(R.string.also_said_to_me), item.oprMsg));
        }
        TextView timeText = helper.getView(R.id.timeText);//时间
        if (!TextUtils.isEmpty(item.givingDate)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(item.givingDate);
        } else {
            timeText.setVisibility(View.GONE);
        }
        ImageView voiceImage = helper.getView(R.id.voiceImage);//回复图片
        TextView replyText = helper.getView(R.id.replyText);//回复
        // Precedence is text reply, then voice reply, then return gift.
        if ("N".equals(item.haveReply)) {
            voiceImage.setVisibility(View.GONE);
            replyText.setVisibility(View.GONE);
        } else {
            voiceImage.setVisibility(View.VISIBLE);
            replyText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.contentReplayMsg)) {
                replyText.setText(mContext.getString(R.string.my_response));
                voiceImage.setImageResource(R.drawable.text_icon);
            } else if (!TextUtils.isEmpty(item.replyMsg)) {
                voiceImage.setImageResource(R.drawable.voice_icon);
                replyText.setText(mContext.getString(R.string.my_response));
            } else if (!TextUtils.isEmpty(item.rebateGiftId)) {
                replyText.setText(R.string.my_return_message);
                voiceImage.setImageResource(R.drawable.gift_icon);
            }
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View aView) {
                VdsAgent.onClick(this, aView);
                // Only the first tap on an unopened gift hides the marker, sends the open request
                // and lowers the count.
                if ("N".equals(item.haveOpend)) {
                    iv_hot.setVisibility(View.GONE);
                    openGift(item.ggId);
                    int msgNum = AppContext.getGiftNotificationNum(helper.itemView.getContext());
                    // The pre-decrement makes msgNum the new value for both the store and the
                    // event. A stored 3 becomes 2, and 2 is posted.
                    AppContext.setGiftNotificationNum(helper.itemView.getContext(), --msgNum);
                    EventFactory.post(4, msgNum);
                }
                // The external callback runs on every tap, whether or not the gift was just
                // opened.
                proxyEvent(helper, item);
            }
        });

    }

    private void proxyEvent(BaseViewHolder aHelper, UserGiftModel.GiftInfovos aItem) {
        if (mIOnClick != null) {
            mIOnClick.onClick(aItem);
        }
    }

    /**
     * Sends the current user's account and token with the gift's ggId. The reply goes to
     * mOpenGiftListener.
     */
    private void openGift(String ggId) {
        new NetworkTask.Builder().
                direct(App.SERVER_URL + "gift/opengift").
                addParam("account", App.getUserInfo().getAccount()).
                addParam("token", App.getUserInfo().getToken()).
                addParam("ggId", ggId).
                listen(mOpenGiftListener).
                build().execute();
    }

    /**
     * Opens the profile of the account that sent the gift.
     */
    private class UserGiftOnClick implements View.OnClickListener {
        private Context mContext;
        private String account;

        UserGiftOnClick(Context aContext, String aAccount) {
            mContext = aContext;
            account = aAccount;
        }

        @Override
        @Instrumented
        public void onClick(View aView) {
            VdsAgent.onClick(this, aView);
            UserInfoActivity.startSelf(mContext, account);
        }
    }

    /**
     * Stops the player only if it is already initialized, then prepares and starts the given
     * message. Any failure is only logged.
     */
    private class ViderOnClick implements View.OnClickListener {
        private Context mContext;
        private String message;

        ViderOnClick(Context aContext, String aMessage) {
            mContext = aContext;
            message = aMessage;
        }

        @Override
        @Instrumented
        public void onClick(View aView) {
            VdsAgent.onClick(this, aView);
            try {
                if (VideoManager.isInitialized()) {
                    VideoManager.intance().mediaPlayer.stop();
                }
                VideoManager.intance().prepareToPlayNoAsync(mContext, message);
                VideoManager.intance().mediaPlayer.start();
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }
    }
}
