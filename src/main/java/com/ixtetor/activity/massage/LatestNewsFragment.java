/*
 * Shows the signed-in user's notifications in a paged RecyclerView, fetching each page from the
 * server when the adapter binds its footer row. Pages come from the current list first, and from
 * the history list after the user taps the footer. The first load waits until this fragment and
 * its parent are both visible and the view exists; a shared lock and the hasLoaded flag make sure
 * it runs once. After that, visibility changes only start a refresh when the stored unread count
 * differs from lastUnreadNum. Network listeners append to datas, move the page counter on while
 * full pages arrive, and post a handler message to redraw. Tapping an item marks it read locally
 * and on the server, then opens a screen or sends a request chosen by its notifyType.
 */
package com.ixtetor.activity.massage;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.AskRabbitActivity;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.activity.detail.MoreCommentsActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.FanCommentActivity;
import com.ixtetor.activity.doujin.FanMoreCommentActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.activity.user.JnwtvVipActivity;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.bean.LogDetailResponse;
import com.ixtetor.bean.NotificationMsg;
import com.ixtetor.boson.ui.my.activity.TreasureBoxActivity;
import com.ixtetor.databinding.ItemMessageBinding;
import com.ixtetor.dialog.DeletePromptDialog;
import com.ixtetor.events.AskRabbitEvent;
import com.ixtetor.events.CommentLogEvent;
import com.ixtetor.events.MessageHotEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.GiftMessageDialog;
import com.ixtetor.jnwtv.dialog.JustTextGiftFeedbackOpenedDialog;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.controller.medal.MedalActivity;
import com.ixtetor.jnwxv.core.event.EventFactory;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;
import com.vanniktech.emoji.EmojiHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 消息系列页面
 */
@Instrumented
public class LatestNewsFragment extends Fragment implements OnRefreshListener {
	private static final String TAG = LatestNewsFragment.class.getSimpleName();
	/**
	 * Backing list for the adapter, which shows one extra footer row after it. Current-list pages
	 * and history pages are appended to this same list.
	 */
	private ArrayList<NotificationMsg> datas = new ArrayList<>();
	/**
	 * Next page of the current list to request. It only grows when a returned page is full.
	 */
	private int pageNow = 1;  // 第几页  从1开始
	/**
	 * Same role as pageNow, but for the history list.
	 */
	private int hisPageNow = 1;// 第几页  从1开始
	private RecyclerView recyclerView;
	private LinearLayoutManager manager;
	private latestNewsAdapter adapter;
	/**
	 * While true, the footer row is a loading row and binding it requests the next page. It turns
	 * false on a short page, a failed request, a non-zero result or no network.
	 */
	private boolean mIsLoadMoreEnabled = true;// 是否开启加载下一页    true 允许；false 不允许
	/**
	 * Blocks a second request while one is in flight, since getItemViewType can run for the footer
	 * many times.
	 */
	private boolean mIsLoadingMore = false;
	/**
	 * Makes sure initData runs only once; determineRefresh does nothing until it is set.
	 */
	private boolean hasLoaded = false;//是否已加载完成   true 是；false 否
	/**
	 * Chooses which endpoint onLoadMore calls and which footer shows once loading stops.
	 */
	private boolean clickLookMore = false;//是否点击查看历史消息true 是；false 否
	/**
	 * Shared by all holders; each bind of a type 10, 15 or 16 item with a "|" overwrites it.
	 */
	private Spanned likeReply;// 赞了你的评论的内容
	private SwipeRefreshExpandLayout swipeRefreshExpandLayout;
	/**
	 * Serializes the check-and-set of hasLoaded across the three visibility callbacks.
	 */
	private Object lock = new Object();
	/**
	 * Set once onCreateView has run; onParentVisibleHint checks it instead of testing recyclerView
	 * for null.
	 */
	private boolean isCreateViewInvoked = false;
	private boolean toggle = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates and finds views; the layout manager and adapter are attached later in
		// initData, so the list stays empty until the fragment is visible.
		View view = inflater.inflate(R.layout.fragment_latestnews, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.massage_recyclerView);
		swipeRefreshExpandLayout = (SwipeRefreshExpandLayout) view.findViewById(R.id.swipeRefreshExpandLayout);
		isCreateViewInvoked = true;
		Log.d(TAG, "onCreateView()");
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Handles the case where the fragment is already visible when its activity is created.
		// This path calls getParentFragment() without a null check, so it needs a parent fragment.
		super.onActivityCreated(savedInstanceState);
		synchronized (lock) {
			// Loading needs this page visible, the parent visible and the view created. Any other
			// case falls through to the unread-count check.
			if (!hasLoaded && getUserVisibleHint() && getParentFragment().getUserVisibleHint()) {
				if (recyclerView != null) {
					initData();
					hasLoaded = true;
				}
			} else {
				determineRefresh();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		// Can arrive before onCreateView; then recyclerView is null and hasLoaded stays false, so
		// onActivityCreated or a later callback does the first load.
		super.setUserVisibleHint(isVisible);
		Log.d(TAG, "setUserVisibleHint() isVisible=" + isVisible);
		synchronized (lock) {
			boolean userVisibleHint = getParentFragment() != null && getParentFragment().getUserVisibleHint();
			if (!hasLoaded && getUserVisibleHint() && userVisibleHint) {
				if (recyclerView != null) {
					initData();
					hasLoaded = true;
				}
			} else {
				determineRefresh();
			}
		}
	}

	/**
	 * Called from outside when the parent's visibility changes. The incoming flag takes the place
	 * of the parent's visible hint in the same load condition.
	 */
	public void onParentVisibleHint(boolean isVisibleToUser) {
		Log.d(TAG, "onParentVisibleHint");
		synchronized (lock) {
			if (isVisibleToUser && !hasLoaded && isCreateViewInvoked && getUserVisibleHint()) {
				initData();
				hasLoaded = true;
			} else {
				determineRefresh();
			}
		}
	}

	/**
	 * True when the stored unread count no longer matches the count seen at the last refresh.
	 * lastUnreadNum starts at 0, so with 3 stored unread the first check after loading returns
	 * true.
	 */
	private boolean needSync() {
		return AppContext.getNormalNotificationNum(getActivity()) != lastUnreadNum;
	}

	/**
	 * Unread count recorded at the last refresh. Item clicks decrement it together with the stored
	 * count, so marking one item read does not itself make needSync true.
	 */
	private int lastUnreadNum = 0;

	/**
	 * Attaching the adapter makes the RecyclerView bind the footer, and its view-type lookup calls
	 * onLoadMore, so the first page request starts without an explicit call. The layout's own
	 * load-more is turned off because the adapter footer drives paging.
	 */
	private void initData() {
		Log.d(TAG, "initData()");
		manager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(manager);
		adapter = new latestNewsAdapter(getActivity());
		recyclerView.setAdapter(adapter);
		swipeRefreshExpandLayout.setLoadMoreEnabled(false);
		swipeRefreshExpandLayout.setRefreshEnabled(true);
		swipeRefreshExpandLayout.setOnRefreshListener(this);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		Log.d(TAG, "onRefresh()");
		// After this reset, notifyDataSetChanged rebinds the footer with loading enabled and
		// nothing in flight. getItemViewType then calls onLoadMore, which requests page 1 of the
		// current list.
		datas.clear();
		mIsLoadingMore = false;
		mIsLoadMoreEnabled = true;
		clickLookMore = false;  // 默认首先从第一页开始
		pageNow = 1;  // 默认首先从第一页开始
		hisPageNow = 1;// 默认首先从第一页开始
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		Log.d(TAG, "onLoadMore");
		// Set before the request starts, so repeated view-type lookups for the footer do not fire
		// it again.
		mIsLoadingMore = true;
		if(clickLookMore){
			getHisNotifications();
		}else{
			getNotifications();
		}
	}
	/**
	 * Rows are datas in order, then one footer row. The footer's type comes from the loading
	 * flags, and choosing it can start a page request.
	 */
	private class latestNewsAdapter extends RecyclerView.Adapter {
		public static final int VIEW_TYPE_NORMAL = 1;
		public static final int VIEW_TYPE_LOADING = 2;
		public static final int VIEW_TYPE_NO_MORE1 = 3;// 查看历史消息
		public static final int VIEW_TYPE_NO_MORE2 = 4;// 暂无更多消息
		public static final int VIEW_TYPE_EMPTY_VIEW = 5;// 暂无更多消息的时候显示的空页面
		private Context context;
		private LayoutInflater inflater;

		private latestNewsAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			// The extra row is the footer, so an empty datas still shows exactly one row.
			return datas.size() + 1;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			// Both NO_MORE types use the same layout and differ only in bind. The empty view needs
			// no binding, so it reuses FooterViewHolder.
			switch (viewType) {
				case VIEW_TYPE_NORMAL:
					View normal = inflater.inflate(R.layout.item_message, parent, false);
					holder = new NormalHolder(normal);
					break;
				case VIEW_TYPE_LOADING:
					View footer = inflater.inflate(R.layout.layout_loading_more, parent, false);
					holder = new FooterViewHolder(footer);
					break;
				case VIEW_TYPE_NO_MORE1:// 查看历史消息
					View noMore = inflater.inflate(R.layout.item_look_more_footer, parent, false);
					holder = new LookMoreViewHolder(noMore);
					break;
				case VIEW_TYPE_NO_MORE2:// 暂无更多消息
					View noMore2 = inflater.inflate(R.layout.item_look_more_footer, parent, false);
					holder = new LookMoreViewHolder(noMore2);
					break;
				case VIEW_TYPE_EMPTY_VIEW:
					View empty = inflater.inflate(R.layout.layout_empty_view, parent, false);
					ImageView iv = (ImageView) empty.findViewById(R.id.img);
					TextView tv = (TextView) empty.findViewById(R.id.description);

					iv.setImageResource(R.drawable.jnw_img_empty_msg);
					tv.setText(getString(R.string.description_no_msg));

					holder = new FooterViewHolder(empty);
					break;
				default:
					break;
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
				NormalHolder vh = (NormalHolder) holder;
				// Safe to index datas here because only the last position is ever a non-normal
				// type.
				vh.bind(datas.get(position));
			} else if (getItemViewType(position) == VIEW_TYPE_NO_MORE1) {
				LookMoreViewHolder mLookMoreViewHolder = (LookMoreViewHolder) holder;
				// The click turns loading back on in history mode. After the redraw the footer
				// becomes a loading row, and binding it calls getHisNotifications for hisPageNow.
				// History pages are appended after the current-list items already in datas.
				mLookMoreViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mIsLoadMoreEnabled = true;
						clickLookMore = true;// 点击查看历史消息
						adapter.notifyDataSetChanged();
					}
				});
			} else if (getItemViewType(position) == VIEW_TYPE_NO_MORE2) {
				LookMoreViewHolder mLookMoreViewHolder = (LookMoreViewHolder) holder;
				TextView mTextView = mLookMoreViewHolder.mTextView;
				// NO_MORE1 keeps the layout's default text; only NO_MORE2 replaces it.
				mTextView.setText(getString(R.string.can_not_find));
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Every row but the last is normal. The last row is LOADING while loading is enabled;
			// otherwise it is NO_MORE1 before history was asked for, and after that EMPTY_VIEW or
			// NO_MORE2.
			int viewType = VIEW_TYPE_NORMAL;
			if (position == getItemCount() - 1) {
				if (mIsLoadMoreEnabled) {
					if (!mIsLoadingMore) {
						onLoadMore();
					}
					viewType = VIEW_TYPE_LOADING;
				} else {
					if (clickLookMore) {
						// An item count of 1 means datas is empty, so only the placeholder page
						// shows.
						if (getItemCount() == 1) {
							viewType = VIEW_TYPE_EMPTY_VIEW;
						} else {
							viewType = VIEW_TYPE_NO_MORE2;
						}
					} else {
						viewType = VIEW_TYPE_NO_MORE1;
					}
				}
			}
			return viewType;
		}
	}

	class LookMoreViewHolder extends RecyclerView.ViewHolder {
		TextView mTextView;
		private View view;

		public LookMoreViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			mTextView = (TextView) itemView.findViewById(R.id.content);

		}

		public View getConvertView() {
			return view;
		}
	}

	class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Binds one NotificationMsg into an item_message row. It picks how to render content from
	 * notifyType and the markers in it, and wires the long-press copy, the avatar and the click
	 * routing.
	 */
	public class NormalHolder extends RecyclerView.ViewHolder {
		private ItemMessageBinding binding;
		private NotificationMsg data;

		public NormalHolder(View itemView) {
			super(itemView);
			binding = DataBindingUtil.bind(itemView);
		}

		@SuppressLint("ResourceAsColor")
		public void bind(final NotificationMsg data) {
			this.data = data;
			// A blank nickname falls back to the nameless string.
			binding.name.setText(Util.isBlank(data.userNick) ? getString(R.string.nameless) : data.userNick);
			// Each "#RED" followed by three digits n marks the next n characters for colouring.
			// Take "#RED003abc|hello". The match spans 0 to 7 and len is 3, so "abc" is wrapped in
			// a font tag. The rest, "|hello", is appended after it. The part before "|" is then
			// wrapped in grey, and "hello" goes on a second line.
			if ("10".equals(data.notifyType)||"15".equals(data.notifyType)||"16".equals(data.notifyType)){
				String txt=data.content;
				Log.e("===========","=======data.content===="+data.content);
				String splitStr;// 被回复的评论
				int interception;// 被拦截的下标
				String reg = "#RED[0-9]{3}";
				Pattern pattern = Pattern.compile(reg);
				Matcher matcher = pattern.matcher(txt);
				StringBuilder sb = new StringBuilder();
				String config;
				int start = 0;
				int end = 0;
				int len = 0;
				while (matcher.find()) {
					start = matcher.start();
					// Plain text resumes at end + len, so characters already coloured by the last
					// marker are not copied twice.
					sb.append(txt.substring(end + len, start));
					end = matcher.end();

					config = txt.substring(start, end);
					String colorStr = config.substring(0, 4);
					len = 0;
					try {
						// The regex always yields three digits, but "000" gives len 0. In that
						// case the marker is dropped and nothing is coloured.
						len = Integer.parseInt(config.substring(4));
					} catch (Exception e) {
					}
					if (len > 0) {
						sb.append("<font color=\"").append("#FF5879").append("\">").append(txt.substring(end, end + len)).append("</font>");
					}
				}
				// With no markers, end stays 0, so any non-empty content takes this branch and is
				// copied unchanged. Text is set here only when end differs from the content
				// length.
				if (end != txt.length()) {
					sb.append(txt.substring(end + len));
					String tmp = sb.toString();
					// A "|" at index 0 is not treated as a separator and goes to the else branch.
					interception = tmp.indexOf("|");// 被拦截的下标
					if (interception > 0) {// |之后 是评论
						binding.content.setTextColor(getResources().getColor(R.color.text_color_name));
						splitStr = " <font color=\"#aeaeae\">" + tmp.substring(0, interception) + "</font>";// 被拦截的下标前是被回复的评论
						tmp = tmp.substring(interception + 1);
						Log.e("===========", "=======tmp====" + tmp);
						Log.e("===========", "=======splitStr====" + splitStr);
						// Html.fromHtml turns the font tags into colour spans, and "<br/>" puts
						// the reply on its own line under the quoted text.
						likeReply = Html.fromHtml(splitStr + "<br/>"+tmp);
						binding.content.setLineSpacing(3, 1);  // 行间距添加3
						binding.content.setText(likeReply);
					} else {
						binding.content.setTextColor(getResources().getColor(R.color.text_color_name));
						// This branch renders data.content through TextAtUtils and emoji handling,
						// not the string built from the markers.
						SpannableStringBuilder content = TextAtUtils.INSTANCE.showServiceContent(data.content, getContext());
						EmojiHandler.addEmojis(LatestNewsFragment.this.getActivity(), content, DensityUtil.dip2px(LatestNewsFragment.this.getActivity(), 14));
						binding.content.setText(content);
					}
				}
			}else{
				binding.content.setTextColor(getResources().getColor(R.color.text_color_name));
				// contentSpan is filled in by the list listeners and stays null when content was
				// empty, so an empty string is passed instead.
				SpannableStringBuilder content = TextAtUtils.INSTANCE.showServiceContent(data.contentSpan == null ? "" : data.contentSpan.toString(), getContext());
				EmojiHandler.addEmojis(LatestNewsFragment.this.getActivity(), content, DensityUtil.dip2px(LatestNewsFragment.this.getActivity(), 14));
				binding.content.setText(content);
			}

			// The span indices come from the original string but are applied to the string with
			// both markers removed. The second marker's index minus 6, the length of the removed
			// first marker, gives the end in the stripped text. For "ab&COPY_xyz&COPY_c": start is
			// 2 and end is 11 - 6 = 5, so "xyz" in "abxyzc" is coloured and underlined.
			if(null!=data.content&& data.content.contains("&COPY_")){
				int start=data.content.indexOf("&COPY_");
				int end=data.content.indexOf("&COPY_",start+1)-6;
				String showContent=data.content.replace("&COPY_","");
				SpannableString spannableString = new SpannableString(showContent);
				spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark)),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new UnderlineSpan(),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Replaces whatever text the branches above set, so for content with &COPY_
				// markers this plain spannable is what shows.
				binding.content.setText(spannableString);
			}
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					String str;
					// Long press copies only the text between the two &COPY_ markers, e.g. "xyz"
					// from "ab&COPY_xyz&COPY_c". Any other content goes through copy(), which
					// strips the markers.
					if(null!=data.content&& data.content.contains("&COPY_")){
						int start=data.content.indexOf("&COPY_");
						int end=data.content.indexOf("&COPY_",start+1);
						str=data.content.substring(start+6,end);
						copy(str);
					}else{
						copy(data.content);
					}
					// Returning true consumes the long press, so the click listener does not also
					// fire.
					return true;
				}
			});
			binding.time.setText(TimeUtil.formatDisplayTime(data.createDate, "yyyy-MM-dd HH:mm:ss"));
			// The unread dot shows unless isReaded is "Y", compared without case.
			binding.indicator.setVisibility("Y".equalsIgnoreCase(data.isReaded) ? View.GONE : View.VISIBLE);
			GlideUtil.setAvatar(LatestNewsFragment.this, data.headImgUrl, binding.avatar);
			// Holders are reused and type 5 disables the avatar, so it is re-enabled on every
			// bind.
			binding.avatar.setEnabled(true);
			binding.avatar.setOnClickListener(v -> {
				UserInfoActivity.startSelf(getActivity(), data.oprAccount);
			});

			// Both branches show the question layout exactly when userReplyMsg is non-empty; only
			// types 14, 17 and 18 fill its text.
			if (!TextUtils.isEmpty(data.userReplyMsg) && ("14".equals(data.notifyType) || "17".equals(data.notifyType) || "18".equals(data.notifyType))) {
				binding.layoutQuestion.setVisibility(!TextUtils.isEmpty(data.userReplyMsg) ? View.VISIBLE : View.GONE);
				binding.questionContent.setText(data.userReplyMsg);
			} else {
				binding.layoutQuestion.setVisibility(!TextUtils.isEmpty(data.userReplyMsg) ? View.VISIBLE : View.GONE);
			}

			// notifyType must not be null here, because a switch on a null String throws
			// NullPointerException.
			switch (data.notifyType) {
				case "5":
					binding.avatar.setEnabled(false);
					binding.name.setText(getString(R.string.tips));
					break;
				case "10":// 回复了你的评论
					binding.content.setMaxLines(3);
					binding.content.setEllipsize(TextUtils.TruncateAt.END);
					break;
				case "4":

					break;
			}

			itemView.setOnClickListener(v -> {
				// The read state is captured before it is changed, so the routing below still sees
				// the original value. On an unread item, a stored count of 3 becomes 2 and
				// lastUnreadNum moves down by one as well. The new count is posted with event code
				// 2.
				String state = data.isReaded;
				toggle = "N".equalsIgnoreCase(state);
				if ("N".equalsIgnoreCase(state)) {
					data.isReaded = "Y";// 如果是未读->已读
					int msgNum = AppContext.getNormalNotificationNum(getActivity());// 统计总共未读的数量  -1
					msgNum--;
					lastUnreadNum--;
					AppContext.setNormalNotificationNum(getActivity(), msgNum);
					AppContext.setLocalNormalNotificationNum(getActivity(), msgNum);// 把未读数量保存到本地中
					EventFactory.post(2, msgNum);
				}
				binding.indicator.setVisibility("Y".equalsIgnoreCase(data.isReaded) ? View.GONE : View.VISIBLE);

				// These fields are read by projectloginfobypliid and querycommentreplybypcid, both
				// when building the request and again inside their callbacks.
				mNid = data.mnId;// 通知对应的id
				mPliId = data.notifyModuleId;// 待提nid对应的pliId
				mPiId = data.piId;// 待提nid对应的piId
				notifyType = data.notifyType;
				mPcId = data.notifyModuleId;
				// Types 1, 10 and 2 do not call readMsg here; their requests send mnId instead.
				// Types 5 and 9 pass it to ProjectDetailsActivity as Mnid.
				if ("1".equals(data.notifyType) || "10".equals(data.notifyType)) {// 回复留言
					projectloginfobypliid(data);
				} else if ("2".equals(data.notifyType)) {// 带提示并跳转指定评论页面
					querycommentreplybypcid(data);
				} else if ("4".equals(data.notifyType)) {
					// This check is case-sensitive, unlike the one above, so readMsg is only sent
					// for an upper-case "N".
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
				} else if ("5".equals(data.notifyType)) {
					Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("piId", data.piId); //传递id
					intent.putExtra("Mnid", data.mnId); //传递id
					intent.putExtra("type", "drama");
					getActivity().startActivity(intent);
				} else if ("7".equals(data.notifyType)) {// 虚拟礼物消息:带反馈
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					GiftMessageDialog dialog = new GiftMessageDialog(getActivity(), data);
					dialog.setClickRecordListener(isMyRecoird -> {
					});
					dialog.show();
				} else if ("8".equals(data.notifyType)) {// 虚拟礼物消息:不带反馈
					Log.d(TAG, "notifyType=8");
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					JustTextGiftFeedbackOpenedDialog mJustTextGiftFeedbackOpenedDialog = new JustTextGiftFeedbackOpenedDialog(getActivity());
					mJustTextGiftFeedbackOpenedDialog.show();
				} else if ("9".equals(data.notifyType)) {// 更新漫画连载
					Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("piId", data.piId); //传递id
					intent.putExtra("type", "cartoon");
					intent.putExtra("Mnid", data.mnId); //传递id
					getActivity().startActivity(intent);
				} else if ("13".equals(data.notifyType)) {
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					Intent intent = new Intent(getActivity(), JnwtvVipActivity.class);
					intent.putExtra("headImgUrl", App.getUserInfo().getImgurl());
					startActivity(intent);
				} else if ("14".equals(data.notifyType)) {  // 兔女郎的回答
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					// The answer screen opens only when there is no reply yet; a reply that exists
					// is already shown in the row's question layout.
					if (TextUtils.isEmpty(data.userReplyMsg)) {
						Intent intent=new Intent(getActivity(), AskRabbitActivity.class);
						intent.putExtra("mnId",data.mnId);
						startActivity(intent);
					}
				} else if ("15".equals(data.notifyType)) {
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
				} else if ("16".equals(data.notifyType)) {
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}

					// Only this path returns early from the click lambda. A key4 of "1" loads
					// chapter info and opens the reader; any other value opens DoujinNumActivity
					// with piId as fId.
					if (data.key4 != null && data.key4.equals("1")) {
						loadInfo(data.piId, data.notifyModuleId, "", false, null);
						return;
					} else {
						Intent read = new Intent(getActivity(), DoujinNumActivity.class);
						read.putExtra("fId", data.piId);
						startActivity(read);
					}
				} else if ("17".equals(data.notifyType)) {  // 广播剧评论
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					Intent intent1 = new Intent(getActivity(), FanCommentActivity.class);
					intent1.putExtra("key4", data.key4);
					intent1.putExtra("fcId", data.notifyModuleId);
					intent1.putExtra("startIntent", true);
					startActivity(intent1);
				} else if ("18".equals(data.notifyType)) {
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					// isItem true makes loadInfo add isMessage and fciId, so the reader can find
					// the comment.
					loadInfo(data.piId, data.notifyModuleId, data.fciId, true, null);
				} else if ("19".equals(data.notifyType)) {
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					Intent fanIntent = new Intent(getActivity(), FanMoreCommentActivity.class);
					fanIntent.putExtra("fccId", data.notifyModuleId);
					fanIntent.putExtra("startIntent", true);
					fanIntent.putExtra("key4", data.key4);
					startActivity(fanIntent);
				} else if ("20".equals(data.notifyType)) {  // 宝箱
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					startActivity(new Intent(getActivity(), TreasureBoxActivity.class));
				} else if ("21".equals(data.notifyType)) {  // 勋章
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					startActivity(new Intent(getActivity(), MedalActivity.class));
				} else if ("22".equals(data.notifyType)) {  // 同人更新
					if ("N".equals(state)) {
						readMsg(data.mnId);
					}
					// Type 22 passes key4 along so the reader receives it when it is non-empty.
					loadInfo(data.piId, data.notifyModuleId, "", false, data.key4);

				}
			});
		}
	}

	// 复制去掉标记后的文本
	private void copy(String content) {
		// Null content does nothing and shows no toast.
		if(null!=content){
			// #RED and &COPY_ removal never both happen: text containing "#RED" keeps any &COPY_
			// markers. After that, tokens such as "[0012]" are removed, so "hi[0012]" becomes
			// "hi".
			if(content.contains("#RED")){
				content=content.replaceAll("#RED[0-9]{3}","");
			}else if(content.contains("&COPY_")){
				content=content.replace("&COPY_","");
			}
			if(content.contains("[") && content.contains("]")){
				content=content.replaceAll("\\[00[0-9]{2}\\]","");
			}
			ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData mClipData = ClipData.newPlainText("Label", content);
			cm.setPrimaryClip(mClipData);
			ToastUtil.show(getString(R.string.copy_success));
		}

	}

	public void getNotifications() {
		// With no network, loading stops and a redraw is posted. The footer then shows NO_MORE1,
		// or NO_MORE2 in history mode, until a refresh turns loading back on.
		if (!Util.isNetworkConnected(getActivity())) {
			ToastUtil.show(getString(R.string.network_error));
			mIsLoadingMore = false;
			mIsLoadMoreEnabled = false;// 网络问题统一不再继续在查询第N+1页的消息
			mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
		} else {

			// Requests the page in pageNow; mGetNotificationsListener decides whether to move it
			// on.
			new NetworkTask.Builder()
					.direct(App.SERVER_URL + "user/getnotificationlist")
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("token", App.getUserInfo().getToken())
					.addParam("pageNow", "" + pageNow)
					.addParam("clientType", "A")
					.listen(mGetNotificationsListener)
					.build()
					.execute();
		}
	}

	// 获取历史通知
	public void getHisNotifications() {
		// Works like getNotifications, but uses the history endpoint, hisPageNow and the history
		// listener.
		if (!Util.isNetworkConnected(getActivity())) {
			ToastUtil.show(getString(R.string.network_error));
			mIsLoadingMore = false;
			mIsLoadMoreEnabled = false;// 网络问题统一不再继续在查询第N+1页的消息
			mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
		} else {

			new NetworkTask.Builder()
					.direct(App.SERVER_URL + "user/gethisnotificationlist")
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("token", App.getUserInfo().getToken())
					.addParam("pageNow", "" + hisPageNow)
					.addParam("clientType", "A")
					.listen(mGetHisNotificationsListener)
					.build()
					.execute();
		}
	}

	// 标记消息已读
	private void readMsg(String mnId) {
		// Sent without a listener, so a failed request is not noticed. The item is already marked
		// "Y" locally, so it is not sent again later.
		if (!Util.isNetworkConnected(getActivity())) {
			ToastUtil.show(getString(R.string.network_error));
		} else {

			new NetworkTask.Builder()
					.direct(App.SERVER_URL + "user/readsysnotification")
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("token", App.getUserInfo().getToken())
					.addParam("mnId", "" + mnId)
					.build()
					.execute();
		}
	}

	/**
	 * Set by the item click handler just before the requests below, which read them.
	 */
	private String mNid;// 通知对应的id
	private String notifyType;// 通知类型
	private String mPliId;// 待提nid对应的pliId
	private String mPiId;// 待提nid对应的piId(给moreComments传值)
	private String mPcId;// 查看更多评论详情用到的pcId

	public void projectloginfobypliid(final NotificationMsg data) {
		// Checks that the log entry still exists before opening it. Success opens
		// LogDetailActivity, result 4060 shows the delete prompt, and any other result does
		// nothing.
		if (!Util.isNetworkConnected(App.context)) {
			ToastUtil.show(getResources().getString(R.string.network_error));
		} else {
			new NetworkTask.Builder()
					.direct(App.SERVER_URL + "project/getprojectloginfobypliid")
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("token", App.getUserInfo().getToken())
					.addParam("pliId", mPliId)
					.addParam("mnId", mNid)
					.listen(new INetworkListener() {
						@Override
						public void onSuccess(String response) {
							try {
								LogDetailResponse r = GsonUtils.fromJson(response, LogDetailResponse.class);
								if (r.isSuccess()) {
									Intent intent = new Intent(getActivity(), LogDetailActivity.class);
									intent.putExtra("pliId", mPliId); //传递id
									intent.putExtra("mnId", mNid); //传递id
									intent.putExtra("key4", data.key4);
									getActivity().startActivity(intent);
								} else {
									if ("4060".equals(r.Result)) {   // 留言删除了
										DeletePromptDialog.start(getActivity(), null);
									}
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
	}

	// 请求评论查看更多内容详情
	public void querycommentreplybypcid(final NotificationMsg data) {
		// Reads Result straight from the JSON. "0" opens MoreCommentsActivity, "4040" shows the
		// delete prompt in comment mode, and other values do nothing.
		if (!Util.isNetworkConnected(getActivity())) {
			ToastUtil.show(getString(R.string.network_error));
		} else {
			String url = App.SERVER_URL + "project/querycommentreplybypcid";
			new NetworkTask.Builder()
					.direct(url)
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("token", App.getUserInfo().getToken())
					.addParam("piId", mPiId)
					.addParam("pcId", mPcId)
					.addParam("mnId", mNid)
					.listen(new INetworkListener() {
						@Override
						public void onSuccess(String response) {
							try {

								Log.e(TAG, "=====querycommentreplybypcid==>" + response);
								JSONObject jsonObject = new JSONObject(response);
								String result = jsonObject.optString("Result");
								String desc = jsonObject.optString("Desc");
								if ("0".equals(result)) {
									Intent intent = new Intent(getActivity(), MoreCommentsActivity.class);
									intent.putExtra("pid", mPiId); //传递id
									intent.putExtra("mnId", mNid); //传递id
									intent.putExtra("pcId", mPcId); //传递id
									intent.putExtra("key4", data.key4);
									intent.putExtra("startIntent", true);
									getActivity().startActivity(intent);
								} else {
									if ("4040".equals(result)) {     // 被删除
										DeletePromptDialog.start(getActivity(), "comment");
									}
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
					}).build().execute();
		}
	}

	private static final int MSG_NOTIFY_DATASET_CHANGED = 1;

	/**
	 * The no-argument Handler uses the looper of the thread that builds this fragment, and adapter
	 * updates go through it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_NOTIFY_DATASET_CHANGED:
					// Pending copies of the same message are dropped, so a burst of posts ends in
					// a single redraw.
					mHandler.removeMessages(MSG_NOTIFY_DATASET_CHANGED);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Handles a current-list page. It expects a Result of "0" and a Data object holding
	 * currentSize, pageSize and userNotificationList; a missing Data or non-numeric sizes throw,
	 * and the catch stops loading.
	 */
	private INetworkListener mGetNotificationsListener = new INetworkListener() {
		@Override
		public void onSuccess(String response) {
			// Every outcome ends the refresh spinner and clears the in-flight flag, so the next
			// footer bind may request again.
			swipeRefreshExpandLayout.setRefreshing(false);
			mIsLoadingMore = false;
			try {

				Log.d(TAG, "response=getnotificationlist=>" + response);
				// 把获取到的JSONString串解析成javaBean
				JSONObject json = new JSONObject(response);
				String result = json.optString("Result");
				if ("0".equals(result)) {
					JSONObject data = json.optJSONObject("Data");
					int currentSize = Integer.parseInt(data.optString("currentSize"));// 当返回的数据
					int pageSize = Integer.parseInt(data.optString("pageSize"));// 页面大小
					// 解析Data/notificationList
					Gson gson = new Gson();
					ArrayList<NotificationMsg> tem = gson.fromJson(data.optString("userNotificationList"),
							new TypeToken<ArrayList<NotificationMsg>>() {
							}.getType());

					for (NotificationMsg msg : tem) {
						if (!TextUtils.isEmpty(msg.content)) {
							// Types 4 and 5 get the system-message prefix before their emoji span
							// is built, so the prefix is part of both content and contentSpan.
							if ("4".equals(msg.notifyType) || "5".equals(msg.notifyType)) {
								msg.content = getString(R.string.system_message_) + msg.content;
							}
							SpannableStringBuilder span = new SpannableStringBuilder(msg.content);
							EmojiHandler.addEmojis(LatestNewsFragment.this.getActivity(), span, DensityUtil.dip2px(LatestNewsFragment.this.getActivity(), 14));
							msg.contentSpan = span;
						}
					}
					datas.addAll(tem);
					// A full page means more may follow. With pageSize 20, 20 items move pageNow
					// to the next page for the next footer bind; 7 items turn loading off and the
					// footer becomes NO_MORE1.
					if (currentSize == pageSize) {
						pageNow++;
					} else {
						mIsLoadMoreEnabled = false;
					}
					mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
				} else {
					mIsLoadMoreEnabled = false;// 不再继续查询第N+1页的消息
					mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mIsLoadMoreEnabled = false;// 不再继续查询第N+1页的消息
				mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
			}
		}

		@Override
		public void onFailure(Exception e) {
			swipeRefreshExpandLayout.setRefreshing(false);
			e.printStackTrace();
			mIsLoadingMore = false;
			mIsLoadMoreEnabled = false;// 网络问题统一不再继续在查询第N+1页的消息
			mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
		}
	};
	/**
	 * Handles a history page the same way as the current-list listener, but moves hisPageNow on
	 * and marks items as read.
	 */
	private INetworkListener mGetHisNotificationsListener = new INetworkListener() {
		@Override
		public void onSuccess(String response) {
			swipeRefreshExpandLayout.setRefreshing(false);
			mIsLoadingMore = false;
			try {

				Log.d(TAG, "response=getnotificationlist=>" + response);
				// 把获取到的JSONString串解析成javaBean
				JSONObject json = new JSONObject(response);
				String result = json.optString("Result");
				if ("0".equals(result)) {
					JSONObject data = json.optJSONObject("Data");
					int currentSize = Integer.parseInt(data.optString("currentSize"));// 当返回的数据
					int pageSize = Integer.parseInt(data.optString("pageSize"));// 页面大小
					// 解析Data/notificationList
					Gson gson = new Gson();
					ArrayList<NotificationMsg> tem = gson.fromJson(data.optString("userNotificationList"),
							new TypeToken<ArrayList<NotificationMsg>>() {
							}.getType());

					for (NotificationMsg msg : tem) {
						if (!TextUtils.isEmpty(msg.content)) {
							if ("4".equals(msg.notifyType) || "5".equals(msg.notifyType)) {
								msg.content = getString(R.string.system_message_) + msg.content;
							}
							SpannableStringBuilder span = new SpannableStringBuilder(msg.content);
							EmojiHandler.addEmojis(LatestNewsFragment.this.getActivity(), span, DensityUtil.dip2px(LatestNewsFragment.this.getActivity(), 14));
							msg.contentSpan = span;
							// Only items with non-empty content are marked read; items with empty
							// content keep the server's flag.
							msg.isReaded = "Y";
						}
					}
					datas.addAll(tem);
					if (currentSize == pageSize) {
						hisPageNow++;
					} else {
						mIsLoadMoreEnabled = false;
					}
					mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
				} else {
					mIsLoadMoreEnabled = false;// 不再继续查询第N+1页的消息
					mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mIsLoadMoreEnabled = false;// 不再继续查询第N+1页的消息
				mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
			}
		}

		@Override
		public void onFailure(Exception e) {
			swipeRefreshExpandLayout.setRefreshing(false);
			e.printStackTrace();
			mIsLoadingMore = false;
			mIsLoadMoreEnabled = false;// 网络问题统一不再继续在查询第N+1页的消息
			mHandler.sendEmptyMessage(MSG_NOTIFY_DATASET_CHANGED);
		}
	};

	/**
	 * Stores the reply on the first message whose mnId matches and redraws that row, which then
	 * shows the question layout. Delivery depends on the registration in onAttach.
	 */
	public void onEventMainThread(AskRabbitEvent event) {

		for (int i = 0; i < datas.size(); i++) {
			NotificationMsg data = datas.get(i);
			if (event.isMe(data.mnId)) {
				data.userReplyMsg = event.data;
				adapter.notifyItemChanged(i);
				break;
			}
		}
	}

	/**
	 * Marks every unread row as read locally and redraws each changed row. Neither unread count is
	 * touched.
	 */
	public void onEventMainThread(MessageHotEvent event) {
		if (datas != null && datas.size() != 0 && adapter != null) {
			for (int i = 0; i < datas.size(); i++) {
				if (!"Y".equals(datas.get(i).isReaded)) {
					datas.get(i).isReaded = "Y";
					adapter.notifyItemChanged(i);
				}
			}
		}
	}

	public void onEventMainThread(CommentLogEvent commentLogEvent) {
		// post queues the spinner change on the view's message queue instead of setting it right
		// away.
		swipeRefreshExpandLayout.post(() ->
				swipeRefreshExpandLayout.setRefreshing(true));
	}

	/**
	 * Acts only after the first load, when the stored count has changed and no refresh is running.
	 * It records the count first: with lastUnreadNum 0 and 2 stored, it becomes 2 and the spinner
	 * starts, and the next call finds the counts equal and does nothing.
	 */
	private void determineRefresh() {
		if (hasLoaded && needSync() && !swipeRefreshExpandLayout.isRefreshing()) {
			lastUnreadNum = AppContext.getNormalNotificationNum(getActivity());
			AppContext.setLocalNormalNotificationNum(getActivity(), lastUnreadNum);// 把未读数量保存到本地中
			swipeRefreshExpandLayout.post(() ->
					swipeRefreshExpandLayout.setRefreshing(true));
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registration here is paired with unregistration in onDetach, so events only reach an
		// attached fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	/*
	同人广播剧的评论跳转数据请求
	*/
	private void loadInfo(String fId, String fcId, String fciId, boolean isItem, String key4) {
		// Casts the host to BaseActivity, so the fragment must sit inside one. The loading overlay
		// is hidden again in both callbacks.
		if (!BaseActivity.isNetworkConnected()) {
			ToastUtil.show(getString(R.string.network_not_connected));
		} else {
			BaseActivity activity = (BaseActivity) getActivity();
			activity.showOrHideLoading(true);
			new NetworkTask.Builder()
					.direct(App.SERVER_URL + "fan/chapterinfo")
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("token", App.getUserInfo().token)
					.addParam("fId", fId)
					.addParam("fcId", fcId)
					.listen(new INetworkListener() {
						@Override
						public void onSuccess(String response) {
							activity.showOrHideLoading(false);
							ReadDoujinResponse r = GsonUtils
									.fromJson(response, ReadDoujinResponse.class);
							// Success with chapter items opens ReadDoujinActivity with that
							// chapter's data. An empty or missing list shows a no-content toast,
							// and a failed result shows the server's message.
							if (r.isSuccess()) {
								if (r.mData.fanChapterItemInfoList != null && r.mData.fanChapterItemInfoList.size() > 0) {
									Intent intent = new Intent(getActivity(), ReadDoujinActivity.class);
									intent.putExtra("list", (Serializable) r.mData.fanChapterItemInfoList);
									intent.putExtra("itemNo", r.mData.itemNo);
									intent.putExtra("commentCnt", r.mData.commentCnt);
									intent.putExtra("havePraise", r.mData.havePraise);
									intent.putExtra("haveStep", r.mData.haveStep);
									intent.putExtra("fcId", fcId);
									intent.putExtra("name", r.mData.fanName);
									intent.putExtra("fId", fId);
									intent.putExtra("headUrl", r.mData.headImgUrl);
									intent.putExtra("account", r.mData.account);
									intent.putExtra("share", r.mData.shareUrlInfo);
									intent.putExtra("author", r.mData.author);
									intent.putExtra("isAttention", r.mData.isAttention);
									intent.putExtra("nextId", r.mData.nextFcId);
									intent.putExtra("essayLength", r.mData.essayLength);
									intent.putExtra("feiId", r.mData.feiId);
									intent.putExtra("essayTitle", r.mData.essayTitle);
									intent.putExtra("essayStatus", r.mData.essayStatus);
									intent.putExtra("rankNo", r.mData.rankNo);
									intent.putExtra("shortEssayTitle", r.mData.shortEssayTitle);
									intent.putExtra("updateState", r.mData.updateState);
									intent.putExtra("urgeJpoint", r.mData.urgeJpoint);
									intent.putExtra("tencentAdSwitch", r.mData.tencentAdSwitch);
									intent.putExtra("fanType", r.mData.fanType);
									intent.putExtra("coverUrl", r.mData.coverUrl);
									intent.putExtra("episodeNo", r.mData.episodeNo);
									// key4 is added only when non-empty, and isMessage and fciId
									// only for comment-item messages.
									if (!TextUtils.isEmpty(key4)) {
										intent.putExtra("key4", key4);
									}
									if (isItem) {
										intent.putExtra("isMessage", true);
										intent.putExtra("fciId", fciId);
									}
									startActivity(intent);
								} else {
									ToastUtil.show(getString(R.string.the_work_is_no_reading_content));
								}
							} else {
								ToastUtil.show(r.msg());
							}
						}

						@Override
						public void onFailure(Exception e) {
							e.printStackTrace();
							activity.showOrHideLoading(false);
						}
					}).build().execute();
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

}
