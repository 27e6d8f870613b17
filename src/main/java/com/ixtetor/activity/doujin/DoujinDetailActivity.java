/*
 * Shows one doujin work and its chapter list. The work's part covers cover, title, counts, tags,
 * description, episode total and the serialise/end state. From here the owner can edit the work,
 * rename, publish, withdraw, edit or delete chapters, flip the update state and share. onCreate
 * reads the work and one chapter from the intent extras and binds the views; it then either keeps
 * that single chapter or appends the server's list from fan/chapterinfolist, and initView fills
 * the header and attaches MyListAdapter over that same list. Each server action is a NetworkTask
 * whose success callback changes list or mFanInfos and then calls notifyDataSetChanged or redraws
 * part of the header. initShareData fetches fan/info for the share URL, fan type, themes and
 * limits that later intents carry.
 */
package com.ixtetor.activity.doujin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.DoujinResponse.DoujinCommitResponse;
import com.ixtetor.bean.DoujinResponse.FanChapterInfoListResponse;
import com.ixtetor.bean.DoujinResponse.FanInfos;
import com.ixtetor.bean.DoujinResponse.FanRoleAndChapterResponse;
import com.ixtetor.bean.DoujinResponse.FanRoleResponse;
import com.ixtetor.bean.FanChapterInfo;
import com.ixtetor.bean.Response.FanInfoResponse;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.dialog.DeleteafanDialog;
import com.ixtetor.dialog.FanChapterNameDialog;
import com.ixtetor.dialog.JNWGeneralDialog;
import com.ixtetor.enums.StateCode;
import com.ixtetor.events.DeleteFanChapterEvent;
import com.ixtetor.events.DoujinStateEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.PackageUtils;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.MyListview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoujinDetailActivity extends BaseActivity {

	@Bind(R.id.iv_cover)
	ImageView ivCover;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.ll_edit)
	LinearLayout llEdit;
	@Bind(R.id.tv_text_num)
	TextView tvTextNum;
	@Bind(R.id.tv_tag1)
	TextView tvTag1;
	@Bind(R.id.tv_tag2)
	TextView tvTag2;
	@Bind(R.id.tv_tag3)
	TextView tvTag3;
	@Bind(R.id.tv_detail)
	TextView tvDetail;
	@Bind(R.id.tv_total_num)
	TextView tvTotalNum;
	@Bind(R.id.tv_serialise)
	TextView tvSerialise;
	@Bind(R.id.tv_end)
	TextView tvEnd;
	@Bind(R.id.rl_serialise)
	RelativeLayout rlSerialise;
	@Bind(R.id.rl_end)
	RelativeLayout rlEnd;
	@Bind(R.id.my_lv)
	MyListview myLv;
	private FanInfos mFanInfos;
	private FanChapterInfo mFanItemInfos;
	private MyListAdapter mMyListAdapter;
	/**
	 * Chapter rows shown by myLv, with position 0 as the top row. The adapter holds this same
	 * instance, so any add, remove or setter here followed by notifyDataSetChanged shows on
	 * screen.
	 */
	private List<FanChapterInfo> list = new ArrayList<>();
	public boolean isLoading = false;
	private static final int REQUEST_CODE = 100;
	/**
	 * True when the intent carries isSec. In that case the rows come from the server instead of
	 * the single fanItemInfos extra.
	 */
	private boolean mIsSec;
	/**
	 * Last fan/chapterinfolist response. Only load() assigns it, so when mIsSec is false it stays
	 * null and the isAbleDelete 'N' checks in the adapter never block delete, edit or withdraw.
	 */
	private FanChapterInfoListResponse r;
	@Bind(R.id.tv_creat)
	TextView tvCreat;
	/**
	 * Kept as a field so that commitTitle's success callback can dismiss the dialog that started
	 * it. Each pencil tap replaces it.
	 */
	private FanChapterNameDialog mTitleDialog;
	private int mFirstChapterReadingAmt = 0;
	/**
	 * Stays null until fan/info returns one. onResume retries initShareData while it is null, and
	 * the share button is made visible only once it is set.
	 */
	private String shareUrl;
	@Bind(R.id.rl_creat)
	RelativeLayout mRlCreat;
	/**
	 * Word and item limits from fan/info, both 0 until that response arrives. checkRoleList passes
	 * them on only when at least one is positive.
	 */
	private int limitWords;
	private int limitItems;
	/**
	 * Id from fan/info handed to the work editor. It is still the empty string if llEdit is tapped
	 * before that response arrives.
	 */
	private String feiId = "";
	private boolean isLoadEable;
	@Bind(R.id.scrollView)
	ScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doujin_detail);
		setStatusBar();
		// Binding must come before initView and initData, which use the bound fields.
		ButterKnife.bind(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Callers must supply the fanInfos extra; mFanInfos is used below without a null check.
		mFanInfos = (FanInfos) bundle.getSerializable("fanInfos");
		mFanItemInfos = (FanChapterInfo) bundle.getSerializable("fanItemInfos");
		mIsSec = intent.getBooleanExtra("isSec", false);
		// Without isSec the screen lists only the chapter passed in. With it, the full list is
		// fetched and appended to list.
		if (!mIsSec) {
			list.add(mFanItemInfos);
		} else {
			load();
		}
		initToolbar(mFanInfos.fanName);
		initView();
		initShareData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This repeats the fan/info request on every resume until a response has supplied a share
		// URL.
		if (shareUrl == null) {
			initShareData();
		}
	}

	private void initShareData() {
		if (!isNetworkConnected()) {
			toast(getString(R.string.network_not_connected));
		} else {
			// Sends the user's account, token and this work's fId. On success it copies feiId, the
			// share URL, fan type, fmi id, themes and the word/item limits into fields and
			// mFanInfos, then shows ivShare only if a share URL came back. Failures only print the
			// stack trace and leave shareUrl null, so onResume tries again.
			new NetworkTask.Builder().direct(App.SERVER_URL + "fan/info").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token).addParam("fId", mFanInfos.fId).listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					FanInfoResponse r = fromJson(response, FanInfoResponse.class);
					if (r.isSuccess()) {
						feiId = r.Data.getFeiId();
						shareUrl = r.Data.fanInfo.shareUrl;
						mFanInfos.setFanType(r.Data.fanInfo.getFanType());
						mFanInfos.setFmiId(r.Data.fanInfo.getFmiId());
						mFanInfos.setFanThemes(r.Data.fanInfo.getFanThemes());
						limitWords = r.Data.fanInfo.getLimitWords();
						limitItems = r.Data.fanInfo.getLimitItems();
						if (shareUrl == null) {
							ivShare.setVisibility(View.INVISIBLE);
						} else {
							ivShare.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onFailure(Exception e) {
					e.printStackTrace();
				}
			}).build().execute();
		}
	}

	private void load() {
		if (!isNetworkConnected()) {
			toast(getString(R.string.network_not_connected));
		} else {
			new NetworkTask.Builder().direct(App.SERVER_URL + "fan/chapterinfolist").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token).addParam("fId", mFanInfos.fId).listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					r = fromJson(response, FanChapterInfoListResponse.class);
					if (r.isSuccess()) {
						// Walks the server list backwards, so the last entry lands at position 0,
						// the top row, which the adapter numbers highest.
						for (int i = r.data.chapterInfoList.size() - 1; i >= 0; i--) {
							FanChapterInfo fanChapterInfo = r.data.chapterInfoList.get(i);
							list.add(fanChapterInfo);
						}
						mFirstChapterReadingAmt = r.data.getFirstChapterReadingAmt();
						// The adapter is created in initView, and this callback relies on it
						// existing by the time the response is handled.
						mMyListAdapter.notifyDataSetChanged();
					}

				}

				@Override
				public void onFailure(Exception e) {
					e.printStackTrace();
				}
			}).build().execute();
		}

	}

	private void initView() {
		initData();
		// Hidden until the fan/info response arrives. initShareData shows it once a share URL
		// comes back.
		ivShare.setVisibility(View.INVISIBLE);
		ivShare.setOnClickListener(v ->
				shareProduction());
		// Opens the work editor with the current mFanInfos and feiId under request code 100.
		// onActivityResult reads back that request's result.
		llEdit.setOnClickListener(v -> {
			Intent intent = new Intent(this, EditDoujinActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("fanInfos", mFanInfos);
			intent.putExtra("feiId", feiId);
			intent.putExtras(bundle);
			intent.putExtra("isEdit", true);
			startActivityForResult(intent, 100);
		});
		// The adapter receives the same list reference, not a copy, so later changes to list
		// appear after notifyDataSetChanged.
		mMyListAdapter = new MyListAdapter(this, list);
		myLv.setAdapter(mMyListAdapter);
	}

	/**
	 * Redraws the header from mFanInfos. onActivityResult calls it again after an edit, which is
	 * why every visibility here is set on both branches.
	 */
	private void initData() {
		if (mFanInfos.coverUrl == null) {
			ImageUtil.setDoujinImg(ivCover);
		} else {
			Glide.with(this).load(mFanInfos.coverUrl).into(ivCover);
		}
		tvTitle.setText(mFanInfos.fanName);
		// Example: wordCnt 1200, itemCnt 30 and readingAmt 55 give 1200, zi_, 30, tiao, '/',
		// click, 55 joined, with the three labels taken from string resources.
		tvTextNum.setText(mFanInfos.wordCnt + getString(R.string.zi_) + mFanInfos.itemCnt + getString(R.string.tiao) + "/" + getString(R.string.click) + mFanInfos.readingAmt);
		String fanTags = mFanInfos.fanTags;
		if (fanTags != null) {
			// Tags arrive joined by the literal &SPLIT;. 'a&SPLIT;b' gives two parts, so tag1 and
			// tag2 show and tag3 hides. An empty string splits to one empty part and shows an
			// empty tag1, while four or more parts fall to the last branch and hide all three.
			String[] split = fanTags.split("&SPLIT;");
			if (split.length == 3) {
				tvTag1.setVisibility(View.VISIBLE);
				tvTag2.setVisibility(View.VISIBLE);
				tvTag3.setVisibility(View.VISIBLE);
				tvTag1.setText(split[0]);
				tvTag2.setText(split[1]);
				tvTag3.setText(split[2]);
			} else if (split.length == 2) {
				tvTag1.setVisibility(View.VISIBLE);
				tvTag2.setVisibility(View.VISIBLE);
				tvTag3.setVisibility(View.GONE);
				tvTag1.setText(split[0]);
				tvTag2.setText(split[1]);
			} else if (split.length == 1) {
				tvTag1.setVisibility(View.VISIBLE);
				tvTag2.setVisibility(View.GONE);
				tvTag3.setVisibility(View.GONE);
				tvTag1.setText(split[0]);
			} else {
				tvTag1.setVisibility(View.GONE);
				tvTag2.setVisibility(View.GONE);
				tvTag3.setVisibility(View.GONE);
			}
		} else {
			tvTag1.setVisibility(View.GONE);
			tvTag2.setVisibility(View.GONE);
			tvTag3.setVisibility(View.GONE);
		}

		tvDetail.setText(mFanInfos.fanDesc);
		tvTotalNum.setText(getString(R.string.gong) + mFanInfos.totalEpisode + getString(R.string.hua));
		// updateState must be non-null here. '1' shows the rlEnd block and hides rlSerialise and
		// both create controls; any other value shows the opposite set.
		if (mFanInfos.updateState.equals("1")) {
			rlEnd.setVisibility(View.VISIBLE);
			rlSerialise.setVisibility(View.GONE);
			tvCreat.setVisibility(View.GONE);
			mRlCreat.setVisibility(View.GONE);
		} else {
			rlEnd.setVisibility(View.GONE);
			rlSerialise.setVisibility(View.VISIBLE);
			tvCreat.setVisibility(View.VISIBLE);
			mRlCreat.setVisibility(View.VISIBLE);
		}

		// These lambdas replace the debounced listeners set at bind time. tvEnd triggers the
		// toggle only while updateState is '2', and tvSerialise only while it is '1'.
		tvEnd.setOnClickListener(v -> {
			if (mFanInfos.updateState.equals("2")) {
				changeSerialise();
			}
		});
		tvSerialise.setOnClickListener(v -> {
			if (mFanInfos.updateState.equals("1")) {
				changeSerialise();
			}
		});
	}

	/**
	 * Sends action '2' when the current state is '1' and '1' otherwise. The local state and
	 * section visibility flip only once the server answers Result '0'; a DoujinStateEvent with fId
	 * and the new state is then posted on the EventBus and the list is redrawn.
	 */
	private void changeSerialise() {
		if (!isNetworkConnected()) {
			toast(getString(R.string.network_not_connected));
		} else {
			new NetworkTask.Builder().direct(App.SERVER_URL + "fan/changeupdatestate").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token).addParam("fId", mFanInfos.fId).addParam("action", mFanInfos.updateState.equals("1") ? "2" : "1").listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String result = jsonObject.optString("Result");
						// optString gives an empty string when Result is missing, which falls
						// through like any non-'0' value. JSON parse errors are only logged.
						if (result.equals("0")) {
							if (mFanInfos.updateState.equals("1")) {
								mFanInfos.updateState = "2";
								rlSerialise.setVisibility(View.VISIBLE);
								rlEnd.setVisibility(View.GONE);
								tvCreat.setVisibility(View.VISIBLE);
								mRlCreat.setVisibility(View.VISIBLE);
							} else {
								mFanInfos.updateState = "1";
								rlSerialise.setVisibility(View.GONE);
								rlEnd.setVisibility(View.VISIBLE);
								tvCreat.setVisibility(View.GONE);
								mRlCreat.setVisibility(View.GONE);
							}
							EventBus.getDefault().post(new DoujinStateEvent(mFanInfos.fId, mFanInfos.updateState));
							mMyListAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 20 for request 100, the editor opened from llEdit, replaces mFanInfos
		// with the returned fanInfo and redraws the header; the chapter list is left untouched.
		// data must be non-null in that case.
		if (resultCode == 20) {
			if (requestCode == 100) {
				Bundle extras = data.getExtras();
				mFanInfos = (FanInfos) extras.getSerializable("fanInfo");
				initData();
			}
		}
	}


	/**
	 * Renders the chapter rows. data is the activity's list, so removals and state changes made by
	 * the activity's callbacks appear on the next notifyDataSetChanged.
	 */
	class MyListAdapter extends BaseAdapter {
		private Context context;
		private List<FanChapterInfo> data;

		public MyListAdapter(Context context, List<FanChapterInfo> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift when a row above is deleted.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			// Inflates a row and caches its child views in a MyViewHolder stored as the tag.
			// Recycled rows reuse the holder, so the visibilities, texts and listeners below are
			// all reset for the new position.
			if (convertView == null) {
				holder = new MyViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.doujin_item_list, null);
				holder.mTvListNum = (TextView) convertView.findViewById(R.id.tv_list_num);
				holder.mTvFontNum = (TextView) convertView.findViewById(R.id.tv_font_num);
				holder.mRlCommit = (RelativeLayout) convertView.findViewById(R.id.rl_commit);
				holder.mTvUp = (TextView) convertView.findViewById(R.id.tv_uporcomit);
				holder.mTvAdvice = (TextView) convertView.findViewById(R.id.tv_advice);
				holder.mLlEdit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
				holder.mLlDelete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
				holder.mChapterName = (TextView) convertView.findViewById(R.id.tv_chapter_name);
				holder.mPen = (ImageView) convertView.findViewById(R.id.iv_pen);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			// Only the top row shows the advice text.
			if (position == 0) {
				holder.mTvAdvice.setVisibility(View.VISIBLE);
			} else {
				holder.mTvAdvice.setVisibility(View.GONE);
			}
			initData(data.get(position), position, holder);
			// Listeners are attached on every bind because they capture position. Without this, a
			// recycled row would act on its old position.
			holder.mPen.setOnClickListener(v -> {
				String title;
				// A null or empty title prefills the dialog with ''. The dialog's listener sends
				// the entered title with this row's fcId and position to commitTitle.
				if (TextUtils.isEmpty(data.get(position).getChapterTitle())) {
					title = "";
				} else {
					title = data.get(position).getChapterTitle();
				}
				mTitleDialog = new FanChapterNameDialog(DoujinDetailActivity.this, title);
				mTitleDialog.show();
				mTitleDialog.setTitleListen(title1 -> commitTitle(data.get(position).getFcId(), title1, position));
			});
			holder.mLlDelete.setOnClickListener(v -> {
				// isAbleDelete 'N' in the last chapter-list response blocks deletion with a toast,
				// and a null r lets it pass. The dialog gets true when this is the only chapter;
				// deleting it makes deleteItem close the screen.
				if (data != null && data.get(position) != null && r != null && "N".equals(r.data.getIsAbleDelete())) {
					Toast toast = Toast.makeText(context, getString(R.string.the_campaign_is_over_can_not_delete_the_content), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					DeleteafanDialog dialog;
					if (data.size() == 1) {
						dialog = new DeleteafanDialog(DoujinDetailActivity.this, true);
					} else {
						dialog = new DeleteafanDialog(DoujinDetailActivity.this, false);
					}
					dialog.show();
					dialog.setDelListener(() ->
							deleteItem(data.get(position), position));
				}
			});
			return convertView;
		}

		@SuppressLint("ResourceAsColor")
		private void initData(FanChapterInfo fanChapterInfo, int position, MyViewHolder holder) {
			// Rows are numbered from the end. With 3 chapters, position 0 shows chapter 3 and
			// position 2 shows chapter 1.
			int listNum = data.size() - position;
			holder.mTvListNum.setText(getString(R.string.di) + listNum + getString(R.string.hua));
			holder.mTvFontNum.setText(fanChapterInfo.getWordCnt() + getString(R.string.zi_) + fanChapterInfo.getItemCnt() + getString(R.string.tiao) + "/" + getString(R.string.click) + fanChapterInfo.getReadingAmt());
			// getAddState must be non-null. '1' gives the release style with white text, enabled.
			// '2' gives the published style. '3' gives the auditing style, disabled, so taps do
			// nothing.
			if (fanChapterInfo.getAddState().equals("1")) {
				holder.mTvUp.setText(getString(R.string.release));
				holder.mTvUp.setTextColor(context.getResources().getColor(R.color.white));
				holder.mRlCommit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_btn_release));
				holder.mTvUp.setEnabled(true);
			} else if (fanChapterInfo.getAddState().equals("2")) {
				holder.mTvUp.setText(getString(R.string.the_published));
				holder.mTvUp.setTextColor(context.getResources().getColor(R.color.share_txt));
				holder.mRlCommit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_btn_the_shelf));
				holder.mTvUp.setEnabled(true);
			} else if (fanChapterInfo.getAddState().equals("3")) {
				holder.mTvUp.setText(getString(R.string.auditing));
				holder.mTvUp.setTextColor(context.getResources().getColor(R.color.share_txt));
				holder.mRlCommit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_btn_the_shelf));
				holder.mTvUp.setEnabled(false);
			}
			// With no title, the placeholder prompt and its pencil show only in state '1' and hide
			// otherwise. A set title always shows, with its pencil only in state '1'.
			if (TextUtils.isEmpty(data.get(position).getChapterTitle())) {
				holder.mChapterName.setText(getString(R.string.click_on_the_pencil_for_the_name));
				holder.mChapterName.setTextColor(context.getResources().getColor(R.color.comm_text_color));
				if (fanChapterInfo.getAddState().equals("1")) {
					holder.mChapterName.setVisibility(View.VISIBLE);
					holder.mPen.setVisibility(View.VISIBLE);
				} else {
					holder.mChapterName.setVisibility(View.GONE);
					holder.mPen.setVisibility(View.GONE);
				}
			} else {
				holder.mChapterName.setVisibility(View.VISIBLE);
				holder.mChapterName.setText(data.get(position).getChapterTitle());
				holder.mChapterName.setTextColor(context.getResources().getColor(R.color.cartoon_name_text));
				if (fanChapterInfo.getAddState().equals("1")) {
					holder.mPen.setVisibility(View.VISIBLE);
				} else {
					holder.mPen.setVisibility(View.GONE);
				}
			}
			// Chapter editing is offered only in state '1'.
			if (fanChapterInfo.getAddState().equals("1")) {
				holder.mLlEdit.setVisibility(View.VISIBLE);
			} else {
				holder.mLlEdit.setVisibility(View.GONE);
			}
			holder.mLlEdit.setOnClickListener(v -> {
				// Uses the same isAbleDelete gate as delete. Otherwise editItemInfo fetches the
				// chapter's items before opening the editor.
				if (data != null && data.get(position) != null && r != null && "N".equals(r.data.getIsAbleDelete())) {
					Toast toast = Toast.makeText(context, getString(R.string.the_campaign_is_over_can_not_edit), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					editItemInfo(fanChapterInfo);
				}
			});
			holder.mTvUp.setOnClickListener(v -> {
				// The current button text picks the path. The published label means a withdraw,
				// which the isAbleDelete gate can block and which needs a confirm dialog; any
				// other label goes straight to changAddState with the row's current state.
				if (holder.mTvUp.getText().toString().equals(getString(R.string.the_published))) {
					if (r != null && "N".equals(r.data.getIsAbleDelete())) {
						Toast toast = Toast.makeText(context, getString(R.string.the_campaign_is_over_can_not_shelves), Toast.LENGTH_SHORT);
						toast.show();
					} else {
						JNWGeneralDialog dialog = new JNWGeneralDialog(context, R.string.alert, R.string.are_you_sure_you_want_to_cancel_the_release_work, R.string.cancel, R.string.ok);
						dialog.setEnsureClickListener(() -> {
							changAddState(fanChapterInfo.getAddState(), fanChapterInfo.getFcId(), position);
							dialog.dismiss();
						});
						dialog.show();
					}
				} else {
					changAddState(fanChapterInfo.getAddState(), fanChapterInfo.getFcId(), position);
				}
			});
		}

		/**
		 * Child views of one row, stored as its tag so getView looks them up once per inflated
		 * view.
		 */
		class MyViewHolder {
			private TextView mTvListNum;
			private TextView mTvFontNum;
			private RelativeLayout mRlCommit;
			private TextView mTvUp;
			private TextView mTvAdvice;
			private LinearLayout mLlEdit;
			private LinearLayout mLlDelete;
			private TextView mChapterName;
			private ImageView mPen;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the bound view fields through the ViewBinder's unbind.
		ButterKnife.unbind(this);
	}


	/**
	 * Only tv_creat is handled here. Taps on the other two ids reach the lambdas from initData
	 * instead, since those replaced the bound listeners.
	 */
	@OnClick({R.id.tv_serialise, R.id.tv_end, R.id.tv_creat})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_creat:
				checkRoleList();
				break;
		}
	}

	/**
	 * Shares the whole work: shareUrl plus clientType=A and the channel meta-data value from
	 * PackageUtils, with the work's description, name and cover. ivShare is shown only after
	 * fan/info has set shareUrl.
	 */
	private void shareProduction() {
		Intent intent = ShareStartUtil.getIntent(this);

		Bundle b = new Bundle();
		b.putString("webpageUrl", shareUrl + "&clientType=A&channel=" + PackageUtils.getMetaData(App.context, "UMENG_CHANNEL"));
		b.putString("description", mFanInfos.fanDesc);
		b.putString("title", mFanInfos.fanName);
		b.putString("thumbImageUrl", mFanInfos.coverUrl);
		intent.putExtras(b);
		intent.putExtra("user_action", "share");
		intent.putExtra("hasChat", true);
		intent.putExtra("fId", mFanInfos.fId);
		intent.putExtra("fanShare", true);
		startActivity(intent);
	}

	/**
	 * Fetches this work's role list, then opens the chapter editor in create mode (isSecond). The
	 * intent carries the roles and fId, the fan type when non-empty, and the fan/info limits when
	 * either is positive.
	 */
	private void checkRoleList() {
		if (!isNetworkConnected()) {
			toast(getString(R.string.network_not_connected));
		} else {
			new NetworkTask.Builder().direct(App.SERVER_URL + "fan/roleinfolist").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token).addParam("fId", mFanInfos.fId).listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					FanRoleResponse r = fromJson(response, FanRoleResponse.class);
					if (r.isSuccess()) {
						Intent intent = new Intent(DoujinDetailActivity.this, EditDoujinDetailActivity.class);
						intent.putExtra("isSecond", true);
						intent.putExtra("fId", mFanInfos.fId);
						intent.putExtra("roleList", (Serializable) r.data.fanRoleList);
						if (limitItems > 0 || limitWords > 0) {
							intent.putExtra("limitItems", limitItems);
							intent.putExtra("limitWords", limitWords);
							intent.putExtra("limit", true);
						}
						if (!TextUtils.isEmpty(mFanInfos.getFanType())) {
							intent.putExtra("fanTagType", mFanInfos.getFanType());
						}
						startActivity(intent);
					}
				}

				@Override
				public void onFailure(Exception e) {
					e.printStackTrace();
				}
			}).build().execute();
		}

	}

	/**
	 * Sends the new chapter title. On success the dialog closes and the row's title is updated in
	 * place; on a failure code the server's description is decoded by Util.unicode2String and
	 * toasted. Network failures toast a generic service error.
	 */
	private void commitTitle(final String fcId, final String title, final int position) {
		if (!isNetworkConnected()) {
			toast(getString(R.string.network_not_connected));
		} else {
			new NetworkTask.Builder().direct(App.SERVER_URL + "fan/updatechapter").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token).addParam("fcId", fcId).addParam("chapterTitle", title).listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					SimpleResponse sr = fromJson(response, SimpleResponse.class);
					if (StateCode.SUCC.getCode().equals(sr.getResult())) {
						mTitleDialog.dismiss();
						toast(getString(R.string.commit_success));
						list.get(position).setChapterTitle(title);
						mMyListAdapter.notifyDataSetChanged();
					} else {
						toast(Util.unicode2String(sr.getDesc()));
					}
				}

				@Override
				public void onFailure(Exception e) {
					toast(getString(R.string.abnormal_service));
					e.printStackTrace();
				}
			}).build().execute();
		}

	}

	/**
	 * Deletes the chapter by fcId. On Result '0' the row at position is removed; if the list is
	 * now empty, the screen finishes and a DeleteFanChapterEvent with fId is posted.
	 */
	private void deleteItem(final FanChapterInfo fanChapterInfo, final int position) {
		if (!isNetworkConnected()) {
			toast(getString(R.string.network_not_connected));
		} else {
			new NetworkTask.Builder().direct(App.SERVER_URL + "fan/delchapter").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token).addParam("fcId", fanChapterInfo.getFcId()).listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String result = jsonObject.optString("Result");
						if (result.equals("0")) {
							list.remove(position);
							mMyListAdapter.notifyDataSetChanged();
							if (list.size() == 0) {
								finish();
								EventBus.getDefault().post(new DeleteFanChapterEvent(mFanInfos.fId));
							}
							// totalEpisode is a string that must hold an integer: '5' becomes '4'
							// and the header total is redrawn. This still runs after finish() when
							// the last chapter was removed.
							int i = Integer.valueOf(mFanInfos.totalEpisode) - 1;
							mFanInfos.totalEpisode = String.valueOf(i);
							tvTotalNum.setText(getString(R.string.gong) + mFanInfos.totalEpisode + getString(R.string.hua));
						}
					} catch (JSONException e) {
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

	/**
	 * action is '2' when the current state is '1' and '1' otherwise. The loading indicator shown
	 * here is hidden again in the success callback, on JSON errors and on failure.
	 */
	private void changAddState(final String addState, String fcId, final int position) {
		if (!isNetworkConnected()) {
			toast(getString(R.string.network_not_connected));
		} else {
			showOrHideLoading(true);
			new NetworkTask.Builder().direct(App.SERVER_URL + "fan/commitcheckchapter").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token).addParam("fcId", fcId).addParam("action", addState.equals("1") ? "2" : "1").listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					try {
						showOrHideLoading(false);
						JSONObject jsonObject = new JSONObject(response);
						final String result = jsonObject.optString("Result");
						// The response is read twice: Result via JSONObject for branching, and the
						// whole body as DoujinCommitResponse for errorMsg and Desc. The
						// CommitDoujinActivity intent is built up front but only started on some
						// branches.
						DoujinCommitResponse r = fromJson(response, DoujinCommitResponse.class);
						Intent intent = new Intent(DoujinDetailActivity.this, CommitDoujinActivity.class);
						// On Result '0' the branch follows the state before the call. '2' becomes
						// '1' with a toast. '3' stays '3' and the commit screen opens with the
						// errors and success true. '1', or any other value, becomes '2' and the
						// share screen opens.
						if (result.equals("0")) {
							if (addState.equals("2")) {
								list.get(position).setAddState("1");
								toast(getString(R.string.un_shelve_success));
							} else if (addState.equals("3")) {
								list.get(position).setAddState("3");
								intent.putExtra("error", (Serializable) r.mData.errorMsg);
								intent.putExtra("success", true);
								startActivity(intent);
							} else {
								list.get(position).setAddState("2");
								Intent shareIntent = ShareStartUtil.getIntent(DoujinDetailActivity.this);
								Bundle b = new Bundle();
								// Prefers the chapter's own share URL and falls back to the
								// work-level shareUrl when the chapter has none. Either way
								// clientType=A and the channel value are appended.
								if (list != null && list.size() > position && !TextUtils.isEmpty(list.get(position).getShareUrl())) {
									b.putString("webpageUrl", list.get(position).getShareUrl() + "&clientType=A&channel=" + PackageUtils.getMetaData(App.context, "UMENG_CHANNEL"));
								} else {
									b.putString("webpageUrl", shareUrl + "&clientType=A&channel=" + PackageUtils.getMetaData(App.context, "UMENG_CHANNEL"));
								}
								b.putString("description", mFanInfos.fanDesc);
								b.putString("title", mFanInfos.fanName);
								b.putString("thumbImageUrl", null);
								shareIntent.putExtras(b);
								shareIntent.putExtra("user_action", "share");
								shareIntent.putExtra("success", true);
								shareIntent.putExtra("error", (Serializable) r.mData.errorMsg);
								shareIntent.putExtra("isFan", true);
								shareIntent.putExtra("hasChat", true);
								shareIntent.putExtra("fId", mFanInfos.fId);
								shareIntent.putExtra("fanShare", true);
								startActivity(shareIntent);
							}
							mMyListAdapter.notifyDataSetChanged();
						} else if (result.equals("170019")) {
							list.get(position).setAddState("3");
							intent.putExtra("error", (Serializable) r.mData.errorMsg);
							intent.putExtra("success", true);
							startActivity(intent);
							mMyListAdapter.notifyDataSetChanged();
						} else if (result.equals("170001")) {
							toast(getString(R.string.please_operate_again));
							finish();
						} else {
							// For any other code, a missing mData leads to a toast of the decoded
							// Desc. Otherwise the commit screen opens with success false.
							if (r.mData == null) {
								ToastUtil.show(Util.unicode2String(r.Desc));
							} else {
								intent.putExtra("error", (Serializable) r.mData.errorMsg);
								intent.putExtra("success", false);
								startActivity(intent);
							}
						}
					} catch (JSONException e) {
						showOrHideLoading(false);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Exception e) {
					showOrHideLoading(false);
					e.printStackTrace();
				}
			}).build().execute();
		}

	}

	/**
	 * Loads the chapter's roles and items, then opens the editor in edit mode. The items go
	 * through AppSetting.saveConList rather than the intent. Limits come from this response, not
	 * from fan/info, and are added only when either is positive.
	 */
	private void editItemInfo(final FanChapterInfo infoList) {
		if (!isNetworkConnected()) {
			toast(getString(R.string.network_not_connected));
		} else {
			showOrHideLoading(true);
			new NetworkTask.Builder().direct(App.SERVER_URL + "fan/chapteriteminfo").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token).addParam("fId", mFanInfos.fId).addParam("fcId", infoList.getFcId()).listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					showOrHideLoading(false);
					FanRoleAndChapterResponse r = fromJson(response, FanRoleAndChapterResponse.class);
					if (r.isSuccess()) {
						Intent intent = new Intent(DoujinDetailActivity.this, EditDoujinDetailActivity.class);
						intent.putExtra("roleList", (Serializable) r.data.fanRoleList);
						AppSetting.saveConList(r.data.fanChapterItemInfoList);
						intent.putExtra("isEdit", true);
						intent.putExtra("fcId", infoList.getFcId());
						intent.putExtra("fId", mFanInfos.fId);
						if (r.data.getLimitItems() > 0 || r.data.getLimitWords() > 0) {
							intent.putExtra("limitItems", r.data.getLimitItems());
							intent.putExtra("limitWords", r.data.getLimitWords());
							intent.putExtra("limit", true);
						}
						if (!TextUtils.isEmpty(mFanInfos.getFanType())) {
							intent.putExtra("fanTagType", mFanInfos.getFanType());
						}
						startActivity(intent);
					}
				}

				@Override
				public void onFailure(Exception e) {
					e.printStackTrace();
					showOrHideLoading(false);
				}
			}).build().execute();
		}

	}

}
