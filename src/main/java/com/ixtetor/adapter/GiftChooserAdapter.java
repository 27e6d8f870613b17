/*
 * Pages gifts or vote options six per page for a ViewPager. The adapter works in one of two modes,
 * chosen by which constructor was used: gift mode when datas is non-null, and vote mode otherwise.
 * getCount, instantiateItem and ViewHolder.assemble all branch on datas being null. In gift mode,
 * a bought discount shows the list price struck through next to the reduced price. Every filled
 * cell tags itself with its holder and shares one click listener, which can read the chosen item
 * back from the tag.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.bean.VoteInfo;
import com.ixtetor.databinding.ItemLogGiftBinding;
import com.ixtetor.util.GlideUtil;

import java.math.BigDecimal;
import java.util.List;

public class GiftChooserAdapter extends PagerAdapter {
    private List<GiftInfo> datas;
    private View.OnClickListener onClickListener;
    private LayoutInflater inflater;
    private Context context;
    private List<VoteInfo> voteInfos;
    /**
     * Set by the gift constructor and by setHaveBought. It is read only in gift mode.
     */
    private boolean haveBought;
    /**
     * A decimal string in tenths, used only when haveBought is true. The vote constructor leaves
     * it null.
     */
    private String discount;

    public GiftChooserAdapter(Context context, List<GiftInfo> list, View.OnClickListener listener,String discount,boolean haveBought) {
        this.context = context;
        datas = list;
        onClickListener = listener;
        this.discount=discount;
        this.haveBought=haveBought;
        inflater = LayoutInflater.from(context);
    }

    public GiftChooserAdapter(Context context, View.OnClickListener listener, List<VoteInfo> list) {
        this.context = context;
        voteInfos = list;
        onClickListener = listener;
        inflater = LayoutInflater.from(context);
    }



    /**
     * Only stores the flag. Since getItemPosition returns POSITION_NONE, calling
     * notifyDataSetChanged afterwards rebuilds every page with the new prices.
     */
    public void setHaveBought(boolean haveBought){
        this.haveBought=haveBought;
    }




    @Override
    public int getCount() {
        // This is a ceiling division by six. For example, 13 items give 13/6 = 2 with remainder 1,
        // so 3 pages, while 12 items give exactly 2 pages and 0 items give 0. The list of the
        // active mode must not be null.
        return datas == null ? (voteInfos.size() % 6 == 0 ? voteInfos.size() / 6 : voteInfos.size() / 6 + 1)
                : (datas.size() % 6 == 0 ? datas.size() / 6 : datas.size() / 6 + 1);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and recreate every page on
        // notifyDataSetChanged, so changed data or a changed haveBought flag is redrawn.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page's root view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemLogGiftBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_log_gift, container, false);
        // 数据分片显示
        ViewHolder[] holders = new ViewHolder[6];
        // The six holders map to cells gift1 to gift6 in order, so slot k on a page shows item
        // position*6+k.
        holders[0] = new ViewHolder(binding.gift1);
        holders[1] = new ViewHolder(binding.gift2);
        holders[2] = new ViewHolder(binding.gift3);
        holders[3] = new ViewHolder(binding.gift4);
        holders[4] = new ViewHolder(binding.gift5);
        holders[5] = new ViewHolder(binding.gift6);


        if (datas == null) {
            // The loop stops at min(position*6+6, size). For example, page 2 of 13 items fills
            // only slot 0 with item 12. Slots that are not filled are never touched, so they keep
            // the visibility set in item_log_gift.
            for (int i = position * 6; i < (position * 6 + 6 < voteInfos.size() ? position * 6 + 6 : voteInfos.size()); i++) {
                VoteInfo data = voteInfos.get(i);
                ViewHolder holder = holders[i - position * 6];
                holder.assemble(null, data);
                holder.itemView.setVisibility(View.VISIBLE);
            }
            container.addView(binding.getRoot());
        } else {
            // Same slicing as the vote branch, over the gift list.
            for (int i = position * 6; i < (position * 6 + 6 < datas.size() ? position * 6 + 6 : datas.size()); i++) {
                GiftInfo data = datas.get(i);
                ViewHolder holder = holders[i - position * 6];
                holder.assemble(data, null);
                holder.itemView.setVisibility(View.VISIBLE);
            }
            container.addView(binding.getRoot());
        }
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the root view returned by instantiateItem.
        container.removeView((View) object);
    }

    public class ViewHolder {
        public RelativeLayout itemView;
        public GiftInfo data;
        public VoteInfo voteInfo;
        public ImageView iv;
        public TextView name;
        public TextView numDiscount;
        public TextView num;
        public LinearLayout numLayout;
        public ImageView selected;

        /**
         * The children are read by index and cast, so item_log_gift has to keep this order in each
         * cell: image, selected mark, name, then a LinearLayout holding the struck-out price
         * followed by the shown price. A reordered layout makes these casts fail.
         */
        public ViewHolder(RelativeLayout itemView) {
            this.itemView = itemView;
            iv = (ImageView) itemView.getChildAt(0);
            selected = (ImageView) itemView.getChildAt(1);
            name = (TextView) itemView.getChildAt(2);
            numLayout = (LinearLayout) itemView.getChildAt(3);
            numDiscount = (TextView) numLayout.getChildAt(0);
            num = (TextView) numLayout.getChildAt(1);
        }

        public void assemble(GiftInfo data, VoteInfo voteInfo) {
            // The mode is decided by datas, not by which argument is non-null. Only the argument
            // that matches the mode is read.
            if (datas == null) {
                this.voteInfo = voteInfo;
                GlideUtil.setImage(voteInfo.voteImgUrl, iv, R.drawable.jnw_default_cover_home_crowfunding, R.drawable.jnw_default_cover_home_crowfunding);
                name.setText(voteInfo.voteName);
                // A voteNum of 0 shows the jpoint price. Otherwise the have_zhang format is filled
                // with voteNum, tinted pink through HTML, and the name is recolored.
                if(voteInfo.voteNum == 0) {
                    num.setText(voteInfo.voteJpoint + context.getString(R.string.jpoint));
                }else {
                    num.setText(Html.fromHtml(String.format("<font color=\"#FF859D\">"+context.getString(R.string.have_zhang)+"</font>", voteInfo.voteNum)));
                    name.setTextColor(context.getResources().getColor(R.color.title));
                }
                // The click listener gets this holder back through the view's tag, which gives it
                // access to data or voteInfo.
                itemView.setTag(this);
                itemView.setOnClickListener(onClickListener);
            } else {
                this.data = data;
                GlideUtil.setImage(data.getGiftImg(), iv, R.drawable.jnw_default_cover_home_crowfunding, R.drawable.jnw_default_cover_home_crowfunding);
                name.setText(data.getGiftName());
                if (haveBought ) {
                    numDiscount.setVisibility(View.VISIBLE);
                    // OR-ing the strike-through flag keeps the paint's existing flags.
                    numDiscount.getPaint().setFlags(numDiscount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    String giftJpoint = data.getGiftJpoint();
                    numDiscount.setText(data.getGiftJpoint());
                    // discount is in tenths: 99 at discount 8 gives 99*8/10 = 79 after rounding
                    // down, and 100 at 8.5 gives 85. Both strings must parse as numbers, the gift
                    // jpoint as an integer, or an exception is thrown.
                    BigDecimal discountDec = new BigDecimal(discount);
                    int giftJpointInt = Integer.valueOf(giftJpoint);
                    // The product is divided by ten, which is an exact decimal division. intValue
                    // then drops the fraction.
                    int discountGift=discountDec.multiply(BigDecimal.valueOf(giftJpointInt)).divide(BigDecimal.TEN).intValue();
                    num.setText(String.valueOf(discountGift)+context.getString(R.string.jpoint));
                }else {
                    numDiscount.setVisibility(View.GONE);
                    num.setText(data.getGiftJpoint()+context.getString(R.string.jpoint));
                }
                // Gift cells use the same tag-and-listener arrangement as vote cells, so a single
                // listener serves both modes.
                itemView.setTag(this);
                itemView.setOnClickListener(onClickListener);
            }
        }
    }
}
