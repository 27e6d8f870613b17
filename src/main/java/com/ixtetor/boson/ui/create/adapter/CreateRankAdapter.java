/*
 * Binds work-ranking rows, each with a title, author, description, a click-gain label, tag chips,
 * a cover image and a rank badge chosen from the row's layout position. Tapping a row opens the
 * work's chapter list screen by work id. When the item reports exactly one viewable chapter, the
 * tap instead calls loadInfo, which fetches that chapter's info from the server and then starts
 * the reader. While the request runs, the tapped row stays disabled and the host activity's
 * loading indicator stays shown.
 */
package com.ixtetor.boson.ui.create.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.model.CreatePro;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.ToastUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 创作排行榜列表适配器
 */
public class CreateRankAdapter extends MyBaseQuickAdapter<CreatePro> {


    /**
     * Every row uses the same item layout, and convert sets all of a row's state again because
     * rows are recycled.
     */
    public CreateRankAdapter() {
        super(R.layout.item_create_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CreatePro item) {

        // The layout position is the rank number with no offset added. Position 1 is first place
        // and position 7 reads "NO.7".
        final int position = helper.getLayoutPosition();

        ImageView iv = helper.getView(R.id.iv_icon);


        helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getFanName()))
                .setText(R.id.tv_name, StringUtils.getInstance().setText(item.getAuthor()))
                .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getFanDesc()));




        helper.setText(R.id.tv_rank, "NO." + (position));

        // A null, empty or exactly "0" increase leaves the label blank. Any other string, such as
        // "1200", becomes "+" followed by CompanyUtil.Companynum's form of it and the click suffix
        // string.
        if (TextUtils.isEmpty(item.getIncrAmt()) || "0".equals(item.getIncrAmt())) {
            helper.setText(R.id.tv_press_num, StringUtils.getInstance().setText(""));

        } else {
            helper.setText(R.id.tv_press_num, StringUtils.getInstance().setText("+" +
                    CompanyUtil.Companynum(item.getIncrAmt()) + mContext.getString(R.string.click)));
        }

        // 前三名使用专属背景，不显示序号文字
        switch (position) {
            case 1:
                helper.setText(R.id.tv_rank, "")
                        .setBackgroundRes(R.id.tv_rank, R.drawable.ic_home_find_rank_first_bg);
                break;
            case 2:
                helper.setText(R.id.tv_rank, "")
                        .setBackgroundRes(R.id.tv_rank, R.drawable.ic_home_find_rank_second_bg);
                break;
            case 3:
                helper.setText(R.id.tv_rank, "")
                        .setBackgroundRes(R.id.tv_rank, R.drawable.ic_home_find_rank_third_bg);
                break;
            // Every other position gets grey text, "NO.n" and the normal background. This branch
            // also replaces a top-three background left on a recycled row.
            default:
                helper.setTextColor(R.id.tv_rank, Color.rgb(153, 153, 153))
                        .setText(R.id.tv_rank, "NO." + (position))
                        .setBackgroundRes(R.id.tv_rank, R.drawable.ic_home_find_rank_normal_bg);
                break;
        }

        TagFlowLayout mTagFlowLayout = helper.getView(R.id.mTagFlowLayout);

        List<String> mList = new ArrayList<>();

        String label = item.getFanTags();

        // Tags arrive as one string joined by the literal "&SPLIT;" marker. "a&SPLIT;b" yields the
        // chips "a" and "b", String.split drops trailing empty pieces, and a null or empty string
        // yields no chips.
        if (!TextUtils.isEmpty(label)) {
            if (label.contains("&SPLIT;")) {

                String[] tagArray = label.split("&SPLIT;");

                Collections.addAll(mList, tagArray);

            } else {

                mList.add(label);

            }


        }


        // A new label adapter is built on each bind, so the flow layout shows this item's tags and
        // not those of the row it was recycled from.
        CreateLabelAdapter mCreateLabelAdapter = new CreateLabelAdapter(mContext, mTagFlowLayout, mList);

        mTagFlowLayout.setAdapter(mCreateLabelAdapter);

        // The same fallback drawable shows while the cover loads and if loading fails.
        Glide.with(mContext).load(item.getCoverUrl())
                .placeholder(R.drawable.jnwtv_failedtoload)
                .error(R.drawable.jnwtv_failedtoload)
                .into(iv);


        helper.itemView.setOnClickListener(v -> {
            // The constant is on the right here, so the null check is what keeps a missing count
            // from throwing. Any value other than "1" goes to the chapter list screen keyed by
            // fId.
            if(item.getViewChapterCnt() != null && item.getViewChapterCnt().equals("1")){
                loadInfo(item.getfId(), item.getFcId(), item.getFanName(), v);
            }else{
                Intent intent = new Intent(mContext, DoujinNumActivity.class);
                intent.putExtra("fId", item.getfId());
                mContext.startActivity(intent);
            }

        });
    }

    /**
     * Fetches chapter info for work fId and chapter fcId, then opens the reader with it. name is
     * passed to the reader unchanged, and view is the tapped row. The adapter's context must be a
     * BaseActivity, because it is cast to one to drive the loading indicator.
     */
    private void loadInfo(String fId, String fcId, String name, View view) {
        // With no connection it only shows a toast, so the row stays enabled and no loading is
        // shown.
        if (!BaseActivity.isNetworkConnected()) {
            ToastUtil.show(mContext.getString(R.string.network_not_connected));
            return;
        }
        BaseActivity activity = (BaseActivity) mContext;
        // Disabling the row stops repeat taps from sending duplicate requests, and both callbacks
        // re-enable it.
        view.setEnabled(false);
        activity.showOrHideLoading(true);
        // The request sends the signed-in user's account and token with the two ids, so
        // App.getUserInfo() must not be null here.
        new NetworkTask.Builder().direct(App.SERVER_URL+"fan/chapterinfo").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().token)
                .addParam("fId",fId).addParam("fcId",fcId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        activity.showOrHideLoading(false);
                        ReadDoujinResponse r = GsonUtils.fromJson(response,ReadDoujinResponse.class);
                        // If the response succeeds but the chapter list is null or empty, a "no
                        // reading content" toast shows instead of the reader. An unsuccessful
                        // response shows the server's message.
                        if(r.isSuccess()){
                            if(r.mData.fanChapterItemInfoList != null && r.mData.fanChapterItemInfoList.size() > 0){
                                Intent intent = new Intent(mContext, ReadDoujinActivity.class);
                                // The cast needs the list's runtime type to implement
                                // Serializable. fcId, name and fId come from the tapped item, and
                                // every other extra comes from the response.
                                intent.putExtra("list",(Serializable) r.mData.fanChapterItemInfoList);
                                intent.putExtra("itemNo",r.mData.itemNo);
                                intent.putExtra("commentCnt",r.mData.commentCnt);
                                intent.putExtra("havePraise",r.mData.havePraise);
                                intent.putExtra("haveStep",r.mData.haveStep);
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
                                intent.putExtra("feiId", r.mData.feiId);
                                intent.putExtra("essayTitle", r.mData.essayTitle);
                                intent.putExtra("essayStatus", r.mData.essayStatus);
                                intent.putExtra("rankNo", r.mData.rankNo);
                                intent.putExtra("shortEssayTitle", r.mData.shortEssayTitle);
                                intent.putExtra("updateState", r.mData.updateState);
                                intent.putExtra("urgeJpoint", r.mData.urgeJpoint);
                                intent.putExtra("tencentAdSwitch", r.mData.tencentAdSwitch);
                                intent.putExtra("fanType", r.mData.fanType);
                                intent.putExtra("coverUrl", r.mData.coverUrl);
                                intent.putExtra("episodeNo", r.mData.episodeNo);
                                mContext.startActivity(intent);
                            }else{
                                ToastUtil.show(mContext.getString(R.string.the_work_is_no_reading_content));
                            }
                        }else{
                            ToastUtil.show(r.msg());
                        }
                        // Reached on every success path, after the reader starts or a toast shows.
                        view.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failure only logs the error and restores the row and indicator, so the
                        // user sees no message.
                        e.printStackTrace();
                        view.setEnabled(true);
                        activity.showOrHideLoading(false);
                    }
                }).build().execute();


    }
}
