/*
 * Lets the user type a reason and submit it through the presenter for either a work (type 1) or a
 * chapter (type 2), as read from the launching intent's extras. The toolbar's right text view is
 * taken over as the submit button, and a text watcher keeps it dark and enabled only while the
 * reason field is non-empty. The title and the submit path depend on type, so getBundle has to run
 * before initToolBar. initToolBar has to run before processLogic, because changeCommitBt
 * dereferences mTvCommit, which only initToolBar assigns. On success the activity returns
 * RESULT_OK and closes.
 */
package com.ixtetor.boson.ui.create.activity;

import android.graphics.Color;
import android.os.Bundle;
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
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.ui.create.contract.UnShelfContentContract;
import com.ixtetor.boson.ui.create.presenter.UnShelfContentPresenterImpl;
import com.ixtetor.util.ToastUtil;

public class UnShelfContentActivity extends MvpActivity<UnShelfContentPresenterImpl> implements UnShelfContentContract.View {

    @Bind(R.id.et_content)
    EditText etContent;

    /**
     * This is 0 when the extra is absent. Only 1 and 2 are handled, so any other value leaves the
     * title unset and makes submit do nothing.
     */
    private int type;

    /**
     * Bundle.getString with a default returns "" for a missing key, and these initial values stay
     * when there is no extras bundle, so fId and fcId are never null here.
     */
    private String fcId = "";
    private String fId = "";
    private TextView mTvCommit;

    @Override
    protected int layoutRes() {
        return R.layout.activity_un_shelf_content;
    }

    @Override
    protected void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            type = mBundle.getInt("type", 0);
            fId = mBundle.getString("fId", "");
            fcId = mBundle.getString("fcId", "");
        }
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        switch (type) {
            case 1:
                tvToolbarTitle.setText(getString(R.string.the_shelves_this));
                break;
            case 2:
                tvToolbarTitle.setText(getString(R.string.the_shelves_this_chapter));
                break;
        }
        mTvCommit = tvToolbarRight;
        mTvCommit.setVisibility(View.VISIBLE);
        mTvCommit.setText(getString(R.string.submit));
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                commit();
            }
        });
    }

    private void commit() {
        // Only a zero-length reason is rejected; a reason made of spaces passes and is sent as
        // typed.
        if (etContent.getText().toString().length() == 0) {
            ToastUtil.show(getString(R.string.please_fill_out_the_reason_from_the_shelves));
        } else {
            switch (type) {
                case 1:
                    // Type 1 passes null in place of fcId, so only fId goes with the reason.
                    mPresenter.commit(fId, null, etContent.getText().toString());
                    break;
                case 2:
                    mPresenter.commit(fId, fcId, etContent.getText().toString());
                    break;
            }
        }
    }

    @Override
    protected UnShelfContentPresenterImpl createPresenter() {
        return new UnShelfContentPresenterImpl(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // Runs once before the watcher is attached, so the button starts disabled and light grey
        // when the field begins empty.
        changeCommitBt();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeCommitBt();
            }
        });
    }

    private void changeCommitBt() {
        if (!TextUtils.isEmpty(etContent.getText().toString())) {
            mTvCommit.setTextColor(Color.rgb(51, 51, 51));
            mTvCommit.setEnabled(true);
        } else {
            mTvCommit.setTextColor(Color.rgb(204, 204, 204));
            mTvCommit.setEnabled(false);
        }
    }

    @Override
    public void commitSuccess() {
        ToastUtil.show(getString(R.string.un_shelve_success));
        // The result is set before finish so the calling screen receives RESULT_OK in its activity
        // result.
        setResult(RESULT_OK);
        finish();
    }
}
