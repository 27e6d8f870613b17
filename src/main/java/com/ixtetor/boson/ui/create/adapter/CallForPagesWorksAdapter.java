/*
 * Binds call-for-submissions works to one of three layouts registered per view type: an empty
 * layout, a voting row (TYPE1) and a ranked row (TYPE2). Every row first gets title, author,
 * number, intro, tags, cover and author avatar. isShort chooses snippet or full description for
 * the intro, and isJoin changes how an unvoted TYPE1 vote button looks and whether it is
 * clickable. A row tap calls loadInfo to fetch chapter data and open ReadDoujinActivity when
 * getViewChapterCnt() is "1", and otherwise opens DoujinNumActivity. TYPE2 rows ranked 1 to 3 get
 * a badge and a bonus line from settingBound.
 */
package com.ixtetor.boson.ui.create.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.model.EssayInfoList;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.view.RadiusBackgroundSpan;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallForPagesWorksAdapter extends MyBaseMultiItemQuickAdapter<EssayInfoList.Fan> {

    /**
     * View type keys; each is mapped to a layout in the constructor and matched against
     * helper.getItemViewType() in convert.
     */
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int EMPTY = 0;
    /**
     * False by default, so intros show the full description until setShort(true) is called.
     */
    private boolean isShort;
    /**
     * True by default, which gives an unvoted TYPE1 row grey styling and no tv_vote2 child click;
     * setJoin(false) gives the highlighted, clickable variant.
     */
    private boolean isJoin = true;
    public boolean isJoin(){
        return isJoin;
    }

    public boolean isShort() {
        return isShort;
    }

    /**
     * Like setJoin, this only changes a field; rows already bound keep their look until they are
     * bound again.
     */
    public void setShort(boolean aShort) {
        isShort = aShort;
    }

    public void setJoin(boolean aJoin) {
        isJoin = aJoin;
    }

    public CallForPagesWorksAdapter(List<EssayInfoList.Fan> data) {
        super(data);
        addItemType(EMPTY, R.layout.item_home_find_empty);
        addItemType(TYPE1, R.layout.item_create_call_for_pages_works_type1_);
        addItemType(TYPE2, R.layout.item_create_call_for_pages_works_type2_);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, final EssayInfoList.Fan item) {
        // The layout position is only logged; binding does not depend on it.
        int position = helper.getLayoutPosition();
        LogUtil.e("position" + position);


        ImageView iv = helper.getView(R.id.iv_icon);

        // These fields are set for every view type, EMPTY included, before the type switch.
        helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getFanName()))
                .setText(R.id.tv_name, StringUtils.getInstance().setText(item.getAuthor()))
                .setText(R.id.tv_no, mContext.getString(R.string.the_number) + StringUtils.getInstance().setText(item.getEssayNo()));

        if (isShort) {
            helper.setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getFanSnippet()));
        } else {
            helper.setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getFanDesc()));
        }

        TagFlowLayout mTagFlowLayout = helper.getView(R.id.mTagFlowLayout);
        List<String> mList = new ArrayList<>();
        String label = item.getFanTags();

        // Tags are joined by the literal "&SPLIT;". For example "a&SPLIT;b" gives ["a", "b"], a
        // string without it gives one tag, and null or empty gives none. String.split drops
        // trailing empties, so "a&SPLIT;" gives ["a"].
        if (!TextUtils.isEmpty(label)) {
            if (label.contains("&SPLIT;")) {
                String[] tagArray = label.split("&SPLIT;");
                Collections.addAll(mList, tagArray);
            } else {
                mList.add(label);
            }
        }
        // A new label adapter is built on each bind, so the flow layout shows only this item's
        // tags.
        CreateLabelAdapter mCreateLabelAdapter = new CreateLabelAdapter(mContext, mTagFlowLayout, mList);
        mTagFlowLayout.setAdapter(mCreateLabelAdapter);

        // An empty cover URL hides the image view entirely; otherwise the failure image stands in
        // both while loading and on error.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            iv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getCoverUrl())
                    .placeholder(R.drawable.jnwtv_failedtoload)
                    .error(R.drawable.jnwtv_failedtoload)
                    .into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(item.getAuthorHeadImg()).error(R.drawable.ic_create_round).into((ImageView) helper.getView(R.id.civ_author_head));
        
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "1" goes to loadInfo. The null check comes first, so a
                // missing count falls through to the work page instead of throwing.
                if(item.getViewChapterCnt() != null && item.getViewChapterCnt().equals("1")){
                    loadInfo(item.getfId(),item.getFcId(),item.getFanName(),v);
                }else{
                    Intent intent = new Intent(mContext, DoujinNumActivity.class);
                    intent.putExtra("fId",item.getfId());
                    mContext.startActivity(intent);
                }
            }
        });

        switch (helper.getItemViewType()) {
            case EMPTY:
                break;
            case TYPE1:
                // Own works show a share label in tv_vote1 and only the vote count in tv_vote2,
                // which gets no child click listener here.
                if ("Y".equals(item.getIsOwn())) {
                    helper.setGone(R.id.ll_vote, true)
                            .setText(R.id.tv_vote1, mContext.getString(R.string.share))
                            .setTextColor(R.id.tv_vote1, Color.rgb(255, 133, 157));
                    // An empty or "0" vote count is shown as "0"; any other value is passed
                    // through CompanyUtil.Companynum.
                    if (!TextUtils.isEmpty(item.getVoteNum()) && !"0".equals(item.getVoteNum())) {
                        helper.setText(R.id.tv_vote2, mContext.getString(R.string.votes) + StringUtils.getInstance().setText(CompanyUtil.Companynum(item.getVoteNum())))
                                .setTextColor(R.id.tv_vote2, ContextCompat.getColor(mContext, R.color.text_hint_color))
                                .setBackgroundRes(R.id.tv_vote2, R.drawable.ll_create_call_for_pages_detail_vote_grey_bg_);
                    } else {
                        helper.setText(R.id.tv_vote2, mContext.getString(R.string.votes) + "0")
                                .setTextColor(R.id.tv_vote2, ContextCompat.getColor(mContext, R.color.text_hint_color))
                                .setBackgroundRes(R.id.tv_vote2, R.drawable.ll_create_call_for_pages_detail_vote_grey_bg_);
                    }
                } else {
                    helper.setGone(R.id.ll_vote, false);
                    // Only vote statuses "1" and "2" change tv_vote2; any other value leaves it as
                    // previously bound.
                    switch (item.getVoteStatus()) {
                        case "1":
                            if(isJoin){
                                // The text set here is replaced just below; only the grey colour
                                // and background from this chain remain.
                                helper.setText(R.id.tv_vote2, mContext.getString(R.string.votes)+"0")
                                        .setTextColor(R.id.tv_vote2, ContextCompat.getColor(mContext, R.color.text_hint_color))
                                        .setBackgroundRes(R.id.tv_vote2, R.drawable.ll_create_call_for_pages_detail_vote_grey_bg_);
                                if (!TextUtils.isEmpty(item.getVoteNum()) && !"0".equals(item.getVoteNum())) {
                                    helper.setText(R.id.tv_vote2, mContext.getString(R.string.vote) + StringUtils.getInstance().setText(CompanyUtil.Companynum(item.getVoteNum())));
                                }else{
                                    helper.setText(R.id.tv_vote2, mContext.getString(R.string.vote) + "0");
                                }
                            }else {
                                helper.setText(R.id.tv_vote2, mContext.getString(R.string.vote) + StringUtils.getInstance().setText(CompanyUtil.Companynum(item.getVoteNum())))
                                        .setTextColor(R.id.tv_vote2, ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
                                        .setBackgroundRes(R.id.tv_vote2, R.drawable.ll_create_call_for_pages_detail_vote_grey_bg__);
                                if (!TextUtils.isEmpty(item.getVoteNum()) && !"0".equals(item.getVoteNum())) {
                                    helper.setText(R.id.tv_vote2, mContext.getString(R.string.vote) + StringUtils.getInstance().setText(CompanyUtil.Companynum(item.getVoteNum())));
                                }else{
                                    helper.setText(R.id.tv_vote2, mContext.getString(R.string.vote) + "0");
                                }
                                // Only this branch registers tv_vote2 as a child click target, so
                                // rows with isJoin true or status "2" get no listener on it.
                                helper.addOnClickListener(R.id.tv_vote2);
                            }

                            break;
                        case "2":
                            helper.setText(R.id.tv_vote2, mContext.getString(R.string.have_vote) + StringUtils.getInstance().setText(CompanyUtil.Companynum(item.getVoteNum())))
                                    .setTextColor(R.id.tv_vote2, ContextCompat.getColor(mContext, R.color.text_hint_color))
                                    .setBackgroundRes(R.id.tv_vote2, R.drawable.ll_create_call_for_pages_detail_vote_grey_bg_);
                            break;
                    }
                }
                // ll_vote is registered for child clicks on every TYPE1 row, own or not.
                helper.addOnClickListener(R.id.ll_vote);
                break;
            case TYPE2:


                helper.setText(R.id.tv_poll, mContext.getString(R.string.votes) + StringUtils.getInstance().setText(CompanyUtil.Companynum(item.getVoteNum())));
                // Hidden first because the row may be recycled from a top-three item; settingBound
                // shows it again for ranks 1 to 3.
                helper.getView(R.id.bonus).setVisibility(View.GONE);
                if (item.getRankNo() != null && !TextUtils.isEmpty(item.getRankNo())) {
                    switch (item.getRankNo()) {
                        case "1":
                            // The top three ranks show only a badge background, so the text is
                            // cleared.
                            helper.setText(R.id.tv_rank, "")
                                    .setBackgroundRes(R.id.tv_rank, R.drawable.ic_home_find_rank_first_bg);
                            settingBound(helper, item);
                            break;
                        case "2":
                            helper.setText(R.id.tv_rank, "")
                                    .setBackgroundRes(R.id.tv_rank, R.drawable.ic_home_find_rank_second_bg);
                            settingBound(helper, item);
                            break;
                        case "3":
                            helper.setText(R.id.tv_rank, "")
                                    .setBackgroundRes(R.id.tv_rank, R.drawable.ic_home_find_rank_third_bg);
                            settingBound(helper, item);
                            break;
                        default:
                            // For example, rank "12" shows "NO.12" in grey on the normal
                            // background.
                            helper.setTextColor(R.id.tv_rank, Color.rgb(153, 153, 153))
                                    .setText(R.id.tv_rank, "NO." + item.getRankNo())
                                    .setBackgroundRes(R.id.tv_rank, R.drawable.ic_home_find_rank_normal_bg);
                            break;
                    }
                } else {
                    // A null or empty rank shows "NO.-".
                    helper.setTextColor(R.id.tv_rank, Color.rgb(153, 153, 153)).setText(R.id.tv_rank, "NO.-").setBackgroundRes(R.id.tv_rank, R.drawable.ic_home_find_rank_normal_bg);
                }
                break;
        }
    }

    /**
     * Appends " · " to tv_no, whose text convert has just reset to the number, so the separator
     * does not pile up when a row is rebound. It then shows the bonus line: the bonus string, "¥",
     * the converted reward amount and a trailing space.
     */
    private void settingBound(BaseViewHolder helper, EssayInfoList.Fan item) {
        TextView tv_no = helper.getView(R.id.tv_no);
        tv_no.append(" · ");


        final TextView  bonusTextView = helper.getView(R.id.bonus);
        bonusTextView.setVisibility(View.VISIBLE);
        SpannableString spannedString = new SpannableString(mContext.getString(R.string.bonus) + "¥" + switchAward(item.getRewardCoin()) + " ");
        // The rounded background span covers every character except the trailing space, so the
        // space stays outside the drawn background.
        spannedString.setSpan(new RadiusBackgroundSpan(ContextCompat.getColor(mContext, R.color.background_drawable5), 32, 8), 0, spannedString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bonusTextView.setText(spannedString);
    }

    /**
     * An empty or null amount, or any exception from AmountUtils.changeF2Y, yields "". The bonus
     * line then holds only the bonus text, "¥" and the space.
     */
    private String switchAward(String aAward) {
        try {
            if (!TextUtils.isEmpty(aAward)) {
                return AmountUtils.changeF2Y(aAward);
            }
        } catch (Exception aE) {
            aE.printStackTrace();
        }
        return "";
    }

    private void loadInfo(String fId,String fcId,String name,View view){
        // No request is made offline; the user only sees a toast.
        if(!BaseActivity.isNetworkConnected()){
            ToastUtil.show(mContext.getString(R.string.network_not_connected));
            return;
        }
        // mContext must be a BaseActivity, since the loading indicator is shown through it; any
        // other context makes this cast throw.
        final BaseActivity activity = (BaseActivity) mContext;
        // The tapped row is disabled while the request runs, so further taps on it are ignored;
        // both callbacks enable it again.
        view.setEnabled(false);
        activity.showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "fan/chapterinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("fId", fId)
                .addParam("fcId",fcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        activity.showOrHideLoading(false);
                        ReadDoujinResponse r  = GsonUtils.fromJson(response, ReadDoujinResponse.class);
                        // The reader opens only when the response reports success and carries a
                        // non-empty chapter list. Otherwise a toast shows the server message or a
                        // no-content notice.
                        if(r.isSuccess()){
                            if(r.mData.fanChapterItemInfoList != null && r.mData.fanChapterItemInfoList.size()>0){
                                Intent intent = new Intent(mContext, ReadDoujinActivity.class);
                                // The chapter list is cast to Serializable to fit putExtra, so its
                                // runtime list type must implement Serializable.
                                intent.putExtra("list",(Serializable)r.mData.fanChapterItemInfoList);
                                intent.putExtra("itemNo",r.mData.itemNo);
                                intent.putExtra("commentCnt",r.mData.commentCnt);
                                intent.putExtra("havePraise",r.mData.havePraise);
                                intent.putExtra("haveStep",r.mData.haveStep);
                                // fcId, name and fId come from the tapped item rather than from
                                // the response.
                                intent.putExtra("fcId",fcId);
                                intent.putExtra("name",name);
                                intent.putExtra("fId",fId);
                                intent.putExtra("headUrl",r.mData.headImgUrl);
                                intent.putExtra("account",r.mData.account);
                                intent.putExtra("share",r.mData.shareUrlInfo);
                                intent.putExtra("author",r.mData.author);
                                intent.putExtra("isAttention",r.mData.isAttention);
                                intent.putExtra("nextId",r.mData.nextFcId);
                                intent.putExtra("essayLength",r.mData.essayLength);
                                intent.putExtra("feiId",r.mData.feiId);
                                intent.putExtra("essayTitle",r.mData.essayTitle);
                                intent.putExtra("essayStatus",r.mData.essayStatus);
                                intent.putExtra("rankNo",r.mData.rankNo);
                                intent.putExtra("shortEssayTitle",r.mData.shortEssayTitle);
                                intent.putExtra("updateState",r.mData.updateState);
                                intent.putExtra("urgeJpoint",r.mData.urgeJpoint);
                                intent.putExtra("tencentAdSwitch",r.mData.tencentAdSwitch);
                                intent.putExtra("fanType",r.mData.fanType);
                                intent.putExtra("coverUrl",r.mData.coverUrl);
                                intent.putExtra("episodeNo",r.mData.episodeNo);


                                // The first ReadDoujinActivity found in the stack is finished
                                // before the new one starts, so an open reader is replaced rather
                                // than stacked. The loop variable shadows the outer activity only
                                // inside the loop.
                                List<Activity> activitiesInStack = App.getActivitiesInStack();
                                for (Activity activity : activitiesInStack) {
                                    if (activity instanceof ReadDoujinActivity) {
                                        activity.finish();
                                        break;
                                    }
                                }
                                mContext.startActivity(intent);
                            }else{
                                ToastUtil.show( mContext.getString(R.string.the_work_is_no_reading_content));
                            }
                        }else{
                            ToastUtil.show(r.msg());
                        }
                        // Re-enabled after either outcome of a parsed response.
                        view.setEnabled(true);
                    }

                    // A network failure shows no toast; only the row and the loading indicator are
                    // restored.
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        view.setEnabled(true);
                        activity.showOrHideLoading(false);
                    }
                }).build().execute();
    }
}
