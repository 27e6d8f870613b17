/*
 * Shows recommended works (GetProsdetailEntity) in a list, with a separate layout registered for
 * each of item types 1, 2 and 3. For each row, convert first attaches the click handler, then
 * fills the shared views (cover, title, description and counts), then sets the episode label,
 * which depends on proType. A click opens a screen chosen by proType. It then publishes a
 * HomeRecommendEvent through EventBus carrying the item's type and id, the two fields the
 * presenter's loadData(HomeRecommendEvent) builds its request from.
 */
package com.ixtetor.jnwxv.controller.homerecommend.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.events.HomeRecommendEvent;
import com.ixtetor.model.GetProsdetailEntity;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;

/**
 * 推荐界面适配器
 */
public class HomeRecommendAdapter extends MyBaseMultiItemQuickAdapter<GetProsdetailEntity> {


    public HomeRecommendAdapter() {
        // Starts with an empty backing list.
        super(new ArrayList<>());

        // Item types 1 to 3 each get their own layout resource. initView reads the same view ids
        // for every row, so each of these layouts has to provide them.
        addItemType(1, R.layout.home_recommend_adapter_comic_layout);
        addItemType(2, R.layout.home_recommend_adapter_picturer_layout);
        addItemType(3, R.layout.home_recommend_adapter_creation_layout);
    }

    @Override
    protected void convert(BaseViewHolder aBaseViewHolder, GetProsdetailEntity aTextEntity) {
        addClickEvent(aBaseViewHolder, aTextEntity);
        initView(aBaseViewHolder, aTextEntity);
        typeInitView(aBaseViewHolder,aTextEntity);
    }

    /**
     * 初始化布局
     *
     * @param aBaseViewHolder
     * @param aTextEntity
     */
    private void initView(BaseViewHolder aBaseViewHolder, GetProsdetailEntity aTextEntity) {

        //封面
        ImageView cover = aBaseViewHolder.getView(R.id.image_view);
        GlideUtil.setImage(aBaseViewHolder.itemView.getContext(), aTextEntity.getCoverUrl(), cover
                , R.drawable.jnw_default_cover_home_crowfunding, R.drawable.jnw_default_cover_home_crowfunding);

        //标题
        TextView title = aBaseViewHolder.getView(R.id.title);
        title.setText(aTextEntity.getProName());

        //说明
        TextView desc = aBaseViewHolder.getView(R.id.describe);
        desc.setText(aTextEntity.getProDesc());

        //信息
        TextView info = aBaseViewHolder.getView(R.id.info);
        // The format string receives the click count first and the comment count second, each
        // passed through CompanyUtil.Companynum before it is inserted.
        info.setText(String.format(mContext.getString(R.string.home_recommend_adapter_info), CompanyUtil.Companynum(aTextEntity.getClickAmt()),CompanyUtil.Companynum(aTextEntity.getCommentAmt())));
    }

    /**
     * 根据类型初始化布局
     *
     * @param aBaseViewHolder
     * @param aTextEntity
     */
    private void typeInitView(BaseViewHolder aBaseViewHolder, GetProsdetailEntity aTextEntity) {

        //集数/话数
        TextView bluse = aBaseViewHolder.getView(R.id.blues_text_view);
        // proType must parse as an integer, or parseInt throws NumberFormatException. Types 1 and
        // 3 use the words string and type 2 uses the set string, each filled with the episode
        // number. Any other value skips setText.
        switch (Integer.parseInt(aTextEntity.getProType())) {
            case 1:
                bluse.setText(String.format(mContext.getString(R.string.home_recommend_adapter_words), aTextEntity.getEpisodeNo()));
                break;
            case 2:
                bluse.setText(String.format(mContext.getString(R.string.home_recommend_adapter_set), aTextEntity.getEpisodeNo()));
                break;
            case 3:
                bluse.setText(String.format(mContext.getString(R.string.home_recommend_adapter_words), aTextEntity.getEpisodeNo()));
                break;
        }
    }

    /**
     * 添加点击事件
     *
     * @param aBaseViewHolder
     * @param aTextEntity
     */
    private void addClickEvent(BaseViewHolder aBaseViewHolder, GetProsdetailEntity aTextEntity) {
        // Set again on every bind, so the lambda refers to the entity currently shown in this
        // holder. Each branch opens its screen before posting the event.
        aBaseViewHolder.itemView.setOnClickListener(view -> {
            switch (Integer.parseInt(aTextEntity.getProType())) {
                case 1:
                    // Type 1 goes through ProjectDetailsActivity.startSelf with the project id and
                    // the mode string cartoon.
                    ProjectDetailsActivity.startSelf(mContext, aTextEntity.getProId(), "cartoon");
                    postEvent(aTextEntity.getProType(), aTextEntity.getProId());
                    break;
                case 2: {
                    // Type 2 builds the detail intent by hand. SINGLE_TOP reuses a
                    // ProjectDetailsActivity already at the top of the stack instead of adding
                    // another one. The id goes under piId, with type cartoon.
                    Intent intent = new Intent(aBaseViewHolder.itemView.getContext(), ProjectDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("piId", aTextEntity.getProId());
                    intent.putExtra("type", "cartoon");
                    mContext.startActivity(intent);
                    postEvent(aTextEntity.getProType(), aTextEntity.getProId());
                }
                break;
                case 3: {
                    // Type 3 opens DoujinNumActivity and passes the id under fId instead of piId.
                    Intent aIntent = new Intent(mContext, DoujinNumActivity.class);
                    aIntent.putExtra("fId", aTextEntity.getProId());
                    mContext.startActivity(aIntent);
                    postEvent(aTextEntity.getProType(), aTextEntity.getProId());
                }
                break;
            }
        });
    }

    /***
     * 发布事件
     *
     * @param type
     * @param id
     */
    public static void postEvent(String type, String id) {
        // Being static, it needs no adapter instance. The event's type is the item's proType and
        // its id is the proId.
        HomeRecommendEvent aHomeRecommendEvent = new HomeRecommendEvent();
        aHomeRecommendEvent.setId(id);
        aHomeRecommendEvent.setType(type);
        EventBus.getDefault().post(aHomeRecommendEvent);
    }
}
