/*
 * Fills a ViewPager-style picker with vote items, one page per VoteInfo in the list. Each page
 * shows the vote's image, its name, and either its point price or how many of it the user already
 * has.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.VoteInfo;
import com.ixtetor.view.adapter.RecyclingPagerAdapter;

import java.util.List;

public class CanvassingPickerAdapter extends RecyclingPagerAdapter {
    private static final String TAG = CanvassingPickerAdapter.class.getSimpleName();

    private List<VoteInfo> voteInfos;
    private LayoutInflater inflater;


    public CanvassingPickerAdapter(List<VoteInfo> data, Context context) {
        this.voteInfos = data;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        // A new view is inflated on every call, and convertView is not used.
        View view = inflater.inflate(R.layout.item_canvassing, container, false);
        VoteInfo voteInfo = voteInfos.get(position);

        ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
        TextView textview = (TextView) view.findViewById(R.id.content);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);

        // With a null image URL nothing is loaded, and the image view keeps whatever its layout
        // shows by default.
        if (voteInfo.voteImgUrl != null) {
            Glide.with(App.getContext()).load(voteInfo.voteImgUrl).placeholder(R.drawable.jnw_ic_default_gift).into(imageview);
        }
        textview.setText(voteInfo.voteName);
        // A voteNum of 0 shows the price, for example voteJpoint 10 gives 10 followed by the
        // jpoint string. A voteNum of 3 shows the backpack prefix, then 3, the count word and the
        // vote name.
        if (voteInfo.voteNum == 0) {//背包中没有，显示投票价格
            tv_price.setText(voteInfo.voteJpoint + App.context.getString(R.string.jpoint));
        } else {//背包中有，显示拥有张数
            tv_price.setText(App.context.getString(R.string.your_backpack_have) + voteInfo.voteNum + App.context.getString(R.string.zhang) + voteInfo.voteName);
        }
        // The page is added to the container here, inside getView itself.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return voteInfos.size();
    }
}
