/*
 * Binds each Renew.Fans entry into an item_create_update row showing the name, the description,
 * formatted read and praise counts, the cover image, a daily-update tag and a type icon. A tap
 * branches on the item's view-chapter count. When it is "1", loadInfo asks the server for chapter
 * info and, if the chapter list is non-empty, opens ReadDoujinActivity with the response fields as
 * extras. Otherwise DoujinNumActivity opens with only the fId. loadInfo casts the adapter's
 * context to BaseActivity to drive its loading indicator, and keeps the tapped view disabled until
 * the request answers.
 */
package com.ixtetor.boson.ui.create.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.imageview.RatioImageView;
import com.ixtetor.boson.ui.create.model.Renew;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.videoModel.Utils;

import java.io.Serializable;

public class CreateAdapter extends MyBaseQuickAdapter<Renew.Fans> {

    public CreateAdapter() {
        super(R.layout.item_create_update);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Renew.Fans item) {
        // Both tv_intro and tv_desc get the fan description, and the cover check below decides
        // whether tv_desc shows. The counts pass through CompanyUtil.Companynum with true before
        // StringUtils.setText.
        helper.setText(R.id.tv_name, StringUtils.getInstance().setText(item.getFanName()))
                .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getFanDesc()))
                .setText(R.id.tv_read, StringUtils.getInstance().setText(CompanyUtil.Companynum(item.getReadingAmt(), true)))
                .setText(R.id.tv_praise, StringUtils.getInstance().setText(CompanyUtil.Companynum(item.getPraiseNum(), true)))
                .setText(R.id.tv_desc, StringUtils.getInstance().setText(item.getFanDesc()));
        RatioImageView iv = (RatioImageView) helper.getView(R.id.rim_icon);
        // The image call runs even when the cover URL is empty, so the row's image is set on every
        // bind.
        GlideUtil.setImage(mContext, item.getCoverUrl(), iv);
        // setGone's flag means visible: the description line shows only when there is no cover
        // URL, as in HomeFindType5Adapter.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            helper.setGone(R.id.tv_desc, false);
        } else {
            helper.setGone(R.id.tv_desc, true);
        }
        // Both branches set visibility so that a recycled row never keeps the previous item's
        // day-update tag.
        if (Utils.isShowDayUpdateTag(item.getDayNum())){
            helper.getView(R.id.dayupdate_text).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.dayupdate_text).setVisibility(View.GONE);
        }

        // Only types "1" to "4" set an icon; any other value clears it.
        if ("1".equals(item.getFanType())){
            helper.setImageResource(R.id.iv_type_icon,R.drawable.fan_type_ori);
        }else if ("2".equals(item.getFanType())){
            helper.setImageResource(R.id.iv_type_icon,R.drawable.fan_type_doujin);
        }else if ("3".equals(item.getFanType())){
            helper.setImageResource(R.id.iv_type_icon,R.drawable.fan_type_pages);
        }else if ("4".equals(item.getFanType())){
            helper.setImageResource(R.id.iv_type_icon,R.drawable.fan_type_reprinted);
        }else {
            // Resource 0 clears an icon that a recycled row may still hold from an earlier item.
            helper.setImageResource(R.id.iv_type_icon,0);
        }

        helper.itemView.setOnClickListener(v -> {
            // The null check comes before equals, so a null count, like any value other than "1",
            // goes to DoujinNumActivity.
            if (item.getViewChapterCnt()!=null&&item.getViewChapterCnt().equals("1")) {
                loadInfo(item.getfId(), item.getFcId(), item.getFanName(), v);
            }else {
                Intent intent = new Intent(mContext, DoujinNumActivity.class);
                intent.putExtra("fId", item.getfId());
                mContext.startActivity(intent);
            }
        });
    }

    private void loadInfo(String fId ,String fcId, String name,View view) {
        // When offline, only a toast is shown: no request is sent and the view stays enabled.
        if (!BaseActivity.isNetworkConnected()){
            ToastUtil.show(mContext.getString(R.string.network_not_connected));
        } else {
            // The adapter's context must be a BaseActivity, or this cast throws.
            BaseActivity activity = (BaseActivity) mContext;
            // Disabling the tapped row blocks repeat taps from starting parallel requests; both
            // callbacks enable it again.
            view.setEnabled(false);
            activity.showOrHideLoading(true);
            // The request sends the current user's account and token together with the tapped
            // item's fId and fcId.
            new NetworkTask.Builder().direct(App.SERVER_URL + "fan/chapterinfo").addParam("account", App.getUserInfo().getAccount())
                    .addParam("token",
                            App.getUserInfo().token)
                    .addParam("fId", fId).addParam("fcId", fcId).listen(new INetworkListener() {
                @Override
                public void onSuccess(String s) {
                    // The loading indicator is hidden before parsing, so it goes away on every
                    // success outcome.
                    activity.showOrHideLoading(false);
                    ReadDoujinResponse r = (ReadDoujinResponse) GsonUtils.fromJson(s,
                            ReadDoujinResponse.class);
                    if (r.isSuccess()) {
                        // A null or empty chapter list shows the no-content toast instead of
                        // opening the reader.
                        if (r.mData.fanChapterItemInfoList != null && r.mData.fanChapterItemInfoList.size() > 0) {
                            Intent intent = new Intent(mContext, ReadDoujinActivity.class);
                            // The cast to Serializable picks the Serializable putExtra overload,
                            // so the list's runtime type must be serializable.
                            intent.putExtra("list", (Serializable) r.mData.fanChapterItemInfoList);
                            intent.putExtra("itemNo", r.mData.itemNo);
                            intent.putExtra("commentCnt", r.mData.commentCnt);
                            intent.putExtra("havePraise", r.mData.havePraise);
                            intent.putExtra("haveStep", r.mData.haveStep);
                            // fcId, name and fId come from the tapped item, not from the response.
                            intent.putExtra("fcId", fcId);
                            intent.putExtra("name", name);
                            intent.putExtra("fId", fId);
                            // Some extra keys differ from the response field names: headImgUrl
                            // goes under "headUrl", shareUrlInfo under "share" and nextFcId under
                            // "nextId".
                            intent.putExtra("headUrl", r.mData.headImgUrl);
                            intent.putExtra("account", r.mData.account);
                            intent.putExtra("share", r.mData.shareUrlInfo);
                            intent.putExtra("author", r.mData.author);
                            intent.putExtra("isAttention", r.mData.isAttention);
                            intent.putExtra("nextId", r.mData.nextFcId);
                            intent.putExtra("essayLength", r.mData.essayLength);
                            intent.putExtra("feiId", r.mData.feiId);
                            intent.putExtra("essayTitle", r.mData.essayTitle);
                            intent.putExtra("essayStatus", r.mData.essayStatus);
                            intent.putExtra("rankNo", r.mData.rankNo);
                            intent.putExtra("shortEssayTitle", r.mData.shortEssayTitle);
                            intent.putExtra("updateState", r.mData.updateState);
                            intent.putExtra("urgeJpoint", r.mData.urgeJpoint);
                            intent.putExtra("tencentAdSwitch", r.mData.tencentAdSwitch);
                            intent.putExtra("fanType",r.mData.fanType);
                            intent.putExtra("coverUrl",r.mData.coverUrl);
                            intent.putExtra("episodeNo", r.mData.episodeNo);
                            mContext.startActivity(intent);
                        } else {
                            ToastUtil.show(mContext.getString(R.string.the_work_is_no_reading_content));
                        }
                    } else {
                        // When the server reports failure, its own message is shown.
                        ToastUtil.show(r.msg());
                    }
                    // The view is enabled again only after the success, empty-list and error
                    // branches have run.
                    view.setEnabled(true);
                }
                @Override
                public void onFailure(Exception e) {
                    // A failed request shows no toast; it only logs the exception, enables the
                    // view again and hides the loading indicator.
                    e.printStackTrace();
                    view.setEnabled(true);
                    activity.showOrHideLoading(false);
                }
            }).build().execute();
        }
    }
}
