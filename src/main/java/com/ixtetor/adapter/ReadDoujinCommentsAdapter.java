/*
 * Binds one comment row per CommentBean with avatar, nickname with an optional VIP icon, badges,
 * level, floor and time, like and reply counts, and up to three inline replies. Tapping the avatar
 * or name opens UserInfoActivity, tapping the row opens FanMoreCommentActivity, and tapping the
 * like icon posts a toggle request. After a successful response, addOrCancelPraise flips the
 * cached like flag and count and asks the adapter to rebind that row. The public view fields and
 * the replys and replysdata fields are instance state that convert overwrites for each row it
 * binds, so they only ever refer to the row bound last.
 */
package com.ixtetor.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.FanMoreCommentActivity;
import com.ixtetor.bean.CommentBean;
import com.ixtetor.bean.CommentReply;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.dialog.TouristsContextDialog;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

public class ReadDoujinCommentsAdapter extends MyBaseQuickAdapter<CommentBean> {

    /**
     * Reassigned on every convert call to the views of the row being bound; they never keep a
     * reference to a particular row.
     */
    public CircleImageView icon;
    public TextView name;
    public TextView grade;
    public TextView content;
    public TextView time;
    public TextView ownerLabel;
    public TextView guardianLabel;
    public TextView firstBloodLabel;
    public TextView projectcrewlabel;
    public LinearLayout ViewList;
    public LinearLayout itemll;
    public LinearLayout viewAll;
    private View newestView;
    public LinearLayout newestll;
    public LinearLayout separateView;
    public ImageView amountIcon;
    public TextView amountNum;
    public ImageView commentIcon;
    public TextView commentNum;

    public ReadDoujinCommentsAdapter(List<CommentBean> data) {
        super(R.layout.item_fan_comment__, data);

    }

    /**
     * Called for each row bind, including rebinds of recycled views, so every view state set here
     * must be set on every path or it keeps the previous comment's value.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommentBean comment) {
        View itemView = helper.itemView;
        icon = itemView.findViewById(R.id.icon_top);
        name = itemView.findViewById(R.id.name);
        grade = itemView.findViewById(R.id.grade);
        content = itemView.findViewById(R.id.content);
        time = itemView.findViewById(R.id.time);
        ownerLabel = itemView.findViewById(R.id.owner_label);
        projectcrewlabel = itemView.findViewById(R.id.projectcrew_label);
        firstBloodLabel = itemView.findViewById(R.id.first_blood_label);
        guardianLabel = itemView.findViewById(R.id.guardian_label);
        ViewList = itemView.findViewById(R.id.view_list);
        itemll = itemView.findViewById(R.id.item_ll);
        viewAll = itemView.findViewById(R.id.view_all);
        newestView = itemView.findViewById(R.id.newest_view);
        amountIcon = itemView.findViewById(R.id.amount_icon);
        amountNum = itemView.findViewById(R.id.amount_num);
        commentIcon = itemView.findViewById(R.id.conmmenr_icon);
        commentNum = itemView.findViewById(R.id.comment_num);
        newestView.setVisibility(View.VISIBLE);
        ownerLabel.setVisibility(View.GONE);
        guardianLabel.setVisibility(View.GONE);
        firstBloodLabel.setVisibility(View.GONE);
        // Each badge shows only when its flag is exactly "Y"; a null or any other value hides it.
        ownerLabel.setVisibility("Y".equals(comment.getIsOwner()) ? View.VISIBLE : View.GONE);
        guardianLabel.setVisibility("Y".equals(comment.getIsBigPapa()) ? View.VISIBLE : View.GONE);
        firstBloodLabel.setVisibility("Y".equals(comment.getIsFirstBlood()) ? View.VISIBLE : View.GONE);
        projectcrewlabel.setVisibility("Y".equals(comment.getIsProjectCrew()) ? View.VISIBLE : View.GONE);
        GlideUtil.setAvatar(comment.getHeadImgUrl(), icon);
        // A blank nickname shows the nameless string with no padding, while a real nickname gets
        // two trailing spaces; for VIP users assembleIcon places the icon after those spaces.
        if ("Y".equals(comment.isVip)) {
            assembleIcon(name, Util.isBlank(comment.getUserNick()) ? helper.itemView.getContext().getString(R.string.nameless) : comment.getUserNick() + "  ", R.drawable.jnwtv_vip_enable);
        } else {
            name.setText(Util.isBlank(comment.getUserNick()) ? helper.itemView.getContext().getString(R.string.nameless) : comment.getUserNick() + "  ");
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startSelf(helper.itemView.getContext(), comment.getAccount());
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startSelf(helper.itemView.getContext(), comment.getAccount());
            }
        });
        // A blank level falls back to "LV.1", otherwise the level is prefixed with "LV.", so "7"
        // shows as "LV.7".
        grade.setText(Util.isBlank(comment.getLvNo()) ? "LV.1" : "LV." + comment.getLvNo());
        SpannableStringBuilder stringBuilder = TextAtUtils.INSTANCE.showServiceContent(comment.getContent(), this.content.getContext());
        content.setText(stringBuilder);


        // Joins the R.string.di text, the floor number, the R.string.lou text and the creation
        // time, which is parsed with the pattern "yyyy-MM-dd HH:mm:ss".
        time.setText(mContext.getString(R.string.di) + comment.getFloor() + mContext.getString(R.string.lou) + TimeUtil.formatDisplayTime(comment.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        // A null or "0" like count shows the praise label instead of a number.
        if (comment.getLikeNums() == null || comment.getLikeNums().equals("0")) {
            amountNum.setText(mContext.getString(R.string.praise));
        } else {
            amountNum.setText(comment.getLikeNums());
        }
        if (comment.getReplyNum() != null && comment.getReplyNum().equals("0")) {
            commentNum.setText(mContext.getString(R.string.comments));
        } else {
            commentNum.setText(comment.getReplyNum());
        }
        // The icon resource is chosen from the isLike flag on each bind, so after a like request
        // notifyItemChanged refreshes it from the updated bean.
        amountIcon.setImageResource("Y".equals(comment.getIsLike()) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
        amountIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users whose way is "2" get TouristsContextDialog and no request is sent.
                if("2".equals(App.getUserInfo().getWay())){
                    TouristsContextDialog.start(helper.itemView.getContext());
                }else {
                    // Passes helper.getPosition(), the adapter position at click time, which
                    // addOrCancelPraise uses both to index the data list and to notify the row.
                    addOrCancelPraise(helper, comment, helper.getPosition(), amountIcon, amountNum);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fanIntent = new Intent(helper.itemView.getContext(), FanMoreCommentActivity.class);
                fanIntent.putExtra("fccId", comment.fccId);
                fanIntent.putExtra("startIntent", true);
                helper.itemView.getContext().startActivity(fanIntent);
            }
        });
        // Hidden first so that a comment with no replies, which returns early below, doesn't show
        // replies left over from a recycled row.
        ViewList.setVisibility(View.GONE);
        replys = comment.getReplyList();
        // The "view all" link shows only when exactly three replies are present.
        if (replys != null && replys.size() == 3) {
            viewAll.setVisibility(View.VISIBLE);
        } else {
            viewAll.setVisibility(View.GONE);
        }
        if (replys == null || replys.size() == 0) {
            return;
        }
        // Clears reply views added when this row view held an earlier comment; without it replies
        // would pile up across rebinds.
        ViewList.removeAllViews();
        ViewList.setVisibility(View.VISIBLE);
        for (int i = 0; i < replys.size(); i++) {
            View replysView = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.son_comment, ViewList, false);
            replysdata = replys.get(i);
            TextView comment_name = replysView.findViewById(R.id.comment_name);
            TextView comment_content = replysView.findViewById(R.id.comment_content);
            comment_name.setText(replysdata.getOprUserNick() + " : ");
            // A reply without a replyAccount shows its content and then a grey time. One with a
            // replyAccount is prefixed by a blue "@nick". Content is HTML-encoded before
            // Html.fromHtml, so markup inside it shows as typed.
            if (TextUtils.isEmpty(replysdata.getReplyAccount())) {
                Spanned span = Html.fromHtml(TextUtils.htmlEncode(String.valueOf(replysdata.getContent())) + "<font color=\"#999999\">    " + TimeUtil.formatDisplayTime(replysdata.getCreateDate(), "yyyy-MM-dd HH:mm:ss") + " </font>");
                comment_content.setText(span);
            } else {
                Spanned span = Html.fromHtml(" <font color=\"#2e76ac\">" + "@" + replysdata.getReplyUserNick() + "   </font>   " + TextUtils.htmlEncode(String.valueOf(replysdata.getContent())) + "   <font color=\"#999999\">     " + TimeUtil.formatDisplayTime(replysdata.getCreateDate(), "yyyy-MM-dd HH:mm:ss") + " </font>");
                comment_content.setText(span);
            }

            // Stops once three reply views are attached, so at most three show. A fourth reply's
            // view is inflated and filled but never added.
            if (ViewList.getChildCount() >= 3) {
                return;
            }
            ViewList.addView(replysView);
        }
    }

    /**
     * Shared scratch state: the reply list and the reply being bound are stored here rather than
     * in locals, and each convert call overwrites them.
     */
    private ArrayList<CommentReply> replys;

    private CommentReply replysdata;

    /**
     * 点赞或取消点赞
     */
    public void addOrCancelPraise(BaseViewHolder helper, CommentBean data, int position, ImageView amountIcon, TextView amountNum) {
        if (!Util.isNetworkConnected(helper.itemView.getContext())) {
            return;
        }
        final LoadingDialog aLoadingDialog = new LoadingDialog(helper.itemView.getContext());
        aLoadingDialog.show();


        String url = App.SERVER_URL + "fan/addorcanclechaptercommentpraise";
        new NetworkTask.Builder()
                .direct(url)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("fccId", data.fccId)
                .addParam("action", "Y".equals(data.getIsLike()) ? "C" : "A")
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The dialog is dismissed before parsing on success and also in onFailure,
                        // so neither path leaves it showing.
                        aLoadingDialog.dismiss();
                        try {
                            CommentBean comment = data;
                            SimpleResponse bean = new Gson().fromJson(response, SimpleResponse.class);
                            // Any result other than "0" leaves the cached comment unchanged. A
                            // parse error, or a like count that isn't an integer, is caught below
                            // and also changes nothing.
                            if ("0".equals(bean.getResult())) {//success
                                getData().get(position - 1).setIsLike("Y".equals(comment.getIsLike()) ? "N" : "Y");
                                Integer num = comment.getLikeNums() == null ? 0 : Integer.parseInt(comment.getLikeNums());
                                // The sign comes from comment's isLike as read at this point,
                                // after the toggle above: "Y" adds one and anything else subtracts
                                // one. For example, count "4" and isLike now "Y" gives 5.
                                int now = num + ("Y".equals(comment.getIsLike()) ? 1 : -1);
                                getData().get(position - 1).setLikeNums(now + "");
                                // Rebinding the row makes convert pick the icon and count again
                                // from the updated bean.
                                notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        aLoadingDialog.dismiss();
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /**
     * 添加vip等级图标
     */
    private void assembleIcon(TextView tv, String message, int icon) {
        // Placeholder text that the image span covers; TextView draws the span in place of these
        // characters.
        String hint = "icon";
        Bitmap src = BitmapFactory.decodeResource(tv.getContext().getResources(), icon);
        //定义期望的宽度
        int targetWidth = DensityUtil.dip2px(tv.getContext(), 15.0f);
        //计算缩放的比例
        float sx = ((float) targetWidth / src.getWidth());
        //计算矩阵
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sx);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);  //创建压缩过的图片
        String text = message + hint;
        SpannableString spannableString = new SpannableString(text);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // Bounds match the scaled bitmap so the span takes exactly its size.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        // The span runs from the end of message to the end of text, so it covers only the
        // placeholder and leaves the nickname as plain text.
        spannableString.setSpan(imageSpan, message.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }
}
