/*
 * Lists report reasons read as JSON from preferences under FANINFORMS and lets the user pick one,
 * then submits the chosen fiId through the presenter with empty text and image fields. Tapping a
 * reason whose inform type is "2" does not select it; instead it opens ReportContentActivity with
 * both ids, and an OK result from that screen for request code 0 closes this one too. The
 * adapter's selection, where -1 means none, decides whether the toolbar's submit text is enabled,
 * and it is re-checked after loading and after each tap.
 */
package com.ixtetor.boson.ui.create.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.gson.GsonUtil;
import com.ixtetor.boson.ui.create.adapter.ReportCreateAdapter;
import com.ixtetor.boson.ui.create.contract.ReportCreateContract;
import com.ixtetor.boson.ui.create.model.ReportCreate;
import com.ixtetor.boson.ui.create.presenter.ReportCreatePresenterImpl;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportCreateActivity extends MvpActivity<ReportCreatePresenterImpl>
        implements ReportCreateContract.View
{
    
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    
    private TextView mTvCommit;
    private ReportCreateAdapter mReportCreateAdapter;
    private String fcId;
    /**
     * Starts as "1" and is overwritten by the id of each tapped item, including items that open
     * the content screen.
     */
    private String fiId = "1";
    
    @Override
    protected void getBundle()
    {
        
        Bundle mBundle = this.getIntent().getExtras();
        // Without extras, fcId stays null.
        if (mBundle != null)
        {
            fcId = mBundle.getString("fcId", "");
        }
    }
    
    @Override
    public boolean enableShadow()
    {
        return false;
    }
    
    @Override
    public void initToolBar(Toolbar mToolbar, TextView mTvToolbarTitle,
                            TextView mTvToolbarRight,
                            ImageView mIvToolbarRight)
    {
        super.initToolBar(mToolbar, mTvToolbarTitle, mTvToolbarRight,
                mIvToolbarRight);
        mTvToolbarTitle.setText(getString(R.string.report));
        // The toolbar's right text view becomes the submit control, and changeCommitBt switches
        // its colour and enabled state.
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
    
    private void commit()
    {
        // Text and image fields are sent empty, so only the ids identify the report.
        mPresenter.commit(fcId, fiId, "", "");
    }
    
    @Override
    protected int layoutRes()
    {
        return R.layout.activity_report_create;
    }
    
    @Override
    protected ReportCreatePresenterImpl createPresenter()
    {
        return new ReportCreatePresenterImpl(this);
    }
    
    @Override
    protected void processLogic(Bundle savedInstanceState)
    {
        super.processLogic(savedInstanceState);
        initView();
    }
    
    private void initView()
    {
        mReportCreateAdapter = new ReportCreateAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mReportCreateAdapter);
        // A missing key yields an empty string. Any exception from parsing or from onNext lands in
        // the catch, which shows the data error toast and then re-checks the button.
        String json = PreferencesUtil.getInstance(this)
                .getString("FANINFORMS", "");
        try
        {
            List<ReportCreate> mList = (List) GsonUtil
                    .parseJSON(json, new TypeToken<ArrayList<ReportCreate
                            >>()
                    {
                    }.getType());
            onNext(mList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            runException();
            changeCommitBt();
        }
    }
    
    private void onNext(final List<ReportCreate> mList)
    {
        mReportCreateAdapter.setNewData(mList);
        mReportCreateAdapter
                .setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter,
                                            View view, int position)
                    {
                        ReportCreate mReportCreate =
                                mReportCreateAdapter.getData().get(position);
                        fiId = mReportCreate.getFiId();
                        // Type "2" clears the selection to -1 before leaving. If the user comes
                        // back without OK, nothing is chosen and the changeCommitBt call below
                        // disables submit.
                        if ("2".equals(mReportCreate.getInformType()))
                        {
                            mReportCreateAdapter.setSelection(-1);
                            mReportCreateAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(mContext,
                                    ReportContentActivity.class);
                            intent.putExtra("fcId", fcId);
                            intent.putExtra("fiId", fiId);
                            // Request code 0 is the value onActivityResult matches to close this
                            // screen.
                            startActivityForResult(intent, 0);
                        }
                        else
                        {
                            // Other types become the single selection, which enables submit.
                            mReportCreateAdapter.setSelection(position);
                            mReportCreateAdapter.notifyDataSetChanged();
                        }
                        changeCommitBt();
                    }
                });
        changeCommitBt();
    }
    
    private void changeCommitBt()
    {
        // The night-mode branch has the enabled and disabled colours the other way round from the
        // day branch.
        if(AppSetting.isApplicationNightMode())
        {
            if(mReportCreateAdapter != null
                    && mReportCreateAdapter.getSelection() > -1)
            {
                mTvCommit.setTextColor(Color.rgb(204, 204, 204));
                mTvCommit.setEnabled(true);
            }
            else
            {
                mTvCommit.setTextColor(Color.rgb(51, 51, 51));
                mTvCommit.setEnabled(false);
            }
        }
        else {
            if (mReportCreateAdapter != null
                    && mReportCreateAdapter.getSelection() > -1)
            {
                mTvCommit.setTextColor(Color.rgb(51, 51, 51));
                mTvCommit.setEnabled(true);
            }
            else
            {
                mTvCommit.setTextColor(Color.rgb(204, 204, 204));
                mTvCommit.setEnabled(false);
            }
        }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for code 0 closes this screen. ReportContentActivity sets that result
        // after a successful report, so both screens close.
        if (requestCode == 0
                && resultCode == Activity.RESULT_OK)
        {
            finish();
        }
    }
    
    @Override
    public void runException()
    {
        // Implements the contract's error callback, and initView's catch calls it as well.
        ToastUtil.show(getString(R.string.data_error));
    }
    
    @Override
    public void commitSuccess()
    {
        // Closes without setting a result.
        ToastUtil.show(getString(R.string.report_success));
        finish();
    }
}
