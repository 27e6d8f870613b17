/*
 * Builds one pager page per gift, showing the gift image, the name and the price in jpoint. When
 * haveBought is set, the page also shows the original price struck through beside a discounted
 * price. The constructor fixes the list, the flag and the discount string for the adapter's whole
 * life. getView reads them each time it builds a page and adds the page to the container itself.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.adapter.RecyclingPagerAdapter;

import java.math.BigDecimal;
import java.util.List;

public class GiftPickerAdapter extends RecyclingPagerAdapter {

    private final static String TAG = GiftPickerAdapter.class.getSimpleName();

    private List<GiftInfo> data;

    private LayoutInflater inflater;
    /**
     * Discount in tenths, parsed as a BigDecimal only when haveBought is true.
     */
    private String discount;

    private boolean haveBought = false;

    public GiftPickerAdapter(Context context, List<GiftInfo> data, boolean haveBought, String discount) {
        this.data = data;
        this.haveBought = haveBought;
        this.discount=discount;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        GiftInfo gitfdata = data.get(position);
        // A new page is inflated on every call and convertView is not read.
        View view = inflater.inflate(R.layout.item_giftgiving, container, false);
        ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
        TextView textview = (TextView) view.findViewById(R.id.content);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_discount = (TextView) view.findViewById(R.id.tv_discount);
        GlideUtil.setImage(gitfdata.getGiftImg(), imageview, R.drawable.jnw_ic_default_gift, R.drawable.jnw_ic_default_gift);
        textview.setText(gitfdata.getGiftName());
        if (haveBought) {
            //折扣
            tv_discount.setVisibility(View.VISIBLE);
            // The strike-through flag is ORed into the existing paint flags, so anti-aliasing and
            // the other flags stay set.
            tv_discount.getPaint().setFlags(tv_discount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线;
            String giftJpoint=gitfdata.getGiftJpoint();
            tv_discount.setText(gitfdata.getGiftJpoint());
            // Both strings are parsed only on this branch. A null or non-numeric discount or gift
            // jpoint throws.
            BigDecimal discountDec=new BigDecimal(discount);
            int giftJpointInt=Integer.valueOf(giftJpoint);
            // The discount counts in tenths and the price is rounded down. For example, 100
            // jpoint at discount "8.5" gives 85, and 15 at "7" gives 105/10 = 10.
            int discountGift=discountDec.multiply(BigDecimal.valueOf(giftJpointInt)).divide(BigDecimal.TEN).intValue();
            // The discounted price is followed by the jpoint unit, read through the app-wide
            // context.
            tv_price.setText(String.valueOf(discountGift)+App.context.getString(R.string.jpoint));
            tv_price.setTextColor(Color.parseColor("#FFFA8142"));

        } else {
            tv_discount.setVisibility(View.GONE);
            // Without a purchase the raw jpoint string is shown unparsed, so it needs no numeric
            // check.
            tv_price.setText(gitfdata.getGiftJpoint()+App.context.getString(R.string.jpoint));
        }
        // The page is attached to the container here, before it is returned.
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
