/*
 * Collects a report's text and at least one picture, then submits them in three chained
 * asynchronous steps. First, commit checks the inputs and asks the presenter for an upload token.
 * Next, getQiNiuTokenSuccess passes the picture paths and that token to the presenter's upload,
 * and upLoadPicSuccess sends the ids, the text and the returned keys as JSON. The picture paths
 * live in mList, which the grid adapter, the preview screen and the picture dialog are all given,
 * so every change to it is followed by notifyDataSetChanged and changeCommitBt. A second list
 * shows images that the presenter loads, reordered by their order index.
 */
package com.ixtetor.boson.ui.create.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.activity.picture.PreviewImagesActivity;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.progressdialog.HttpUiTips;
import com.ixtetor.boson.ui.create.adapter.ReportContentAdapter;
import com.ixtetor.boson.ui.create.adapter.ReportContentFinsImgsAdapter;
import com.ixtetor.boson.ui.create.contract.ReportContentContract;
import com.ixtetor.boson.ui.create.presenter.ReportContentPresenterImpl;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.model.FansInformImgs;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportContentActivity extends MvpActivity<ReportContentPresenterImpl>
        implements ReportContentContract.View
{
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerViewFinsImags;
    
    private TextView mTvCommit;
    private ReportContentAdapter mReportContentAdapter;
    /**
     * Paths of the chosen pictures. The same list object is handed to the adapter when it is
     * created, so it is only cleared or added to in place and never reassigned, and the adapter is
     * told to refresh after each change.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Path generated just before the picture dialog opens. It is kept across recreation through
     * the saved instance state, so a result with request code 1732 can still append it.
     */
    private String mCameraOutputPath;
    /**
     * Both ids come from the launching intent, stay empty strings when absent, and are passed
     * unchanged to the final commit.
     */
    private String fcId = "";
    private String fiId = "";
    
    @Override
    protected void getBundle()
    {
        Bundle mBundle = this.getIntent().getExtras();
        // Without extras, both ids keep their empty-string defaults.
        if (mBundle != null)
        {
            fcId = mBundle.getString("fcId", "");
            fiId = mBundle.getString("fiId", "");
        }
    }
    
    @Override
    public void initToolBar(Toolbar mToolbar, TextView mTvToolbarTitle,
                            TextView mTvToolbarRight,
                            ImageView mIvToolbarRight)
    {
        super.initToolBar(mToolbar, mTvToolbarTitle, mTvToolbarRight,
                mIvToolbarRight);
        mTvToolbarTitle.setText(getString(R.string.report));
        // The toolbar's right text view doubles as the submit control. changeCommitBt reads this
        // field to set its colour and enabled state, so it relies on the field being assigned
        // here.
        mTvCommit = mTvToolbarRight;
        mTvCommit.setVisibility(View.VISIBLE);
        mTvCommit.setText(getString(R.string.submit));
        mTvCommit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View view)
            {
                VdsAgent.onClick(this, view);
                commit();
            }
        });
    }
    
    /**
     * Checks the same two conditions as changeCommitBt and toasts the first one that fails. When
     * both pass, it shows a progress dialog and starts the chain by requesting a token.
     */
    private void commit() {
        // Only an empty string counts as missing, here and in changeCommitBt's isEmpty check, so
        // text made only of spaces passes.
        if(etContent.getText().toString().length() == 0)
        {
            ToastUtil.show(getString(R.string.please_fill_in_your_content_to_be_published));
        }
        else if(mList == null || mList.size() == 0)
        {
            ToastUtil.show(getString(R.string.please_choose_to_upload_pictures));
        }
        else
        {
            HttpUiTips.showDialog(mContext, null);
            mPresenter.getQiNiuToken();
        }
    }
    
    @Override
    protected int layoutRes()
    {
        return R.layout.activity_report_content;
    }
    
    @Override
    protected ReportContentPresenterImpl createPresenter()
    {
        return new ReportContentPresenterImpl(this);
    }
    
    @Override
    protected void processLogic(Bundle savedInstanceState)
    {
        super.processLogic(savedInstanceState);
        // Sets up the picture grid and the text watcher, then asks the presenter for the list of
        // images.
        initView();
        loadFansImgs();
    }
    
    private void loadFansImgs()
    {
        mPresenter.loadObtainFansInformImgs();
    }
    
    private void initView()
    {
        // Run once up front so the button's state matches the empty text and the list's contents
        // before any edit.
        changeCommitBt();
        etContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after)
            {
            
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count)
            {
            
            }
            
            @Override
            public void afterTextChanged(Editable editable)
            {
                // Re-evaluates the button after every edit, so deleting the last character
                // disables it again.
                changeCommitBt();
            }
        });
        mReportContentAdapter = new ReportContentAdapter(mContext, mList,
                new ReportContentAdapter.OnItemClickLitener()
                {
                    @Override
                    public void onItemClick(View view)
                    {
                        // The adapter keeps a holder in each item view's tag. Its data field tells
                        // the preview screen which item to open, and the preview also receives the
                        // whole list.
                        ReportContentAdapter.ViewHolder holder = (
                                ReportContentAdapter.ViewHolder) view.getTag();
                        PreviewImagesActivity.startSelf(ReportContentActivity.this, mList, holder.data);
                    }

                    @Override
                    public void onAddMoreClick()
                    {
                        // Caps the selection at nine pictures: with 9 already held the add tile
                        // only shows a toast, and with 8 it opens the dialog.
                        if(mList != null && mList.size() >= 9)
                        {
                            toast(getString(R.string.only_upload_9_images_at_a_time));
                        }
                        else
                        {
                            onCameraClick();
                        }
                    }
                });
        // Four pictures per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mReportContentAdapter);
    }
    
    private void onCameraClick()
    {
        // When this returns false nothing opens here. A grant later delivered to
        // onRequestPermissionsResult under code 1000 calls this method again.
        if (PermissionUtil
                .checkAndRequestPermission(this, Manifest.permission.CAMERA,
                        1000))
        {
            // A fresh output path is made on each attempt and stored, so the result handler and
            // the saved state can find it.
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog
                    .startSelf(mContext, true, mCameraOutputPath, mList);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case 1000:
                // An empty grant array is treated the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    onCameraClick();
                }
                else
                {
                    toast(getString(R.string.camera_permissions_are_banned));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        // Results other than OK change nothing here, but every result is still passed to super
        // afterwards.
        if (resultCode == Activity.RESULT_OK)
        {
            ArrayList<String> path;
            switch (requestCode)
            {
                case 1731:
                    if (data != null)
                    {
                        // Codes 1731 and 1735 return the whole selection, so the list is replaced
                        // rather than appended to. For example, with 3 paths held and 2 returned,
                        // mList ends with just those 2.
                        mList.clear();
                        path = data.getStringArrayListExtra(
                                "selected_images");
                        mList.addAll(path);
                        mReportContentAdapter.notifyDataSetChanged();
                        changeCommitBt();
                    }
                    break;
                case 1732:
                    // Code 1732 reads nothing from the intent; it appends the path stored before
                    // launch, which after recreation depends on onRestoreInstanceState having put
                    // it back.
                    mList.add(mCameraOutputPath);
                    mReportContentAdapter.notifyDataSetChanged();
                    changeCommitBt();
                    break;
                case 1735:
                    if (data != null)
                    {
                        mList.clear();
                        path = data.getStringArrayListExtra(
                                "selected_images");
                        mList.addAll(path);
                        mReportContentAdapter.notifyDataSetChanged();
                        changeCommitBt();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the pending output path so that a code 1732 result delivered to a recreated
        // activity can still append it.
        outState.putString("camera_output_path", mCameraOutputPath);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current value if the key is missing.
        mCameraOutputPath = savedInstanceState.getString("camera_output_path", mCameraOutputPath);
    }
    
    private void changeCommitBt()
    {
        // Enabled only when the text is non-empty and at least one picture is held. Light grey
        // (204) marks the disabled state and dark grey (51) the enabled one.
        if (TextUtils.isEmpty(etContent.getText().toString()) || mList.size() <= 0)
        {
            mTvCommit.setTextColor(Color.rgb(204, 204, 204));
            mTvCommit.setEnabled(false);
        }
        else
        {
            mTvCommit.setTextColor(Color.rgb(51, 51, 51));
            mTvCommit.setEnabled(true);
        }
    }
    
    @Override
    public void getQiNiuTokenSuccess(String token)
    {
        // A null token ends the chain through loadException, which also dismisses the progress
        // dialog.
        if(token != null)
        {
            mPresenter.upLoadPic(mList, token);
        }
        else {
            loadException();
        }
    }
    
    @Override
    public void upLoadPicSuccess(List<String> keyList)
    {
        // The uploaded keys are serialised with JsonUtil.list2json. The text is read again at this
        // moment, so edits made while uploading are included.
        mPresenter.commit(fcId, fiId, etContent.getText().toString(), JsonUtil.list2json(keyList));
    }
    
    @Override
    public void loadException()
    {
        ToastUtil.show(getString(R.string.upload_failed_please_try_again_later));
        HttpUiTips.dismissDialog(mContext);
    }
    
    @Override
    public void commitSuccess()
    {
        ToastUtil.show(getString(R.string.report_success));
        // RESULT_OK lets the launching screen close as well: ReportCreateActivity finishes when
        // its request code 0 returns OK.
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    @Override
    public void loadObtainFansInformImgsSuccess(
            final List<FansInformImgs> aFansInformImgs)
    {
        // The list is set up when the results arrive, and nested scrolling is turned off for it.
        mRecyclerViewFinsImags.setLayoutManager(
                new LinearLayoutManager(this));
        mRecyclerViewFinsImags.setNestedScrollingEnabled(false);
        // An instance initializer of an anonymous subclass fills the adapter as it is built. With
        // a null or empty list, no data is set.
        ReportContentFinsImgsAdapter mAdapter = new
                ReportContentFinsImgsAdapter(){{
            if(aFansInformImgs != null && aFansInformImgs.size() > 0) {
                setNewData(orderByDesc(aFansInformImgs));
            }
        }};
        mRecyclerViewFinsImags.setAdapter(mAdapter);
    }
    
    /**
     * Runs repeated passes of adjacent swaps and reorders the given list in place, without copying
     * it. The order indexes end up ascending. Example: indexes 3,1,2 and 2,3,1 both become 1,2,3.
     */
    private List<FansInformImgs> orderByDesc(
            List<FansInformImgs> aFansInformImgs)
    {
        // Each pass carries the largest remaining index to the end, so size-1 passes are enough.
        // For 3 items that is 2 passes of 2 comparisons each, and an empty list gets none. Equal
        // indexes are never swapped, so they keep their relative order, and a missing or
        // unreadable index counts as 0 and sorts before any positive one.
        for (int pass = 1; pass < aFansInformImgs.size(); pass++)
        for (int i = 1; i < aFansInformImgs.size(); i++)
        {
            boolean istrue = tryStringSwitchInt(aFansInformImgs.get(i - 1).getOrderIndex()) >
                    tryStringSwitchInt(aFansInformImgs.get(i).getOrderIndex());
            
            if (istrue)
            {
                FansInformImgs aFansInformImgsBefore = aFansInformImgs
                        .get(i - 1);
                aFansInformImgs.set(i - 1, aFansInformImgs.get(i));
                aFansInformImgs.set(i, aFansInformImgsBefore);
            }
        }
        return aFansInformImgs;
    }
    
    private int tryStringSwitchInt(String indexString)
    {
        // Null, empty or non-numeric text yields 0. For example, "12" gives 12, while "abc" or a
        // value too large for an int logs the exception and gives 0.
        int index = 0;
        try
        {
            if(!TextUtils.isEmpty(indexString))
            {
                index = Integer.parseInt(indexString);
            }
        }
        catch (Exception aE)
        {
            aE.printStackTrace();
        }

        return index;
    }
}
