/*
 * Backs a post-detail screen with comments, likes, follows, gifts, votes and video saving. Most
 * methods build a NetworkTask against SERVER_URL, signed with the current user's account and token
 * from getUserInfo(), and execute it. Each listener parses the reply and then either calls back
 * into mView, shows the server message as a toast, or posts an EventBus event that other screens
 * consume. Requests are independent and keep no state between calls; mView and mActivity come from
 * BasePresenter. Gift and vote comments also write the returned jPoint and coupon into the DAO,
 * the in-memory user and AppContext, and video saving goes through FileDownloader instead of
 * NetworkTask.
 */
package com.ixtetor.boson.ui.videocomment.presenter;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.CommentLogResponse;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.bean.ListGiftResponse;
import com.ixtetor.bean.ListLogCommentResponse;
import com.ixtetor.bean.LogDetailResponse;
import com.ixtetor.bean.LogReply;
import com.ixtetor.bean.Response.DiscountResponse;
import com.ixtetor.bean.VoteInfo;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.ui.videocomment.contract.VideoCommentContract;
import com.ixtetor.events.CommentLogEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import static com.ixtetor.App.SERVER_URL;
import static com.ixtetor.App.daoManager;
import static com.ixtetor.App.getUserInfo;
import static com.ixtetor.util.Util.MD5;
import static com.ixtetor.util.Util.unicode2String;

/**
 * Credentials are read from getUserInfo() when each request is built, so a token refreshed between
 * calls is used by the next request.
 */
public class VideoCommentPresenter extends BasePresenter<VideoCommentContract.View> implements VideoCommentContract.Presenter {

	public VideoCommentPresenter(VideoCommentContract.View view) {
		super(view);
	}

	@Override
	public void getPostDetail(String postId) {
		// When offline, only a toast is shown: no request is sent and the loading indicator is
		// never turned on.
		if (!Util.isNetworkConnected(App.context)) {
			ToastUtil.show(mActivity.getResources().getString(R.string.network_error));
		}
		else {
			// The loading state turned on here is cleared at the end of onSuccess and in
			// onFailure, so both paths must keep that call.
			mView.showLoading(true);
			String account = getUserInfo().getAccount();
			String token = getUserInfo().getToken();
			new NetworkTask.Builder()
					.direct(SERVER_URL + "project/getprojectloginfobypliid")
					.addParam("account", account)
					.addParam("token", token)
					.addParam("pliId", postId)
					.listen(new INetworkListener() {
						@Override
						public void onSuccess(String response) {
							LogDetailResponse r = GsonUtils.fromJson(response, LogDetailResponse.class);
							if (r.isSuccess()) {
								mView.showPostDetail(r.data);
							} else if ("4060".equals(r.Result)) {
								ToastUtil.show(mActivity.getResources().getString(R.string.this_post_has_been_deleted));
								// Finishing is delayed by 800 ms, so the screen stays open briefly
								// after the deletion toast is shown.
								new Handler().postDelayed(() -> mActivity.finish(), 800);
							} else{
								ToastUtil.show(r.msg());
								if ("4060".equals(r.Result))
									mActivity.onBackPressed();
							}
							mView.showLoading(false);
						}

						@Override
						public void onFailure(Exception e) {
							// Network failure only hides the loading state; the user gets no
							// message.
							mView.showLoading(false);
							e.printStackTrace();
						}
					}).build().execute();
		}
	}

	/**
	 * 获取评论List
	 * @param postId          帖子id
	 * @param pageNow          当前页码
	 */
	@Override
	public void getComments(String postId, int pageNow, List<LogReply> replies) {
		// Loads one page of comments. The replies list is the one the view already holds and is
		// only read for its size, to work out where the new rows will be inserted.
		new NetworkTask.Builder()
				.direct(SERVER_URL + "project/getlogreplylist")
				.addParam("token", getUserInfo().getToken())
				.addParam("pliId", postId)
				.addParam("oprAccount", getUserInfo().getAccount())
				.addParam("pageNow", String.valueOf(pageNow))
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						ListLogCommentResponse r = GsonUtils.fromJson(response, ListLogCommentResponse.class);
						int iPageNow    = pageNow;
						// first is the current size plus an offset of 1 whenever a response was
						// parsed, and last adds the returned count. Example: 20 existing replies
						// and 10 returned give first 21 and last 31. An unparseable body gives
						// first 20 and last 20, and so does a parsed body with null data, except
						// that first is then 21.
						int first       = replies.size();
						int prefix      = r == null ? 0 : 1;
						first   +=  prefix;
						int last = first + (r == null || r.data == null ? 0 : r.data.replyList.size());
						boolean isHasPage = false;
						if (r != null && r.isSuccess()) {
							// A full page (currentSize >= pageSize) is taken to mean more pages
							// exist, so the page number handed back is advanced. Example: pageSize
							// 10, currentSize 10 and pageNow 1 report page 2 with isHasPage true,
							// while a short page keeps page 1 with isHasPage false.
							if (r.data.currentSize >= r.data.pageSize) {
								++iPageNow;
								isHasPage = true;
							}
							mView.showComments(r.data.replyList, iPageNow, isHasPage, first, last);
						}
						else {
							// On a failed result the view still receives an empty list with the
							// unchanged page number, so it can end its loading state; a toast is
							// shown only if the body parsed.
							mView.showComments(Collections.emptyList(), iPageNow, isHasPage, first, last);
							if (r != null)
								ToastUtil.show(r.msg());
						}
					}

					@Override
					public void onFailure(Exception e) {
						// Transport failures are only logged and the view gets no callback.
						e.printStackTrace();
					}
				}).build().execute();
	}

	/**
	 * 点赞和取消点赞
	 */
	@Override
	public void postLike(String postId, boolean isLike) {
		// isLike is the current state: true sends action "C" to cancel and false sends "A" to add.
		// On success the view receives the flipped state.
		new NetworkTask.Builder()
				.direct(SERVER_URL + "project/addorcanclepraiselog")
				.addParam("account", getUserInfo().getAccount())
				.addParam("pliId", postId)
				.addParam("action", isLike ? "C" : "A")
				.addParam("token", getUserInfo().getToken())
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						BaseResponse r = GsonUtils.fromJson(response, BaseResponse.class);
						if (r.isSuccess())
							mView.showLikeCase(!isLike);
						else
							ToastUtil.show(r.msg());
					}

					@Override
					public void onFailure(Exception e) {
						e.printStackTrace();
					}
				}).build().execute();
	}

	/**
	 * 添加和取消关注
	 */
	@Override
	public void postAttention(String account, boolean isAttention) {
		// isAttention is the current state: false calls AddUserAttention and true calls
		// RemoveAttention.
		new NetworkTask.Builder()
				.direct(SERVER_URL + (!isAttention ? "AddUserAttention" : "RemoveAttention"))
				.addParam("account", getUserInfo().getAccount())
				.addParam("account_attention", account)
				.addParam("token", getUserInfo().getToken())
				.addParam("sign", MD5(getUserInfo().getAccount() + account + getUserInfo().getToken() + "SIGN_SALT_PLACEHOLDER"))
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						BaseResponse r = GsonUtils.fromJson(response, BaseResponse.class);
						// Success reports true for both follow and unfollow, so the view cannot
						// tell from this flag which action was done.
						if (r.isSuccess())
							mView.showAttentionCase(true);
						else
							ToastUtil.show(r.msg());
					}

					@Override
					public void onFailure(Exception e) {
						e.printStackTrace();
						// The failure toast is picked by the same isAttention flag that chose the
						// endpoint.
						ToastUtil.show(!isAttention
								? mActivity.getString(R.string.attention_to_fail)
								: mActivity.getString(R.string.cancel_attention_to_fail));
					}
				}).build().execute();
	}

	/**
	 * 删除自己的log
	 */
    @Override
    public void postDeletePost(String postId) {
		// The reply is read as a raw JSONObject: Result "0" means deleted, and Desc is passed
		// through unicode2String before being shown.
		new NetworkTask.Builder()
				.direct(SERVER_URL + "chat/delchat")
				.addParam("token", getUserInfo().getToken())
				.addParam("account", getUserInfo().getAccount())
				.addParam("pliId", postId)
				.listen(new INetworkListener() {

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String result = json.optString("Result");
							String desc = json.optString("Desc");
							if ("0".equals(result)) {
								ToastUtil.show(mActivity.getString(R.string.delete_success));
								// Subscribers receive the deleted pliId through DeleteLogEvent
								// before the view is told.
								DeleteLogEvent de = new DeleteLogEvent(postId);
								EventBus.getDefault().post(de);
								// A one-entry stack naming LogDetailActivity is passed to
								// AppContext.removerActivity, so open detail screens are removed
								// as well.
								if (postId != null) {
									Stack<Class> classes = new Stack<>();
									classes.add(LogDetailActivity.class);
									AppContext.removerActivity(classes);
								}
								mView.showChatDeleteCase(true);

							} else {
								ToastUtil.show(unicode2String(desc));
								mView.showChatDeleteCase(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mView.showChatDeleteCase(false);
						}
					}

					@Override
					public void onFailure(Exception e) {
						e.printStackTrace();
						mView.showChatDeleteCase(false);
					}
				}).build().execute();
    }

	/**
	 * 拉取礼物列表
	 */
	@Override
	public void getGiftList() {
		// On success the view gets r.gifts; otherwise only the server message is toasted.
		new NetworkTask.Builder()
				.direct(SERVER_URL + "gift/getgiftlist")
				.addParam("account", getUserInfo().getAccount())
				.addParam("token", getUserInfo().getToken())
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						ListGiftResponse r = GsonUtils.fromJson(response, ListGiftResponse.class);
						if (r.isSuccess())
							mView.showGiftList(r.gifts);
						else
							ToastUtil.show(r.msg());
					}

					@Override
					public void onFailure(Exception e) {
						e.printStackTrace();
					}
				}).build().execute();
	}

	/**
	 * 投票奖池列表
	 */
	@Override
	public void getVoteList() {
		new NetworkTask.Builder()
				.direct(SERVER_URL + "oscar/queryvotelist")
				.addParam("account", getUserInfo().getAccount())
				.addParam("token", getUserInfo().getToken())
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							JSONObject jsonData = json.optJSONObject("Data");
							if ("0".equals(json.optString("Result"))) {
								// voteList is read with optString and re-parsed by Gson, using a
								// TypeToken because the generic List<VoteInfo> type is erased at
								// runtime.
								List<VoteInfo> list = (List<VoteInfo>) GsonUtils.fromJson(jsonData.optString("voteList"), new TypeToken<List<VoteInfo>>() {}.getType());
								mView.showVoteList(list);
							}
							else {
								ToastUtil.show(unicode2String(json.optString("Desc")));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Exception e) {
						e.printStackTrace();
					}
				}).build().execute();
	}

	/**
	 * 回复或者评论
	 * @param isReply                           是否回复
	 * @param postId                                  帖子id
	 * @param replyCommentId                          回复或者评论过的评论id
	 * @param input                                   回复或者评论的内容
	 * @param gift                                    赠送的礼物
	 */
	@Override
	public void postReplyOrComment(boolean isReply, String postId, String replyCommentId, String input, GiftInfo gift, ArrayList<String> picData, List<String> imageKeys, String uuid) {
		// isReply selects gift/postlogreply or gift/postlogcomment. A null gift sends a null
		// giftId.
		new NetworkTask.Builder()
				.direct(SERVER_URL + (isReply ? "gift/postlogreply" : "gift/postlogcomment"))
				.addParam("pliId", postId)
				.addParam("oprAccount", getUserInfo().getAccount())
				.addParam("account", getUserInfo().getAccount())
				.addParam("replyCommentId", replyCommentId)
				.addParam("token", getUserInfo().getToken())
				.addParam("content", input)
				.addParam("giftId", gift == null ? null : gift.getGiftId())
				.addParam("imgKeyList", picData.size() == 0 ? "" : JsonUtil.list2json(imageKeys))
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						try {
							CommentLogResponse r = GsonUtils.fromJson(response, CommentLogResponse.class);
							if(r.isSuccess()) {
								// A CommentLogEvent carrying the post id and the returned data
								// lets other screens add the new comment.
								CommentLogEvent event = new CommentLogEvent(postId, r.data);
								EventBus.getDefault().post(event);
								int count = r.data.getIntimacyCnt();
								// Without a gift, a plain success text is shown. With a gift, the
								// intimacy count is appended to the message, so a count of 5 ends
								// the toast with "5".
								ToastUtil.show(gift == null ? mActivity.getString(R.string.reply_to_success) : mActivity.getString(R.string.gifts_to_send_success_increase_intimacy) + count);
								// A gift spends points, so the returned jPoint is written to the
								// user DAO and the in-memory user, and the returned coupon is
								// stored, keeping all three in step.
								if (gift != null) {
									daoManager.getUserDao().updateJPoint(r.data.jPoint, getUserInfo().getAccount());
									getUserInfo().setJpoint(r.data.jPoint);
									AppContext.setCoupon(App.context, r.data.coupon);
								}
								mView.showReplyOrCommentCast();
							} else if ("4009".equals(r.Result)) {
								// Result "4009" opens ChargeActivity. The response is parsed a
								// second time to pass the raw Data object along with uuid.
								ChargeActivity.start(mActivity, new JSONObject(response).optJSONObject("Data"), uuid);
							} else {
								ToastUtil.show(r.msg());
							}
							// This method never shows the loading state; it only hides it, so the
							// caller must have turned it on.
							mView.showLoading(false);
						} catch (JSONException e) {
							mView.showLoading(false);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Exception e) {
						mView.showLoading(false);
						e.printStackTrace();
					}
				}).build().execute();
	}

	/**
	 * 获取Qiniu Token
	 */
	@Override
	public void getQiNiuToken() {
		String url = SERVER_URL + "common/getqiniutoken";
		new NetworkTask.Builder()
				.direct(url)
				.addParam("account", getUserInfo().getAccount())
				.addParam("token", getUserInfo().getToken())
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject res = new JSONObject(response);
							// optString gives an empty string when qiniuToken is absent, and that
							// is still reported with true. Only a body that fails to parse reports
							// false.
							String qiniuToken = res.optString("qiniuToken");
							mView.showQiNiuToken(true, qiniuToken);
						} catch (Exception e) {
							e.printStackTrace();
							mView.showQiNiuToken(false, "");
						}
						mView.showLoading(false);
					}

					@Override
					public void onFailure(Exception e) {
						e.printStackTrace();
						mView.showLoading(false);
						mView.showQiNiuToken(false, "");
					}
				}).build().execute();
	}

	/**
	 * 发表投票评论
	 */
	@Override
	public void postCanvassingComment(boolean isReply, String postId, String replyCommentId, String content, VoteInfo voteInfo, ArrayList<String> picData, List<String> keys, String uuid) {
		// Uses the oscar endpoints and sends only the token as credential, not account or
		// oprAccount. A null voteInfo sends a null voteType.
		new NetworkTask.Builder()
				.direct(SERVER_URL + (isReply ? "oscar/postlogreply" : "oscar/postlogcomment"))
				.addParam("pliId", postId)
				.addParam("replyCommentId", replyCommentId)
				.addParam("token", getUserInfo().getToken())
				.addParam("content", content)
				.addParam("voteType", voteInfo == null ? null : voteInfo.voteType)
				.addParam("imgKeyList", picData.size() == 0 ? "" : JsonUtil.list2json(keys))
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						try {
							CommentLogResponse r = GsonUtils.fromJson(response, CommentLogResponse.class);
							if (r.isSuccess()) {
								CommentLogEvent event = new CommentLogEvent(postId, r.data);
								EventBus.getDefault().post(event);
								// Points and coupon are synced and showPostCanvassing(true) is
								// sent only when a vote was attached; a plain successful comment
								// only posts the event.
								if (voteInfo != null) {
									daoManager.getUserDao().updateJPoint(r.data.jPoint, getUserInfo().getAccount());
									getUserInfo().setJpoint(r.data.jPoint);
									AppContext.setCoupon(App.context, r.data.coupon);
									mView.showPostCanvassing(true);
								}
							} else if ("4009".equals(r.Result)) {
								// Same charge flow as for gift comments when Result is "4009".
								ChargeActivity.start(mActivity, new JSONObject(response).optJSONObject("Data"), uuid);
							} else {
								ToastUtil.show(r.msg());
								mView.showPostCanvassing(false);
							}
							mView.showLoading(false);
						} catch (JSONException e) {
							e.printStackTrace();
							mView.showLoading(false);
							mView.showPostCanvassing(false);
						}
					}

					@Override
					public void onFailure(Exception e) {
						mView.showLoading(false);
						mView.showPostCanvassing(false);
						e.printStackTrace();
					}
				}).build().execute();
	}

	/**
	 * 获取折扣信息
	 */
	@Override
	public void getDiscountInfo() {
		new NetworkTask.Builder()
				.direct(SERVER_URL + "gift/discountrel")
				.addParam("account", getUserInfo().getAccount())
				.addParam("token", getUserInfo().getToken())
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						// The parsed response is passed on whether or not it reports success. A
						// transport failure passes null, so the view must handle null.
						DiscountResponse discountResponse = GsonUtils.fromJson(response, DiscountResponse.class);
						mView.showDiscountInfo(discountResponse);
					}

					@Override
					public void onFailure(Exception e) {
						mView.showDiscountInfo(null);
						e.printStackTrace();
					}
				}).build().execute();
	}

	/**
	 * 删除评论
	 */
	@Override
	public void postDeleteReply(String plcId) {
		// plcId is echoed to the view in every outcome, so the view can find the row it refers to.
		new NetworkTask.Builder()
				.direct(SERVER_URL + "chat/recallcomment")
				.addParam("token", getUserInfo().getToken())
				.addParam("account", getUserInfo().getAccount())
				.addParam("plcId", plcId)
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject josn = new JSONObject(response);
							String result = josn.optString("Result");
							String desc = josn.optString("Desc");
							if ("0".equals(result)) {
								ToastUtil.show(mActivity.getString(R.string.withdraw_the_success));
								mView.showReplyDeleteCase(true, plcId);
							} else {
								mView.showReplyDeleteCase(false, plcId);
								ToastUtil.show(unicode2String(desc));
							}
						} catch (JSONException e) {
							mView.showReplyDeleteCase(false, plcId);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Exception e) {
						mView.showReplyDeleteCase(false, plcId);
						e.printStackTrace();
					}
				}).build().execute();
	}

	/**
	 * 保存视频到本地
	 */
	@Override
	public void saveVideoToLocal(String url) {
		// A null or empty url stops here with a toast, before any downloader setup.
		if (TextUtils.isEmpty(url)) {
			ToastUtil.show(mActivity.getString(R.string.download_failed_please_check_your_url));
			return;
		}
		// The target is the video folder under external storage, named by
		// FileUtils.getVideoName().
		String cachPath = Environment.getExternalStorageDirectory() + "/jnw/video/" + FileUtils.getVideoName();
		// FileDownloader is set up with the activity before getImpl() is used.
		FileDownloader.setup(mActivity);
		// setWifiRequired(true) stops the library from downloading over a connection that is not
		// Wi-Fi.
		FileDownloader.getImpl().create(url)
				.setWifiRequired(true)
				.setPath(cachPath)
				.setListener(new FileDownloadListener() {
					@Override
					protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

					}

					@Override
					protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
						// Byte counts come straight from the library as ints and are passed to the
						// view unchanged for its progress display.
						mView.showDownloading(soFarBytes, totalBytes);
					}

					@Override
					protected void completed(BaseDownloadTask baseDownloadTask) {
						// The view receives the final path and the file name once the file is
						// fully written.
						mView.showDownloadCompleted(baseDownloadTask.getTargetFilePath(), baseDownloadTask.getFilename());
					}

					@Override
					protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

					}

					@Override
					protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
						// Errors show a toast and also notify the view, unlike warn below.
						ToastUtil.show(mActivity.getString(R.string.download_failed_please_check_your_network_link));
						throwable.printStackTrace();
						mView.showDownloadError();
					}

					@Override
					protected void warn(BaseDownloadTask baseDownloadTask) {
						// A warning only shows a toast; the view is not notified.
						ToastUtil.show(mActivity.getString(R.string.download_failed_please_check_your_network_link));
					}
				})
				.start();
	}

}
