/*
 * Shows the user's items in a four-column grid, with a description panel and a use button for the
 * selected item. Loaded items arrive in refreshData. setData selects the first item and fills the
 * panel through setDescribe, which also records selectData. Tapping an item moves the selection.
 * Lifting a finger on the grid, clicking the frame or a refresh clears it with cancelSelect. The
 * use button sends selectData to the presenter's useProp, and reMoveSuccess receives a new list to
 * show along with a result toast.
 */
package com.ixtetor.boson.ui.my.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.recycleview.GridSpacingItemDecoration;
import com.ixtetor.boson.common.util.ui.UIUtils;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.my.adapter.TreasureBoxAdapter;
import com.ixtetor.boson.ui.my.contract.TreasureBoxContract;
import com.ixtetor.boson.ui.my.model.RetroactiveData;
import com.ixtetor.boson.ui.my.model.TreasureBoxItem;
import com.ixtetor.boson.ui.my.presenter.TreasureBoxPresenterImpl;
import com.ixtetor.util.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * @描述: 宝箱
 */
public class TreasureBoxActivity extends MvpActivity<TreasureBoxPresenterImpl> implements TreasureBoxContract.View {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ptr_frame_layout)
    MaterialStylePtrFrameLayout ptrFrameLayout;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_data)
    TextView tvData;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.ll_describe)
    LinearLayout llDescribe;
    @Bind(R.id.tv_use)
    TextView tvUse;
    @Bind(R.id.ll_linearLayout)
    LinearLayout llLinearLayout;

    private TreasureBoxAdapter mTreasureBoxAdapter;
    /**
     * Item type codes for comparison with getItemType; reMoveSuccess tests the retroactive case
     * with the literal "R".
     */
    private static final String CARD_RETROACTIVE = "R";  //补卡
    private static final String CARD_VIP = "V";  //vip
    private static final String CARD_VOUCHERS = "C";  //礼卡
    /**
     * The item shown in the panel and the one tv_use acts on. Only setDescribe assigns it, and
     * cancelSelect leaves it unchanged.
     */
    private TreasureBoxItem.Data selectData;


    @Override
    protected int layoutRes() {
        return R.layout.activity_treasure_box;
    }

    @Override
    protected TreasureBoxPresenterImpl createPresenter() {
        return new TreasureBoxPresenterImpl(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initToolbar(getString(R.string.my_treasure));
        initView();
        mPresenter.loadData(ptrFrameLayout);
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    private void initView() {
        mTreasureBoxAdapter = new TreasureBoxAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Adds the 10dp spacing only when the grid has no decoration yet, so a second initView
        // call does not stack spacing.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, UIUtils.dip2px(mContext, 10.0F), false));
        }
        mRecyclerView.setAdapter(mTreasureBoxAdapter);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                cancelSelect();
                mPresenter.loadData(ptrFrameLayout);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });


        mTreasureBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is by position, and the whole grid is redrawn so the earlier highlight
                // disappears.
                mTreasureBoxAdapter.setSelectId(position);
                mTreasureBoxAdapter.notifyDataSetChanged();
                TreasureBoxItem.Data  mData = mTreasureBoxAdapter.getData().get(position);
                setDescribe(mData);
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {   //recycleview 点击取消选择
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Clears the selection on every finger lift the grid gets; returning false leaves
                // the event for the grid to handle as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    cancelSelect();
                }
                return false;
            }
        });
    }

    @Override
    public void refreshData(TreasureBoxItem treasureBoxItem) {
        setData(treasureBoxItem.getItems());
    }


    @Override
    public void reMoveSuccess(List<TreasureBoxItem.Data> mList, RetroactiveData data) {
        // setData 会把 selectData 改为新列表的第一项，先保存已使用的道具
        TreasureBoxItem.Data usedData = selectData;
        setData(mList);
        cancelSelect();
        // The retroactive toast needs the result data, formatted through formatRetroactiveDate; a
        // null result or any other item type shows the used item's own message instead.
        if (data!=null && usedData.getItemType().equals("R")){
            ToastUtil.show(getResources().getString(R.string.box_list_retroactive_success,formatRetroactiveDate(data.getRetroactiveDate()),data.getRewardAmt()));
        }else {
            ToastUtil.show(usedData.getItemUsedMsg());
        }
    }


    /**
     * Deletes the first five characters, replaces the character at index 2 of what remains with 月
     * and appends 日. A string shaped yyyy-MM-dd becomes MM-dd, then MM月dd, then MM月dd日.
     */
    private String formatRetroactiveDate(String date) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(date);
        stringBuilder.delete(0, 5);
        stringBuilder.replace(2, 3, "月");
        stringBuilder.append("日");
        return stringBuilder.toString();
    }

    /**
     *   填充列表，默认选中第一项并显示其说明；列表为空时显示空视图
     */
    private void setData(List<TreasureBoxItem.Data> items) {
        // The empty branch does not touch the description panel or selectData; reMoveSuccess hides
        // the panel afterwards with cancelSelect.
        if (items.size() > 0) {
            mTreasureBoxAdapter.setNewData(items);
            mTreasureBoxAdapter.setSelectId(0);
            mTreasureBoxAdapter.notifyDataSetChanged();
            TreasureBoxItem.Data  mData = mTreasureBoxAdapter.getData().get(0);
            setDescribe(mData);
        } else {
            mTreasureBoxAdapter.setNewData(items);
            // Inflated with the grid as parent but not attached, so it gets the grid's layout
            // params while the adapter places it.
            View  emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_list, mRecyclerView, false);
            TextView   emptyTextView = (TextView) emptyView.findViewById(R.id.tv_text);
            ImageView   emptyImageView = (ImageView) emptyView.findViewById(R.id.iv_icon);
            emptyImageView.setImageResource(R.drawable.nowork);
            emptyTextView.setText(getString(R.string.nothing_at_all));
            mTreasureBoxAdapter.setEmptyView(emptyView);
        }
    }

    @OnClick({R.id.ptr_frame_layout, R.id.tv_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ptr_frame_layout:
                cancelSelect();
                break;
            case R.id.tv_use:
                // Acts on the item last passed to setDescribe.
                mPresenter.useProp(selectData,mTreasureBoxAdapter);
                break;
        }
    }


    /**
     *  增加 特殊说明赋值
     */
    private void setDescribe(TreasureBoxItem.Data mData) {
        this.selectData = mData;
        // A null item hides the panel but still sets selectData to null.
        if (mData != null) {
            llDescribe.setVisibility(View.VISIBLE);
            tvName.setText(StringUtils.getInstance().setText(mData.getItemName()));
            tvData.setText(StringUtils.getInstance().setText(mData.getItemExpiryDate() + getString(R.string.due_)));
            tvContent.setText(StringUtils.getInstance().setText(mData.getItemDesc()));
            // Only an exact "Y" shows the use button; null or any other value hides it.
            if ("Y".equals(mData.getItemCanBeUsed())) {
                tvUse.setVisibility(View.VISIBLE);
            } else {
                tvUse.setVisibility(View.GONE);
            }
        } else {
            llDescribe.setVisibility(View.GONE);
        }
    }

    /**
     *  选择道具后   取消选择
     */
    public void cancelSelect(){
        // -1 matches no position, so no cell is highlighted after the redraw.
        mTreasureBoxAdapter.setSelectId(-1);
        mTreasureBoxAdapter.notifyDataSetChanged();
        llDescribe.setVisibility(View.GONE);
    }
}
