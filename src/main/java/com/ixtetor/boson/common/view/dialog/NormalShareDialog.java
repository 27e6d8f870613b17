/*
 * Shows a bottom-styled share dialog that lays share targets out in a three-column grid and
 * reports taps through its own OnItemClickListener. The list and an optional title come in through
 * the constructors. onCreate inflates and binds the layout and stretches the window to screen
 * width, and then initView builds the adapter. If no list, or an empty one, was given, initView
 * builds one from two matching resource arrays of labels and icons. The cancel button dismisses
 * the dialog, but item taps do not, so closing after a tap is up to the listener.
 */
package com.ixtetor.boson.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.boson.common.view.popupwindow.adapter.NormalShareAdapter;
import com.ixtetor.boson.common.view.popupwindow.model.ShareData;

import java.util.ArrayList;
import java.util.List;

public class NormalShareDialog extends Dialog {

    @Bind(R.id.tv_share_title)
    TextView tvShareTitle;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.share_cancel)
    TextView shareCancel;

    private Context context;
    private String title;
    private List<ShareData> mList;
    /**
     * Read at tap time by the adapter callback, so it can be set before or after the dialog is
     * shown.
     */
    private OnItemClickListener onItemClickListener;

    @OnClick(R.id.share_cancel)
    public void onViewClicked() {
        dismiss();
    }

    public NormalShareDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    public NormalShareDialog(@NonNull Context context, List<ShareData> list) {
        super(context, R.style.BottomDialog);
        this.mList = list;
        this.context = context;
    }

    public NormalShareDialog(@NonNull Context context, List<ShareData> list, String title) {
        super(context, R.style.BottomDialog);
        this.mList = list;
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_normal_popu_share);
        ButterKnife.bind(this);
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        // A null or empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            tvShareTitle.setText(title);
        }
        NormalShareAdapter mNormalShareAdapter = new NormalShareAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Turning nested scrolling off keeps the grid from taking part in nested scrolling with
        // any enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mNormalShareAdapter);
        // For example, the one-argument constructor leaves mList null, so that dialog always shows
        // the default list from resources.
        if (mList == null || mList.size() <= 0) {
            mList = loadShareData();
        }
        mNormalShareAdapter.setNewData(mList);
        // The adapter listener is installed once and checks the field on every tap, so a listener
        // set later still takes effect and a null one is ignored.
        mNormalShareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
            }
        });
    }

    //分享
    private List<ShareData> loadShareData() {
        // This local list shadows the field; initView is what stores the result into the field.
        List<ShareData> mList = new ArrayList<ShareData>();
        String[] strs = context.getResources().getStringArray(R.array.text_share);
        TypedArray ar = context.getResources().obtainTypedArray(R.array.ic_share);
        try {
            // Labels and icons are paired by index, so both arrays must list their entries in the
            // same order. An icon entry that is not a resource gives the default id 0.
            for (int i = 0; i < strs.length; i++) {
                ShareData mShareData = new ShareData();
                mShareData.setText(strs[i]);
                mShareData.setImageResId(ar.getResourceId(i, 0));
                mList.add(mShareData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally returns the TypedArray even when the loop fails; it must not be
            // read after this point.
            ar.recycle();
        }
        return mList;

    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
