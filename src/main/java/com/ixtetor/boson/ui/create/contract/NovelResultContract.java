/*
 * Declares the view and presenter roles for a work-result screen. The presenter loads work and
 * share data, replays, clears the cache, deletes a local file and shares. The view is told to
 * scroll to the bottom, to report a failure, or to show the share entries once they load. Sharing
 * comes in three forms: a Bitmap form, an image-URL form with content and description text, and a
 * QQ form that takes a ShareUtils instance. Each form reports back through a Tencent IUiListener.
 */
package com.ixtetor.boson.ui.create.contract;

import android.graphics.Bitmap;

import com.ixtetor.boson.common.util.share.ShareUtils;
import com.ixtetor.boson.ui.create.model.NovelResultShare;
import com.tencent.tauth.IUiListener;

import java.io.File;
import java.util.List;

public interface NovelResultContract {

    interface View {
        /**
         * 跳到底部
         */
        void scrollToBottom();

        /**
         * 运行出现异常
         */
        void runException();

        /**
         * 加载分享数据成功
         */
        void loadShareDataSuccess(List<NovelResultShare> datas);
    }

    interface Presenter {

        /**
         * 加载作品数据
         */
        void loadNovelData(String novelType);

        /**
         * 加载分享信息
         */
        void loadShareData();

        /**
         * 再点一次
         *
         * @param mFreeProId
         */
        void againPlay(String mFreeProId);

        void shareSuccess(String fadId);

        /**
         * 清除缓存
         */
        void clearCache();

        /**
         * 删除本地文件
         *
         * @param mFile
         */
        void deleteFile(File mFile);

        /*******start-share********/
        void share(String shareType, int type, Bitmap bitmapUrl, String activityUrl, String title, IUiListener listener);

        /**
         * This overload differs from the Bitmap form by taking an image URL plus content and
         * description text, and it takes an int shareTo where the other takes a type.
         */
        void share(String shareType, int shareTo, String imageUrl, String content, String desc, String activityUrl, String title, IUiListener listener);

        /**
         * The caller supplies the ShareUtils instance along with both an image URL and a Bitmap.
         */
        void shareQQ(ShareUtils mShareUtils, int type, String imgUrl, String title, Bitmap bitmap, IUiListener listener);
        /*******end********/
    }
}
