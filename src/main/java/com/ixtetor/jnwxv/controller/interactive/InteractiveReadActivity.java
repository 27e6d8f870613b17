/*
 * Runs an interactive story reader: a JSON story from the launch intent is parsed by the
 * presenter, its start node is shown in a recycler view, and each tap on the list, footer or outer
 * layout appends the next node the presenter finds. Option and random nodes stop tap-driven
 * advancing; choosing an option removes an item and jumps to the node with the chosen id. When no
 * next node exists the presenter's readEnd is called, and commitSuccess opens the result screen.
 * On pause the shown nodes are saved, and a launch with isContinue rebuilds the list and the score
 * and click counters from extras.
 */
package com.ixtetor.jnwxv.controller.interactive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.R;
import com.ixtetor.bean.InteractiveEnum;
import com.ixtetor.bean.InteractiveNovelResponse;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.LogUtil;
import com.ixtetor.boson.common.util.progressdialog.HttpUiTips;
import com.ixtetor.boson.ui.create.activity.NovelResultActivity;
import com.ixtetor.jnwxv.controller.interactive.adapter.InteractiveReadAdapter;
import com.ixtetor.jnwxv.controller.interactive.adapter.InteractiveTypeFactory;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.OptionNodeLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.listener.IInteractiveReadListener;
import com.ixtetor.jnwxv.controller.interactive.presenter.InteractiveReadPresenter;
import com.ixtetor.jnwxv.core.util.InteractiveLinearLayoutManager;
import com.ixtetor.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InteractiveReadActivity extends MvpActivity<InteractiveReadPresenter> implements IInteractiveReadListener, View.OnClickListener, OptionNodeLayoutProxy.IOptionSelect {

    /**
     * Extra key for the story JSON; both launch overloads write it and acceptData reads it.
     */
    private static String KEY = "com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity";
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Every node of the parsed story; null when parsing failed, and onClick does nothing while it
     * is null.
     */
    List<InteractiveNovelResponse.InteractiveNovelNodeVOs> mNodeVOsList;
    InteractiveReadAdapter mAdapter;
    /**
     * Its intercept flag is set true when an option is chosen and back to false once a random node
     * is appended.
     */
    InteractiveLinearLayoutManager aLinearLayoutManager;

    InteractiveNovelResponse aInteractiveNovelResponse;
    @Bind(R.id.linearLayout)
    LinearLayout mLinearLayout;
    /**
     * Story id handed to presenter.clear on parse, restore or data errors; the one-argument launch
     * leaves it empty.
     */
    private String inId;

    /**
     * Starts a fresh session: only the message extra is set, so getBundle leaves isContinue false
     * and the restore fields empty.
     */
    public static void launch(Context aContext, String message) {
        Intent aIntent = new Intent(aContext, InteractiveReadActivity.class);
        aIntent.putExtra(KEY, message);
        aContext.startActivity(aIntent);
    }

    /**
     * continueData must be a JSON list of nodes and integerMapStr a JSON Integer-to-Integer map;
     * continueNex decodes both and hands the map, scoreSum and clickSum to the presenter.
     */
    public static void launch(String id, Context aContext, String message, String continueData, String integerMapStr, boolean isContinue, int scoreSum, int clickSum) {
        Intent aIntent = new Intent(aContext, InteractiveReadActivity.class);
        aIntent.putExtra("inId", id);
        aIntent.putExtra(KEY, message);
        aIntent.putExtra("isContinue", isContinue);
        aIntent.putExtra("continueData", continueData);
        aIntent.putExtra("integerMapStr", integerMapStr);

        aIntent.putExtra("scoreSum", scoreSum);
        aIntent.putExtra("clickSum", clickSum);
        aContext.startActivity(aIntent);
    }

    private String continueData;
    private String integerMapStr;
    private boolean isContinue;
    private int scoreSum;
    private int clickSum;

    @Override
    protected void getBundle() {
        // Without any extras the fields keep Java defaults, so the strings stay null rather than
        // empty.
        if (getIntent().getExtras() != null) {
            inId = getIntent().getExtras().getString("inId", "");
            continueData = getIntent().getExtras().getString("continueData", "");
            integerMapStr = getIntent().getExtras().getString("integerMapStr", "");
            isContinue = getIntent().getExtras().getBoolean("isContinue", false);
            scoreSum = getIntent().getExtras().getInt("scoreSum", 0);
            clickSum = getIntent().getExtras().getInt("clickSum", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        //data
        dataInit();
        // The message becomes the node list; parsingData also sets the toolbar title as a side
        // step.
        String message = acceptData();
        mNodeVOsList = parsingData(message);

        // On a null list the error text goes to presenter.print, presenter.clear is called with
        // inId and the screen is closed.
        if (mNodeVOsList == null) {
            mPresenter.print(getString(R.string.parsing_error));
            mPresenter.clear(inId);
            finish();
        } else {
            proxyView();

        }
        // Restoring must follow proxyView because it replaces the adapter's data; any exception,
        // such as a null adapter or an empty saved list, is caught and presenter.clear(inId) is
        // called.
        if (isContinue) {
            try {
                continueNex();
            } catch (Exception aE) {
                aE.printStackTrace();
                mPresenter.clear(inId);
            }
        }
    }

    private void continueNex() throws Exception {
        Type listType = new TypeToken<List<InteractiveNovelResponse.InteractiveNovelNodeVOs>>() {
        }.getType();
        List<InteractiveNovelResponse.InteractiveNovelNodeVOs> mList = new Gson().fromJson(continueData, listType);
        Type type = new TypeToken<Map<Integer, Integer>>() {
        }.getType();
        Map<Integer, Integer> map = new Gson().fromJson(integerMapStr, type);
        mPresenter.setScoreSumAndClickSum(map, scoreSum, clickSum);
        // The last saved node is split off and appended separately; a saved list of five nodes
        // becomes setNewData with the first four, then addData with the fifth.
        InteractiveNovelResponse.InteractiveNovelNodeVOs aNodeVOs = mList.get(mList.size() - 1);
        mList.remove(mList.size() - 1);
        mAdapter.setNewData(mList);
        mAdapter.addData(aNodeVOs);
        // A progress dialog covers the list until, 100 ms later, it jumps to the position equal to
        // the node count and the dialog is dismissed.
        HttpUiTips.showDialog(this, null);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(mAdapter.getData().size());
                HttpUiTips.dismissDialog(InteractiveReadActivity.this);
            }
        }, 100);
    }

    private void dataInit() {
        mPresenter.initData();
    }

    /**
     * Keeps the response for readEnd and onPause, and returns null when the response or its
     * interactiveNovel is missing.
     */
    private List<InteractiveNovelResponse.InteractiveNovelNodeVOs> parsingData(String message) {
        aInteractiveNovelResponse = mPresenter.parsingData(message);
        viewAssignment(aInteractiveNovelResponse);
        return (aInteractiveNovelResponse != null && aInteractiveNovelResponse.interactiveNovel != null) ? aInteractiveNovelResponse.interactiveNovel.interactiveNovelNodeVOs : null;
    }

    private void viewAssignment(InteractiveNovelResponse aInteractiveNovelResponse) {
        if (aInteractiveNovelResponse == null || aInteractiveNovelResponse.interactiveNovel == null) {
            return;
        }
        TextView aToolbarTextView = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        aToolbarTextView.setText(aInteractiveNovelResponse.interactiveNovel.inTitle);
    }

    private String acceptData() {
        return getIntent().getStringExtra(KEY);
    }


    /**
     * If findStartNote returns null, mAdapter stays null, so onClick never advances and a later
     * continueNex throws.
     */
    private void proxyView() {

        aLinearLayoutManager = new InteractiveLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(aLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        List<InteractiveNovelResponse.InteractiveNovelNodeVOs> aArrayList = new ArrayList();
        InteractiveNovelResponse.InteractiveNovelNodeVOs aInteractiveNovelNodeVOs = mPresenter.findStartNote(mNodeVOsList);
        if (aInteractiveNovelNodeVOs != null) {
            aArrayList.add(aInteractiveNovelNodeVOs);
            mAdapter = new InteractiveReadAdapter(aArrayList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.interactive_read_foot_layout, null));
            mAdapter.setIOptionSelect(this);
            mAdapter.getFooterLayout().setOnClickListener(this);
            // Item clicks reuse onClick; onClick never reads its view argument, so passing the
            // recycler view is enough.
            mAdapter.setOnItemClickListener((adapter, view, position) -> onClick(mRecyclerView));
        }

        mLinearLayout.setOnClickListener(this);


    }


    @Override
    protected int layoutRes() {
        return R.layout.activity_interactive_read;
    }


    @Override
    protected InteractiveReadPresenter createPresenter() {
        return new InteractiveReadPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the static factory clear once the screen is gone.
        InteractiveTypeFactory.clear();
    }


    @Override
    public void onClick(View view) {

        if (mRecyclerView != null && mAdapter != null && mRecyclerView.getAdapter() != null
                && mNodeVOsList != null) {
            // Advancing always starts from the last shown node: an option node blocks it, a random
            // node calls clickRandom instead, otherwise findNextNote supplies the next node and
            // null ends the reading.
            InteractiveNovelResponse.InteractiveNovelNodeVOs aNovelNodeVOs = mAdapter.getData().get(mAdapter.getData().size() - 1);
            if (aNovelNodeVOs.mEnumType == InteractiveEnum.OptionNode || aNovelNodeVOs.mEnumType == InteractiveEnum.RandomNode) {
                if (aNovelNodeVOs.mEnumType == InteractiveEnum.RandomNode) {
                    mAdapter.clickRandom();
                }
                return;
            }
            InteractiveNovelResponse.InteractiveNovelNodeVOs aNodeVOs = mPresenter.findNextNote(mNodeVOsList, aNovelNodeVOs);
            if (aNodeVOs == null) {
                readEnd();
                return;
            }
            addData(aNodeVOs);
        }
    }

    private void readEnd() {
        // Hands the parsed response and the last shown node to the presenter to finish the
        // reading.
        mPresenter.readEnd(aInteractiveNovelResponse, mAdapter.getData().get(mAdapter.getData().size() - 1));
    }


    @Override
    public void onOptionSelect(String nextId) {
        aLinearLayoutManager.setIntercept(true);
        // Removes position itemCount - 2; with three nodes and a footer counted in the item count
        // that is position 2, the last node.
        mAdapter.remove(mAdapter.getItemCount() - 2);
        // An empty nextId ends the reading instead of looking up a node.
        if (!TextUtils.isEmpty(nextId)) {
            InteractiveNovelResponse.InteractiveNovelNodeVOs aVOs = mPresenter.findNextNoteForId(mNodeVOsList, nextId);
            addData(aVOs);
        } else {
            readEnd();
        }
    }


    private void addData(InteractiveNovelResponse.InteractiveNovelNodeVOs aNodeVOs) {
        // Silently ignores a null node or a closing screen; each node that passes counts as one
        // click through calculateClick.
        if (aNodeVOs == null || mAdapter == null || mPresenter == null || isFinishing())
            return;
        mPresenter.calculateClick();
        aNodeVOs = mPresenter.settingType(aNodeVOs);
        // settingType decides the node's type; with no type the node is not shown, presenter.clear
        // is called and a data error toast appears.
        if (aNodeVOs.mEnumType == null) {
            mPresenter.clear(inId);
            ToastUtil.show(getString(R.string.data_error));
            return;
        }
        mAdapter.addData(aNodeVOs);
        // Narrator, protagonist and supporting-role nodes without nodeItemVOs have nothing to
        // show, so onClick advances again at once, repeating through consecutive empty nodes.
        if ((aNodeVOs.mEnumType == InteractiveEnum.NarratorLayout || aNodeVOs.mEnumType == InteractiveEnum.TheProtagonistLayout || aNodeVOs.mEnumType == InteractiveEnum.InASupportingRoleLayout) && (aNodeVOs.nodeItemVOs == null || aNodeVOs.nodeItemVOs.size() == 0)) {
            //如果空
            onClick(mRecyclerView);
            return;
        }
        LogUtil.e(mAdapter.getData().size() + "size");
        // Scrolls to the position equal to the node count now and again after 500 ms.
        mRecyclerView.smoothScrollToPosition(mAdapter.getData().size());
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(mAdapter.getData().size());
            }
        }, 500);
        if (aNodeVOs.mEnumType != null && aNodeVOs.mEnumType == InteractiveEnum.RandomNode) {
            // Resets the flag that onOptionSelect set, once the appended node is a random node.
            aLinearLayoutManager.setIntercept(false);
        }

    }

    @Override
    public void commitSuccess(String message) {
        //成功
        NovelResultActivity.launch(this, message);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        List<InteractiveNovelResponse.InteractiveNovelNodeVOs> continueData = mAdapter != null ? mAdapter.getData() : null;
        // Saves the shown nodes, the parsed response and the presenter's static integer map,
        // skipping when nothing was parsed or the story has no inId.
        if (continueData != null && aInteractiveNovelResponse != null && aInteractiveNovelResponse.interactiveNovel != null && aInteractiveNovelResponse.interactiveNovel.inId != null) {
            mPresenter.saveInfo(aInteractiveNovelResponse, continueData, InteractiveReadPresenter.getIntegerMap());
        }
        LogUtil.e(TAG, "onPause");
    }
}
