/*
 * Shows one chapter comment with its paged replies, and lets the user reply to it or to a single
 * reply, like it, and mention users. getQuerymoreCommentreply is called on pull-to-refresh and on
 * scroll paging; it fills datas and mComment, which CommentdetailsAdapter draws as a header row
 * followed by the replies and an optional loading footer. Tapping a reply calls toggleHint, which
 * puts a drawn "reply to" prefix at the start of the input; afterTextChanged strips that prefix
 * into input and opens the mention picker when "@" is typed. replyComment posts the text and
 * appends the result locally. New replies and like changes go back to the caller through
 * onBackPressed.
 */
package com.ixtetor.activity.doujin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.CommentReply;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.bean.TopComment;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.Remind.ui.RemindActivity;
import com.ixtetor.dialog.ReportDialog;
import com.ixtetor.enums.EventType;
import com.ixtetor.events.DeleteCommentEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtil;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.util.atutil.method.BoAtUser;
import com.ixtetor.util.atutil.method.MethodContext;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.videoModel.Utils;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.VerticalImageSpan;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the send and report buttons, as refresh listener for the swipe
 * layout, and as text watcher on the comment box.
 */
public class FanMoreCommentActivity extends BaseActivity implements OnClickListener, OnRefreshListener, TextWatcher {
	protected static final String TAG = FanMoreCommentActivity.class.getSimpleName();
	/**
	 * Next page to request. It is reset to 1 on refresh and advanced only after a full page
	 * arrives, so it always points one past the last page loaded.
	 */
	private int pageNow = 1;// 第几页

	private Toolbar mToolbar;
	private TextView mTextViewTitle;
	private Button commentSend;
	private EditText commentEdit;

	/**
	 * True when the last page came back full. It also adds a footer row to the adapter count, so
	 * it changes both paging and row layout.
	 */
	private boolean mIsLoadMoreEnabled = false;
	private RecyclerView recyclerView;
	public SwipeRefreshExpandLayout mSwipeRefreshExpandLayout;
	/**
	 * Guards the scroll listener so one request is in flight at a time. It is cleared in both
	 * network callbacks and in the offline branch, so paging can retry.
	 */
	private boolean mIsLoadingMore = false;
	private CommentdetailsAdapter adapter;
	/**
	 * Replies shown from adapter position 1; index i is drawn at position i + 1 because row 0 is
	 * the header.
	 */
	private ArrayList<CommentReply> datas = new ArrayList<>();
	/**
	 * Parent comment shown in the header row. It is null until the first page-1 response (or
	 * QueryId) sets it, and the header binds nothing while it is null.
	 */
	private TopComment.CommentData mComment;
	/**
	 * Replies posted during this screen's life, handed back to the caller in onBackPressed.
	 */
	private ArrayList<CommentReply> localCommentReplys = new ArrayList<>();// 本地留言的回复

	private String mPiId;// 项目id
	private String mnId;// 章节id
	private String fccId;// 父留言id
	private TopComment topData;
	private boolean startIntent;
	private TextView mSave;
	private String pcrId;// 留言id

	/**
	 * Reply being answered, or null when answering the parent comment. toggleHint compares it by
	 * reference.
	 */
	private CommentReply currentTarget; // 当前被回复的回复
	/**
	 * Set by the adapter when it creates the header holder, so network callbacks can update the
	 * header's reply count directly.
	 */
	private CommentdetailsAdapter.HeaderViewHolder headerViewHolder;
	private boolean isSetHint = false;
	private String hint = "";
	/**
	 * Trimmed text captured in beforeTextChanged, compared in afterTextChanged to find what was
	 * just typed.
	 */
	private String beforInput;// 文本变化前的EditText内容
	/**
	 * Text typed after the reply prefix; send validation and toggleHint use this rather than the
	 * raw EditText content.
	 */
	private String input = "";// 去掉回复提示后的输入内容
	private static final int FUN_MORE_REMIND_REQUEST = 0x202;
	private ImageButton btRelease;

	/**
	 * Maps each mention's server form to its display text; it is refilled on every return from the
	 * mention picker.
	 */
	private Map<String, String> boAtMap;
	private MethodContext methodContext;
	private ReportDialog mReportDialog;
	private TextView deleteTv;
	private TextView reply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morecomments);
		// The "fcId" extra is kept as mPiId and is only sent as piId by QueryId.
		mPiId = getIntent().getStringExtra("fcId");
		fccId = getIntent().getStringExtra("fccId");
		mnId = getIntent().getStringExtra("mnId");
		startIntent = getIntent().getBooleanExtra("startIntent", false);
		// Needed for onEventMainThread to receive DeleteCommentEvent; the matching unregister is
		// in onDestroy.
		EventBus.getDefault().register(this);
		initView();
	}

	public void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		mSwipeRefreshExpandLayout = (SwipeRefreshExpandLayout) findViewById(R.id.comments_swipeRefreshLayout);
		commentEdit = (EditText) findViewById(R.id.comment_edit);
		commentSend = (Button) findViewById(R.id.btn_send);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mTextViewTitle = (TextView) findViewById(R.id.title);
		btRelease = (ImageButton) findViewById(R.id.bt_release);
		btRelease.setVisibility(View.VISIBLE);
		btRelease.setImageResource(R.drawable.ic_report);
		btRelease.setOnClickListener(this);
		commentSend.setOnClickListener(this);
		mTextViewTitle.setText(getString(R.string.comment_details));
		// The report button is set up above and then hidden here, so it ends GONE with its
		// listener already attached.
		btRelease.setVisibility(View.GONE);
		mToolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.hideKeyboard(FanMoreCommentActivity.this);
				onBackPressed();
			}
		});
		boAtMap = new HashMap<>();
		methodContext = new MethodContext();
		// The mention helper is bound to the input before the text watcher is added, so
		// onActivityResult can build mention spans for it.
		if (commentEdit != null) {
			methodContext.setMethod(TextAtUtils.INSTANCE);
			methodContext.init(commentEdit);
		}
		initSaveTextView();
		adapter = new CommentdetailsAdapter(this, true);
		recyclerView.setAdapter(adapter);
		// 滚动监听 用来达到上拉加载的功能
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				super.onScrolled(recyclerView, dx, dy);

				LinearLayoutManager manager = (LinearLayoutManager) recyclerView
						.getLayoutManager();

				int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();

				int totalItemCount = adapter.getItemCount();

				if (dy > 0 && mIsLoadMoreEnabled
						&& lastVisibleItem == totalItemCount - 1 && !mIsLoadingMore) {

					// Set before the call so the many onScrolled events that follow do not start
					// duplicate requests.
					mIsLoadingMore = true;

					onLoadMore();

				}

			}

		});
		// The layout's own load-more is turned off because paging is driven by the scroll listener
		// above.
		mSwipeRefreshExpandLayout.setLoadMoreEnabled(false);
		mSwipeRefreshExpandLayout.setRefreshEnabled(true);
		mSwipeRefreshExpandLayout.setOnRefreshListener(this);
		// Posted so the spinner is switched on after the layout has been attached and measured.
		mSwipeRefreshExpandLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshExpandLayout.setRefreshing(true);
			}
		});
		// Added last, after the mention helper is initialised, so text changes during setup are
		// not treated as input.
		commentEdit.addTextChangedListener(this);
	}

	/**
	 * initSaveTextView:(TextView显示并可点击，点击跳转到DoujinNumActivity). <br/>
	 */
	private void initSaveTextView() {
		// The "return to work" link appears only when the caller set startIntent. Taps are ignored
		// until mComment has loaded, since the target id comes from it.
		if (startIntent) {
			mSave = (TextView) findViewById(R.id.tv_save);
			mSave.setVisibility(View.VISIBLE);
			mSave.setText(getString(R.string.return_to_work));
			mSave.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mComment == null) {
						return;
					}
					Intent mIntent = new Intent(FanMoreCommentActivity.this, DoujinNumActivity.class);
					mIntent.putExtra("fId", mComment.getfId());
					startActivity(mIntent);
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return from the mention picker with a non-empty list, removes the "@" that opened it
		// and appends one mention span plus a space per chosen user. The spans go at the end of
		// the text, not at the cursor.
		switch (requestCode) {
			case FUN_MORE_REMIND_REQUEST:
				if (data != null) {
					ArrayList<RemindData> list = data.getParcelableArrayListExtra("Tag_Remind_Data");
					if (list != null && !list.isEmpty()) {
						// remove @
						int end = commentEdit.getSelectionStart();
						// Skips the "@" removal when the cursor is at position 0, where there is
						// no preceding character.
						if (end - 1 >= 0) {
							Editable edit = commentEdit.getEditableText();
							CharSequence subSeq = edit.subSequence(end - 1, end);
							if (subSeq.toString().equals("@")) {
								commentEdit.getEditableText().delete(end - 1, end);
							}
						}
						// Cleared first, so the map holds only the mentions from this latest pick.
						boAtMap.clear();
						for (RemindData data2 : list) {
							BoAtUser boAtUser = new BoAtUser(data2.getAccount(), data2.getUsernick());
							Spannable spannable = methodContext.newSpannable(boAtUser, methodContext);
							CharSequence spannableServie = methodContext.newServiceSpannable(boAtUser);
							// Appends straight into the EditText's own editable, so the text
							// watcher fires for each append.
							SpannableStringBuilder sb = (SpannableStringBuilder) commentEdit.getText();
							sb.append(spannable).append(" ");
							boAtMap.put(spannableServie.toString(), spannable.toString());
						}
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 打开@好友选择页
	 */
	private void go2at() {
		Intent intent = new Intent(this, RemindActivity.class);
		startActivityForResult(intent, FUN_MORE_REMIND_REQUEST);
	}

	@SuppressLint("ResourceAsColor")
	private void toggleHint(CommentReply data) {
		// Reduces to: no prefix yet, or the tapped reply is not the current target.
		if (!isSetHint || (isSetHint && data != currentTarget)) {
			// 将回复提示绘制成图片放在输入框开头
			hint = getString(R.string.reply) + data.getOprUserNick() + ":";
			Paint paint = new Paint();
			paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.reply_text_size));
			paint.setAntiAlias(true);
			paint.setColor(ContextCompat.getColor(this, R.color.shadow_bg));
			// Bitmap size is the text width plus twice the horizontal padding, and the text size
			// plus twice the vertical padding.
			int width = (int) paint.measureText(hint) + getResources().getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal) * 2;
			int height = (int) paint.getTextSize() + getResources().getDimensionPixelSize(R.dimen.reply_hint_padding_vertical) * 2;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The background fill stops just before the trailing colon. Example: hint 100px wide,
			// colon 5px, padding 8px gives a 116px bitmap with a fill from 0 to 103.
			float width2 = getResources().getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal) + paint.measureText(hint.substring(0, hint.length() - 1));
			Paint paint1 = new Paint();
			paint1.setAntiAlias(true);
			paint1.setStyle(Paint.Style.FILL);
			paint1.setColor(ContextCompat.getColor(this, R.color.activity_layout2_bg));
			canvas.drawRect(0, 0, width2, height, paint1);
			int baseX = (int) (canvas.getWidth() / 2 - paint.measureText(hint) / 2);
			// ascent is negative, so subtracting half of (descent + ascent) moves the baseline
			// down and centres the glyphs vertically.
			int baseY = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2));
			canvas.drawText(hint, baseX, baseY, paint);
			// The prefix stays real text, covered by an image span, so afterTextChanged can detect
			// it and strip it; input is kept so typed text survives a change of target.
			SpannableString spannableString = new SpannableString(hint + input);
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			bd.setBounds(0, 0, width, height);
			spannableString.setSpan(new VerticalImageSpan(bd), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
			// hint is assigned before setText, so the watcher this triggers sees the prefix and
			// sets input to the text after it instead of clearing the target.
			commentEdit.setText(spannableString);
			commentEdit.setSelection(hint.length());
			isSetHint = true;
			currentTarget = data;
		} else if (isSetHint && data == currentTarget) {
			currentTarget = null;
			isSetHint = false;
			// This setText runs while hint still holds the old prefix; the watcher sees text that
			// does not start with it and resets the hint state.
			commentEdit.setText(input);
			hint = "";
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send:
				// Emptiness is checked on input, which excludes the prefix, but the 300 limit
				// counts the whole field. Example: a 10-character prefix plus 295 typed characters
				// is rejected.
				if (!Util.isNotBlank(input)) {
					Toast.makeText(this, getString(R.string.please_fill_in_the_reply_content), Toast.LENGTH_LONG).show();
				} else if (commentEdit.getText().length() > 300) {
					Toast.makeText(this, getString(R.string.less_than_300_words_please), Toast.LENGTH_LONG).show();
				} else {
					replyComment();
				}
				break;
			case R.id.bt_release:
				Util.hideKeyboard(this);
				// The dialog receives fccId and the shared listener; its delete and reply views
				// are kept for later use.
				mReportDialog = ReportDialog.start(this, fccId, listener, "comment");
				deleteTv = (TextView) mReportDialog.findViewById(R.id.delete);
				reply = (TextView) mReportDialog.findViewById(R.id.reply);
				break;

		}
	}

	@Override
	public void onRefresh() {

		mIsLoadingMore = false;

		mIsLoadMoreEnabled = false;

		pageNow = 1;

		getQuerymoreCommentreply();

	}

	private void onLoadMore() {
		getQuerymoreCommentreply();
	}

	/**
	 * 查询更多留言
	 */

	public void getQuerymoreCommentreply() {
		// When offline, only the loading flag is cleared so that a later scroll can retry.
		if (!Util.isNetworkConnected(this)) {
			ToastUtil.show(getString(R.string.network_error));
			mIsLoadingMore = false;
		} else {
			String url = App.SERVER_URL + "fan/chaptercommentreplylist";
			NetworkTask task = new NetworkTask.Builder().direct(url)
					.addParam("token", App.getUserInfo().getToken())
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("pageNow", "" + pageNow)
					.addParam("fccId", fccId)
					.listen(new INetworkListener() {
						@Override
						public void onSuccess(String response) {
							try {
								Log.d(TAG, "response=" + response);
								//关闭刷新
								mSwipeRefreshExpandLayout.setRefreshing(false);
								mIsLoadingMore = false;

								JSONObject jsonObject = new JSONObject(response);
								String result = jsonObject.optString("Result");
								String desc = jsonObject.optString("Desc");
								if ("0".equals(result)) {
									JSONObject data = jsonObject.optJSONObject("Data");
									int pageSize = Integer.parseInt(data.optString("pageSize"));
									int currentSize = Integer.parseInt(data.optString("currentSize"));
									// Page 1 replaces the list and re-reads the parent comment
									// from commentInfo.
									if (pageNow == 1) {
										datas.clear();// 清掉全部数据
										mComment = new Gson().fromJson(data.optString("commentInfo").toString(), new TypeToken<TopComment.CommentData>() {
										}.getType());
									}
									// A full page means more may exist. Example: pageSize 20 and
									// currentSize 20 moves pageNow from 1 to 2 and shows the
									// footer; currentSize 7 stops paging and removes it.
									if (pageSize == currentSize) {// 需要加载下一页
										mIsLoadMoreEnabled = true;
										pageNow++;
									} else {
										mIsLoadMoreEnabled = false;
									}
									mIsLoadingMore = false;
									ArrayList<CommentReply> list = new Gson().fromJson(data.optJSONArray("replyList")
											.toString(), new TypeToken<ArrayList<CommentReply>>() {
									}.getType());
									datas.addAll(list);
									adapter.notifyDataSetChanged();
									// After the list is redrawn, tries to scroll to the reply
									// named in the key4 extra.
									position();

								} else {
									toast(Util.unicode2String(desc));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Exception e) {
							e.printStackTrace();
							//关闭刷新
							mSwipeRefreshExpandLayout.setRefreshing(false);
							mIsLoadingMore = false;
						}
					}).build();
			task.execute();
		}

	}

	/**
	 * 赞
	 */
	private boolean praiseChanged = false;

	/**
	 * Likes or unlikes the parent comment: action "C" when it is liked now, "A" otherwise. On
	 * success it flips the local state and count and updates the header views in place, without
	 * rebinding.
	 */
	public void addOrCanclePraise(final CommentdetailsAdapter.HeaderViewHolder holder) {
		if (!Util.isNetworkConnected(this)) {
			ToastUtil.show(getString(R.string.network_error));
		} else {
			String url = App.SERVER_URL + "fan/addorcanclechaptercommentpraise";
			NetworkTask task = new NetworkTask.Builder()
					.direct(url)
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("fccId", fccId)
					.addParam("action", "Y".equals(mComment.getIsLike()) ? "C" : "A")
					.addParam("token", App.getUserInfo().getToken()).listen(new INetworkListener() {
						@Override
						public void onSuccess(String response) {
							try {
								SimpleResponse result = JsonUtil.Json2T(response, SimpleResponse.class);
								if ("0".equals(result.getResult())) {
									// Toggled rather than set, so a like followed by an unlike
									// leaves it false and onBackPressed reports no change.
									praiseChanged = !praiseChanged;
									if ("Y".equals(mComment.getIsLike())) {
										mComment.setIsLike("N");
										// Counts are stored as strings, so they are parsed,
										// adjusted and stored back.
										mComment.setLikeNums("" + (Integer.parseInt(mComment.getLikeNums()) - 1));
										holder.amountIcon.setImageResource(R.drawable.zambia_pressed);
										holder.amount_num.setText(mComment.getLikeNums());
									} else {
										mComment.setIsLike("Y");
										// A null count counts as 0, so the first like stores "1".
										mComment.setLikeNums("" + ((mComment.getLikeNums() == null ? 0 : Integer.parseInt(mComment.getLikeNums())) + 1));
										holder.amountIcon.setImageResource(R.drawable.zambia_normal);
										holder.amount_num.setText(mComment.getLikeNums());
									}
								} else {
									Log.e(TAG, "Desc=" + Util.unicode2String(result.getDesc()));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Exception e) {
							e.printStackTrace();
						}
					}).build();
			task.execute();
		}
	}

	/**
	 * 回复留言
	 */

	private void replyComment() {
		// Disables the send button for the length of the request and re-enables it in both
		// callbacks. reFccrId carries the target reply's fccrId, or null when answering the parent
		// comment.
		if (!Util.isNetworkConnected(this)) {
			Toast.makeText(this, getString(R.string.network_not_connected), Toast.LENGTH_LONG).show();
		} else {
			commentSend.setClickable(false);
			String url = App.SERVER_URL + "fan/chapterreplycomment";
			NetworkTask task = new NetworkTask.Builder().direct(url)
					.addParam("fccId", fccId)
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("reFccrId", currentTarget == null ? null : String.valueOf(currentTarget.getFccrId()))
					.addParam("token", App.getUserInfo().getToken())
					.addParam("content", currentTarget == null ? TextAtUtil.setServiceContent(commentEdit) : TextAtUtil.setServiceContent(commentEdit)).listen(new INetworkListener() {
						@Override
						public void onSuccess(String response) {
							commentSend.setClickable(true);
							try {
								Log.d(TAG, "response=" + response);
								SimpleResponse sr = JsonUtil.Json2T(response, SimpleResponse.class);
								if ("0".equals(sr.getResult())) {
									JSONObject data = new JSONObject(response).optJSONObject("Data");
									CommentReply replyInfo = new Gson().fromJson(data.opt("replyInfo").toString(), new TypeToken<CommentReply>() {
									}.getType());
									localCommentReplys.add(replyInfo);
									//如果每页评论不够一页没有下拉加载的话
									if (!mIsLoadMoreEnabled) {
										datas.add(replyInfo);
										adapter.notifyDataSetChanged();
									}
									//用户评论操作后刷新我的漫画详情
									EventBus.getDefault().post(EventType.CARTOON_DETAILS_COMMENT.setObject(1));
									// The reply count is raised by one in both the header view and
									// the model, without a reload.
									int commentNmu = Integer.parseInt(mComment.getReplyNum());
									headerViewHolder.comment_num.setText("" + (commentNmu + 1));
									mComment.setReplyNum("" + (commentNmu + 1));
									// Clearing the text fires the watcher, which resets hint,
									// isSetHint and currentTarget.
									commentEdit.setText("");
									Toast.makeText(FanMoreCommentActivity.this, getString(R.string.reply_to_success), Toast.LENGTH_LONG).show();
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
								} else {
									Toast.makeText(FanMoreCommentActivity.this, "" + Util.unicode2String(sr.getDesc()), Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Exception e) {
							e.printStackTrace();
							commentSend.setClickable(true);
						}
					}).build();
			task.execute();
		}
	}

	/**
	 * Rows: position 0 is the header bound from mComment, 1 to n are datas, plus one footer when
	 * load-more is on. Example: 3 replies with load-more on give 5 rows, with the footer at 4.
	 */
	public class CommentdetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public static final int VIEW_TYPE_HEADER = 0;   // 头部
		public static final int VIEW_TYPE_FOOTER = 1;   // 尾部
		public static final int VIEW_TYPE_NORMAL = 2;   // 正常
		public static final int VIEW_TYPE_NOMORE = 3;   // 没有更多

		private LayoutInflater inflater;
		private Context context;
		private boolean isDoujin = false;

		public CommentdetailsAdapter(Context context) {
			inflater = getLayoutInflater();
			this.context = context;
		}

		public CommentdetailsAdapter(Context context, boolean isDoujin) {
			inflater = getLayoutInflater();
			this.context = context;
			this.isDoujin = isDoujin;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			View view = null;
			switch (viewType) {
				case VIEW_TYPE_HEADER:
					view = inflater.inflate(R.layout.item_comment_header, parent, false);
					// Also stored in the activity field so network callbacks can reach the header.
					headerViewHolder = new HeaderViewHolder(view);
					holder = headerViewHolder;
					break;
				case VIEW_TYPE_FOOTER:
					view = inflater.inflate(R.layout.layout_loading_more, parent, false);
					holder = new FooterViewHolder(view);
					break;
				case VIEW_TYPE_NORMAL:
					view = inflater.inflate(R.layout.item_comment_list, parent, false);
					holder = new NormalViewHoder(view);
					break;
				case VIEW_TYPE_NOMORE:
					view = inflater.inflate(R.layout.layout_no_more, parent, false);
					holder = new FooterViewHolder(view);
					break;
				default:
					break;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (getItemViewType(position) == VIEW_TYPE_HEADER) {
				HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
				headerViewHolder.bindData();
			} else if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
				NormalViewHoder normalViewHoder = (NormalViewHoder) holder;
				// Subtracts one for the header row.
				normalViewHoder.bindData(datas.get(position - 1), position);
			}
		}

		@Override
		public int getItemCount() {
			return mIsLoadMoreEnabled ? datas.size() + 2 : datas.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Checked in order: position 0 is the header; the last row is the footer only while
			// load-more is on; any other row is normal unless datas is empty.
			return position == 0 ? VIEW_TYPE_HEADER : mIsLoadMoreEnabled && position == getItemCount() - 1
					? VIEW_TYPE_FOOTER
					: datas.size()
					== 0 ? VIEW_TYPE_NOMORE : VIEW_TYPE_NORMAL;
		}

		/**
		 * Used for both the loading footer and the no-more layout; neither binds data.
		 */
		class FooterViewHolder extends RecyclerView.ViewHolder {
			public FooterViewHolder(View itemView) {
				super(itemView);
			}
		}

		class NormalViewHoder extends RecyclerView.ViewHolder {
			TextView textReply;
			CircleImageView circleImageView;
			TextView commentsReplyName;
			TextView replycontent;
			TextView grade;
			TextView commentTime;
			RelativeLayout commentsRl;
			public TextView ownerLabel;
			public TextView projectcrewlabel;
			public TextView firstBloodLabel;
			public TextView guardianLabel;
			public CommentReply data;

			public NormalViewHoder(View itemView) {
				super(itemView);
				this.circleImageView = (CircleImageView) itemView.findViewById(R.id.comments_reply_icon);
				this.commentsReplyName = (TextView) itemView.findViewById(R.id.comments_reply_name);
				this.replycontent = (TextView) itemView.findViewById(R.id.comment_reply_content);
				this.grade = (TextView) itemView.findViewById(R.id.grade);
				this.commentTime = (TextView) itemView.findViewById(R.id.comment_time);
				this.commentsRl = (RelativeLayout) itemView.findViewById(R.id.more_item_rl);
				this.ownerLabel = (TextView) itemView.findViewById(R.id.owner_label);
				this.projectcrewlabel = (TextView) itemView.findViewById(R.id.projectcrew_label);
				this.firstBloodLabel = (TextView) itemView.findViewById(R.id.first_blood_label);
				this.guardianLabel = (TextView) itemView.findViewById(R.id.guardian_label);
				itemView.setTag(this);
			}

			/**
			 * Every label is set on each bind because holders are recycled and would otherwise
			 * keep an earlier reply's labels.
			 */
			public void bindData(final CommentReply data, final int position) {
				ownerLabel.setVisibility(View.GONE);
				guardianLabel.setVisibility(View.GONE);
				firstBloodLabel.setVisibility(View.GONE);
				projectcrewlabel.setVisibility(View.GONE);
				ownerLabel.setVisibility("Y".equals(data.getIsOwner()) ? View.VISIBLE : View.GONE);
				guardianLabel.setVisibility("Y".equals(data.getIsBigPapa()) ? View.VISIBLE : View.GONE);
				firstBloodLabel.setVisibility("Y".equals(data.getIsFirstBlood()) ? View.VISIBLE : View.GONE);
				projectcrewlabel.setVisibility("Y".equals(data.getIsProjectCrew()) ? View.VISIBLE : View.GONE);
				GlideUtil.setAvatar(data.getOprHeadImgUrl(), circleImageView);
				if ("Y".equalsIgnoreCase(data.getIsVip())) {
					// For VIP users, a VIP icon is drawn after the name through assembleIcon; the
					// two trailing spaces are added only when a nickname exists.
					FanMoreCommentActivity.this.assembleIcon(commentsReplyName, Util.isBlank(data.getOprUserNick()) ? context.getString(R.string.nameless) : data.getOprUserNick() + "  ", R.drawable.jnwtv_vip_enable);
				} else {
					commentsReplyName.setText(Util.isBlank(data.getOprUserNick()) ? context.getResources().getString(R.string.nameless) : data.getOprUserNick());
				}
				// Without a reply account, the content is parsed for mention markup. With one, an
				// "@nick ：" prefix is drawn in the link colour and the content follows as plain
				// text.
				if (TextUtils.isEmpty(data.getReplyAccount())) {
					SpannableStringBuilder showServiceContent = TextAtUtils.INSTANCE.showServiceContent(data.getContent(), context);
					replycontent.setText(showServiceContent);
				} else {
					String target = "@" + data.getReplyUserNick() + " \uff1a ";
					String txt = target + data.getContent();
					SpannableString span = new SpannableString(txt);
					span.setSpan(new ClickSpan(context), 0, target.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					replycontent.setText(span);
				}
				boolean atStr = TextAtUtils.INSTANCE.checkAtString(data.getContent());
				if (atStr) {
					// Links become tappable only when the content holds mention markup; ClickSpan
					// itself has an empty onClick.
					replycontent.setMovementMethod(LinkMovementMethod.getInstance());
				}
				commentTime.setText(TimeUtil.formatDisplayTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
				// Level 0 shows no grade text.
				if (data.getLvNo() != 0) {
					grade.setText("LV." + data.getLvNo());
				} else {
					grade.setText("");
				}
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a row sets or clears that reply as the target of the next send.
						toggleHint(data);
					}
				});
				circleImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Profiles open only in doujin mode; this activity always builds the
						// adapter with isDoujin true.
						if (isDoujin) {
							UserInfoActivity.startSelf(context, data.getOprAccount());
						}
					}
				});
				commentsReplyName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isDoujin) {
							UserInfoActivity.startSelf(context, data.getOprAccount());
						}
					}
				});
			}

		}

		private class ClickSpan extends ClickableSpan {
			private Context context;

			public ClickSpan(Context ctx) {
				context = ctx;
			}

			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// 设置文字颜色
				ds.setColor(context.getResources().getColor(R.color.linkColor));
			}
		}

		class HeaderViewHolder extends RecyclerView.ViewHolder {
			public TextView guardianLabel;
			public TextView firstBloodLabel;
			public TextView projectcrewlabel;
			public TextView ownerLabel;
			public CircleImageView icon;
			public TextView name;
			public TextView grade;
			public TextView time;
			public TextView content;
			public TextView comment_num;
			public TextView amount_num;
			public ImageView amountIcon;

			public HeaderViewHolder(View itemView) {
				super(itemView);
				icon = (CircleImageView) itemView.findViewById(R.id.icon_top);
				name = (TextView) itemView.findViewById(R.id.name);
				grade = (TextView) itemView.findViewById(R.id.grade);
				time = (TextView) itemView.findViewById(R.id.time);
				content = (TextView) itemView.findViewById(R.id.content);
				comment_num = (TextView) itemView.findViewById(R.id.comment_num);
				amount_num = (TextView) itemView.findViewById(R.id.amount_num);
				amountIcon = (ImageView) itemView.findViewById(R.id.amount_icon);
				ownerLabel = (TextView) itemView.findViewById(R.id.owner_label);
				projectcrewlabel = (TextView) itemView.findViewById(R.id.projectcrew_label);
				firstBloodLabel = (TextView) itemView.findViewById(R.id.first_blood_label);
				guardianLabel = (TextView) itemView.findViewById(R.id.guardian_label);
				itemView.setTag(this);
			}

			/**
			 * Does nothing until mComment has loaded. The project-crew label is not touched here,
			 * unlike in reply rows.
			 */
			public void bindData() {
				if (mComment != null) {
					ownerLabel.setVisibility(View.GONE);
					guardianLabel.setVisibility(View.GONE);
					firstBloodLabel.setVisibility(View.GONE);
					ownerLabel.setVisibility("Y".equals(mComment.getIsOwner()) ? View.VISIBLE : View.GONE);
					guardianLabel.setVisibility("Y".equals(mComment.getIsBigPapa()) ? View.VISIBLE : View.GONE);
					firstBloodLabel.setVisibility("Y".equals(mComment.getIsFirstBlood()) ? View.VISIBLE : View.GONE);
					if ("Y".equals(mComment.getIsVip())) {
						FanMoreCommentActivity.this.assembleIcon(name, Util.isBlank(mComment.getUserNick()) ? context.getString(R.string.nameless) : mComment.getUserNick() + "  ", R.drawable.jnwtv_vip_enable);
					} else {
						name.setText(Util.isBlank(mComment.getUserNick()) ? context.getString(R.string.nameless) : mComment.getUserNick() + "  ");
					}
					GlideUtil.setAvatar(FanMoreCommentActivity.this, mComment.getHeadImgUrl(), icon);
					// A blank level is shown as LV.1.
					grade.setText(Util.isBlank(mComment.getLvNo()) ? "LV.1" : "LV." + mComment.getLvNo());
					if (!Util.isBlank(mComment.getFloor())) {
						// When a floor is present, the time line is prefixed with the floor label;
						// otherwise only the formatted time is shown.
						time.setText(Util.isBlank(mComment.getFloor()) ? "" : getString(R.string.di) + mComment.getFloor() + getString(R.string.lou) + (Util.isBlank(mComment.getCreateDate()) ? "" : TimeUtil.formatDisplayTime(mComment.getCreateDate(), "yyyy-MM-dd HH:mm:ss")));
					} else {
						time.setText(Util.isBlank(mComment.getCreateDate()) ? "" : TimeUtil.formatDisplayTime(mComment.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
					}
					SpannableStringBuilder showServiceContent = TextAtUtils.INSTANCE.showServiceContent(mComment.getContent(), context);
					content.setText(showServiceContent);
					boolean atStr = TextAtUtils.INSTANCE.checkAtString(mComment.getContent());
					if (atStr) {
						content.setMovementMethod(LinkMovementMethod.getInstance());
					}
					// Uses the same icon mapping as the like callback: liked shows zambia_normal,
					// not liked shows zambia_pressed.
					amountIcon.setImageResource("Y".equals(mComment.getIsLike()) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
					// A null or "0" count shows the praise label instead of a number; replies
					// below follow the same rule.
					if (mComment.getLikeNums() != null && !"0".equals(mComment.getLikeNums())) {
						amount_num.setText(mComment.getLikeNums());

					} else {
						amount_num.setText(getString(R.string.praise));
					}

					if (mComment.getReplyNum() != null && !"0".equals(mComment.getReplyNum())) {
						comment_num.setText(mComment.getReplyNum());
					} else {
						comment_num.setText(getString(R.string.comments));
					}
					amountIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							addOrCanclePraise(HeaderViewHolder.this);
						}
					});
					name.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Doujin mode opens the profile by getAccount, otherwise by
							// getUserAccount.
							if (isDoujin) {
								UserInfoActivity.startSelf(context, mComment.getAccount());
							} else {
								UserInfoActivity.startSelf(context, mComment.getUserAccount());
							}
						}
					});
					icon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isDoujin) {
								UserInfoActivity.startSelf(context, mComment.getAccount());
							} else {
								UserInfoActivity.startSelf(context, mComment.getUserAccount());
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Trimmed snapshot used by afterTextChanged to find what this edit added.
		beforInput = s.toString().trim();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// If the text no longer starts with the prefix (it was edited or cleared), the reply
		// target is dropped; otherwise input is the text after the prefix.
		final String origin = s.toString().trim();
		if (hint.length() == 0 || !origin.startsWith(hint)) {
			hint = "";
			isSetHint = false;
			currentTarget = null;
			input = origin;
		} else {
			input = origin.substring(hint.length());
		}
		if (s.toString().trim().length() > 0) {
			commentSend.setSelected(true);
		} else {
			commentSend.setSelected(false);
		}
		// Detection is by length, so it examines the tail of the text, not the cursor. Example:
		// "hi" becoming "hi@" yields "@" and opens the picker. When the text did not grow, the
		// picker opens only if input is exactly "@".
		if (origin.length() > beforInput.length()) {
			String inputContent = origin.substring(beforInput.length()).trim();
			if (inputContent.equals("@")) {
				go2at();
			}
		} else {
			if (input.equals("@")) {
				go2at();
			}
		}
	}

	/**
	 * 查询评论
	 */

	public void QueryId() {
		// Fetches the parent comment by piId and mnId and refreshes only the header row.
		if (!Util.isNetworkConnected(this)) {
			ToastUtil.show(getString(R.string.network_error));
		} else {
			String url = App.SERVER_URL + "project/querycommentreplybypcid";
			NetworkTask task = new NetworkTask.Builder()
					.direct(url)
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("token", App.getUserInfo().getToken())
					.addParam("piId", mPiId)
					.addParam("mnId", mnId)
					.listen(new INetworkListener() {

						@Override
						public void onSuccess(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								String result = jsonObject.optString("Result");
								String desc = jsonObject.optString("Desc");
								if ("0".equals(result)) {
									// The whole response is mapped to TopComment, and its data
									// becomes the header comment.
									topData = new Gson().fromJson(response, TopComment.class);
									mComment = topData.getData();
									adapter.notifyItemChanged(0);
								} else {
									Toast toast = Toast.makeText(FanMoreCommentActivity.this, Util.unicode2String(desc), Toast.LENGTH_LONG);
									toast.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Exception e) {
							Log.d(TAG, "onErrorResponse()");
							e.printStackTrace();
						}
					}).build();
			task.execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mobResume(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mobPause();
	}

	@Override
	public void onBackPressed() {
		// With no new replies and no net like change, this behaves as a normal back. Otherwise it
		// returns RESULT_OK with the local replies and the praise flag. The toolbar's back arrow
		// also comes here.
		if (localCommentReplys.size() <= 0 && !praiseChanged) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent();
			intent.putExtra("localReplys", localCommentReplys);
			intent.putExtra("praiseChanged", praiseChanged);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 拼接img
	 *
	 * @param tv
	 * @param message
	 * @param icon
	 */
	private void assembleIcon(TextView tv, String message, int icon) {
		// Appends a placeholder word and covers it with an image scaled to a width of 15dp,
		// keeping the aspect ratio. Example: a 30px-wide icon with dip2px returning 45 gives a
		// scale of 1.5.
		String dn = "icon";
		Bitmap bitmap = BitmapFactory.decodeResource(tv.getContext().getResources(), icon);
		int w = DensityUtil.dip2px(tv.getContext(), 15);
		float z = w * 1.0f / bitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(z, z);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		String txt = message + dn;
		SpannableString spannableString = new SpannableString(txt);
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		bd.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The span covers only the placeholder, leaving the message as plain text.
		spannableString.setSpan(new VerticalImageSpan(bd), message.length(), txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spannableString);
	}

	/**
	 * Handles buttons from the report dialog: delete calls managerdeletecomment; reply focuses the
	 * input, clears it (which also clears any reply target) and opens the keyboard.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.delete://删除
					managerdeletecomment();
					break;
				case R.id.reply://回复
					commentEdit.setFocusable(true);
					commentEdit.setFocusableInTouchMode(true);
					commentEdit.requestFocus();
					commentEdit.setText("");
					// 打开软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 管理员删除置顶评论
	 */
	public void managerdeletecomment() {
		// When Result is "0", shows a success toast and closes the activity; otherwise shows the
		// decoded Desc.
		NetworkTask task = new NetworkTask.Builder()
				.direct(App.SERVER_URL + "project/managerdeletecomment")
				.addParam("token", App.getUserInfo().getToken())
				.listen(new INetworkListener() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String result = json.optString("Result");
							String desc = json.optString("Desc");
							if ("0".equals(result)) {
								ToastUtil.show(getString(R.string.delete_success));
								finish();
							} else {
								ToastUtil.show(Util.unicode2String(desc));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Exception e) {
						e.printStackTrace();
					}
				}).build();
		task.execute();
	}

	/**
	 * Removes the first loaded reply whose pcrId matches the event, notifies at i + 1 for the
	 * header offset, and lowers the header reply count. The break stops the loop right after the
	 * removal shifts the list.
	 */
	public void onEventMainThread(DeleteCommentEvent event) {
		for (int i = 0; i < datas.size(); i++) {
			CommentReply data = datas.get(i);
			if (event.isMePlcId(data.getPcrId())) {
				datas.remove(data);
				adapter.notifyItemRemoved(i + 1);
				mComment.setReplyNums("" + (Integer.parseInt(mComment.getReplyNums()) - 1));
				headerViewHolder.comment_num.setText(mComment.getReplyNums());
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Mirrors the register in onCreate so the event bus stops delivering to this instance.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 滚动到 key4 指定的回复
	 */
	private void position() {
		// key4 is read once and removed from the intent, so later pages and refreshes do not
		// scroll again.
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("key4"))) {
			final String key4 = getIntent().getStringExtra("key4");
			getIntent().removeExtra("key4");
			//defer to the best moment
			try {
				// The scroll is deferred through Utils.idleHandlerEvent and re-checks that the
				// list and adapter are still in place when it runs.
				Utils.idleHandlerEvent(new Runnable() {

					@Override
					public void run() {
						if (recyclerView == null || adapter == null || !(recyclerView.getAdapter() instanceof CommentdetailsAdapter)) {
							return;
						}
						for (int i = 0; i < datas.size(); i++) {
							// Only loaded replies are searched; if the target is on a later page,
							// no scroll happens. i + 1 skips the header row.
							if (key4.equals(String.valueOf(datas.get(i).getFccrId()))) {
								recyclerView.smoothScrollToPosition(i + 1);
								return;
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
