/*
 * Declares the Retrofit endpoints the app calls, each returned as an RxJava 1 Observable that
 * performs the request when subscribed. Nearly every method is a form-encoded POST whose body
 * fields come from the caller's String map. Its relative path is resolved against the base URL set
 * on the Retrofit instance that creates this interface. Those responses are parsed into Bean,
 * either with a payload type or raw when no payload type is needed. The two GET methods instead
 * take a full URL and parse the response straight into their model, with no Bean wrapper.
 */
package com.ixtetor.boson.network.api;

import com.ixtetor.bean.CollectionprojectlogsModel;
import com.ixtetor.bean.InteractiveCommitResponse;
import com.ixtetor.bean.ListLogCommentResponse;
import com.ixtetor.bean.LogDetail;
import com.ixtetor.boson.Bean.Bean;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.create.model.Create;
import com.ixtetor.boson.ui.create.model.CreateRank;
import com.ixtetor.boson.ui.create.model.EssayInfoData;
import com.ixtetor.boson.ui.create.model.EssayInfoList;
import com.ixtetor.boson.ui.create.model.EssayList;
import com.ixtetor.boson.ui.create.model.EssayVoteEntity;
import com.ixtetor.boson.ui.create.model.InterActiveNovel;
import com.ixtetor.boson.ui.create.model.LastCreate;
import com.ixtetor.boson.ui.create.model.Renew;
import com.ixtetor.boson.ui.create.model.UserGiftModel;
import com.ixtetor.boson.ui.home.model.Banner;
import com.ixtetor.boson.ui.home.model.CollectRank;
import com.ixtetor.boson.ui.home.model.FindList;
import com.ixtetor.boson.ui.home.model.FindModuleMore;
import com.ixtetor.boson.ui.home.model.SellRank;
import com.ixtetor.boson.ui.home.model.StarRank;
import com.ixtetor.boson.ui.my.model.AccessToken;
import com.ixtetor.boson.ui.my.model.AdventureModel;
import com.ixtetor.boson.ui.my.model.ChargePoint;
import com.ixtetor.boson.ui.my.model.InviteFriend;
import com.ixtetor.boson.ui.my.model.RetroactiveData;
import com.ixtetor.boson.ui.my.model.TaWorks;
import com.ixtetor.boson.ui.my.model.TaskRewards;
import com.ixtetor.boson.ui.my.model.TreasureBoxItem;
import com.ixtetor.boson.ui.my.model.WeChatUserInfo;
import com.ixtetor.boson.ui.my.model.WeekGiftRank;
import com.ixtetor.boson.ui.my.model.Withdraw;
import com.ixtetor.boson.ui.my.model.WithdrawData;
import com.ixtetor.boson.ui.my.model.WithdrawRecord;
import com.ixtetor.boson.ui.my.model.WithdrawStatus;
import com.ixtetor.boson.ui.star.model.DramaStarData;
import com.ixtetor.boson.ui.star.model.DramaStarRankData;
import com.ixtetor.jnwxv.controller.guide.model.Guide;
import com.ixtetor.model.DetailModel;
import com.ixtetor.model.FindLikeListModel;
import com.ixtetor.model.GetProsdetailModel;
import com.ixtetor.model.HavePayModel;
import com.ixtetor.model.PersonalCenterModel;
import com.ixtetor.model.RecommendProsModel;
import com.ixtetor.model.TempTokenEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    //获取用户作品列表
    @FormUrlEncoded
    @POST("user/projects")
    Observable<Bean<TaWorks>> getTaWorks(@FieldMap Map<String, String> params);

    //限时投票
    @FormUrlEncoded
    @POST("fan/essayvote")
    Observable<Bean> vote(@FieldMap Map<String, String> params);

    /**
     * Posts to the same fan/essayvote path as vote, with the same form map. The only difference is
     * the declared result. vote leaves Bean raw, so its payload gets no specific type. Here the
     * converter maps the payload into EssayVoteEntity. Callers choose this method when they need
     * to read the vote outcome, and vote when they only need the request sent. Changing the path
     * of one without the other would make the two diverge.
     */
    @FormUrlEncoded
    @POST("fan/essayvote")
    Observable<Bean<EssayVoteEntity>> voteResult(@FieldMap Map<String, String> params);
    /**
     * 创作主页：最新更新日历
     */
    @FormUrlEncoded
    @POST("fan/allfans")
    Observable<Bean<Renew>> getCreateUpdate(@FieldMap Map<String, String> params);

    /**
     * 创作主页：最近举办的创作活动
     */
    @FormUrlEncoded
    @POST("fan/ranks")
    Observable<Bean<Create>> getCreate(@FieldMap Map<String, String> params);

    /**
     * 创作主页：最近结束的创作活动
     */
    @FormUrlEncoded
    @POST("fan/rankpast")
    Observable<Bean<LastCreate>> getLastCreate(@FieldMap Map<String, String> params);

    /**
     * 创作主页：所有创作活动
     */
    @FormUrlEncoded
    @POST("fan/rankmore")
    Observable<Bean<CreateRank>> getCreateRank(@FieldMap Map<String, String> params);

    /**
     * 个人中心页
     */
    @FormUrlEncoded
    @POST("user/personalcenter")
    Observable<Bean<PersonalCenterModel>> personalCenter(@FieldMap Map<String, String> params);

    /**
     * 获取我的关注列表
     */
    @FormUrlEncoded
    @POST("GetAttentionList")
    Observable<Bean<List<RemindData>>> postAttentionList(@FieldMap Map<String, String> params);

    /**
     *使设置的昵称有效（被关注）
     * 运用场景：关注的用户设置了昵称，使用关注的用户设置的昵称发帖时需要别人关注过才能用，于是调用这个接口使昵称成为有效的
     */
    @FormUrlEncoded
    @POST("user/attentionnickname")
    Observable<Bean<DetailModel>> attentionnickname(@FieldMap Map<String, String> params);

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("fan/inform")
    Observable<Bean> reportCommit(@FieldMap Map<String, String> params);

    /**
     * 下架
     */
    @FormUrlEncoded
    @POST("fan/managersoldout")
    Observable<Bean<Object>> unShelfCommit(@FieldMap Map<String, String> params);

    /**
     * 动画视频分享点赞
     */
    @FormUrlEncoded
    @POST("project/addorcanclepraiselog")
    Observable<Bean<Object>> isLike(@FieldMap Map<String, String> params);

    /**
     * 获取二次创作详情
     */
    @FormUrlEncoded
    @POST("project/getprojectloginfobypliid")
    Observable<Bean<LogDetail>> getPostDetail(@FieldMap Map<String, String> params);

    /**
     * 获取他人信息
     */
    @FormUrlEncoded
    @POST("user/gallery")
    Observable<Bean<DetailModel>> gallery(@FieldMap Map<String, String> params);

    /**
     * 二次创作收藏
     */
    @FormUrlEncoded
    @POST("project/collectionprojectlogs")
    Observable<Bean<CollectionprojectlogsModel>> collectionprojectlogs(@FieldMap Map<String, String> params);



    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("AddUserAttention")
    Observable<Bean<Object>> toAttention(@FieldMap Map<String, String> params);

    /**
     * 取消关注用户
     */
    @FormUrlEncoded
    @POST("RemoveAttention")
    Observable<Bean<Object>> cancelAttention(@FieldMap Map<String, String> params);

    /**
     * 获取七牛token
     */
    @FormUrlEncoded
    @POST("common/getqiniutoken")
    Observable<Bean> getQiNiuToken(@FieldMap Map<String, String> params);

    /**
     * 判断选择对方身份
     */
    @FormUrlEncoded
    @POST("user/selectuser")
    Observable<Bean> selectVisit(@FieldMap Map<String, String> params);

    /**
     * 获取登录获取 token的refresh_token
     */
    @GET
    Observable<AccessToken> getAccessToken(@Url String url);

    /**
     * 获取微信用户信息
     */
    @GET
    Observable<WeChatUserInfo> getWeChatUserInfo(@Url String url);

    /*微信临时token*/
    @FormUrlEncoded
    @POST("common/getusertemptoken")
    Observable<Bean<TempTokenEntity>> getUsertempToken(@FieldMap Map<String, String> params);

    /*卡通收藏*/
    @FormUrlEncoded
    @POST("projectcartoon/chaseorcancel")
    Observable<Bean> cartoonCollect(@FieldMap Map<String, String> params);

    /*卡通收藏*/
    @FormUrlEncoded
    @POST("fan/addorcanclecollection")
    Observable<Bean> oriCollect(@FieldMap Map<String, String> params);

    /*卡通已关注列表*/
    @FormUrlEncoded
    @POST("rank/list")
    Observable<Bean<DramaStarData>> getRankList(@FieldMap Map<String, String> params);

    /**
     * Companion of getRankList. It posts the same kind of form map to rank/userlist instead of
     * rank/list. Its payload parses into DramaStarRankData rather than DramaStarData, so the two
     * responses cannot be swapped between callers. As with the other POST methods, the keys the
     * server expects are supplied by the caller; nothing here checks them.
     */
    @FormUrlEncoded
    @POST("rank/userlist")
    Observable<Bean<DramaStarRankData>> getUserRankList(@FieldMap Map<String, String> params);

    /*微信绑定*/
    @FormUrlEncoded
    @POST("uc/bindwx")
    Observable<Bean> bindWeChat(@FieldMap Map<String, String> params);

    /*提现金额列表*/
    @FormUrlEncoded
    @POST("uc/withdrawamtlist")
    Observable<Bean<ChargePoint>> loadChargePoint(@FieldMap Map<String, String> params);

    /*可用金额*/
    @FormUrlEncoded
    @POST("uc/usercoin")
    Observable<Bean<Withdraw>> getUserWithdraw(@FieldMap Map<String, String> params);

    /*提现记录*/
    @FormUrlEncoded
    @POST("uc/coinchglist")
    Observable<Bean<WithdrawRecord>> getUserWithdrawRecord(@FieldMap Map<String, String> params);

    /*提现申请*/
    @FormUrlEncoded
    @POST("uc/withdrawapp")
    Observable<Bean<WithdrawData>> withdraw(@FieldMap Map<String, String> params);

    /*查询提现进度*/
    @FormUrlEncoded
    @POST("uc/querytradestatus")
    Observable<Bean<WithdrawStatus>> queryWithdrawStatus(@FieldMap Map<String, String> params);

    /**
     * Posts to project/getlogreplylist and parses the payload into ListLogCommentResponse. The
     * project/ prefix is shared with getPostDetail and collectionprojectlogs, all resolved against
     * the same base URL. A change of base URL or of that folder on the server therefore affects
     * all three methods together. The caller builds the field map; Retrofit sends each entry as
     * one url-encoded form field.
     */
    @FormUrlEncoded
    @POST("project/getlogreplylist")
    Observable<Bean<ListLogCommentResponse>> getReplyList(@FieldMap Map<String, String> params);

    /*获取找作品下banner广告位*/
    @FormUrlEncoded
    @POST("homepage/findbanners")
    Observable<Bean<List<Banner>>> getListBanner(@FieldMap Map<String, String> params);

    /*获取找作品下协同首页*/
    @FormUrlEncoded
    @POST("homepage/find")
    Observable<Bean<FindList>> getFindList(@FieldMap Map<String, String> params);

    /*找作品收藏榜*/
    @FormUrlEncoded
    @POST("homepage/findcollectioncartoonrank")
    Observable<Bean<CollectRank>> getFindCollectRank(@FieldMap Map<String, String> params);

    /*找作品销量榜*/
    @FormUrlEncoded
    @POST("homepage/findsellcartoonrank")
    Observable<Bean<SellRank>> getFindSellRank(@FieldMap Map<String, String> params);

    /*找作品人气榜*/
    @FormUrlEncoded
    @POST("homepage/finduserrank")
    Observable<Bean<StarRank>> getFindStarRank(@FieldMap Map<String, String> params);

    /*查看找作品卡通更多*/
    @FormUrlEncoded
    @POST("homepage/modulebusimore")
    Observable<Bean<FindModuleMore>> getFindMoreList(@FieldMap Map<String, String> params);

    /*猜你喜欢列表*/
    @FormUrlEncoded
    @POST("homepage/findguessyoulike")
    Observable<Bean<FindLikeListModel>> getFindLikeList(@FieldMap Map<String, String> params);

    /*已购列表*/
    @FormUrlEncoded
    @POST("user/buylist")
    Observable<Bean<HavePayModel>> buylist(@FieldMap Map<String, String> params);

    /*推荐二创作品- 根据关注展示广告横幅/banner*/
    @FormUrlEncoded
    @POST("recommendpro/getrecommendprosbyreadhis")
    Observable<Bean<RecommendProsModel>> getrecommendprosbyreadhis(@FieldMap Map<String, String> params);

    /*推荐二创作品-获取广告详情*/
    @FormUrlEncoded
    @POST("recommendpro/getprosdetail")
    Observable<Bean<GetProsdetailModel>> getprosdetail(@FieldMap Map<String, String> params);


    /*获取视频创作信息*/
    @FormUrlEncoded
    @POST("fan/essayinfo")
    Observable<Bean<EssayInfoData>> getEssayInfo(@FieldMap Map<String, String> params);

    /*获取视频参与人员信息*/
    @FormUrlEncoded
    @POST("fan/essayfanlist")
    Observable<Bean<EssayInfoList>> getEssayFanList(@FieldMap Map<String, String> params);

    /*获取参与视频列表*/
    @FormUrlEncoded
    @POST("fan/essaylist")
    Observable<Bean<EssayList>> getEssayList(@FieldMap Map<String, String> params);

    /*领取奖励*/
    @FormUrlEncoded
    @POST("tk/exchangereward")
    Observable<Bean<TaskRewards>> getRewards(@FieldMap Map<String, String> params);

    /*星享会列表*/
    @FormUrlEncoded
    @POST("tk/newinvitefriendlist")
    Observable<Bean<InviteFriend>> getInviteFriend(@FieldMap Map<String, String> params);

    /*盲盒列表*/
    @FormUrlEncoded
    @POST("box/items")
    Observable<Bean<TreasureBoxItem>> getTreasureBoxInfo(@FieldMap Map<String, String> params);

    /*使用盲盒*/
    @FormUrlEncoded
    @POST("box/useitem")
    Observable<Bean<RetroactiveData>> useTreasureBox(@FieldMap Map<String, String> params);

    /*漫友送了/收到的花*/
    @FormUrlEncoded
    @POST("user/selectlist")
    Observable<Bean<WeekGiftRank>> getWeekGiftRank(@FieldMap Map<String, String> params);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("chat/recallcomment")
    Observable<Bean<Object>> removeComment(@FieldMap Map<String, String> params);

    /**
     * 删除私信
     */
    @FormUrlEncoded
    @POST("chat/delchat")
    Observable<Bean<Object>> deleteChat(@FieldMap Map<String, String> params);

    /**
     * 任务列表
     */
    @FormUrlEncoded
    @POST("in/list")
    Observable<Bean<AdventureModel>> loadAdventureList(@FieldMap Map<String, String> params);

    /**
     * 领取新手任务
     */
    @FormUrlEncoded
    @POST("user/guidequestions")
    Observable<Bean<Guide>> loadGuideQuestions(@FieldMap Map<String, String> params);

    /**
     * 答题
     */
    @FormUrlEncoded
    @POST("user/guidequestionres")
    Observable<Bean> commitQuestions(@FieldMap Map<String, String> params);

    /**
     * 展示柜
     */
    @FormUrlEncoded
    @POST("gift/showcase")
    Observable<Bean<UserGiftModel>> showCase(@FieldMap Map<String, String> params);

    /**
     * 阅读信息
     */
    @FormUrlEncoded
    @POST("in/read")
    Observable<Bean<InterActiveNovel>> getReadingInfo(@FieldMap Map<String, String> params);

    /**
     * 选择结局，结束小说
     */
    @FormUrlEncoded
    @POST("in/commitresult")
    Observable<Bean<InteractiveCommitResponse>> commitresult(@FieldMap Map<String, String> params);
}
