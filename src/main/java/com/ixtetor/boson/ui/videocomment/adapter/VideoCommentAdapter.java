/*
 * Shows the comments of one item in a RecyclerView, one row per LogReply in datas, followed by a
 * single extra row at the end. That last row is an empty view when there are no comments, a
 * loading footer, or a no-more footer. Asking for the view type of the loading footer calls
 * CommentLoadMoreListener with pageNow and sets mIsLoadingMore. After that the caller must append
 * data, update pageNow and call setLoadingMore(false), or no further page is requested. The
 * constructor registers the adapter with EventBus, so onDetach must be called when the screen goes
 * away.
 */
package com.ixtetor.boson.ui.videocomment.adapter;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.LogDetail;
import com.ixtetor.bean.LogReply;
import com.ixtetor.boson.common.util.DateUtil;
import com.ixtetor.boson.common.view.dialog.TipsDialog;
import com.ixtetor.databinding.ItemLogCommentBinding;
import com.ixtetor.dialog.GenderDialog;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.MultiImageViewLayout;
import com.ixtetor.view.VerticalImageSpan;
import com.vanniktech.emoji.EmojiHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Item rows are bound by ItemViewHolder, which sends clicks, long presses, withdrawals and profile
 * links to the activity, to the listeners given here, or to dialogs.
 */
public class VideoCommentAdapter extends RecyclerView.Adapter implements MultiImageViewLayout.OnItemClickListener {

    private static final String COMMENT_TYPE_REPLY = "reply";
    private static final String COMMENT_TYPE_COMMENT = "comment";
    private static final String COMMENT_NONE = "";

    /**
     * VIEW_TYPE_ITEM covers every comment row; the other three types are alternatives for the
     * single trailing row, so at most one of them appears at a time.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private static final int VIEW_TYPE_NO_MORE = 3;
    private static final int VIEW_TYPE_EMPTY_VIEW = 4;

    /**
     * Public guard that stops the load-more callback from firing again on every layout pass; it
     * stays true until the caller resets it through setLoadingMore.
     */
    public boolean mIsLoadingMore = false;
    /**
     * Decides whether the trailing row is the loading footer, which triggers a fetch, or the
     * no-more footer.
     */
    public boolean mIsLoadMoreEnabled = true;
    /**
     * Position i maps directly to datas.get(i); the trailing row sits at index datas.size() and
     * has no entry here.
     */
    public List<LogReply> datas = new ArrayList<>();
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private String pliId;
    private View.OnClickListener onContentClick;
    private LayoutInflater inflater;
    /**
     * Passed unchanged to loadMoreComment; the adapter never advances it, so the caller must raise
     * it through setPageNow after each page arrives.
     */
    private int pageNow = 1;
    RemoveItemCommentListener removeItemCommentListener;

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Called with the plcId of a comment after its author confirms the withdraw dialog.
     */
    public interface RemoveItemCommentListener {
        void removeComment(String plcId);
    }

    /**
     * Must be called with false once a requested page has been handled, otherwise getItemViewType
     * never asks for the next page.
     */
    public void setLoadingMore(boolean mIsLoadingMore) {
        this.mIsLoadingMore = mIsLoadingMore;
    }

    /**
     * The activity serves as the inflation context and as the parent of every dialog and profile
     * launch, and pliId is handed to the administrator dialog.
     */
    public VideoCommentAdapter(RecyclerView recyclerView, BaseActivity activity, String pliId, View.OnClickListener onClickListener) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.pliId = pliId;
        this.onContentClick = onClickListener;
        this.inflater = LayoutInflater.from(activity);
        // This registration lasts until onDetach unregisters the adapter.
        EventBus.getDefault().register(this);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.mIsLoadMoreEnabled = loadMoreEnabled;
    }

    public void setPageNow(int page) {
        this.pageNow = page;
    }

    private LogDetail mLogDetail;

    public void setmLogDetail(LogDetail mLogDetail) {
        this.mLogDetail = mLogDetail;
    }

    public void setRemoveItemCommentListener(RemoveItemCommentListener removeItemCommentListener) {
        this.removeItemCommentListener = removeItemCommentListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                ItemLogCommentBinding binding = DataBindingUtil.inflate(inflater,
                        R.layout.item_log_comment, parent, false);
                viewHolder = new ItemViewHolder(binding);
                break;
            case VIEW_TYPE_LOADING:
                View footerView = inflater.inflate(R.layout.layout_loading_more, parent, false);
                viewHolder = new FooterViewHolder(footerView);
                break;
            case VIEW_TYPE_NO_MORE:
                View footerView1 = inflater.inflate(R.layout.layout_no_more, parent, false);
                viewHolder = new FooterViewHolder(footerView1);
                break;
            case VIEW_TYPE_EMPTY_VIEW: {
                View emptyView = inflater.inflate(R.layout.layout_empty_view, parent, false);
                ImageView iv = (ImageView) emptyView.findViewById(R.id.img);
                TextView tv = (TextView) emptyView.findViewById(R.id.description);
                iv.setImageResource(R.drawable.jnw_img_empty_comment);
                tv.setText(R.string.no_comments_yet);
                viewHolder = new FooterViewHolder(emptyView);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (VIEW_TYPE_ITEM == getItemViewType(position)) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            LogReply data = datas.get(position);
            vh.bind(data, position);
        }
    }

    private CommentLoadMoreListener commentLoadMoreListener;

    public void setCommentLoadMoreListener(CommentLoadMoreListener commentLoadMoreListener) {
        this.commentLoadMoreListener = commentLoadMoreListener;
    }

    /**
     * Must be set before the loading footer is first laid out, because getItemViewType calls it
     * without checking for null.
     */
    public interface CommentLoadMoreListener {
        void loadMoreComment(int pageNow);
    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (datas.size() == 0) {
            viewType = VIEW_TYPE_EMPTY_VIEW;
        } else if (datas.size() == position) {
            if (mIsLoadMoreEnabled) {
                viewType = VIEW_TYPE_LOADING;
                if (!mIsLoadingMore) {
                    // The flag is set before the callback, so a callback that re-queries layout
                    // synchronously cannot start the same page twice.
                    mIsLoadingMore = true;
                    // The value passed is pageNow, the page counter set through setPageNow.
                    commentLoadMoreListener.loadMoreComment(pageNow);
                }
            } else {
                viewType = VIEW_TYPE_NO_MORE;
            }
        } else {
            viewType = VIEW_TYPE_ITEM;
        }
        return viewType;
    }

    public void onDetach() {
        // Balances the register call made in the constructor.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds one item's data binding. data is assigned in bind, and the holder is stored as the
     * view tag, so onContentClick can read the comment behind a tapped row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ItemLogCommentBinding binding;
        public LogReply data;

        public ItemViewHolder(ItemLogCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Rows are recycled, so every branch below sets visibility both ways and resets listeners
         * and text colour; leaving one out would show leftovers from an earlier comment.
         */
        public void bind(final LogReply data, int position) {
            this.data = data;
            if (data.thumbImgUrlList.size() > 0) {
                binding.gvPicture.setVisibility(View.VISIBLE);
                // A new grid adapter is created on every bind, so the pictures always belong to
                // the current LogReply.
                VideoCommentGvAdapter gvAdapter = new VideoCommentGvAdapter(data, activity);
                binding.gvPicture.setAdapter(gvAdapter);
            } else {
                binding.gvPicture.setVisibility(View.GONE);
            }
            MedalView aMedalView = (MedalView) binding.getRoot().findViewById(R.id.medal_view);
            // Cleared first so that a listener from an earlier row is not kept when this row's
            // medal is hidden.
            aMedalView.setOnClickListener(null);
            if (TextUtils.isEmpty(data.getUtbiId())) {
                aMedalView.setVisibility(View.GONE);
            } else {
                aMedalView.setVisibility(View.VISIBLE);
                aMedalView.setImageId(data.getUtbiId());
                aMedalView.setLevel(data.getUserTitleCnt());
                aMedalView.setClickShowWindiow(true);
            }
            // One listener opening the commenter's profile is shared by the avatar and the name.
            OnUserInfoClickListener userInfoClickListener = new OnUserInfoClickListener(data.oprAccount);
            GlideUtil.setAvatar(activity, data.oprHeadImgUrl, binding.avatar);
            binding.avatar.setOnClickListener(userInfoClickListener);
            // Two userRole values pick different badge icons; any other value hides the badge.
            if ("2".equals(data.userRole)) {
                binding.ivDegree.setVisibility(View.VISIBLE);
                binding.ivDegree.setImageResource(R.drawable.jnwtv_icon_v_actor);
            } else if ("3".equals(data.userRole)) {
                binding.ivDegree.setVisibility(View.VISIBLE);
                binding.ivDegree.setImageResource(R.drawable.jnwtv_vip_enable);
            } else {
                binding.ivDegree.setVisibility(View.GONE);
            }

            binding.name.setText(data.oprNick);

            binding.name.setOnClickListener(userInfoClickListener);
            if (TextUtils.isEmpty(data.getUserStatus())) {
                binding.tvStatus.setVisibility(View.GONE);
            } else {
                binding.tvStatus.setVisibility(View.VISIBLE);
                binding.tvStatus.setText("（" + data.getUserStatus() + "）");
            }
            binding.level.setText(String.format("LV.%s", data.lvNo));
            // The withdraw button is offered only on the current user's own comments. It also
            // needs no gift, or a gift with empty (non-null) text, and an age of at most 120000
            // ms.
            if (App.getUserInfo().getAccount().equals(data.oprAccount)) {
                if (data.haveGift == null || "N".equals(data.haveGift) || ("Y".equals(data.haveGift) && data.content != null && "".equals(data.content))) {
                    // sysTimestmp is multiplied by 1000 to compare milliseconds with the parsed
                    // createDate. For example, 1000 gives 1000000 ms; with a createDate of 900000
                    // ms the age is 100000, under 120000, so the button stays visible.
                    if (data.sysTimestmp * 1000L - Long.valueOf(DateUtil.getTimestamp(data.createDate, "yyyy-MM-dd HH:mm:ss")) > 120000) {
                        binding.llRecall.setVisibility(View.GONE);
                    } else {
                        binding.llRecall.setVisibility(View.VISIBLE);
                        // Confirming forwards plcId to removeItemCommentListener, if one is set,
                        // and closes the dialog; cancelling only closes it. The row itself is not
                        // removed here.
                        binding.llRecall.setOnClickListener(v -> new TipsDialog(activity, activity.getString(R.string.are_you_sure_you_want_to_withdraw_the_comment),
                                activity.getString(R.string.cancel),
                                activity.getString(R.string.to_withdraw), new TipsDialog.OnDialogListener() {
                                    @Override
                                    public void onDialogSure(Dialog dialog) {
                                        if (removeItemCommentListener != null) {
                                            removeItemCommentListener.removeComment(data.plcId);
                                        }
                                        dialog.cancel();
                                    }

                                    @Override
                                    public void onDialogCancel(Dialog dialog) {
                                        dialog.cancel();
                                    }
                                }).show());
                    }
                } else {
                    binding.llRecall.setVisibility(View.GONE);
                }
            } else {
                binding.llRecall.setVisibility(View.GONE);
            }
            // The floor number and the display time are joined by a separator coloured through a
            // font tag, and Html.fromHtml turns that into styled text.
            Spanned time = Html.fromHtml(String.format(activity.getString(R.string.the_s_floor) + " <font color=\"#e8e8e8\"> | </font>%s", data.floor, TimeUtil.formatDisplayTime(data.createDate, "yyyy-MM-dd HH:mm:ss")));

            binding.time.setText(time);
            binding.crewLabel.setVisibility("Y".equals(data.isProjectCrew) ? View.VISIBLE : View.GONE);
            binding.firstBloodLabel.setVisibility("Y".equals(data.isFirstBlood) ? View.VISIBLE : View.GONE);
            binding.guardianLabel.setVisibility("Y".equals(data.isPapa) ? View.VISIBLE : View.GONE);
            binding.ownerLabel.setVisibility("Y".equals(data.isOwner) ? View.VISIBLE : View.GONE);
            // Four cases are handled. A reply with no text shows only the reply prefix in link
            // colour. Text content gets at-mention and emoji handling. Pictures only keep the
            // container but hide the text. Otherwise both are hidden.
            if (data.replyNick != null && TextUtils.isEmpty(data.content)) {
                binding.content.setVisibility(View.VISIBLE);
                binding.llContent.setVisibility(View.VISIBLE);
                binding.content.setText(activity.getString(R.string.the_reply_) + data.replyNick);
                binding.content.setTextColor(activity.getResources().getColor(R.color.linkColor));
            } else if (!TextUtils.isEmpty(data.content)) {
                binding.content.setVisibility(View.VISIBLE);
                binding.llContent.setVisibility(View.VISIBLE);
                // The emoji pass runs on the builder returned by TextAtUtils, so emoji images are
                // added on top of the mention spans.
                SpannableStringBuilder content = TextAtUtils.INSTANCE.showServiceContent(data.content, binding.content.getContext());
                EmojiHandler.addEmojis(activity, content, DensityUtil.dip2px(activity, 14));
                if ("Y".equals(data.isReply)) {
                    String target = activity.getString(R.string.the_reply_) + data.replyNick;
                    SpannableString span = new SpannableString(target);
                    // The span covers the whole prefix, the reply label plus the nickname, and
                    // tapping it opens replyAccount's profile through ClickSpan.
                    span.setSpan(new ClickSpan(activity, data.replyAccount), 0, target.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    binding.content.setText(span);
                    binding.content.append(content);
                    // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod;
                    // without it the prefix would not react.
                    binding.content.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    binding.content.setText(content);
                }
                // Resets the colour, because a recycled view may still carry the link colour from
                // the reply-only case.
                binding.content.setTextColor(activity.getResources().getColor(R.color.play_black));
                // Stores the holder as the tag so that onContentClick can reach the bound comment
                // from the clicked view.
                binding.content.setTag(this);
                binding.itemContent.setOnClickListener(onContentClick);

                boolean isAtStr = TextAtUtils.INSTANCE.checkAtString(data.content);
                if (isAtStr) {
                    binding.content.setMovementMethod(LinkMovementMethod.getInstance());
                }
                Util.clickInvalid(binding.content);
            } else if (data.thumbImgUrlList.size() > 0) {
                binding.content.setVisibility(View.GONE);
                binding.llContent.setVisibility(View.VISIBLE);
            } else {
                binding.content.setVisibility(View.GONE);
                binding.llContent.setVisibility(View.GONE);
            }
            binding.getRoot().setTag(this);
            binding.getRoot().setOnClickListener(onContentClick);
            // Only administrators get the moderation dialog. The lambda returns true only for
            // them, so for others the long press is not consumed.
            binding.itemContent.setOnLongClickListener(view -> {
                boolean ifAdministrator = "Y".equals(AppContext.getAdministrator(activity));
                if (ifAdministrator) {
                    GenderDialog sexDialog = new GenderDialog(activity, true, data.plcId, pliId);
                    sexDialog.showGenderDialog(activity);
                }
                return ifAdministrator;
            });
            binding.gvPicture.setOnItemLongClickListener((adapterView, view, i, l) -> {
                boolean ifAdministrator = "Y".equals(AppContext.getAdministrator(activity));
                if (ifAdministrator) {
                    GenderDialog sexDialog = new GenderDialog(activity, true, data.plcId, pliId);
                    sexDialog.showGenderDialog(activity);
                }
                return ifAdministrator;
            });
            // The gift icon is loaded by URL; a trailing space separates the message from the
            // image placeholder.
            if ("Y".equals(data.haveGift)) {
                binding.giftOut.setVisibility(View.VISIBLE);
                binding.giftOut.setText(data.giftMsg);
                assembleGiftMessage(binding.giftOut, data.giftMsg + " ", data.giftThumbImg);
            } else {
                binding.giftOut.setVisibility(View.GONE);
            }
            if ("Y".equals(data.haveReply)) {
                binding.giftIn.setVisibility(View.VISIBLE);
                binding.giftIn.setText(data.replyMsg);
                // replyType picks a bundled icon. For any other value, the plain replyMsg set just
                // above is left without an icon.
                if ("1".equals(data.replyType)) {
                    assembleGiftMessage(binding.giftIn, data.replyMsg + " ", R.drawable.voice_imag);
                } else if ("2".equals(data.replyType)) {
                    assembleGiftMessage(binding.giftIn, data.replyMsg + " ", R.drawable.response_text);
                }
            } else {
                binding.giftIn.setVisibility(View.GONE);
            }
            // Runs last so it overrides earlier settings for a withdrawn comment: the withdraw
            // button and pictures are hidden and the text is replaced. The content view's
            // visibility is left as set above.
            if ("2".equals(data.plcStatus)) {
                binding.llRecall.setVisibility(View.GONE);
                binding.content.setText(activity.getString(R.string.the_review_has_been_withdrawn));
                binding.gvPicture.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 用户资料跳转
     */
    public class OnUserInfoClickListener implements View.OnClickListener {
        /**
         * Account of the user whose profile opens on click.
         */
        private String target;

        public OnUserInfoClickListener(String target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            UserInfoActivity.startSelf(activity, target);
        }
    }

    /**
     * Makes the reply prefix open a user profile. updateDrawState does not call super, so only the
     * link colour is applied and ClickableSpan's default underline is not drawn.
     */
    public class ClickSpan extends ClickableSpan {

        private BaseActivity activity;

        public String target;

        public ClickSpan(BaseActivity activity, String target) {
            this.activity = activity;
            this.target = target;
        }

        @Override
        public void onClick(View widget) {
            UserInfoActivity.startSelf(activity, target);
        }

        public void updateDrawState(TextPaint ds) {
            ds.setColor(activity.getResources().getColor(R.color.linkColor));
        }
    }

    /**
     * 在文字后追加图片（根据Url加载）
     *
     * @param textView    加载图片的TextView
     * @param textMessage 打赏显示的文字
     */
    private void assembleGiftMessage(final TextView textView, String textMessage, String url) {
        // Glide delivers the image asynchronously. This target is stored as the TextView's tag,
        // and a later bind replaces that tag, so a result that arrives after the view was reused
        // is ignored by the tag check.
        SimpleTarget<GlideDrawable> giftTarget = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (resource instanceof GlideBitmapDrawable && textView.getTag() == this) {
                    // A four-character placeholder appended to the text; the image span below
                    // covers exactly those characters.
                    String addtext = "icon";
                    Bitmap bitmap = ((GlideBitmapDrawable) resource).getBitmap();

                    //图片按宽度等比缩放
                    final int dp = 18;
                    int targetSize = DensityUtil.dip2px(textView.getContext(), dp);
                    // The image is scaled to a fixed width, with height scaled by the same factor.
                    // If 18 dp comes to 54 px, a 72 px wide bitmap gets factor 0.75 and a 40 px
                    // high one becomes 30 px.
                    float scaleWidth = 1f * targetSize / bitmap.getWidth();
                    Matrix matrix = new Matrix();

                    matrix.postScale(scaleWidth, scaleWidth);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    String str = textMessage + addtext;
                    SpannableString spanString = new SpannableString(str);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    // The drawable's bounds must equal the scaled bitmap size, or the span would
                    // have no size to draw with.
                    bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    VerticalImageSpan span = new VerticalImageSpan(bitmapDrawable);
                    //替换占位符位置内容
                    spanString.setSpan(span, textMessage.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spanString);
                }
            }
        };
        // Set before the load starts, so the tag check in onResourceReady can match this target.
        textView.setTag(giftTarget);
        Glide.with(textView.getContext()).load(url).into(giftTarget);
    }

    /**
     * 在文字后追加图片(根据ID加载图片)
     *
     * @param textView    加载图片的TextView
     * @param textMessage 显示的文字
     * @param resource    图片ID
     */
    private void assembleGiftMessage(TextView textView, String textMessage, int resource) {
        // Same layout as the URL version, but the bitmap is decoded synchronously from a bundled
        // resource, so no tag is needed.
        String addtext = "icon";
        Bitmap bitmap = BitmapFactory.decodeResource(textView.getContext().getResources(), resource);
        //图片按宽度等比缩放
        final int dp = 18;
        int targetSize = DensityUtil.dip2px(textView.getContext(), dp);
        // The factor is targetSize divided by the bitmap width; a resource twice as wide as 18 dp
        // is halved in both directions.
        float scaleWidth = 1f * targetSize / bitmap.getWidth();
        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleWidth);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String str = textMessage + addtext;
        SpannableString spanString = new SpannableString(str);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        VerticalImageSpan span = new VerticalImageSpan(bitmapDrawable);
        //替换占位符位置内容
        spanString.setSpan(span, textMessage.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    /**
     * 该FooterViewHolder无特殊 用于显示loading more 到底啦 无评论
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Serves the empty, loading and no-more rows, which all carry their content in the
         * inflated layout.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
