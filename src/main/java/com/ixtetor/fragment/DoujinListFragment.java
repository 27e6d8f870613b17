/*
 * Shows one fan work's chapters as a paged RecyclerView list and opens a reader screen when a
 * chapter is tapped. Pages are fetched from the server when the list's last footer row is laid
 * out: the adapter calls loadMore, the response is appended to datas, and updateState decides
 * whether the next footer fetches again. Reading progress comes in through ReadDoujinLogEvent and
 * is copied onto the matching rows. The fragment registers on the event bus in onAttach(Activity)
 * and unregisters in onDetach.
 */
package com.ixtetor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.bean.CartoonInfo;
import com.ixtetor.bean.DoujinResponse.DoujinInfo;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.databinding.ItemDoujinNumBinding;
import com.ixtetor.events.ReadDoujinLogEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.model.CommonViewHolder;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.StringUtils;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.VerticalImageSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DoujinListFragment extends BaseFragment {
    private static final String TAG = CartoonListFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private String mParam1;
    private String mParam2;
    /**
     * mParam2 must hold a range such as "5-12". mParam3 is sent as fId only when one chapter is
     * opened.
     */
    private String mParam3;
    private RecyclerView mRecyclerView;//容器
    private List<DoujinInfo> datas = new ArrayList<>();//列表数据
    private Adapter mAdapter;

    /**
     * Read from the host activity's intent, not from the arguments, and used as fId for the
     * chapter-list request.
     */
    private String id;//所属同人ID
    /**
     * Starts at 1 and only advances after a response reports a full page, so a short page leaves
     * it unchanged.
     */
    private int pageNow = 1;
    /**
     * The larger of the two numbers in mParam2, kept as its original text.
     */
    String upperRange;//搜索截止的章节编号

    /**
     * The three strings go into the argument Bundle, so onCreate can read them back after the
     * fragment is recreated.
     */
    public static DoujinListFragment newInstance(String param1, String param2, String param3) {
        DoujinListFragment fragment = new DoujinListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);


            // mParam2 must contain two integers separated by "-". A null value, a missing half or
            // a non-number throws here. For example, "5-12" gives upperRange "12" and "30-1" gives
            // "30".
            String[] integerList = mParam2.split("-");
            int one = Integer.parseInt(integerList[0]);
            int two = Integer.parseInt(integerList[1]);
            if (one > two) {
                upperRange = integerList[0];
            } else {
                upperRange = integerList[1];
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated RecyclerView is kept in a field and returned again on later calls instead
        // of being inflated anew.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_cartoon_list, container, false);
        }
        return mRecyclerView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // id must be set before setAdapter, because the adapter's first layout lays out the footer
        // row and fires the first chapter-list request with it.
        id = getActivity().getIntent().getStringExtra("fId");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An existing adapter is reused, so datas, pageNow and the loading flags survive a new
        // view.
        mRecyclerView.setAdapter(mAdapter == null ? mAdapter = new Adapter() : mAdapter);

    }

    /**
     * Called only from the adapter's footer logic; it simply starts the next page request.
     */
    private void loadMore() {
        cartoonInfo();
    }

    /**
     * Without a network connection it only shows a toast. Otherwise it fetches one chapter's
     * details and, if the response reports success, starts ReadDoujinActivity with them. An
     * unsuccessful response does nothing.
     */
    private void readInfo(final String fcId, String chapterName) {

        if (!BaseActivity.isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/chapterinfo")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fId", mParam3)
                    .addParam("fcId", fcId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String onSuccess) {
                            ReadDoujinResponse r = fromJson(onSuccess, ReadDoujinResponse.class);
                            if (r.isSuccess()) {
                                Intent intent = new Intent(getActivity(), ReadDoujinActivity.class);
                                intent.putExtra("list", (Serializable) r.mData.fanChapterItemInfoList);
                                intent.putExtra("itemNo", r.mData.itemNo);
                                intent.putExtra("commentCnt", r.mData.commentCnt);
                                intent.putExtra("havePraise", r.mData.havePraise);
                                intent.putExtra("haveStep", r.mData.haveStep);
                                intent.putExtra("fcId", fcId);
                                intent.putExtra("name", r.mData.fanName);
                                intent.putExtra("fId", mParam3);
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
                                intent.putExtra("episodeNo",r.mData.episodeNo);
                                // Because of the break, at most one ReadDoujinActivity, the first
                                // found in the stack, is finished before the new one starts.
                                List<Activity> activitiesInStack = App.getActivitiesInStack();
                                for (Activity activity : activitiesInStack) {
                                    if (activity instanceof ReadDoujinActivity) {
                                        activity.finish();
                                        break;
                                    }
                                }
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            toast(e.toString());
                        }
                    })
                    .build().execute();
        }

    }

    //拼接TextView（带图片）
    private void assembleTextVithIcon(TextView tv, String text, @DrawableRes int icon) {
        // The icon is scaled so its width equals 13dp in pixels, and the height scales by the same
        // factor. If dip2px returned 39 and the bitmap were 26x20, scale would be 1.5 and the
        // result 39x30.
        Bitmap bitmap = BitmapFactory.decodeResource(tv
                .getContext().getResources(), icon);
        int iconFontHeight = DensityUtil.dip2px(tv.getContext(), 13);
        float scale = 1f * iconFontHeight / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // Four placeholder characters are appended, and the image span covers exactly them. For
        // text "abc", text1 is "abcicon" and the span runs from 3 to 7.
        String expectKeyWord = "icon";
        String text1 = text + expectKeyWord;

        SpannableString ss = new SpannableString(text1);
        BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
        // Without bounds the drawable has zero size and the span would draw nothing.
        bmpDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        VerticalImageSpan imageSpan = new VerticalImageSpan(bmpDrawable);
        ss.setSpan(imageSpan, text.length(), text1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Requests page pageNow of the chapter list for id up to upperRange. It always ends in
     * updateState, which clears the in-flight flag, except when a toast or adapter call itself
     * throws.
     */
    private void cartoonInfo() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/chapterlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("fId", id)
                .addParam("pageNow", pageNow + "")
                .addParam("upperRange", upperRange)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String onSuccess) {
                        try {
                            JSONObject json = new JSONObject(onSuccess);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            // "0" is the only success code. Every other code shows a message and
                            // disables further loading below.
                            if ("0".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                // A null or empty list adds nothing, but the paging fields are
                                // still read. If Data is missing, data is null, and the resulting
                                // exception is handled by the catch, which stops loading.
                                List<DoujinInfo> tem = (List<DoujinInfo>) GsonUtils.instance().fromJson(data.optString("fanChapterInfoList"), new TypeToken<List<DoujinInfo>>() {
                                }.getType());
                                if (tem != null && tem.size() > 0) {
                                    datas.addAll(tem);
                                }
                                // optInt gives 0 for a missing key, so if both keys are missing, 0
                                // >= 0 keeps loading enabled.
                                int pageSize = data.optInt("pageSize");
                                int currentPage = data.optInt("currentSize");
                                // With pageSize 20, a response with currentSize 20 advances
                                // pageNow and keeps the loading footer. currentSize 7 turns the
                                // footer into the no-more or empty row.
                                if (currentPage >= pageSize) {
                                    pageNow++;
                                    mAdapter.updateState(true);
                                } else {
                                    mAdapter.updateState(false);
                                }
                            } else if ("1111".equals(result)) {//项目不存在
                                ToastUtil.show(getString(R.string.project_information_does_not_exist));
                            } else if ("4101".equals(result)) {//项不存在
                                ToastUtil.show(getString(R.string.project_cartoon_does_not_exist));
                            } else {
                                ToastUtil.show(Util.unicode2String(desc));
                            }
                            // Turning loading off here stops the footer from retrying a failing
                            // request each time it is laid out.
                            if (!"0".equals(result)) {
                                mAdapter.updateState(false);
                            }
                        } catch (Exception e) {
                            mAdapter.updateState(false);
                            e.printStackTrace();
                            toast(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mAdapter.updateState(false);
                        e.printStackTrace();
                        toast(e.toString());
                    }
                })
                .build().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every row whose fcId matches gets the new position and count, because the loop does not
     * break, and the whole list is redrawn for each match. A null event.fcId throws.
     */
    public void onEventMainThread(ReadDoujinLogEvent event) {
        for (DoujinInfo data : datas) {
            if (event.fcId.equals(data.fcId)) {
                data.itemPosition = event.postition;
                data.itemCnt = event.itemCnt;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetach() {
        // Detaching both clears the reused view's children and stops event delivery to this
        // fragment.
        super.onDetach();
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows one row per chapter in datas plus one footer row. Laying out the footer drives paging.
     */
    private class Adapter extends RecyclerView.Adapter {

        private static final int VIEW_TYPE_ITEM = 0x01;
        private static final int VIEW_TYPE_LOADING = 0x02;
        private static final int VIEW_TYPE_EMPTY = 0x03;
        private static final int VIEW_TYPE_NO_MORE = 0x04;
        /**
         * Starts true so the first layout, with datas still empty and a count of 1, shows the
         * loading footer and fires the first request.
         */
        private boolean isLoadMoreEnabled = true;
        /**
         * Guards against a second request while one is in flight. Only updateState resets it.
         */
        private boolean isLoadingMore = false;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only returns these four types, so the switch always assigns a
            // holder.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    ItemDoujinNumBinding binding = DataBindingUtil.inflate(getLayoutInflater(null),
                            R.layout.item_doujin_num, parent, false);
                    holder = new ViewHolder(binding);
                    break;
                case VIEW_TYPE_EMPTY:
                    View emptyView = getLayoutInflater(null).
                            inflate(R.layout.layout_empty_view, parent, false);
                    holder = new CommonViewHolder(emptyView);
                    break;
                case VIEW_TYPE_LOADING:
                    View loadingMoreView = getLayoutInflater(null)
                            .inflate(R.layout.layout_loading_more, parent, false);
                    holder = new CommonViewHolder(loadingMoreView);
                    break;
                case VIEW_TYPE_NO_MORE:
                    View noMoreView = getLayoutInflater(null).
                            inflate(R.layout.layout_no_more, parent, false);
                    ((TextView) noMoreView.findViewById(R.id.content)).setText("");
                    holder = new CommonViewHolder(noMoreView);
                    break;
            }
            return holder;
        }

        /**
         * Only chapter rows are bound, so the footer position never reaches datas.get and never
         * goes out of range.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder) holder;
                vh.bind(datas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the footer row after the last chapter.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            // The last position is always the footer, so every earlier position is a chapter.
            if (position != getItemCount() - 1) {
                viewType = VIEW_TYPE_ITEM;
            } else {
                if (isLoadMoreEnabled) {
                    viewType = VIEW_TYPE_LOADING;
                    // Asking for the footer's type starts the next request as a side effect. The
                    // flag stops repeated layouts from sending duplicates.
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        loadMore();
                    }
                } else {
                    // A count of 1 means datas is empty, so the footer becomes the empty-state
                    // view rather than the no-more row.
                    if (getItemCount() == 1) {
                        viewType = VIEW_TYPE_EMPTY;
                    } else {
                        viewType = VIEW_TYPE_NO_MORE;
                    }
                }
            }
            return viewType;
        }

        /**
         * Clears the in-flight flag and redraws everything. When enabled, the next layout of the
         * footer fetches the current pageNow.
         */
        public void updateState(boolean isLoaMoreEnabled) {
            this.isLoadMoreEnabled = isLoaMoreEnabled;
            this.isLoadingMore = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one chapter row's data binding and fills it from a DoujinInfo.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        ItemDoujinNumBinding binding;
        public CartoonInfo data;

        public ViewHolder(ItemDoujinNumBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }

        /**
         * Fills the title, episode label, reading progress and locked look, and installs a click
         * handler that opens only chapters whose addState is "2".
         */
        @SuppressLint("ResourceAsColor")
        public void bind(final DoujinInfo data) {

            binding.tvName.setText(data.getChapterTitle());
            binding.tvNum.setText(getString(R.string.di) + data.episodeNo + getString(R.string.hua));
            // A zero position or a zero count shows "not read", which also keeps a zero count out
            // of the percentage.
            if (data.itemPosition == 0 || data.itemCnt == 0) {
                binding.tvCompletion.setText(getString(R.string.did_not_read));
            } else {
                // Integer results above 100 are capped. A non-integer string such as "33.3" makes
                // Integer.valueOf throw, and the text is shown unchanged.
                String percent = StringUtils.getPercent(data.itemPosition, data.itemCnt);
                try {
                    if (Integer.valueOf(percent) > 100) {
                        percent = "100";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                binding.tvCompletion.setText(getString(R.string.have_read) + percent + "%");
            }
            // addState "1" greys the row and shows the clock icon, and any other value uses the
            // normal colours. A null addState throws.
            if (data.addState.equals("1")) {//灰色的
                binding.tvNum.setTextColor(ContextCompat.getColor(getContext(), R.color.text_hint_color));
                binding.tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.text_hint_color));
                binding.ivClock.setVisibility(View.VISIBLE);
            } else {
                binding.tvNum.setTextColor(ContextCompat.getColor(getContext(), R.color.app_base_text));
                binding.tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.app_base_text));
                binding.ivClock.setVisibility(View.GONE);
            }
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before the row handles it.
                    VdsAgent.onClick(this, v);
                    // Rows with addState "1" or any value other than "2" ignore taps.
                    if (data.addState.equals("2")) {
                        readInfo(data.fcId, data.chapterName);
                    }
                }
            });

        }
    }
}
