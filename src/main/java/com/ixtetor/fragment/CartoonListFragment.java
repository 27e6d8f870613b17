/*
 * Shows one cartoon project's episodes as a paged RecyclerView list and keeps the rows in step
 * with unlock, purchase, VIP and continue-reading events. onCreate turns the "a-b" range argument
 * into upperRange, onActivityCreated reads the project id from the hosting activity's intent and
 * loads the lock-icon map from preferences, and the adapter starts the first fetch when it first
 * asks for the footer's view type. cartoonInfo posts pageNow, upperRange and the sort order,
 * appends each returned page to datas, and calls updateState to move the footer on. The fragment
 * registers with EventBus in onAttach and unregisters in onDetach, and its event handlers change
 * the shared datas entries and refresh rows.
 */
package com.ixtetor.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.CartoonInfo;
import com.ixtetor.bean.ContinueReadEvent;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.gson.GsonUtil;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.databinding.ItemCartoonBinding;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.CartoonUnlockEvent;
import com.ixtetor.events.OpenVipEvent;
import com.ixtetor.events.PayForCartoonEvent;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.model.CartoonPrvCfg;
import com.ixtetor.model.CommonViewHolder;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.VerticalImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
@Instrumented
public class CartoonListFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must stay the same.
     */
    private static final String TAG = CartoonListFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    //isDesc
    private String mParam1;
    //所有页数
    private String mParam2;
    private String mParam3;
    //继续阅读
    private String mParam4;

    /**
     * The larger of the two numbers in mParam2, kept as the original string and sent as
     * "upperRange" with every page request.
     */
    String upperRange;

    /**
     * Rows the adapter shows, in order; pages are only ever appended, so index i here is also
     * adapter position i, and the footer sits at datas.size().
     */
    private List<CartoonInfo> datas = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private String id;
    /**
     * Parsed lock-icon settings; null when parsing threw or nothing was parsed, in which case
     * prvCfgMap stays empty.
     */
    private List<CartoonPrvCfg> mList;
    /**
     * Maps a status followed by KEY to an icon URL; a status that prints as 2 gives the key
     * "2prvCfgMapKey", which bind builds the same way from the episode's unlock status.
     */
    private Map<String, String> prvCfgMap;
    private String KEY = "prvCfgMapKey";

    /**
     * Next page to ask for; it is raised only after a full page comes back, so a short or failed
     * page leaves it unchanged.
     */
    private int pageNow = 1;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CartoonListFragment.
     */
    public static CartoonListFragment newInstance(String param1, String param2, String param3, String param4) {
        // Arguments go into a Bundle rather than fields so the framework can restore them when it
        // recreates the fragment.
        CartoonListFragment fragment = new CartoonListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    public CartoonListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
            // mParam2 must read "a-b" with two integers, or split/parseInt throw here; "1-50" and
            // "50-1" both give upperRange "50", and when both numbers are equal splits[1] is used.
            String[] splits = mParam2.split("-");
            int i = Integer.parseInt(splits[0]);
            int j = Integer.parseInt(splits[1]);
            if (i > j) {
                upperRange = splits[0];
            } else {
                upperRange = splits[1];
            }
            Log.d(TAG, "upperRange=" + upperRange);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated list is created once and returned again when the view is rebuilt, so its
        // scroll state and adapter survive.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_cartoon_list, container, false);
        }
        return mRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The project id comes from the hosting activity's "piId" extra; the requests,
        // ContinueReadEvent matching and event handlers all depend on it.
        id = getActivity().getIntent().getStringExtra("piId");
        getCartoonPrvCfg();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created only once and reused on later calls, so datas, pageNow and the
        // footer state carry over.
        mRecyclerView.setAdapter(mAdapter == null ? mAdapter = new Adapter() : mAdapter);
    }

    private void getCartoonPrvCfg() {
        // An empty string is the default when no settings are stored.
        String jsonStr = PreferencesUtil.getInstance(getActivity()).getString("com.ixtetor.jnwxv.core.util.CARTOON_PRV_CFG", "");
        // If parsing throws, the exception is only printed and mList keeps its earlier value.
        try {
            mList = GsonUtil.parseJSON(jsonStr, new TypeToken<ArrayList<CartoonPrvCfg>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is rebuilt on every call, so it never holds entries from an earlier settings
        // list.
        prvCfgMap = new HashMap<String, String>();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                CartoonPrvCfg mCartoonPrvCfg = mList.get(i);
                prvCfgMap.put(mCartoonPrvCfg.getStatus() + KEY, mCartoonPrvCfg.getIconUrl());
            }
        }
    }

    /**
     * Called only from the adapter's getItemViewType when the footer is reached.
     */
    private void loadMore() {
        cartoonInfo();
    }

    /**
     * Shows one row per entry in datas followed by one footer row, whose kind (loading, empty or
     * no more) depends on the two flags below.
     */
    private class Adapter extends RecyclerView.Adapter {

        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_EMPTY = 3;
        private static final int VIEW_TYPE_NO_MORE = 4;

        /**
         * Starts true so that the first footer lookup starts the first page request.
         */
        private boolean isLoadMoreEnabled = true;
        /**
         * Set when a request starts and cleared only by updateState, so at most one request is in
         * flight at a time.
         */
        private boolean isLoadingMore = false;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    // The row layout is inflated through data binding so ViewHolder can reach its
                    // views through the generated binding fields.
                    ItemCartoonBinding dataBinding = DataBindingUtil.inflate(getLayoutInflater(null),
                            R.layout.item_cartoon, parent, false);
                    holder = new ViewHolder(dataBinding);
                    break;
                case VIEW_TYPE_LOADING:
                    view = getLayoutInflater(null).inflate(R.layout.layout_loading_more, parent, false);
                    holder = new CommonViewHolder(view);
                    break;
                case VIEW_TYPE_EMPTY:
                    view = getLayoutInflater(null).inflate(R.layout.layout_empty_view, parent, false);
                    holder = new CommonViewHolder(view);
                    break;
                case VIEW_TYPE_NO_MORE:
                    view = getLayoutInflater(null).inflate(R.layout.layout_no_more, parent, false);
                    TextView contentView = (TextView) view.findViewById(R.id.content);
                    // The no-more footer is shown with its text cleared.
                    contentView.setText("");
                    holder = new CommonViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder) holder;
                // Only item rows are bound; the footer layouts have nothing to fill in.
                vh.bind(datas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // The extra one is the footer, so an empty list still has one row.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = -1; // 此处给一个无效默认值。
            // Asking for the footer's type is what starts the next page load, so loading follows
            // scrolling to the end without a scroll listener.
            if (position == getItemCount() - 1) {
                if (isLoadMoreEnabled) {
                    // 必须设置标识，避免重复加载更多。
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        loadMore();
                    }
                    viewType = VIEW_TYPE_LOADING;
                } else {
                    // With no data the only row is the footer, so a count of 1 gives the empty
                    // view and any larger count gives no-more.
                    viewType = getItemCount() == 1 ? VIEW_TYPE_EMPTY : VIEW_TYPE_NO_MORE;
                }
            } else {
                viewType = VIEW_TYPE_ITEM;
            }
            return viewType;
        }

        /**
         * 更新加载状态。
         *
         * @param isLoaMoreEnabled <ul><li><tt>true</tt>： 允许加载更多。</li>
         *                         <li><tt>false</tt>：不允许加载更多。</li></ul>
         */
        public void updateState(boolean isLoaMoreEnabled) {
            isLoadMoreEnabled = isLoaMoreEnabled;
            // Clearing the in-flight flag and redrawing makes the footer ask for its type again,
            // which starts the next page at once when loading is still enabled.
            isLoadingMore = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one episode row and keeps the CartoonInfo it was bound to, which is the same object
     * held in datas, so the event handlers can change it through the holder.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        ItemCartoonBinding binding;
        ImageView tagImage;
        public CartoonInfo data;

        public ViewHolder(ItemCartoonBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The lock icon view is found by id rather than through a binding field.
            tagImage = (ImageView) binding.getRoot().findViewById(R.id.tag_image);
        }

        public void bind(final CartoonInfo data) {
            this.data = data;
            // The continue-reading marker shows only on the episode whose number equals mParam4,
            // which ContinueReadEvent can change.
            if (data.getEpisodeNo().equals(mParam4)) {
                binding.ivTag.setVisibility(View.VISIBLE);
            } else {
                binding.ivTag.setVisibility(View.GONE);
            }
            // Free episodes never show a lock icon; paid ones show the icon mapped to their unlock
            // status, or none when the map has no URL for it.
            if (!"Y".equalsIgnoreCase(data.getIsFree())) {
                String imgUrl = prvCfgMap.get(data.getUnlockStatus() + KEY);
                if (TextUtils.isEmpty(imgUrl)) {
                    tagImage.setVisibility(View.GONE);
                } else {

                    GlideUtil.setImage(getActivity(), imgUrl, tagImage);
                    tagImage.setVisibility(View.VISIBLE);
                }
            } else {
                tagImage.setVisibility(View.GONE);
            }

            binding.title.setText(String.format(getString(R.string.the_words), data.getEpisodeNo()));

            binding.voice.setVisibility("Y".equals(data.getHaveDubbing()) ? View.VISIBLE : View.GONE);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A user whose way is "2" and who has no read permission on this episode gets
                    // the TouristsDialog instead of the detail screen.
                    if ("2".equals(App.getUserInfo().getWay()) && "N".equals(data.getReadPermision())) {
                        TouristsDialog.start(getActivity());
                    } else {
                        // Fields are read from ViewHolder.this.data when clicked, so a holder that
                        // has been rebound opens the episode it shows now.
                        CartoonDetailActivity.start(getActivity(), true, ViewHolder.this.data.getPiId(), ViewHolder.this.data.getLcId(), ViewHolder.this.data.getCoverUrl());
                    }
                }
            });

            if (!TextUtils.isEmpty(data.getCoverUrl())) {
                // The default cover is given for both the placeholder and the error image, and it
                // is also set directly when no URL exists.
                GlideUtil.setImage(CartoonListFragment.this, data.getCoverUrl(), binding.ivWorkIcon, R.drawable.jnw_default_cover_home_recommend, R.drawable.jnw_default_cover_home_recommend);
            } else {
                binding.ivWorkIcon.setImageResource(R.drawable.jnw_default_cover_home_recommend);
            }

            if (!TextUtils.isEmpty(data.getShortTitle())) {
                // The introduction text is always set or cleared, because recycled rows would
                // otherwise show an earlier episode's text.
                TextView introduce = (TextView) binding.getRoot().findViewById(R.id.introduce);
                introduce.setText(data.getShortTitle());
            } else {
                ((TextView) binding.getRoot().findViewById(R.id.introduce)).setText("");
            }

            // VIP-advance episodes get the time label and a different background; others reset
            // both, again because rows are recycled.
            if ("Y".equals(data.getVipAdvance())) {
                binding.time.setVisibility(View.VISIBLE);
                binding.time.setText(R.string.vip_look_ahead);
                binding.itemBg.setBackgroundResource(R.color.background_drawable5);
            } else {
                binding.time.setVisibility(View.GONE);
                binding.itemBg.setBackgroundResource(R.drawable.bg_white_gray);
            }
            // The tag lets the PayForCartoonEvent handler get from a visible child view back to
            // its holder and data.
            binding.getRoot().setTag(this);
        }
    }


    /**
     * @param tv       textView
     * @param txt      要展示的文本文字
     * @param drawable drawable resource id
     */
    private void assembleTextVithIcon(TextView tv, String txt, int drawable) {
        // The placeholder text is appended after txt and then covered by the image span, so the
        // icon takes its place at the end.
        String icon = "icon";
        Bitmap bitmap = BitmapFactory.decodeResource(tv.getContext().getResources(), drawable);
        int iconSize = DensityUtil.dip2px(tv.getContext(), 13);
        Matrix matrix = new Matrix();
        // Scales the drawable so its width matches iconSize; if iconSize comes to 26 px and the
        // bitmap is 52 px wide, scale is 0.5 and both sides are halved.
        float scale = 1.0f * iconSize / bitmap.getWidth();
        matrix.postScale(scale, scale);
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        SpannableString ss = new SpannableString(txt + icon);
        BitmapDrawable bmpDrawable = new BitmapDrawable(bm);
        bmpDrawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
        // The span covers exactly the placeholder, from txt.length() to the end of the joined
        // string.
        ss.setSpan(new VerticalImageSpan(bmpDrawable), txt.length(), (txt + icon).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * 直播漫画列表
     */
    private void cartoonInfo() {
        LogUtil.e("------------>piId    " + id);
        LogUtil.e("------------>pageNow    " + pageNow);
        LogUtil.e("------------>upperRange    " + upperRange);
        LogUtil.e("------------>sortOrder    " + mParam1);
        // Every exit path in both callbacks ends in updateState, which clears the in-flight flag
        // so the footer can trigger or settle again.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/getmorelivecartooninfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", id)
                .addParam("pageNow", pageNow + "")
                .addParam("upperRange", upperRange)
                .addParam("sortOrder", mParam1)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            Log.d(TAG, "cartoonInfo():::response=" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("Result");
                            String desc = jsonObject.optString("Desc");
                            // Result "0" means success; the codes "1111" and "4101" get their own
                            // messages, and any other code shows the server's Desc text after
                            // unicode2String.
                            if ("0".equals(result)) {
                                JSONObject data = jsonObject.optJSONObject("Data");
                                // If "Data" is missing, optJSONObject returns null and this call
                                // throws; the catch below then turns loading off.
                                String listString = data.optString("listLiveCartoon");
                                List<CartoonInfo> tem = GsonUtils.instance().fromJson(
                                        listString, new TypeToken<List<CartoonInfo>>() {
                                        }.getType());
                                // An empty or null page adds nothing, but the page-size check
                                // below still decides the footer.
                                if (tem != null && tem.size() > 0) {
                                    datas.addAll(tem);
                                }
                                int pageSize = data.optInt("pageSize");
                                int currentSize = data.optInt("currentSize");
                                // A full page means more may follow: with pageSize 20, a
                                // currentSize of 20 raises pageNow and keeps loading, while 7 ends
                                // it.
                                if (currentSize >= pageSize) {
                                    pageNow++;
                                    mAdapter.updateState(true);
                                } else {
                                    mAdapter.updateState(false);
                                }
                            } else if ("1111".equals(result)) {
                                // All non-success results end paging, so the footer shows empty or
                                // no-more and no retry is started.
                                mAdapter.updateState(false);
                                ToastUtil.show(getString(R.string.project_information_does_not_exist));
                            } else if ("4101".equals(result)) {
                                mAdapter.updateState(false);
                                ToastUtil.show(getString(R.string.project_cartoon_does_not_exist));
                            } else {
                                mAdapter.updateState(false);
                                ToastUtil.show(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            // Parse errors are handled like a failed request: paging stops and the
                            // exception is printed.
                            mAdapter.updateState(false);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On a network failure paging is turned off as well, so nothing retries
                        // until the adapter state changes.
                        mAdapter.updateState(false);
                        e.printStackTrace();

                    }
                })
                .build()
                .execute();
    }

    public void onEventMainThread(PayForCartoonEvent event) {
        // Only rows now on screen are scanned here; rows that have scrolled off are handled by the
        // datas loop below.
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mRecyclerView.getChildAt(i);
            // footer views (loading / no more / empty) carry no ViewHolder tag
            if (!(childAt.getTag() instanceof ViewHolder)) {
                continue;
            }
            ViewHolder h = (ViewHolder) childAt.getTag();
            // The holder's data is the same object stored in datas, so setting permission here
            // also updates the list entry.
            if (event.isMeLcId(h.data.getLcId())) {
                h.data.setReadPermision("Y");
                // The title is rebuilt from the di/hua strings plus a trailing space and a green
                // icon span, in place of the plain title format used by bind.
                assembleTextVithIcon(h.binding.title, getString(R.string.di) + h.data.getEpisodeNo() + getString(R.string.hua) + " ", R.drawable.jnwtv_icon_v_green);
                // Returning after the first visible match skips the datas loop, so that loop runs
                // only when no matching row is on screen.
                return;
            }
        }
        for (CartoonInfo info : datas) {
            if (event.isMeLcId(info.getLcId()))
                info.setReadPermision("Y");
        }

    }

    public void onEventMainThread(final CartoonUnlockEvent event) {
        // Events can arrive before onActivityCreated has created the adapter, so a null adapter
        // ends the handler.
        if (event == null || mAdapter == null || datas == null) {
            return;
        }

        // An all-episodes unlock updates every paid episode; otherwise only paid episodes whose
        // lcId matches the event change, and free ones never do.
        if (event.all == true) {
            for (int i = 0; i < datas.size(); i++) {
                if (!"Y".equalsIgnoreCase(datas.get(i).getIsFree())) {
                    datas.get(i).setUnlockStatus(event.unlockStatus);
                    // Because datas index equals adapter position, each changed row can be
                    // refreshed alone instead of redrawing the whole list.
                    mAdapter.notifyItemChanged(i);
                }
            }
        } else if (!TextUtils.isEmpty(event.lcId)) {
            for (int i = 0; i < datas.size(); i++) {
                if (event.lcId.equals(datas.get(i).getLcId())
                        && !"Y".equalsIgnoreCase(datas.get(i).getIsFree())) {
                    datas.get(i).setUnlockStatus(event.unlockStatus);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Rows are redrawn as they are, with no change to datas.
     */
    public void onEventMainThread(OpenVipEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        // Undoes the registration made in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    public void onEventMainThread(ContinueReadEvent event) {
        // Events for other projects are ignored; on a match, the marker moves to the new episode
        // number and every row is redrawn so the old marker is cleared.
        if (id.equals(event.id)) {
            mParam4 = event.historyEpisodeNo;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the three overrides below forward lifecycle and visibility changes to VdsAgent
        // after calling the framework's own method.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
