/*
 * Declares the two sides of the post-and-comments screen. Presenter lists the requests: load a
 * post and its paged comments, post replies, canvassing comments, likes and follows, delete
 * replies and chats, fetch gift, vote and discount data and an upload token, and save a video.
 * View lists the callbacks that display loaded data or report whether an action succeeded, along
 * with loading state and download progress, completion or error.
 */
package com.ixtetor.boson.ui.videocomment.contract;

import com.ixtetor.bean.GiftInfo;
import com.ixtetor.bean.LogDetail;
import com.ixtetor.bean.LogReply;
import com.ixtetor.bean.Response.DiscountResponse;
import com.ixtetor.bean.VoteInfo;

import java.util.ArrayList;
import java.util.List;

public interface VideoCommentContract {


    interface View {
        public void showPostDetail(LogDetail info);
        /**
         * Besides the page of replies, it receives the total count, the page number, the post id,
         * and whether the page was loaded as more.
         */
        public void showComments(List<LogReply> data, int totalCount, boolean isLoadMore, int pageNum, int postId);
        public void showReplyDeleteCase(boolean isSuccess,String id);
        public void showChatDeleteCase(boolean isSuccess);
        public void showGiftList(List<GiftInfo> results);
        public void showVoteList(List<VoteInfo> results);
        public void showAttentionCase(boolean success);
        public void showLikeCase(boolean success);
        public void showDiscountInfo(DiscountResponse discountResponse);
        public void showQiNiuToken(boolean success,String token);
        public void showReplyOrCommentCast();
        public void showPostCanvassing(boolean suc);
        public void showLoading(boolean isLoading);
        public void showDownloadCompleted(String path,String name);

        void showDownloading(int progress, int totalCount);

        void showDownloadError();
    }

    interface Presenter {
        public void getPostDetail(String postId);
        /**
         * Takes the list already held as well as the page number, unlike getPostDetail, which
         * needs only the post id.
         */
        public void getComments(String postId, int pageNum,List<LogReply> data);
        public void postAttention(String attention,boolean isOpera);
        public void postLike(String postId,boolean isOpera);
        public void getDiscountInfo();//获取打折信息
        public void getQiNiuToken();//获取七牛token
        public void getGiftList();
        public void getVoteList();
        public void postReplyOrComment(boolean isReply,String postId, String commContent, String replyId, GiftInfo giftInfo, ArrayList<String> imgList, List<String> imgListForGif, String from);
        /**
         * Takes the same arguments as postReplyOrComment, with a VoteInfo in the slot named
         * giftInfo.
         */
        public void postCanvassingComment(boolean isReply,String postId, String commContent, String replyId, VoteInfo giftInfo, ArrayList<String> imgList, List<String> imgListForGif, String from);
        //删除评论
        public void postDeleteReply(String replyId);
        //删除聊天
        public void postDeletePost(String postId);
        public void saveVideoToLocal(String toLocalUrl);
    }
}
