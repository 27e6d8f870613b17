/*
 * Builds share requests and sends them to WeChat, QQ/Qzone and Weibo from one lazily created
 * instance. A caller runs init first, which stores the activity and the share content in fields
 * and registers each platform's client. Every share method then reads those fields, so the content
 * from the last init is what gets sent. WeChat and Weibo shares that start from thumbUrl download
 * it on an I/O thread while a progress dialog shows. The bitmap is handed on the main thread to a
 * private sender, which shrinks it under a byte limit, serializes it and recycles it.
 * onUnSubscribe cancels the most recent download.
 */
package com.ixtetor.boson.common.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetor.R;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.progressdialog.HttpUiTips;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.ToastUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShareUtils {

    /**
     * Once created, the instance is reused for the life of the process. The channel-based app IDs
     * are fixed when getInstance first builds it.
     */
    private static ShareUtils mShareUtils;

    private IWeiboShareAPI mWeiboShareAPI;
    private IWXAPI api;
    public Tencent mTencent;

    /**
     * Image address for the QQ and Qzone shares only. The WeChat and Weibo paths download thumbUrl
     * instead.
     */
    private String shareImgUrl;
    private String title;
    private String description;
    private String thumbUrl;//微信分享的缩略图
    private String webpageUrl;//网页URL
    // 微信分享的图片，32k以下
    int MAX_SIZE_THUMBNAIL_BYTE = 32 * 1024;
    /**
     * 2,097,152 bytes. Only the Weibo large image is held under this limit; every thumbnail uses
     * the 32,768-byte limit above.
     */
    int MAX_SIZE_LARGE_BYTE = 2 * 1024 * 1024;
    private static final int THUMB_SIZE = 150;
    /**
     * Holds only the most recent download. Starting another share overwrites it, so onUnSubscribe
     * can cancel only that last one.
     */
    private Subscription subscription;

    /**
     * 用于声明启动到微信的目标场景
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;

    private Activity mActivity;

    private String QQ_APPID;
    private String WX_APPID;

    /**
     * Checks the same ChannelUtil flags in the same order as ShareStartUtil.getIntent, but without
     * the isZrmhOverseas split, so both non-ZRNH01 builds get the same QQ and WeChat IDs.
     */
    private ShareUtils() {
        if (ChannelUtil.isGoogle()) {
            QQ_APPID = "";
            WX_APPID = "YOUR_WX_APPID_GOOGLE";
        } else if (ChannelUtil.isZhenRenManHua()) {
            if (ChannelUtil.isZRNH01()) {
                QQ_APPID = "YOUR_QQ_APPID_ZRNH01";
                WX_APPID = "YOUR_WX_APPID_ZRNH01";
            } else {
                QQ_APPID = "YOUR_QQ_APPID_ZRMH";
                WX_APPID = "YOUR_WX_APPID_ZRMH";
            }
        } else if (ChannelUtil.isCollection()) {
            QQ_APPID = "YOUR_QQ_APPID_COLLECTION";
            WX_APPID = "YOUR_WX_APPID_COLLECTION";
        } else {
            QQ_APPID = "YOUR_QQ_APPID";
            WX_APPID = "YOUR_WX_APPID";
        }
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. init is still
     * required before sharing, because the constructor sets only the app IDs and leaves api,
     * mTencent, mWeiboShareAPI and mActivity null.
     */
    public static ShareUtils getInstance() {
        if (mShareUtils == null) {
            mShareUtils = new ShareUtils();
        }
        return mShareUtils;
    }

    /**
     * 初始化数据
     */
    public void init(Activity mActivity, String title, String description, String thumbUrl, String shareImgUrl, String webpageUrl) {
        this.mActivity = mActivity;
        // String concatenation turns a null argument into the text "null". After init, title and
        // description are therefore never null, and the Weibo path can call length() on
        // description without a check.
        this.title = "" + title;
        this.description = "" + description;
        this.thumbUrl = thumbUrl;
        this.shareImgUrl = shareImgUrl;
        this.webpageUrl = webpageUrl;

        // api must exist before registerWeChat, which calls registerApp on it. Every init also
        // builds new QQ and Weibo clients that replace those from the previous call.
        api = WXAPIFactory.createWXAPI(mActivity, WX_APPID, false);
        registerWeChat(WX_APPID);
        registerQQ(QQ_APPID);
        registerWeiBo();
    }

    private void registerWeiBo() {
        //微博分享
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
    }

    //QQ分享
    private void registerQQ(String qq_appId) {
        mTencent = Tencent.createInstance(qq_appId, mActivity);
    }

    //微信分享
    private void registerWeChat(String WX_APPID) {
        api.registerApp(WX_APPID);
    }

    /**
     * 微信分享图片
     *
     * @param scene 0 分享给好友，其他值分享到朋友圈
     * @param type  transaction
     */
    public void shareToWeChatSendImg(final int scene, String type) {
        // Checks for the WeChat client before any work starts, so no dialog or download happens
        // when it is missing.
        if (!com.ixtetor.util.Util.isWeixinAvilible(mActivity)) {
            ToastUtil.show(mActivity.getString(R.string.not_installed_wechat_client));
            return;
        }
        // Downloads thumbUrl (not shareImgUrl) on an I/O thread and delivers the bitmap on the
        // main thread. That one picture becomes both the shared image and the source of its
        // thumbnail.
        subscription = Observable.just(thumbUrl)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return ImageUtil.getFileFromUrl(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs on the thread that calls subscribe, before the download
                        // begins, so the dialog appears on the caller's thread.
                        HttpUiTips.showDialog(mActivity, null);
                    }

                    @Override
                    public void onCompleted() {
                        HttpUiTips.dismissDialog(mActivity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown by the download ends here: the dialog closes and a
                        // share_fail toast shows, and no request is sent.
                        HttpUiTips.dismissDialog(mActivity);
                        ToastUtil.show(mActivity.getString(R.string.share_fail));
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Runs on the main thread. The sender recycles this bitmap once it has
                        // been serialized.
                        sendShareToWeChatImg(scene, bitmap, type);
                    }
                });
    }

    /**
     * 微信分享图片
     *
     * @param scene 0 分享给好友，其他值分享到朋友圈
     * @param type  transaction
     */
    public void shareToWeChatSendImg(final int scene, Bitmap mBitmap, String type) {
        if (!com.ixtetor.util.Util.isWeixinAvilible(mActivity)) {
            ToastUtil.show(mActivity.getString(R.string.not_installed_wechat_client));
            return;
        }
        // A null bitmap is dropped without any toast. A non-null one is recycled by the sender, so
        // the caller must not use it afterwards.
        if (mBitmap != null)
            sendShareToWeChatImg(scene, mBitmap, type);
    }

    /**
     * 微信分享图片
     */
    private void sendShareToWeChatImg(int scene, Bitmap mBitmap, String type) {
        WXImageObject imgObj = new WXImageObject(mBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = "" + title;
        msg.description = "" + description;
        msg.mediaObject = imgObj;

        // 压缩图片以符合微信要求
        Bitmap thumbBmp = mBitmap;
        LogUtil.e(thumbBmp.getByteCount() + "");
        // Byte count grows with width times height, so dividing each side by the square root of
        // the overshoot divides the bytes by the overshoot. Example: a 500x500 ARGB_8888 bitmap is
        // 1,000,000 bytes, a ratio of 30.52 with root 5.52. That gives 90x90, or 32,400 bytes,
        // under the 32,768 limit. Truncating to int keeps the result at or below the limit.
        if (thumbBmp.getByteCount() > MAX_SIZE_THUMBNAIL_BYTE) {
            double scaleFactor = 1.0 * thumbBmp.getByteCount() / MAX_SIZE_THUMBNAIL_BYTE;
            scaleFactor = Math.sqrt(scaleFactor);
            int dstWidth = (int) (thumbBmp.getWidth() / scaleFactor);
            int dstHeight = (int) (thumbBmp.getHeight() / scaleFactor);
            thumbBmp = Bitmap.createScaledBitmap(thumbBmp, dstWidth, dstHeight, true);
        }
        // The thumbnail bytes are taken before the recycle below. When no scaling happened,
        // thumbBmp is mBitmap itself, so swapping these two lines would serialize a recycled
        // bitmap.
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
        mBitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = msg;
        // Scene 0 goes to a chat and any other value goes to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }


    /**
     * 微信分享网页
     *
     * @param scene 0 分享给好友，其他值分享到朋友圈
     * @param type  transaction
     */
    public void shareToWeChatSendWeb(final int scene, String type) {
        if (!com.ixtetor.util.Util.isWeixinAvilible(mActivity)) {
            ToastUtil.show(mActivity.getString(R.string.not_installed_wechat_client));
            return;
        }
        // Same download-then-send pipeline as the image share, except that the bitmap only becomes
        // the link's thumbnail.
        subscription = Observable.just(thumbUrl)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return ImageUtil.getFileFromUrl(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        HttpUiTips.showDialog(mActivity, null);
                    }

                    @Override
                    public void onCompleted() {
                        HttpUiTips.dismissDialog(mActivity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpUiTips.dismissDialog(mActivity);
                        ToastUtil.show(mActivity.getString(R.string.share_fail));
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        sendShareToWeChatWeb(scene, bitmap, type);
                    }
                });
    }

    /**
     * 微信分享网页
     */
    private void sendShareToWeChatWeb(int scene, Bitmap mBitmap, String type) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = "" + title;
        msg.description = "" + description;

        // 压缩图片以符合微信要求
        Bitmap thumbBmp = mBitmap;
        // Same square-root shrink as the image share, down to at most 32,768 bytes, done before
        // the source bitmap is recycled.
        if (thumbBmp.getByteCount() > MAX_SIZE_THUMBNAIL_BYTE) {
            double scaleFactor = 1.0 * thumbBmp.getByteCount() / MAX_SIZE_THUMBNAIL_BYTE;
            scaleFactor = Math.sqrt(scaleFactor);
            int dstWidth = (int) (thumbBmp.getWidth() / scaleFactor);
            int dstHeight = (int) (thumbBmp.getHeight() / scaleFactor);
            thumbBmp = Bitmap.createScaledBitmap(thumbBmp, dstWidth, dstHeight, true);
        }
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
        mBitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = msg;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 微信分享小程序
     *
     * @param webPath 微信小程序的分享路径
     * @param type    transaction
     */
    public void shareWeChatMini(String webPath, String type) {
        if (!com.ixtetor.util.Util.isWeixinAvilible(mActivity)) {
            ToastUtil.show(mActivity.getString(R.string.not_installed_wechat_client));
            return;
        }
        // Downloads thumbUrl for the card image. webPath is captured by the subscriber and passed
        // on in onNext.
        subscription = Observable.just(thumbUrl)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return ImageUtil.getFileFromUrl(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        HttpUiTips.showDialog(mActivity, null);
                    }

                    @Override
                    public void onCompleted() {
                        HttpUiTips.dismissDialog(mActivity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpUiTips.dismissDialog(mActivity);
                        ToastUtil.show(mActivity.getString(R.string.share_fail));
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        sendShareToWeChatMini(bitmap, webPath, type);
                    }
                });
    }

    /**
     * 微信分享小程序
     */
    private void sendShareToWeChatMini(Bitmap mBitmap, String webPath, String type) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgram.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgram.path = webPath;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = "" + title;
        msg.description = "" + description;

        // 压缩图片以符合微信要求
        Bitmap thumbBmp = mBitmap;
        if (thumbBmp.getByteCount() > MAX_SIZE_THUMBNAIL_BYTE) {
            double scaleFactor = 1.0 * thumbBmp.getByteCount() / MAX_SIZE_THUMBNAIL_BYTE;
            scaleFactor = Math.sqrt(scaleFactor);
            int dstWidth = (int) (thumbBmp.getWidth() / scaleFactor);
            int dstHeight = (int) (thumbBmp.getHeight() / scaleFactor);
            thumbBmp = Bitmap.createScaledBitmap(thumbBmp, dstWidth, dstHeight, true);
        }
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
        mBitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = msg;
        // Always a chat scene, since this method takes no scene argument.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享至qq空间
     *
     * @param mIUiListener
     */
    public void shareToQzone(IUiListener mIUiListener) {
        Bundle params1 = new Bundle();
        params1.putInt("req_type", 1);
        params1.putString("title", title);
        params1.putString("summary", description);
        params1.putString("targetUrl", webpageUrl);
        // imageUrl is added as a one-item list, and only when shareImgUrl has text. With null or
        // empty input the key is left out.
        if (!TextUtils.isEmpty(shareImgUrl)) {
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(shareImgUrl);
            params1.putStringArrayList("imageUrl", imgs);
        }
        mTencent.shareToQzone(mActivity, params1, mIUiListener);
    }

    /**
     * 分享至QQ聊天界面
     *
     * @param mIUiListener
     */
    public void shareToQQ(IUiListener mIUiListener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", webpageUrl);
        // Unlike the Qzone share, imageUrl is put here even when shareImgUrl is null or empty.
        params.putString("imageUrl", shareImgUrl);
        mTencent.shareToQQ(mActivity, params, mIUiListener);
    }

    /**
     * qq分享图片
     *
     * @param mIUiListener
     * @param isQzone
     */
    public void sharePicToQQ(IUiListener mIUiListener, boolean isQzone) {
        final Bundle params = new Bundle();
        // Sends shareImgUrl under the imageLocalUrl key, unlike the other QQ methods, which use
        // imageUrl.
        params.putString("imageLocalUrl", shareImgUrl);
        params.putInt("req_type", 5);
        if (isQzone) {
            params.putInt("cflag", 1);//qq分享空间
        }
        mTencent.shareToQQ(mActivity, params, mIUiListener);
    }

    /**
     * 微博分享
     */
    public void shareToWeiBo(final boolean hasWebPage, final String type) {
        try {
            // A false result returns early. A WeiboShareException, however, only logs and toasts,
            // and execution then continues to the download below.
            if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {// 检查微博客户端环境是否正常
                ToastUtil.show(mActivity.getString(R.string.not_installed_weibo));
                return;
            }
        } catch (WeiboShareException e) {
            e.printStackTrace();
            ToastUtil.show(mActivity.getString(R.string.not_installed_weibo));
        }
        // Same download as the WeChat paths; the final parameters let the subscriber pass them to
        // the sender.
        subscription = Observable.just(thumbUrl)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return ImageUtil.getFileFromUrl(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        HttpUiTips.showDialog(mActivity, null);
                    }

                    @Override
                    public void onCompleted() {
                        HttpUiTips.dismissDialog(mActivity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpUiTips.dismissDialog(mActivity);
                        ToastUtil.show(mActivity.getString(R.string.share_fail));
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        sendMultiMessageToWeibo(hasWebPage, bitmap, type);
                    }
                });
    }

    /**
     * 微博分享
     */
    public void shareToWeiBo(final boolean hasWebPage, Bitmap mBitmap, String type) {
        try {
            if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {// 检查微博客户端环境是否正常
                ToastUtil.show(mActivity.getString(R.string.not_installed_weibo));
                return;
            }
        } catch (WeiboShareException e) {
            e.printStackTrace();
            ToastUtil.show(mActivity.getString(R.string.not_installed_weibo));
        }
        // mBitmap is passed on without a null check, and the sender recycles it.
        sendMultiMessageToWeibo(hasWebPage, mBitmap, type);
    }

    /**
     * 发送多媒体的微博
     */
    private void sendMultiMessageToWeibo(final boolean hasWebPage, Bitmap mBitmap, String type) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();  // 初始化微博的分享消息
        // getWebPageObj reads the description field before the truncation below, so the link card
        // keeps the full text.
        if (hasWebPage) {
            weiboMessage.mediaObject = getWebPageObj(mBitmap);       // 设置网页消息
        }
        // Truncation writes back into the field, so it lasts until the next init. Example: a
        // 100-character description becomes its first 70 characters plus "...", 73 in all. A later
        // share sees 73 > 70 and cuts it back to the same 73 characters.
        if (description.length() > 70) {
            description = description.substring(0, 70);
            description += "...";
        }
        // An empty description leaves textObject unset.
        if (!TextUtils.isEmpty(description)) {
            weiboMessage.textObject = getTextObj(description);          // 设置文本消息
        }

        // 传入大图
        Bitmap largeImg = mBitmap;
        // Same square-root shrink with the 2 MB limit. Example: 1080x1920 ARGB_8888 is 8,294,400
        // bytes, a ratio of 3.955 with root 1.989. That gives 543x965, or 2,095,980 bytes, under
        // 2,097,152.
        if (largeImg.getByteCount() > MAX_SIZE_LARGE_BYTE) {
            double scaleFactor = 1.0 * largeImg.getByteCount() / MAX_SIZE_LARGE_BYTE;
            scaleFactor = Math.sqrt(scaleFactor);
            int dstWidth = (int) (largeImg.getWidth() / scaleFactor);
            int dstHeight = (int) (largeImg.getHeight() / scaleFactor);
            largeImg = Bitmap.createScaledBitmap(largeImg, dstWidth, dstHeight, true);
        }
        ImageObject imageObject = new ImageObject();
        // setImageObject is called before both recycles; moving them above it would hand it a
        // recycled bitmap. When no scaling happened, largeImg and mBitmap are the same object.
        imageObject.setImageObject(largeImg);
        if (largeImg != null) {
            largeImg.recycle();
        }
        mBitmap.recycle();
        weiboMessage.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = buildTransaction(type);
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(mActivity, request);
    }

    private TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebPageObj(Bitmap mBitmap) {
        WebpageObject mediaObject = new WebpageObject();
        // Each call gets a fresh GUID as the web object's identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;

        // 设置缩略图，过大时先压缩
        if (mBitmap.getByteCount() > MAX_SIZE_THUMBNAIL_BYTE) {
            double scaleFactor = 1.0 * mBitmap.getByteCount() / MAX_SIZE_THUMBNAIL_BYTE;
            scaleFactor = Math.sqrt(scaleFactor);
            int dstWidth = (int) (mBitmap.getWidth() / scaleFactor);
            int dstHeight = (int) (mBitmap.getHeight() / scaleFactor);
            Bitmap thumbnailImg = Bitmap.createScaledBitmap(mBitmap, dstWidth, dstHeight, true);
            mediaObject.setThumbImage(thumbnailImg);
            thumbnailImg.recycle();
        } else {
            mediaObject.setThumbImage(mBitmap);
        }

        mediaObject.actionUrl = webpageUrl;
        return mediaObject;
    }

    private String buildTransaction(final String type) {
        // A null type becomes the decimal text of System.currentTimeMillis(). Any other value,
        // empty included, is returned unchanged.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type;
    }

    public void onUnSubscribe() {
        // Cancels only the latest download. Once unsubscribed, neither onNext nor onCompleted
        // runs, so no request is sent and this class does not dismiss the dialog.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
