/*
 * Shows a paged list of comments in a RecyclerView, with one extra footer row after the comments.
 * The footer's view type is worked out in getItemViewType, which also calls the
 * DynamicLoadListener to fetch the next page; updateState later clears the loading flag and sets
 * whether more pages exist. ViewHolder.bind fills one comment row, including badges, a role icon
 * beside the nickname, and up to three inline replies. Clicks go to the onAddClickListener set
 * through setOnMoreClickListener. The adapter registers with EventBus in its constructors, so
 * onDetach must be called to unregister it.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.Comment;
import com.ixtetor.bean.CommentReply;
import com.ixtetor.events.DeleteCommentEvent;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.VerticalImageSpan;

import java.util.ArrayList;

public class ProjectCommentAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private static final int VIEW_TYPE_NO_MORE = 3;
    private static final int VIEW_TYPE_EMPTY_VIEW = 4;
    /**
     * Used by the like and detail click handlers without a null check, so setOnMoreClickListener
     * must be called before rows are tapped.
     */
    onAddClickListener clickListener;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Comment> datas;
    /**
     * Shared across all bindings; each bind call overwrites it with the current comment's reply
     * list.
     */
    private ArrayList<CommentReply> replys;
    private CommentReply replysdata;
    /**
     * Read in the ViewHolder constructor, so it only affects holders created after it is set.
     */
    private boolean isDoujin = false;
    /**
     * Set when a page load is requested and cleared only in updateState, so onLoadMore fires once
     * per footer appearance until the caller reports back.
     */
    private boolean mIsLoadingMore = false;
    public boolean mIsLoadMoreEnabled = true;
    private DynamicLoadListener mDynamicLoadListener;
    /**
     * The comment whose row or view-all link was last tapped; onEventMainThread removes replies
     * from this comment.
     */
    private Comment commentData;
    private boolean hasHotComments = false;
    /**
     * Created on the constructing thread, so posted runnables run on that thread's looper.
     */
    private Handler mHandler = new Handler();

    public ProjectCommentAdapter(ArrayList<Comment> datas, Context context, DynamicLoadListener Listener) {
        this.context = context;
        this.datas = datas;
        mDynamicLoadListener = Listener;
        inflater = LayoutInflater.from(context);
        // Registration here is paired with onDetach; without that call the bus keeps a reference
        // to this adapter.
        EventBus.getDefault().register(this);
    }

    public ProjectCommentAdapter(ArrayList<Comment> datas, Context context, DynamicLoadListener Listener, boolean isDoujin) {
        this.context = context;
        this.datas = datas;
        mDynamicLoadListener = Listener;
        inflater = LayoutInflater.from(context);
        this.isDoujin = isDoujin;
        // Same setup as the other constructor, but also records whether comment icons are hidden.
        EventBus.getDefault().register(this);
    }

    public void setHasHotComments(boolean hasHotComments) {
        this.hasHotComments = hasHotComments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the four constants.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                //加载UI
                holder = new ViewHolder(inflater.inflate(R.layout.item_fragment_comment_, parent, false));
                break;
            case VIEW_TYPE_LOADING:
                // The loading and no-more footers share FooterViewHolder, since they have nothing
                // to bind.
                View FooterViewLoading = inflater.inflate(R.layout.layout_loading_more, parent, false);
                FooterViewLoading.setBackgroundResource(R.drawable.item_click);
                holder = new FooterViewHolder(FooterViewLoading);
                break;
            case VIEW_TYPE_NO_MORE:
                View FooterViewNoMore = inflater.inflate(R.layout.layout_no_more, parent, false);
                FooterViewNoMore.setBackgroundResource(R.drawable.item_click);
                holder = new FooterViewHolder(FooterViewNoMore);
                break;
            case VIEW_TYPE_EMPTY_VIEW:
                // Used only when the list holds no comments and load-more is disabled, so the
                // footer becomes the whole list.
                View EmpthView = inflater.inflate(R.layout.layout_empty_view, parent, false);
                ImageView iv = (ImageView) EmpthView.findViewById(R.id.img);
                TextView tv = (TextView) EmpthView.findViewById(R.id.description);
                iv.setImageResource(R.drawable.jnw_img_empty_comment);
                tv.setText(context.getString(R.string.description_no_comment));
                holder = new FooterViewHolder(EmpthView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer positions need no binding; their layout is fixed at creation.
        if (VIEW_TYPE_NORMAL == getItemViewType(position)) {
            ViewHolder vh = (ViewHolder) holder;
            Comment data = datas.get(position);
            if (data == null) {
                vh.newestll.setVisibility(View.GONE);
            }
            // bind first resets the separator and newest header to hidden, so the checks below
            // must run after it to show them again.
            vh.bind(data, position);
            // Example: with hot comments, position 0 shows the separator above it, and position 2
            // shows the newest header with its underline hidden.
            if (position == 0 && hasHotComments) {
                vh.separateView.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                vh.newestll.setVisibility(View.VISIBLE);
                vh.newestView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, so an empty list still reports one item.
        return datas.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only the last position is the footer; every other position is a comment.
        if (position == (getItemCount() - 1)) {
            // A count of one means no comments, so the footer is either a loading row or the
            // empty-state view.
            if (getItemCount() == 1) {
                if (mIsLoadMoreEnabled) {
                    if (!mIsLoadingMore) {
                        // The flag is set before the callback so repeated layout passes do not
                        // request the same page again.
                        mIsLoadingMore = true;
                        mDynamicLoadListener.onLoadMore();
                    }
                    viewType = VIEW_TYPE_LOADING;
                } else {
                    viewType = VIEW_TYPE_EMPTY_VIEW;
                }
            } else {
                if (mIsLoadMoreEnabled) {
                    if (!mIsLoadingMore) {
                        mIsLoadingMore = true;
                        mDynamicLoadListener.onLoadMore();
                    }
                    viewType = VIEW_TYPE_LOADING;
                } else {
                    // With comments present and no more pages, the footer shows the no-more row
                    // instead of the empty view.
                    viewType = VIEW_TYPE_NO_MORE;
                }
            }
        } else {
            viewType = VIEW_TYPE_NORMAL;
        }
        return viewType;
    }

    /**
     * 底部加载viewHolder
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 控件初始化
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // 头像
        public CircleImageView icon;
        // 名字
        public TextView name;
        // 内容
        public TextView content;
        // 时间
        public TextView time;
        //点赞图标
        public ImageView amountIcon;
        //点赞数量
        public TextView amountNum;
        //回复图标
        public ImageView commentIcon;
        //回复数量
        public TextView commentNum;
        //查看全部
        public LinearLayout viewAll;
        //回复列表
        public LinearLayout ViewList;
        //楼主标签
        public TextView ownerLabel;

        //分隔条
        public LinearLayout separateView;
        //条目
        public LinearLayout itemll;
        //最新评论牌子
        public LinearLayout newestll;
        //最新评论牌子下面的线
        private View newestView;
        public TextView firstBloodLabel;
        public TextView projectcrewlabel;
        //大咖标签
        public TextView guardianLabel;
        //评论对象
        public Comment data;
        //等级
        public TextView grade;

        public ViewHolder(View itemView) {
            super(itemView);
            // 头像
            icon = (CircleImageView) itemView.findViewById(R.id.icon_top);
            // 用户名称
            name = (TextView) itemView.findViewById(R.id.name);
            // 等级
            grade = (TextView) itemView.findViewById(R.id.grade);
            // 内容
            content = (TextView) itemView.findViewById(R.id.content);
            // 时间
            time = (TextView) itemView.findViewById(R.id.time);
            // 楼主
            ownerLabel = (TextView) itemView.findViewById(R.id.owner_label);
            // 剧组担当
            projectcrewlabel = (TextView) itemView.findViewById(R.id.projectcrew_label);
            // 沙发
            firstBloodLabel = (TextView) itemView.findViewById(R.id.first_blood_label);
            // 大咖
            guardianLabel = (TextView) itemView.findViewById(R.id.guardian_label);

            ViewList = (LinearLayout) itemView.findViewById(R.id.view_list);
            // 分隔条
            separateView = (LinearLayout) itemView.findViewById(R.id.separate_view);
            //最新评论
            newestll = (LinearLayout) itemView.findViewById(R.id.newest_ll);
            itemll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            // 最新评论下面的线
            newestView = itemView.findViewById(R.id.newest_view);
            viewAll = (LinearLayout) itemView.findViewById(R.id.view_all);
            // 点赞
            amountIcon = (ImageView) itemView.findViewById(R.id.amount_icon);
            amountNum = (TextView) itemView.findViewById(R.id.amount_num);
            commentIcon = (ImageView) itemView.findViewById(R.id.conmmenr_icon);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);

            //同人短视频评论时把评论图标和评论数量隐藏
            if (isDoujin) {
                commentIcon.setVisibility(View.INVISIBLE);
                commentNum.setVisibility(View.INVISIBLE);
            } else {
                commentIcon.setVisibility(View.VISIBLE);
                commentNum.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 循环本地数据源
         */
        public void bind(final Comment data, final int position) {
            this.data = data;
            // Recycled holders may still show state from an earlier row, so every toggled view is
            // reset before the new data is applied.
            separateView.setVisibility(View.GONE);
            newestll.setVisibility(View.GONE);
            newestView.setVisibility(View.VISIBLE);
            //开始隐藏所有标签
            ownerLabel.setVisibility(View.GONE);
            guardianLabel.setVisibility(View.GONE);
            firstBloodLabel.setVisibility(View.GONE);
            viewAll.setVisibility(View.GONE);

            //根据判断条件展示标签
            ownerLabel.setVisibility("Y".equals(data.getIsOwner()) ? View.VISIBLE : View.GONE);
            guardianLabel.setVisibility("Y".equals(data.getIsBigPapa()) ? View.VISIBLE : View.GONE);
            firstBloodLabel.setVisibility("Y".equals(data.getIsFirstBlood()) ? View.VISIBLE : View.GONE);
            //剧组标签显示
            projectcrewlabel.setVisibility("Y".equals(data.getIsProjectCrew()) ? View.VISIBLE : View.GONE);
            //查看所有评论（跳转详情）
            viewAll.setVisibility("Y".equals(data.getIsNotShowReply()) ? View.VISIBLE : View.GONE);

            //获取头像
            GlideUtil.setAvatar(data.getHeadImgUrl(), icon);

            // Roles "2" and "3" get an icon after the nickname through assembleIcon; any other
            // role shows plain text. A blank nickname falls back to the nameless string without
            // the trailing spaces.
            if ("2".equals(data.getUserRole())) {
                assembleIcon(name,
                        Util.isBlank(data.getUserNick()) ? context.getString(R.string.nameless) : data.getUserNick() + "  ",
                        R.drawable.jnwtv_icon_v_actor);
            } else if ("3".equals(data.getUserRole())) {
                assembleIcon(name,
                        Util.isBlank(data.getUserNick()) ? context.getString(R.string.nameless) : data.getUserNick() + "  ",
                        R.drawable.jnwtv_vip_enable);
            } else {
                name.setText(Util.isBlank(data.getUserNick()) ? context.getString(R.string.nameless) : data.getUserNick() + "  ");
            }

            // A blank level number is shown as level 1.
            grade.setText(Util.isBlank(data.getLvNo()) ? "LV.1" : "LV." + data.getLvNo());

            //内容
            SpannableStringBuilder stringBuilder = TextAtUtils.INSTANCE.showServiceContent(data.getContent(),context);
            content.setText(stringBuilder);
            // Link movement is set only when the content contains mentions, so plain comments keep
            // normal touch handling.
            boolean isAtStr = TextAtUtils.INSTANCE.checkAtString(data.getContent());
            if (isAtStr) {
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }
            //时间
            time.setText(context.getString(R.string.di) + data.getFloor() + context.getString(R.string.lou) + "" + TimeUtil.formatDisplayTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            //点赞数量
            if (data.getLikeNums() != null && "0".equals(data.getLikeNums())) {

                amountNum.setText(context.getString(R.string.praise));
            } else {
                amountNum.setText(data.getLikeNums());
            }
            // 评论数量
            if (data.getReplyNums() != null && "0".equals(data.getReplyNums())) {
                commentNum.setText(context.getString(R.string.comments));
            } else {
                // The empty-string concatenation turns a null count into the text "null" rather
                // than passing null to setText.
                commentNum.setText(data.getReplyNums() + "");
            }
            //点赞状态
            amountIcon.setImageResource("Y".equals(data.getIsLike()) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
            //点击头像进入用户主页
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    UserInfoActivity.startSelf(context, data.getUserAccount());
                }
            });
            //点击用户名称进入用户主页
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    UserInfoActivity.startSelf(context, data.getUserAccount());
                }
            });
            //点击点赞按钮
            amountIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // position and data are captured at bind time, so the callback gets the values
                    // from the latest bind of this holder.
                    clickListener.onAddClickListener(position, data);
                }
            });
            //跳转详情界面
            itemll.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Recording the tapped comment lets a later DeleteCommentEvent edit its
                    // replies.
                    commentData = data;
                    clickListener.onlookDetailslistenet(position, data);
                }
            });
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    commentData = data;
                    clickListener.onlookDetailslistenet(position, data);
                }
            });

            //回复
            ViewList.setVisibility(View.GONE);
            // The container is hidden first, so comments without replies leave no empty block.
            replys = data.getReplyList();
            if (replys == null || replys.size() == 0) {
                return;
            }

            // Views from an earlier bind are removed before new reply rows are added.
            ViewList.removeAllViews();
            ViewList.setVisibility(View.VISIBLE);
            for (int i = 0; i < replys.size(); i++) {
                View replysView = inflater.inflate(R.layout.son_comment, ViewList, false);
                replysdata = replys.get(i);
                TextView comment_name = (TextView) replysView.findViewById(R.id.comment_name);
                TextView comment_content = (TextView) replysView.findViewById(R.id.comment_content);

                // Operator nickname followed by a colon; tapping it opens that user's page.
                comment_name.setText(replysdata.getOprNick() + " : ");
                Spanned span = null;
                // Replies flagged "Y" show content and a grey time; others start with a blue
                // @-nickname of the user replied to. Content is HTML-escaped so its own markup is
                // shown as text.
                if ("Y".equals(replysdata.getIsReplyFloor())) {
                    span = Html.fromHtml(TextUtils.htmlEncode(String.valueOf(replysdata.getContent())) + "<font color=\"#999999\">    " + TimeUtil.formatDisplayTime(replysdata.getCreateDate(), "yyyy-MM-dd HH:mm:ss") + " </font>");
                } else {
                    span = Html.fromHtml(" <font color=\"#2e76ac\">@" + replysdata.getApplyNick() + "   </font>   " + TextUtils.htmlEncode(String.valueOf(replysdata.getContent())) + "   <font color=\"#999999\">     " + TimeUtil.formatDisplayTime(replysdata.getCreateDate(), "yyyy-MM-dd HH:mm:ss") + " </font>");
                }

                // Mentions are parsed from the plain text of the styled span, which drops the font
                // colours.
                SpannableStringBuilder commentSsb = TextAtUtils.INSTANCE.showServiceContent(span.toString(),context);
                // When mention parsing left the text unchanged, the colour spans are copied back
                // so the nickname and time keep their colours.
                if (commentSsb.toString().equals(span.toString())) {
                    TextUtils.copySpansFrom(span, 0, span.length(), ForegroundColorSpan.class, commentSsb, 0);
                }
                comment_content.setText(commentSsb);
                boolean isAtContent = TextAtUtils.INSTANCE.checkAtString(span.toString());
                if (isAtContent) {
                    comment_content.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // A final copy is needed because replysdata is overwritten on the next pass of the
                // loop.
                final CommentReply reply = replysdata;
                comment_name.setOnClickListener(v -> UserInfoActivity.startSelf(context, reply.getOprAccount()));
                // Caps the list at three rows: once three are added, the method returns and later
                // replies are not shown.
                if (ViewList.getChildCount() >= 3) {
                    return;
                }
                ViewList.addView(replysView);
            }
        }
    }


    /**
     * 刷新状态
     *
     * @param state true 有加载更多。  false 没有加载更多
     */
    public void updateState(final boolean state) {
        // Posted to the handler so the flag change and refresh run on the handler's thread, not
        // the caller's.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mIsLoadingMore = false;
                // true keeps the loading footer, which asks for the next page when bound again;
                // false switches it to the no-more or empty view.
                mIsLoadMoreEnabled = state;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to the analytics agent; it does nothing else.
        VdsAgent.onClick(this, v);
    }

    /**
     * 监听
     */
    public interface onAddClickListener {
        /**
         * Called when the like icon is tapped.
         */
        void onAddClickListener(int position, Comment data);

        /**
         * Called when a comment row or its view-all link is tapped.
         */
        void onlookDetailslistenet(int position, Comment data);
    }

    public void setOnMoreClickListener(ProjectCommentAdapter.onAddClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * 给传入的TextView字段后面添加一个小图标(传入的字段，需要TextView已经初始化)
     */
    private void assembleIcon(TextView tv, String temp, int iconRes) {
        //占位文字，会被图标替换
        String path = "icon";
        //解析图片
        Bitmap bitmap = BitmapFactory.decodeResource(tv.getContext().getResources(), iconRes);
        //缩放到15dp宽
        int imageSize = DensityUtil.dip2px(tv.getContext(), 15);
        // Scale maps the bitmap's width to 15dp. Example: if 15dp is 45px and the bitmap is 90px
        // wide, the scale is 0.5, so a 90x90 icon becomes 45x45.
        float scale = (float) (imageSize * 1.0 / bitmap.getWidth());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 长和宽放大缩小的比例
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The span is set on the last path.length() characters, exactly where the placeholder was
        // appended.
        temp = temp + path;
        SpannableString spannableString = new SpannableString(temp);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bd.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        spannableString.setSpan(new VerticalImageSpan(bd), temp.length() - path.length(), temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 删除评论事件
     */
    public void onEventMainThread(DeleteCommentEvent event) {
        // Only deletions at index 1 or 2 change the list here; index 1 removes the first reply of
        // commentData, index 2 the second. Any higher index is ignored.
        if (event.deleteIndex <= 2) {
            commentData.getReplyList().remove(event.deleteIndex - 1);
            this.notifyDataSetChanged();
        }
    }

    public void onDetach() {
        // Must be called when the host is torn down to undo the registration made in the
        // constructor.
        EventBus.getDefault().unregister(this);
    }
}
