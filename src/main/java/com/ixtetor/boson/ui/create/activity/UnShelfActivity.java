/*
 * Shows a list of reasons read as JSON from preferences and submits the text of the chosen reason
 * through the presenter. The type extra picks the title and the commit call: 1 sends fId with a
 * null fcId, 2 sends both, and any other value leaves the title unset and makes submit do nothing.
 * A reason whose type is "2" opens UnShelfContentActivity with the ids, the type and the reason
 * text instead of being selected, and an OK result for request code 0 closes this screen. The
 * adapter's selection, with -1 meaning none, drives the submit button's state.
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
import com.ixtetor.boson.ui.create.adapter.UnShelfAdapter;
import com.ixtetor.boson.ui.create.contract.UnShelfContract;
import com.ixtetor.boson.ui.create.model.UnShelf;
import com.ixtetor.boson.ui.create.presenter.UnShelfPresenterImpl;
import com.ixtetor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UnShelfActivity extends MvpActivity<UnShelfPresenterImpl>
        implements UnShelfContract.View
{
    
    /**
     * These match the cases 1 and 2 that initToolBar and commit switch on.
     */
    public static int TYPE1 = 1;
    public static int TYPE2 = 2;
    
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    
    private TextView mTvCommit;
    private UnShelfAdapter mUnShelfAdapter;
    /**
     * Defaults to 0 when the extra is missing, which matches no case in either switch.
     */
    private int type;
    private String fId;
    private String fcId;
    /**
     * Text of the last tapped reason. It stays empty until a tap and is also set by taps that open
     * the content screen.
     */
    private String reasonContext = "";
    
    @Override
    protected void getBundle()
    {
        
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null)
        {
            type = mBundle.getInt("type", 0);
            fId = mBundle.getString("fId", "");
            fcId = mBundle.getString("fcId", "");
        }
    }
    
    @Override
    protected int layoutRes()
    {
        return R.layout.activity_un_shelf;
    }
    
    @Override
    public void initToolBar(Toolbar mToolbar, TextView mTvToolbarTitle,
                            TextView mTvToolbarRight,
                            ImageView mIvToolbarRight)
    {
        super.initToolBar(mToolbar, mTvToolbarTitle, mTvToolbarRight,
                mIvToolbarRight);
        switch (type)
        {
            case 1:
                mTvToolbarTitle.setText(
                        getString(R.string.the_shelves_this));
                break;
            case 2:
                mTvToolbarTitle.setText(
                        getString(R.string.the_shelves_this_chapter));
                break;
        }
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
    
    private void commit() {
        switch (type)
        {
            case 1:
                // Type 1 passes null for fcId even when that extra was supplied.
                mPresenter.commit(fId, null, reasonContext);
                break;
            case 2:
                mPresenter.commit(fId, fcId, reasonContext);
                break;
        }
    }
    
    @Override
    protected UnShelfPresenterImpl createPresenter()
    {
        return new UnShelfPresenterImpl(UnShelfActivity.this);
    }
    
    @Override
    protected void processLogic(Bundle savedInstanceState)
    {
        super.processLogic(savedInstanceState);
        initView();
    }
    
    private void initView()
    {
        mUnShelfAdapter = new UnShelfAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mUnShelfAdapter);
        // A missing value yields an empty string. Any exception in parsing or in onNext shows the
        // data error toast, and unlike ReportCreateActivity this catch does not re-check the
        // button.
        String json = PreferencesUtil.getInstance(this)
                .getString("com.ixtetor.jnwxv.core.util.UN_SHELF_KEY", "");
        try
        {
            List<UnShelf> mList = (List) GsonUtil.parseJSON(json,
                    new TypeToken<ArrayList<UnShelf>>()
                    {
                    }.getType());
            onNext(mList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            runException();
        }
    }
    
    private void onNext(final List<UnShelf> mList)
    {
        mUnShelfAdapter.setNewData(mList);
        mUnShelfAdapter
                .setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter,
                                            View view, int position)
                    {
                        UnShelf mUnShelf =
                                mUnShelfAdapter.getData().get(position);
                        // Read before the type check, so the content screen receives this reason's
                        // text.
                        reasonContext = mUnShelf.getReasonContext();
                        if ("2".equals(mUnShelf.getReasonType()))
                        {
                            // Clearing the selection before leaving means that returning without
                            // OK leaves submit disabled.
                            mUnShelfAdapter.setSelection(-1);
                            mUnShelfAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(mContext,
                                    UnShelfContentActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("fId", fId);
                            intent.putExtra("fcId", fcId);
                            intent.putExtra("reasonContext", reasonContext);
                            // Code 0 is the value onActivityResult checks to close this screen
                            // once the content screen reports OK.
                            startActivityForResult(intent, 0);
                        }
                        else
                        {
                            mUnShelfAdapter.setSelection(position);
                            mUnShelfAdapter.notifyDataSetChanged();
                        }
                        changeCommitBt();
                    }
                });
        changeCommitBt();
    }
    
    private void changeCommitBt()
    {
        // There is a single colour scheme here, with no night-mode branch: dark (51) when
        // something is selected, light grey (204) otherwise.
        if (mUnShelfAdapter != null
                && mUnShelfAdapter.getSelection() > -1)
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
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code, or a result other than OK, keeps this screen open.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            finish();
        }
    }
    
    public void runException()
    {
        // Called from initView's catch when the stored reasons cannot be parsed or shown.
        ToastUtil.show(getString(R.string.data_error));
    }
    
    @Override
    public void commitSuccess()
    {
        ToastUtil.show(getString(R.string.un_shelve_success));
        // Finishes without setting a result.
        finish();
    }
}
