/*
 * Binds the "find more" list, which mixes two content row layouts with an empty placeholder row,
 * chosen by item type 1, 2 or 0. Both content types fill the title, intro, a collect button,
 * comment and click counts and a tag flow. They differ in how the cover loads, which delimiter
 * splits the tags and where a tap leads: type 1 opens project details and type 2 opens the doujin
 * screen. The collect button is registered as a child click, so the host handles collecting
 * through the adapter's child-click listener.
 */
package com.ixtetor.boson.ui.home.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.imageview.RatioImageView;
import com.ixtetor.boson.ui.home.model.Busi;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.ImageUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFindMoreAdapter extends MyBaseMultiItemQuickAdapter<Busi> {

    /**
     * Each Busi reports one of these as its item type; 0 selects the empty layout, which convert
     * leaves unbound.
     */
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int EMPTY = 0;

    public HomeFindMoreAdapter(List<Busi> data) {
        super(data);

        addItemType(TYPE1, R.layout.item_home_find_more_type1);
        addItemType(TYPE2, R.layout.item_home_find_more_type2);
        addItemType(EMPTY, R.layout.item_home_find_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, Busi item) {
        //空布局
        if (helper.getItemViewType() != EMPTY) {
            //封面
            RatioImageView iv = helper.getView(R.id.iv_icon);

            // Only content rows reach this point, because the empty row has no views to fill.
            helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getBusiTitle()))
                    .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getBusiDesc()));

            //收藏 Y:已经收藏 N:未收藏
            switch (item.getIsCollection()) {
                // A null isCollection throws, because switching on a String dereferences it.
                // Values other than "Y" or "N" leave the button's text, colour and background as
                // they were. "Y" shows have_collect in grey (153,153,153), and "N" shows collect
                // in (254,134,158).
                case "Y":
                    helper.setText(R.id.tv_collect, R.string.have_collect)
                            .setTextColor(R.id.tv_collect, Color.rgb(153, 153, 153));
                    helper.setBackgroundRes(R.id.tv_collect, R.drawable.home_find_more_bt_have_collect_bg);
                    break;
                case "N":
                    helper.setText(R.id.tv_collect, R.string.collect)
                            .setTextColor(R.id.tv_collect, Color.rgb(254, 134, 158));
                    helper.setBackgroundRes(R.id.tv_collect, R.drawable.home_find_more_bt_collect_bg);
                    break;
            }
            //评论数
            helper.setText(R.id.tv_comment_num, CompanyUtil.Companynum(String.valueOf(item.getBusiCommentCnt())));
            // The counts are converted to strings first and passed through CompanyUtil.Companynum
            // for display.
            helper.setText(R.id.tv_play_num, CompanyUtil.Companynum(String.valueOf(item.getBusiClickCnt())));

            TagFlowLayout mTagFlowLayout = helper.getView(R.id.mTagFlowLayout);
            List<String> mList = new ArrayList<>();
            // Type 1 tags are split on "|" and type 2 tags on the literal "&SPLIT;". Example:
            // "a&SPLIT;b" on a type 2 row gives [a, b], while the same string on a type 1 row
            // stays one tag. An empty tag string gives an empty list.
            String t = item.getBusiTags();
            switch (helper.getItemViewType()) {
                case TYPE1:
                    if (!TextUtils.isEmpty(t)) {
                        if (t.contains("|")) {
                            String[] tagArray = t.split("\\|");
                            Collections.addAll(mList, tagArray);
                        } else {
                            mList.add(t);
                        }
                    }
                    break;
                case TYPE2:
                    if (!TextUtils.isEmpty(t)) {
                        if (t.contains("&SPLIT;")) {
                            String[] tagArray = t.split("&SPLIT;");
                            Collections.addAll(mList, tagArray);
                        } else {
                            mList.add(t);
                        }
                    }
                    break;
            }
            // A new label adapter is built on every bind, so a reused row's tags are replaced.
            HomeFindMoreLabelAdapter mHomeFindMoreLabelAdapter = new HomeFindMoreLabelAdapter(mContext, mTagFlowLayout, mList);
            mTagFlowLayout.setAdapter(mHomeFindMoreLabelAdapter);

            switch (helper.getItemViewType()) {
                case TYPE1:
                    Glide.with(mContext)
                            .load(item.getBusiCoverUrl())
                            .placeholder(R.drawable.failedtoload)
                            .error(R.drawable.failedtoload)
                            .into(iv);
                    helper.itemView.setOnClickListener(v -> ProjectDetailsActivity.startSelf(mContext, item.getBusiId(), "cartoon"));
                    // The VIP-free label is visible only when the app setting allows it and
                    // isVipView is "Y". setGone(id, true) shows the view, and false hides it.
                    if (AppSetting.isShowCartoonVipFreeLabel()) {
                        if ("Y".equals(item.getIsVipView())) {
                            helper.setGone(R.id.tv_vip_free, true);
                        } else {
                            helper.setGone(R.id.tv_vip_free, false);
                        }
                    } else {
                        helper.setGone(R.id.tv_vip_free, false);
                    }
                    // Registers the collect button for the adapter's child clicks, so the host's
                    // child-click listener receives the tap and the row position.
                    helper.addOnClickListener(R.id.tv_collect);
                    break;
                case TYPE2:
                    // A missing cover URL falls back to ImageUtil's default doujin image instead
                    // of Glide's placeholder.
                    if (!TextUtils.isEmpty(item.getBusiCoverUrl())) {
                        Glide.with(mContext)
                                .load(item.getBusiCoverUrl())
                                .placeholder(R.drawable.jnwtv_failedtoload)
                                .error(R.drawable.jnwtv_failedtoload)
                                .into(iv);
                    } else {
                        //缺省封面图
                        ImageUtil.setDoujinImg(iv);
                    }
                    // Type 2 taps start DoujinNumActivity with busiId passed as the "fId" extra.
                    helper.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, DoujinNumActivity.class);
                        intent.putExtra("fId", item.getBusiId());
                        mContext.startActivity(intent);
                    });
                    helper.addOnClickListener(R.id.tv_collect);
                    break;
            }
        }
    }
}
