/*
 * Builds one grid cell per thumbnail in a reply's thumbnail list. Each cell loads its image with
 * Glide and sizes it from that entry's stored width and height in dp. A GIF badge is shown only
 * when the thumbnail URL is a GIF. Tapping a thumbnail opens the image pager over the reply's full
 * image list at the same position, so both lists are expected to line up index by index.
 */
package com.ixtetor.boson.ui.videocomment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixtetor.R;
import com.ixtetor.bean.LogReply;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.Util;

import java.util.List;

public class VideoCommentGvAdapter extends BaseAdapter {

	private Context context;
	private List<LogReply.ThumbImgWH> data;
	private List<String> imgData;
	private ImageView mIv;
	private ImageView gif;
	private LogReply mData;

	public VideoCommentGvAdapter(LogReply data, Context context) {
		super();
		this.mData = data;
		// Both lists come from the same reply, but getCount and getItem read only the thumbnail
		// list.
		this.data = this.mData.thumbImgUrlList;
		this.imgData = this.mData.imgUrlList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call and convertView is never reused, so mIv and gif
		// always point at the most recently built cell.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_logdetail_pic, null);
		mIv = (ImageView) convertView.findViewById(R.id.iv);
		gif = (ImageView) convertView.findViewById(R.id.iv_gif);

        Glide.with(context).load(data.get(position).thumbUrl).into(mIv);
        ViewGroup.LayoutParams layoutParams = mIv.getLayoutParams();
        layoutParams.height = Util.getPXWithDP(Integer
                .valueOf(data.get(position).imgHeight));
        layoutParams.width = Util.getPXWithDP(Integer
                .valueOf(data.get(position).imgWidth));
        mIv.setLayoutParams(layoutParams);

		// Place the GIF badge near the right edge of the thumbnail, overlapping it
		LinearLayout.LayoutParams param = 	new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// For a 100 dp wide thumbnail, the left margin is 73 dp converted to pixels, and the
		// negative top margin pulls the badge 15 dp up onto the image.
		param.setMargins(Util.getPXWithDP(Integer
				.valueOf(data.get(position).imgWidth)-27), -Util.getPXWithDP(15), 0, 0);
		gif.setLayoutParams(param);

		if (ImageUtil.isGif(data.get(position).thumbUrl)) {
			gif.setVisibility(View.VISIBLE);
		}else{
			gif.setVisibility(View.GONE);
		}
		mIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the final parameter captured here, so each cell opens the pager at
				// its own index.
				AcdseeActivity.startImagePagerActivity(context,imgData,position);
			}
		});
		return convertView;
	}
}
