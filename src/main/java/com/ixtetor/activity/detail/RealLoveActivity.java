/*
 * Shows a paged list of followers ranked by reward amount for the account passed in at launch,
 * with the first three drawn together in a single top row and the rest as numbered rows. The
 * activity builds the toolbar and attaches TrueloveAdapter, which fetches pages from the server by
 * itself. Asking for the type of the last row is what starts a request. Each response is appended
 * to the list the activity and adapter share, and the footer then switches between loading,
 * no-more and empty views. The adapter keeps its own page counter and two flags that stop
 * duplicate or further requests.
 */
package com.ixtetor.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.GetTreallove;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.Util;
import com.ixtetor.view.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class RealLoveActivity extends BaseActivity {
    private Toolbar mToolbar;
    private TextView mTextViewTitle;

    private RecyclerView recyclerView;
    private LinearLayout mTotalLayout;
    /**
     * Filled from the "account" extra in initData and sent as oprAccount with every page request,
     * so it must be set before the first request is built.
     */
    private String applyId;
    /**
     * This same list instance is handed to the adapter, so entries appended in Getlove are seen
     * here too; indices 0 to 2 fill the top row and index 3 onward fill the normal rows.
     */
    private ArrayList<GetTreallove.Treallove.Trealdata> truedata = new ArrayList<GetTreallove.Treallove.Trealdata>();
    private TrueloveAdapter adapter;
    private TextView lovejournal;
    private static final String TAG = RealLoveActivity.class.getSimpleName();

    /**
     * The account put under "account" here is the value initData reads back into applyId.
     */
    public static void launch(Context aContext, String account) {
        Intent aIntent = new Intent(aContext, RealLoveActivity.class);
        aIntent.putExtra("account", account);
        aContext.startActivity(aIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truel);
        // initView must run first because initData uses the toolbar, title and RecyclerView it
        // looks up.
        initView();
        initData();
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        lovejournal = (TextView) findViewById(R.id.lovejournal);
        mTotalLayout = (LinearLayout) findViewById(R.id.total_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTextViewTitle = (TextView) findViewById(R.id.title);
    }


    public void initData() {
        mTextViewTitle.setText(getString(R.string.title_all_papa));
        mToolbar.setNavigationIcon(R.drawable.ic_return_white_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrueloveAdapter(this, truedata);
        // applyId is read before setAdapter, so it is in place by the time the attached adapter is
        // laid out and its first getItemViewType call starts a page request.
        applyId = getIntent().getStringExtra("account");
        recyclerView.setAdapter(adapter);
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

    //--------------------------------------------------------------------------------------------------------
    //  真爱
    //--------------------------------------------------------------------------------------------------------
    class TrueloveAdapter extends RecyclerView.Adapter {
        /**
         * Five row types: one top row for ranks 1 to 3, normal rows for rank 4 onward, and three
         * kinds of footer of which exactly one is the last row.
         */
        public static final int VIEW_TYPE_TOP = 0;
        public static final int VIEW_TYPE_NORMAL = 1;
        public static final int VIEW_TYPE_LOADING = 2;
        public static final int VIEW_TYPE_NO_MORE = 3;
        public static final int VIEW_TYPE_EMPTY_VIEW = 4;

        private LayoutInflater inflater;
        private Context context;
        ArrayList<GetTreallove.Treallove.Trealdata> truedata;
        /**
         * Page number sent with the next request; it starts at 1 and only moves forward after a
         * full page arrives.
         */
        private int pageNow = 1;
        /**
         * Cleared for good after a short page, a non-zero Result, a parse error or a network
         * failure; nothing sets it back, so this adapter then makes no more requests.
         */
        private boolean mIsLoadMoreEnabled = true;
        /**
         * Set while a request is in flight so that repeated getItemViewType calls on the last row
         * don't start a second request for the same page.
         */
        private boolean mIsLoadingMore = false;


        private TrueloveAdapter(Context context, ArrayList<GetTreallove.Treallove.Trealdata> truedata) {
            this.context = context;
            this.truedata = truedata;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // getItemViewType only ever returns the five constants above, and the three footer
            // layouts share FooterViewHolder because they show no data.
            switch (viewType) {
                case VIEW_TYPE_TOP:
                    View topView = inflater.inflate(R.layout.item_truelove_top, parent, false);
                    holder = new TopViewHolder(topView);
                    break;
                case VIEW_TYPE_NORMAL:
                    View normalView = inflater.inflate(R.layout.item_truelove_normal, parent, false);
                    holder = new NormalViewHolder(normalView);
                    break;
                case VIEW_TYPE_LOADING:
                    View loadingView = inflater.inflate(R.layout.layout_loading_more, parent, false);
                    holder = new FooterViewHolder(loadingView);
                    break;
                case VIEW_TYPE_NO_MORE:
                    View noMoreView = inflater.inflate(R.layout.layout_no_more, parent, false);
                    holder = new FooterViewHolder(noMoreView);
                    break;
                // The shared empty layout is customised here with this screen's own image and text
                // before it is wrapped.
                case VIEW_TYPE_EMPTY_VIEW:
                    View emptyView = inflater.inflate(R.layout.layout_empty_view, parent, false);
                    ImageView iv = (ImageView) emptyView.findViewById(R.id.img);
                    TextView tv = (TextView) emptyView.findViewById(R.id.description);
                    iv.setImageResource(R.drawable.jnw_img_empty_truelove_fans);
                    tv.setText(getString(R.string.description_no_truelove));
                    holder = new FooterViewHolder(emptyView);
                    break;
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer rows are skipped because their content is fixed when they are created.
            if (getItemViewType(position) == VIEW_TYPE_TOP) {
                TopViewHolder topViewHolder = (TopViewHolder) holder;
                topViewHolder.bind();
            } else if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                normalViewHolder.bind(position);
            }


        }

        @Override
        public int getItemCount() {
            // Size 0 gives 1 row, the footer alone; sizes 1 to 3 give 2 rows, the top row and the
            // footer; from 4 on it is size minus 1, e.g. 5 entries give 4 rows: top (entries 0 to
            // 2), normal rows 1 and 2 (entries 3 and 4) and the footer.
            return truedata.size() == 0 ? 1 : truedata.size() <= 3 ? 2
                    : 3 + (truedata.size() - 4);
        }

        @Override
        public int getItemViewType(int position) {
            // Besides choosing a type, this starts loading: whenever the last row is queried while
            // loading is enabled and no request is running, onLoadMore is called, so scrolling the
            // footer into view fetches the next page.
            if (position == getItemCount() - 1) {
                // One row means the list is still empty, so the footer shows the empty view
                // instead of no-more once loading stops.
                if (getItemCount() == 1) {
                    if (mIsLoadMoreEnabled == true) {
                        if (mIsLoadingMore == false) {
                            onLoadMore();
                        }
                        return VIEW_TYPE_LOADING;
                    } else {
                        return VIEW_TYPE_EMPTY_VIEW;
                    }
                } else {
                    if (mIsLoadMoreEnabled == true) {
                        if (mIsLoadingMore == false) {
                            onLoadMore();
                        }
                        return VIEW_TYPE_LOADING;
                    } else {
                        return VIEW_TYPE_NO_MORE;
                    }
                }

            } else if (position == 0) {

                // Position 0 only reaches here when it is not also the last row, i.e. when at
                // least one entry is loaded.
                return VIEW_TYPE_TOP;
            }

            return VIEW_TYPE_NORMAL;
        }

        /**
         * The flag is raised before the request goes out, so getItemViewType calls made in the
         * meantime don't send it again.
         */
        public void onLoadMore() {
            mIsLoadingMore = true;
            Getlove();
        }

        public void Getlove() {
            // Posts the viewer's account and token, the followed account applyId and the current
            // page; the listener below updates the shared list and flags and then redraws.
            String url = App.SERVER_URL + "user/getreallovefollowers";
            new NetworkTask.Builder().direct(url)
                    .addParam("applyAccount", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("oprAccount", applyId)
                    .addParam("pageNow", pageNow + "")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.d(TAG, "response=" + response);
                                // Cleared before parsing so that every outcome, including the
                                // non-zero Result branch, leaves the adapter free for a later
                                // request.
                                mIsLoadingMore = false;
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("Result");
                                jsonObject.optString("Desc");
                                if ("0".equals(result)) {
                                    JSONObject json = jsonObject.optJSONObject("Data");
                                    json.optString("rewardNums");
                                    String currentSize = json.optString("currentSize");
                                    String pageSize = json.optString("pageSize");
                                    ArrayList<GetTreallove.Treallove.Trealdata> tem = new Gson().fromJson(json.optString("realLoveFollowerList"), new TypeToken<ArrayList<GetTreallove.Treallove.Trealdata>>() {
                                    }.getType());
                                    truedata.addAll(tem);
                                    // The sizes are compared as strings, e.g. currentSize "20" and
                                    // pageSize "20" mean a full page, so the next request asks for
                                    // pageNow + 1, while a shorter page ends paging.
                                    if (currentSize.equals(pageSize)) {
                                        pageNow++;
                                    } else {
                                        mIsLoadMoreEnabled = false;
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    // A non-zero Result stops paging; notifying turns the loading
                                    // footer into the empty or no-more footer.
                                    mIsLoadMoreEnabled = false;
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Any parse problem, such as a missing Data object, is treated
                                // like a last page so the footer stops spinning.
                                e.printStackTrace();
                                mIsLoadingMore = false;
                                mIsLoadMoreEnabled = false;
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A network failure also disables loading; otherwise the loading
                            // footer would trigger a new request on every rebind.
                            e.printStackTrace();
                            mIsLoadMoreEnabled = false;
                            mIsLoadingMore = false;
                            notifyDataSetChanged();
                        }
                    }).build().execute();
        }

        /**
         * Holder for the loading, no-more and empty footers, which need no fields.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        class NormalViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView Icon;
            private TextView Name;
            private TextView Level;
            private TextView num;
            private RelativeLayout loveRl;
            private TextView journal;

            public NormalViewHolder(View itemView) {
                super(itemView);
                Icon = (CircleImageView) itemView.findViewById(R.id.iv_icon);
                Name = (TextView) itemView.findViewById(R.id.name);
                Level = (TextView) itemView.findViewById(R.id.level);
                journal = (TextView) itemView.findViewById(R.id.journal);
                num = (TextView) itemView.findViewById(R.id.num);
                loveRl = (RelativeLayout) itemView.findViewById(R.id.truelove_normal);
                itemView.setTag(this);
            }

            /**
             * Row 0 holds entries 0 to 2, so adapter position p maps to entry p + 2, e.g. position
             * 1 shows entry 3.
             */
            public void bind(final int position) {
                final GetTreallove.Treallove.Trealdata datas = truedata.get(position + 2);
                GlideUtil.setAvatar(datas.getFollowerHeadImgUrl(), Icon);
                Name.setText(Util.isBlank(datas.getFollowerUserNick()) ? getString(R.string.nameless) : datas.getFollowerUserNick());
                Spanned word = Html.fromHtml(getString(R.string.contribution) + "<font color=\"#ff3838\">"
                        + CompanyUtil.Companynum(datas.getFollowerRewardAmount())
                        + "</font>" + getString(R.string.charm_value));
                Level.setText(Util.isBlank(datas.getFollowerLvNo()) ? "LV.1" : "LV." + datas.getFollowerLvNo());
                journal.setText(word);
                // Rank shown is the entry index plus one, i.e. position + 3, so position 1 is
                // labelled 4.
                num.setText((position + 3) + "");
                loveRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The entry captured at bind time is used, so a recycled row's new
                        // listener opens the profile of the entry bound most recently.
                        UserInfoActivity.startSelf(context, datas.getFollowerAccount());
                    }
                });
            }
        }

        class TopViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout trueloveTwo;
            private RelativeLayout trueloveThree;
            private CircleImageView oneIcon;
            private TextView oneName;
            private TextView oneLevel;
            private TextView journalone;
            private CircleImageView twoIcon;
            private TextView twoName;
            private TextView twoLevel;
            private TextView journaltwo;
            private CircleImageView threeIcon;
            private TextView threeName;
            private TextView threelvel;
            private TextView journalthree;
            private ImageView two;
            private ImageView three;


            public TopViewHolder(View itemView) {
                super(itemView);
                oneIcon = (CircleImageView) itemView.findViewById(R.id.one_icon);
                twoIcon = (CircleImageView) itemView.findViewById(R.id.two_icon);
                threeIcon = (CircleImageView) itemView.findViewById(R.id.three_icon);

                oneName = (TextView) itemView.findViewById(R.id.one_name);
                twoName = (TextView) itemView.findViewById(R.id.two_name);
                threeName = (TextView) itemView.findViewById(R.id.three_name);

                oneLevel = (TextView) itemView.findViewById(R.id.one_level);
                twoLevel = (TextView) itemView.findViewById(R.id.two_level);
                threelvel = (TextView) itemView.findViewById(R.id.three_level);

                journalone = (TextView) itemView.findViewById(R.id.one_exceptional);
                journaltwo = (TextView) itemView.findViewById(R.id.two_exceptional);
                journalthree = (TextView) itemView.findViewById(R.id.three_exceptional);

                trueloveTwo = (RelativeLayout) itemView.findViewById(R.id.truelove_two);
                trueloveThree = (RelativeLayout) itemView.findViewById(R.id.truelove_three);
                two = (ImageView) itemView.findViewById(R.id.bounty_two);
                three = (ImageView) itemView.findViewById(R.id.bounty_three);
                itemView.setTag(this);
            }

            /**
             * Slots two and three are hidden before the loop because a reused top row may have
             * shown more entries earlier; the loop makes visible again only the slots that have
             * data.
             */
            public void bind() {
                twoIcon.setVisibility(View.GONE);
                trueloveTwo.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                trueloveThree.setVisibility(View.GONE);
                threeIcon.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                // Stops at the list size or three entries, whichever comes first; the first slot
                // is never hidden, because this row only appears once at least one entry exists.
                for (int i = 0; i < truedata.size() && i < 3; i++) {
                    final GetTreallove.Treallove.Trealdata data = truedata.get(i);
                    if (i == 0) {
                        GlideUtil.setAvatar(data.getFollowerHeadImgUrl(), oneIcon);
                        oneIcon.setBorderColor(getResources().getColor(R.color.app_red));
                        oneIcon.setBorderWidth(1);
                        oneName.setText(Util.isBlank(data.getFollowerUserNick()) ? getString(R.string.nameless) : data.getFollowerUserNick());
                        Spanned word = Html.fromHtml(getString(R.string.contribution) + "<font color=\"#ff3838\">"
                                + CompanyUtil.Companynum(data.getFollowerRewardAmount())
                                + "</font>" + getString(R.string.charm_value));
                        journalone.setText(word);
                        oneLevel.setText(Util.isBlank(data.getFollowerLvNo()) ? "LV.1" : "LV." + data.getFollowerLvNo());
                        oneIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Unlike the normal rows, these listeners read the shared list
                                // when clicked rather than using the entry captured at bind time.
                                UserInfoActivity.startSelf(context, truedata.get(0).getFollowerAccount());
                            }
                        });
                    } else if (i == 1) {
                        twoIcon.setVisibility(View.VISIBLE);
                        trueloveTwo.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        GlideUtil.setAvatar(data.getFollowerHeadImgUrl(), twoIcon);
                        twoIcon.setBorderColor(getResources().getColor(R.color.app_red));
                        twoIcon.setBorderWidth(1);
                        twoName.setText(Util.isBlank(data.getFollowerUserNick()) ? getString(R.string.nameless) : data.getFollowerUserNick());
                        Spanned word = Html.fromHtml(getString(R.string.contribution) + "<font color=\"#ff3838\">" + CompanyUtil.Companynum(data.getFollowerRewardAmount())
                                + "</font>" + getString(R.string.charm_value));
                        journaltwo.setText(word);
                        twoLevel.setText(Util.isBlank(data.getFollowerLvNo()) ? "LV.1" : "LV." + data.getFollowerLvNo());
                        twoIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                UserInfoActivity.startSelf(context, truedata.get(1).getFollowerAccount());
                            }
                        });
                    } else if (i == 2) {
                        trueloveThree.setVisibility(View.VISIBLE);
                        threeIcon.setVisibility(View.VISIBLE);
                        three.setVisibility(View.VISIBLE);
                        GlideUtil.setAvatar(data.getFollowerHeadImgUrl(), threeIcon);
                        threeIcon.setBorderColor(getResources().getColor(R.color.app_red));
                        threeIcon.setBorderWidth(1);
                        Spanned word = Html.fromHtml(getString(R.string.contribution) + "<font color=\"#ff3838\">" + CompanyUtil.Companynum(data.getFollowerRewardAmount())
                                + "</font>" + getString(R.string.charm_value));
                        threeName.setText(Util.isBlank(data.getFollowerUserNick()) ? getString(R.string.nameless) : data.getFollowerUserNick());
                        journalthree.setText(word);
                        threelvel.setText(Util.isBlank(data.getFollowerLvNo()) ? "LV.1" : "LV." + data.getFollowerLvNo());
                        threeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                UserInfoActivity.startSelf(context, truedata.get(2).getFollowerAccount());
                            }
                        });
                        // The third slot is the last one this row can show, so the loop ends here.
                        break;
                    }
                }

            }
        }
    }

}
