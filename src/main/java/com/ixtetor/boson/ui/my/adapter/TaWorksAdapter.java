/*
 * Binds a mixed list of works, picking a layout for cartoon, doujin and drama entries plus an
 * empty layout, then filling the views they share. The switch handles only the cover and, for
 * doujin entries, a category tag. After it, each row gets its divider, title, intro, comment and
 * play counts, and a tag strip built by splitting the work's tag string on pipes.
 */
package com.ixtetor.boson.ui.my.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.home.adapter.HomeFindMoreLabelAdapter;
import com.ixtetor.boson.ui.my.model.WorkData;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaWorksAdapter extends MyBaseMultiItemQuickAdapter<WorkData> {

    public TaWorksAdapter(List<WorkData> data) {
        super(data);
        addItemType(0, R.layout.common_recycle_item_empty);
        addItemType(1, R.layout.my_recycle_item_ta_works_cartoon);
        addItemType(2, R.layout.my_recycle_item_ta_works_doujin);
        addItemType(3, R.layout.my_recycle_item_ta_works_drama);

    }

    @Override
    protected void convert(BaseViewHolder helper, WorkData item) {
        switch (helper.getItemViewType()) {
            case 0:
                break;
            // Cartoon and drama covers load only when the URL is non-empty; otherwise iv_icon
            // keeps whatever it already shows.
            case 1:
                //漫画
                if (!TextUtils.isEmpty(item.getProjectCoverUrl()))
                    GlideUtil.setImage(item.getProjectCoverUrl(), (ImageView) helper.getView(R.id.iv_icon),
                            R.drawable.jnw_default_cover_home_recommend, R.drawable.jnw_default_cover_home_recommend);
                break;
            case 2:
                //同人
                ImageView mIvTag = helper.getView(R.id.iv_tag);
                ImageView mIvIcon = helper.getView(R.id.iv_icon);

                // Fan types "1" to "4" each map to a tag drawable; any other value, including
                // null, leaves iv_tag unchanged.
                if ("1".equals(item.getFanType())) {
                    mIvTag.setImageResource(R.drawable.doujin_works_original_tag);
                } else if ("2".equals(item.getFanType())) {
                    mIvTag.setImageResource(R.drawable.doujin_works_tag);
                } else if ("3".equals(item.getFanType())) {
                    mIvTag.setImageResource(R.drawable.doujin_works_pages_tag);
                } else if ("4".equals(item.getFanType())) {
                    mIvTag.setImageResource(R.drawable.doujin_works_reprinted_tag);
                }

                // Unlike the other types, an empty doujin cover URL is passed to
                // ImageUtil.setDoujinImg rather than skipped.
                if (TextUtils.isEmpty(item.getProjectCoverUrl())) {
                    ImageUtil.setDoujinImg(mIvIcon);
                } else {
                    Glide.with(mContext)
                            .load(item.getProjectCoverUrl())
                            .into(mIvIcon);
                }
                break;
            case 3:
                //剧集
                if (!TextUtils.isEmpty(item.getProjectCoverUrl()))
                    GlideUtil.setImage(item.getProjectCoverUrl(), (ImageView) helper.getView(R.id.iv_icon),
                            R.drawable.jnw_default_cover_home_recommend, R.drawable.jnw_default_cover_home_recommend);
                break;

        }

        // Runs after the switch for every row. The divider is hidden on the first row (position 0)
        // and shown on all others.
        helper.setGone(R.id.include_divider, helper.getLayoutPosition() != 0);
        helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getProjectName()))
                .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getProjectDesc()))
                .setText(R.id.tv_comment_num, CompanyUtil.Companynum(item.getProjectCommNums()))
                .setText(R.id.tv_play_num, CompanyUtil.Companynum(item.getProjectPlayNums()));

        // Example: "a|b|c" becomes three tags, a string with no pipe becomes one tag, and null or
        // empty gives an empty list.
        TagFlowLayout mTagFlowLayout = helper.getView(R.id.mTagFlowLayout);
        List<String> mList = new ArrayList<String>();
        String label = item.getProjectTags();
        if (!TextUtils.isEmpty(label)) {
            if (label.contains("|")) {
                // The pipe is a regex metacharacter, so it is escaped. Split drops trailing empty
                // pieces, so "a|b|" gives two tags, while "a||b" keeps an empty middle tag.
                String[] tagArray = label.split("\\|");
                Collections.addAll(mList, tagArray);
            } else {
                mList.add(label);
            }
        }
        // A new label adapter is built on each bind, so the strip shows only this item's tags.
        HomeFindMoreLabelAdapter mHomeFindMoreLabelAdapter = new HomeFindMoreLabelAdapter(mContext, mTagFlowLayout, mList);
        mTagFlowLayout.setAdapter(mHomeFindMoreLabelAdapter);
    }
}
