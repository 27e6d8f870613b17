/*
 * Binds the "guess you like" feed, drawing each entity with one of three row layouts: a comic, an
 * article with a cover, or an article without one. The constructor registers the layouts by type
 * number, and convert sends each row to the matching bind method by its view type. Row taps go to
 * an optional HomeFindLikeClick callback that the host sets through setClick. Without that
 * callback, no row listener is attached.
 */
package com.ixtetor.boson.ui.home.adapter;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.model.FindLikeListModel;
import com.ixtetor.util.GlideUtil;

import java.util.List;

public class HomeFindLikeAdapter extends MyBaseMultiItemQuickAdapter<FindLikeListModel.GuessLikeEntity> {

    /**
     * Host-supplied callback; it stays null until setClick is called.
     */
    private HomeFindLikeClick mClick;

    public void setClick(HomeFindLikeClick click) {
        this.mClick = click;
    }

    public interface HomeFindLikeClick {
        void onClick(FindLikeListModel.GuessLikeEntity item);
    }

    /**
     * Item types are registered right after super, so all three layouts are known before any row
     * is created.
     */
    public HomeFindLikeAdapter(List<FindLikeListModel.GuessLikeEntity> data) {
        super(data);
        initLayout();
    }

    /**
     * Each entity's item type must be 1, 2 or 3 to match one of these layouts; the numbers come
     * from HomeFindTypeEnum.
     */
    private void initLayout() {
        addItemType(HomeFindTypeEnum.COMIC_LAYOUT.getType(), R.layout.home_find_like_adapter_item_type1_layout);
        addItemType(HomeFindTypeEnum.ARTICLE_HAVEIMAGE_LAYOUT.getType(), R.layout.home_find_like_adapter_item_type2_layout);
        addItemType(HomeFindTypeEnum.ARTICLE_NOIMAGE_LAYOUT.getType(), R.layout.home_find_like_adapter_item_type3_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FindLikeListModel.GuessLikeEntity item) {
        if (helper.getItemViewType() == HomeFindTypeEnum.COMIC_LAYOUT.getType()) {//漫画布局
            COMIC_LAYOUT(helper, item);
        } else if (helper.getItemViewType() == HomeFindTypeEnum.ARTICLE_HAVEIMAGE_LAYOUT.getType()) {//图文带图
            ARTICLE_HAVEIMAGE_LAYOUT(helper, item);
        } else if (helper.getItemViewType() == HomeFindTypeEnum.ARTICLE_NOIMAGE_LAYOUT.getType()) {//图文不带图
            ARTICLE_NOIMAGE_LAYOUT(helper, item);
        }
        // The listener is attached only if a callback exists when the row is bound, so setClick
        // should be called before rows are bound.
        if (mClick != null){
            helper.itemView.setOnClickListener(v -> mClick.onClick(item));
        }
    }

    /**
     * M漫画
     */
    private void COMIC_LAYOUT(BaseViewHolder helper, FindLikeListModel.GuessLikeEntity item) {
        // Comic rows put the comic marker string in end_text, then fill the title and description.
        helper.setText(R.id.end_text, mContext.getString(R.string.man_));
        helper.setText(R.id.title, item.getBusiTitle());
        helper.setText(R.id.describe, item.getBusiDesc());
        TextView textView = helper.getView(R.id.introduction);
        // With a collection count, the text is the count followed by the is_watching string, and
        // the span colours every character except the last four. Example: count "12" plus a
        // four-character suffix gives a length of 6, so characters 0 to 2 ("12") get
        // colorPrimaryDarkBg. With no count, the line is hidden.
        if (!TextUtils.isEmpty(item.getCollectionCnt())) {
            textView.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(item.getCollectionCnt() + mContext.getString(R.string.is_watching));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimaryDarkBg));
            spannableString.setSpan(colorSpan, 0, spannableString.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setVisibility(View.GONE);
        }
        ImageView imageView = helper.getView(R.id.imageView);
        // The cover is loaded only for a non-empty URL; otherwise the ImageView keeps what it
        // already shows.
        if (!TextUtils.isEmpty(item.getCoverImgUrl())) {
            GlideUtil.setImage(helper.itemView.getContext(), item.getCoverImgUrl(), imageView);
        }
    }

    /**
     * W文章  有海报
     */
    @SuppressLint("ResourceAsColor")
    private void ARTICLE_HAVEIMAGE_LAYOUT(BaseViewHolder helper, FindLikeListModel.GuessLikeEntity item) {
        helper.setText(R.id.end_text, mContext.getString(R.string.wen));
        helper.setText(R.id.title, item.getBusiTitle());
        helper.setText(R.id.describe, item.getBusiDesc());
        // For busiType "2", an essay flag of "Y" shows the huodong text in the accent colour.
        // Otherwise the row shows the same coloured count line as a comic row, or hides the line
        // when there is no count. busiType "3" shows the adventure text. Any other type leaves the
        // introduction view as it was.
        if ("2".equals(item.busiType)) {
            if (!TextUtils.isEmpty(item.isEssay) && item.isEssay.equals("Y")) {
                helper.getView(R.id.introduction).setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.introduction, ContextCompat.getColor(mContext, R.color.colorPrimaryDarkBg));
                helper.setText(R.id.introduction, mContext.getString(R.string.huodong));
            } else {
                TextView textView = helper.getView(R.id.introduction);
                if (!TextUtils.isEmpty(item.getCollectionCnt())) {
                    textView.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString(item.getCollectionCnt() + mContext.getString(R.string.is_watching));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimaryDarkBg));
                    spannableString.setSpan(colorSpan, 0, spannableString.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        } else if ("3".equals(item.getBusiType())) {
            helper.getView(R.id.introduction).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.introduction, ContextCompat.getColor(mContext, R.color.colorPrimaryDarkBg));
            helper.setText(R.id.introduction, mContext.getString(R.string.adventure));
        }
        ImageView imageView = helper.getView(R.id.imageView);
        if (!TextUtils.isEmpty(item.getCoverImgUrl())) {
            GlideUtil.setImage(helper.itemView.getContext(), item.getCoverImgUrl(), imageView);
        }
    }

    /**
     * W文章  无海报
     */
    @SuppressLint("ResourceAsColor")
    private void ARTICLE_NOIMAGE_LAYOUT(BaseViewHolder helper, FindLikeListModel.GuessLikeEntity item) {
        helper.setText(R.id.end_text, mContext.getString(R.string.wen));
        SpannableString spannableString = new SpannableString(item.getBusiTitle());
        // Only the first line of the title is indented, by 25dp converted to pixels for the screen
        // density. The second argument, 0, starts later lines at the edge.
        LeadingMarginSpan.Standard lms = new LeadingMarginSpan.Standard((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, helper.itemView.getContext().getResources().getDisplayMetrics()), 0);
        spannableString.setSpan(lms, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextView title = helper.getView(R.id.title);
        title.setText(spannableString);
        helper.setText(R.id.describe, item.getBusiDesc());
        // The introduction is always coloured colorPrimaryDark here. Its text is set only for
        // busiType "2" or "3"; other types keep the text it already had.
        helper.setTextColor(R.id.introduction, ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        if ("2".equals(item.busiType)) {
            helper.setText(R.id.introduction, mContext.getString(R.string.huodong));
        } else if ("3".equals(item.getBusiType())) {
            helper.setText(R.id.introduction, mContext.getString(R.string.adventure));
        }
    }

    /**
     * The numbers from getType are the item view types that the adapter registers and compares in
     * convert.
     */
    public enum HomeFindTypeEnum {
        COMIC_LAYOUT(1),//漫画布局
        ARTICLE_HAVEIMAGE_LAYOUT(2),//有图文章
        ARTICLE_NOIMAGE_LAYOUT(3);//无图文章

        private int type;

        public int getType() {
            return type;
        }

        HomeFindTypeEnum(int type) {
            this.type = type;
        }
    }
}
