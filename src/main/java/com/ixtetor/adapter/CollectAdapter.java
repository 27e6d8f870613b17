/*
 * Feeds the collection screen's RecyclerView. Each CollectFragment.Data entry becomes one section
 * row, chosen by its type string, and one extra footer row follows the list. getItemViewType maps
 * a position to a view-type constant, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder hands the entry to that holder's bind, which fills an inner grid or list
 * adapter. Most sections' "more" controls report through the ItemClickListener set with
 * setItemClickListener, while the invitation section opens its own screen. Grid taps clear an
 * item's "Y" update flag and open its detail screen; fan items may first fetch chapter info
 * through clickitem and loadInfo.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.NovelDetailActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.bean.LiveCartoon;
import com.ixtetor.bean.Queryboutiquelist;
import com.ixtetor.bean.Response.DoujinPage;
import com.ixtetor.bean.Response.MyBookResponse;
import com.ixtetor.home.CollectFragment;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.controller.invitation.InvitationMoreActivity;
import com.ixtetor.jnwxv.controller.invitation.adapter.InvitationAdapter;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.view.MyGridView;

import java.io.Serializable;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating, starting activities and reading strings. loadInfo casts it to
     * BaseActivity, so fan chapter loading needs the adapter to be built with a BaseActivity.
     */
    private Context context;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Each must
     * stay distinct, and none of them is 0.
     */
    private static final int VIEW_TYPE_INVITATION = 8;
    private static final int VIEW_TYPE_FIRST = 7;
    private static final int VIEW_TYPE_EMPTY = 6;
    private static final int VIEW_TYPE_NO_MORE = 5;
    private static final int VIEW_TYPE_ORIGINAL = 4;
    private static final int VIEW_TYPE_PROJECT = 3;
    private static final int VIEW_TYPE_FAN = 2;
    private static final int VIEW_TYPE_CARTOON = 1;
    /**
     * Section entries, one per row except the trailing footer. The field keeps the caller's list
     * reference, so caller changes show once the adapter is notified.
     */
    private List<CollectFragment.Data> data;
    private LayoutInflater mInflater;
    /**
     * May be null; every use checks for null, so the section and empty-state taps do nothing until
     * a listener is set.
     */
    private ItemClickListener mItemClickListener;


    public CollectAdapter(Context context, List<CollectFragment.Data> data) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_CARTOON:
                View cartoonView = mInflater.inflate(R.layout.item_collect_cartoon, parent, false);
                holder = new CartoonViewHolder(cartoonView);
                break;
            case VIEW_TYPE_FAN:
                View fanView = mInflater.inflate(R.layout.item_collect_fan, parent, false);
                holder = new FanViewHolder(fanView);
                break;
            case VIEW_TYPE_PROJECT:
                View projectView = mInflater.inflate(R.layout.item_collect_project, parent, false);
                holder = new ProjectViewHolder(projectView);
                break;
            case VIEW_TYPE_FIRST:
                View firstView = mInflater.inflate(R.layout.item_home_latest_first, parent, false);
                holder = new ViewHolder(firstView);
                break;
            case VIEW_TYPE_ORIGINAL:
                View oriView = mInflater.inflate(R.layout.item_collect_original, parent, false);
                holder = new OriginalViewHolder(oriView);
                break;
            case VIEW_TYPE_NO_MORE:
                View noMoreView = mInflater.inflate(R.layout.layout_no_more, parent, false);
                // The footer's text is hidden, so the footer shows only the rest of
                // layout_no_more.
                TextView noMoreContent = (TextView) noMoreView.findViewById(R.id.content);
                noMoreContent.setVisibility(View.GONE);
                holder = new ViewHolder(noMoreView);
                break;
            case VIEW_TYPE_EMPTY:
                View emptyView = mInflater.inflate(R.layout.layout_empty_collect, parent, false);
                holder = new EmptyViewHolder(emptyView);
                break;
            // Same value as VIEW_TYPE_INVITATION.
            case 8:
                View invitation = mInflater.inflate(R.layout.item_invitation_layout, parent, false);
                holder = new InvitationViewHolder(invitation);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CartoonViewHolder) {
            final CartoonViewHolder cartoonViewHolder = (CartoonViewHolder) holder;
            final CollectFragment.Data data = this.data.get(position);
            cartoonViewHolder.bind(data);
        } else if (holder instanceof FanViewHolder) {
            FanViewHolder fanViewHolder = (FanViewHolder) holder;
            final CollectFragment.Data data = this.data.get(position);
            fanViewHolder.bind(data);
        } else if (holder instanceof ProjectViewHolder) {
            ProjectViewHolder projectViewHolder = (ProjectViewHolder) holder;
            final CollectFragment.Data data = this.data.get(position);
            projectViewHolder.bind(data);
        } else if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder oriViewHolder = (OriginalViewHolder) holder;
            final CollectFragment.Data data = this.data.get(position);
            oriViewHolder.bind(data);
        } else if (holder instanceof InvitationViewHolder) {
            InvitationViewHolder invitationViewHolder = (InvitationViewHolder) holder;
            final CollectFragment.Data data = this.data.get(position);
            invitationViewHolder.bind(data);

        }
    }

    @Override
    public int getItemCount() {
        // One row per entry plus the footer, so an empty list still yields one row: the
        // empty-state view.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == getItemCount() - 1) {
            if (position == 0) {
                type = VIEW_TYPE_EMPTY;
            } else {
                type = VIEW_TYPE_NO_MORE;
            }
        } else {
            // Literal-first equals keeps a null type from throwing. Null or unknown strings land
            // in the final else and render as a no-more row; "picture" maps to the project layout.
            String strType = data.get(position).getType();
            if ("cartoon".equals(strType)) {
                type = VIEW_TYPE_CARTOON;
            } else if ("fan".equals(strType)) {
                type = VIEW_TYPE_FAN;
            } else if ("original".equals(strType)) {
                type = VIEW_TYPE_ORIGINAL;
            } else if ("first".equals(strType)) {
                type = VIEW_TYPE_FIRST;
            } else if ("invitation".equals(strType)) {
                type = VIEW_TYPE_INVITATION;

            } else if ("picture".equals(strType)) {
                type = VIEW_TYPE_PROJECT;
            } else {
                type = VIEW_TYPE_NO_MORE;
            }
        }
        return type;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Callbacks for the cartoon, fan, project and original "more" controls and the empty-state
     * button. The invitation section does not go through it.
     */
    public interface ItemClickListener {
        void emptyFound();

        void cartoonMore();

        void fanMore();

        void projectMore();

        void originalMore();

    }

    /**
     * Bare holder for layouts that need no data: the "first" header row and the footer.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inflated only for the EMPTY type, that is, when data is empty; its found button forwards to
     * emptyFound.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mFound;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mFound = (TextView) itemView.findViewById(R.id.tv_found);
            mFound.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO SDK before the app's own handling; every
                    // click and item-click handler here does the same.
                    VdsAgent.onClick(this, v);
                    if (mItemClickListener != null) {
                        mItemClickListener.emptyFound();
                    }
                }
            });
        }
    }

    /**
     * Cartoon section: a "more" link and a grid of the entry's collected cartoons.
     */
    private class CartoonViewHolder extends RecyclerView.ViewHolder {
        private TextView mMoreCar;
        private ImageView mComic;
        private MyGridView mMyGv;

        public CartoonViewHolder(View itemView) {
            super(itemView);
            mMoreCar = (TextView) itemView.findViewById(R.id.more_cartoon);
            mMyGv = (MyGridView) itemView.findViewById(R.id.my_gv);
            mComic = (ImageView) itemView.findViewById(R.id.iamge_comic);
            mMoreCar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mItemClickListener != null) {
                        mItemClickListener.cartoonMore();
                    }
                }
            });

        }

        public void bind(final CollectFragment.Data data) {
            // A new CollectCartoonAdapter is built on each bind, so a recycled holder shows the
            // new entry's items. The item listener closes over this entry and this adapter.
            final CollectCartoonAdapter adapter = new CollectCartoonAdapter(context, data.getCollectionCartoons());
            mMyGv.setAdapter(adapter);
            mMyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // Changing "Y" to "N" on the shared LiveCartoon and refreshing hides that
                    // cell's update badge before navigating. Items already "N" or null skip the
                    // refresh.
                    String haveUpdate = data.getCollectionCartoons().get(position).getHaveUpdate();
                    if ("Y".equals(haveUpdate)) {
                        data.getCollectionCartoons().get(position).setHaveUpdate("N");
                        adapter.notifyDataSetChanged();
                    }
                    // Opens the detail screen for the item's piId under the "cartoon" category.
                    ProjectDetailsActivity.startSelf(context, data.getCollectionCartoons().get(position).getPiId(), "cartoon");
                }
            });
        }
    }

    /**
     * Fan section: a "more" link and a grid of DoujinPage items.
     */
    private class FanViewHolder extends RecyclerView.ViewHolder {

        private TextView mMoreFan;
        private ImageView mComic;
        private MyGridView mFanGv;


        public FanViewHolder(View itemView) {
            super(itemView);
            mMoreFan = (TextView) itemView.findViewById(R.id.more_fan);
            mFanGv = (MyGridView) itemView.findViewById(R.id.fan_gv);
            mComic = (ImageView) itemView.findViewById(R.id.iamge_comic);
            mMoreFan.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mItemClickListener != null) {
                        mItemClickListener.fanMore();
                    }
                }
            });
        }

        public void bind(final CollectFragment.Data data) {
            // Rebuilt on each bind like the cartoon grid; the same clear-badge-then-navigate order
            // applies.
            final CollectFanAdapter adapter = new CollectFanAdapter(context, data.getCollectionFans());
            mFanGv.setAdapter(adapter);
            mFanGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    String haveUpdate = data.getCollectionFans().get(position).getHaveUpdate();
                    if ("Y".equals(haveUpdate)) {
                        data.getCollectionFans().get(position).setHaveUpdate("N");
                        adapter.notifyDataSetChanged();
                    }
                    // Unlike the other grids, where this goes depends on the item's viewed chapter
                    // count; see clickitem.
                    clickitem(view, position, data.getCollectionFans().get(position));
                }
            });
        }
    }

    /**
     * Section for entries typed "picture": a "more" link and a grid of collected projects.
     */
    private class ProjectViewHolder extends RecyclerView.ViewHolder {

        private TextView mMoreProject;
        private ImageView mComic;
        private MyGridView mProjectGv;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            mMoreProject = (TextView) itemView.findViewById(R.id.more_project);
            mProjectGv = (MyGridView) itemView.findViewById(R.id.project_gv);
            mComic = (ImageView) itemView.findViewById(R.id.iamge_comic);
            mMoreProject.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mItemClickListener != null) {
                        mItemClickListener.projectMore();
                    }
                }
            });

        }

        public void bind(final CollectFragment.Data data) {
            final CollectProjectAdapter adapter = new CollectProjectAdapter(context, data.getCollectionProjects());
            mProjectGv.setAdapter(adapter);
            mProjectGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    String haveUpdate = data.getCollectionProjects().get(position).getHaveUpdate();
                    if ("Y".equals(haveUpdate)) {
                        data.getCollectionProjects().get(position).setHaveUpdate("N");
                        adapter.notifyDataSetChanged();
                    }
                    // Reads piId as a field and opens the detail screen under the "drama"
                    // category.
                    ProjectDetailsActivity.startSelf(context, data.getCollectionProjects().get(position).piId, "drama");
                }
            });
        }

    }

    /**
     * Novel section. It reads the same view ids as the cartoon holder (more_cartoon, my_gv), so
     * item_collect_original must define those ids.
     */
    private class OriginalViewHolder extends RecyclerView.ViewHolder {

        private TextView mMoreOri;
        private MyGridView mOriGv;
        private ImageView mComic;

        public OriginalViewHolder(View itemView) {
            super(itemView);

            mMoreOri = (TextView) itemView.findViewById(R.id.more_cartoon);
            mOriGv = (MyGridView) itemView.findViewById(R.id.my_gv);
            mComic = (ImageView) itemView.findViewById(R.id.iamge_comic);
            mMoreOri.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mItemClickListener != null) {
                        mItemClickListener.originalMore();
                    }
                }
            });
        }

        public void bind(final CollectFragment.Data data) {
            final CollectOriAdapter adapter = new CollectOriAdapter(context, data.getCollectionNovels());
            mOriGv.setAdapter(adapter);
            mOriGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // myBookCase is the same object set to "N" below, and its niId is what the
                    // novel detail screen receives.
                    MyBookResponse.MyBookCase myBookCase = data.getCollectionNovels().get(position);
                    if ("Y".equals(myBookCase.getHaveUpdate())) {
                        data.getCollectionNovels().get(position).setHaveUpdate("N");
                        adapter.notifyDataSetChanged();
                    }
                    Intent intent = new Intent(context, NovelDetailActivity.class);
                    // NovelDetailActivity gets only the novel id, under the "niId" key.
                    intent.putExtra("niId", myBookCase.getNiId());
                    context.startActivity(intent);

                }
            });
        }

    }

    /**
     * Invitation section: a title, a "more" bar and a vertical list of the entry's project logs.
     */
    private class InvitationViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout more_linear;
        private TextView title;
        private RecyclerView mRecyclerView;

        public InvitationViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_comic);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            more_linear = itemView.findViewById(R.id.more_linear);
            more_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the invitation list directly instead of going through
                    // ItemClickListener.
                    InvitationMoreActivity.launch(context);
                }
            });
            // The layout manager is set once per holder; bind only swaps the adapter.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

        public void bind(final CollectFragment.Data data) {
            // A fresh InvitationAdapter per bind, built from the entry's project-log list alone.
            final InvitationAdapter invitationAdapter = new InvitationAdapter(data.getCollectionProjectLogs());
            mRecyclerView.setAdapter(invitationAdapter);
        }

    }

    /**
     * Routes a fan-item tap. Exactly "1" for viewChapterCnt loads that single chapter and opens
     * the reader. Any other value, for example "3" or null, opens the chapter list in
     * DoujinNumActivity with the fan id.
     */
    private void clickitem(View view, int position, DoujinPage douData) {
        // The null check comes first, so a missing count takes the chapter-list branch.
        if (douData.getViewChapterCnt() != null && douData.getViewChapterCnt().equals("1")) {
            loadInfo(douData.getfId(), douData.getFcId(), douData.getFanName(), view);
        } else {
            Intent intent = new Intent(context, DoujinNumActivity.class);
            intent.putExtra("fId", douData.getfId());
            context.startActivity(intent);
        }
    }

    /**
     * Fetches one chapter's info and opens ReadDoujinActivity with it. The tapped view is disabled
     * and a loading indicator is shown for the length of the request.
     */
    private void loadInfo(final String fId, final String fcId, final String name, final View view) {
        // Returns before touching the view or the loading indicator, so an offline tap leaves both
        // unchanged.
        if (!BaseActivity.isNetworkConnected()) {
            ToastUtil.show(context.getString(R.string.network_not_connected));
            return;
        }
        // Requires the adapter's context to be a BaseActivity; any other context throws
        // ClassCastException here.
        final BaseActivity activity = (BaseActivity) context;
        // Blocks repeat taps while the request is in flight. Both callbacks re-enable the view;
        // the success path does so after every branch.
        view.setEnabled(false);
        activity.showOrHideLoading(true);
        // Calls SERVER_URL plus "fan/chapterinfo" with the user's account and token and the fan
        // and chapter ids.
        new NetworkTask.Builder().direct(App.SERVER_URL + "fan/chapterinfo")
            .addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token)
            .addParam("fId", fId).addParam("fcId", fcId).listen(new INetworkListener() {
                @Override
                public void onSuccess(String data) {
                    // The loading indicator is hidden before parsing, whatever the outcome.
                    activity.showOrHideLoading(false);
                    ReadDoujinResponse response = GsonUtils.fromJson(data, ReadDoujinResponse.class);
                    if (response.isSuccess()) {
                        // A null or empty chapter list counts as nothing to read and shows a toast
                        // instead of opening the reader.
                        if (response.mData.fanChapterItemInfoList != null && response.mData.fanChapterItemInfoList.size()>0) {
                            Intent intent = new Intent(context, ReadDoujinActivity.class);
                            // The list is cast to Serializable for the extra, so its runtime list
                            // class must be serializable.
                            intent.putExtra("list", (Serializable) response.mData.fanChapterItemInfoList);
                            intent.putExtra("itemNo", response.mData.itemNo);
                            intent.putExtra("commentCnt", response.mData.commentCnt);
                            intent.putExtra("havePraise", response.mData.havePraise);
                            intent.putExtra("haveStep", response.mData.haveStep);
                            // fcId, name and fId come from the tapped item; every other extra
                            // comes from the response data.
                            intent.putExtra("fcId", fcId);
                            intent.putExtra("name", name);
                            intent.putExtra("fId", fId);
                            intent.putExtra("headUrl", response.mData.headImgUrl);
                            intent.putExtra("account", response.mData.account);
                            intent.putExtra("share", response.mData.shareUrlInfo);
                            intent.putExtra("author", response.mData.author);
                            intent.putExtra("isAttention", response.mData.isAttention);
                            intent.putExtra("nextId", response.mData.nextFcId);
                            intent.putExtra("essayLength", response.mData.essayLength);
                            intent.putExtra("feiId", response.mData.feiId);
                            intent.putExtra("essayTitle", response.mData.essayTitle);
                            intent.putExtra("essayStatus", response.mData.essayStatus);
                            intent.putExtra("rankNo", response.mData.rankNo);
                            intent.putExtra("shortEssayTitle", response.mData.shortEssayTitle);
                            intent.putExtra("updateState", response.mData.updateState);
                            intent.putExtra("urgeJpoint", response.mData.urgeJpoint);
                            intent.putExtra("tencentAdSwitch", response.mData.tencentAdSwitch);
                            intent.putExtra("fanType", response.mData.fanType);
                            intent.putExtra("coverUrl", response.mData.coverUrl);
                            intent.putExtra("episodeNo", response.mData.episodeNo);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.show(context.getString(R.string.the_work_is_no_reading_content));
                        }
                    } else {
                        // On a non-success response the server's own message is shown.
                        ToastUtil.show(response.msg());
                    }
                    view.setEnabled(true);
                }

                @Override
                public void onFailure(Exception e) {
                    // Failure only logs the exception; no toast is shown, but the view and the
                    // loading indicator are restored.
                    e.printStackTrace();
                    view.setEnabled(true);
                    activity.showOrHideLoading(false);
                }
            }).build().execute();
    }
}
