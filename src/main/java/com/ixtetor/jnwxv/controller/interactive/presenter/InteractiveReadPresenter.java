/*
 * Drives reading of an interactive novel. It parses the JSON, finds the start node, steps from
 * node to node while tagging each with a layout type, adds up node grades, and finally posts the
 * result. The score total and the per-position score snapshots are static and shared with the row
 * proxies. They must be reset with initData, or restored with setScoreSumAndClickSum, before a new
 * read. The click count and the visited node ids belong to each instance. After a successful
 * commit, saveInfo deletes the stored progress instead of saving it.
 */
package com.ixtetor.jnwxv.controller.interactive.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtetor.bean.InteractiveCommitResponse;
import com.ixtetor.bean.InteractiveEnum;
import com.ixtetor.bean.InteractiveNovelResponse;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.util.interactiveread.InteractiveReadSpUtil;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.jnwxv.controller.interactive.listener.IInteractiveReadListener;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveReadPresenter extends BasePresenter<IInteractiveReadListener> {

    public InteractiveReadPresenter(IInteractiveReadListener view) {
        super(view);
    }

    /**
     * The running sum of the nodeGrade of each node scored by findStartNote and findNextNoteForId.
     */
    private static int scoreSum = 0;
    /**
     * K = 列表位置
     * V = 累计积分
     */
    private static Map<Integer, Integer> sIntegerMap = new HashMap<>();

    /**
     * Becomes true only when the commit returns a non-null response, and it decides whether
     * saveInfo saves or clears.
     */
    private boolean complete;
    private int clickSum = 0;
    /**
     * Holds the innId of each scored node in visiting order, sent as selectNodeIds.
     */
    private List<Integer> nodeIds = new ArrayList<>();

    private ApiCallback<InteractiveCommitResponse> mApiCallback = new ApiCallback<InteractiveCommitResponse>() {
        @Override
        public void onNext(InteractiveCommitResponse aInteractiveCommitResponse) {
            // A null response leaves complete false and does not notify the view.
            if (aInteractiveCommitResponse != null) {
                complete = true;
                mView.commitSuccess(new Gson().toJson(aInteractiveCommitResponse));
            }
        }
    };

    public static int getScoreSum() {
        return scoreSum;
    }

    public static Map<Integer, Integer> getIntegerMap() {
        return sIntegerMap;
    }

    /**
     * Resets only the static score state; clickSum and nodeIds keep their values.
     */
    public void initData() {
        scoreSum = 0;
        sIntegerMap.clear();
    }

    public void print(String message) {
        ToastUtil.show(message);
    }

    /**
     * 解析json数据为响应类
     *
     * @param aMessage 需要转换的json
     * @return 响应类
     */
    public InteractiveNovelResponse parsingData(String aMessage) {
        InteractiveNovelResponse aInteractiveNovelResponse = null;
        // Null or empty input, or JSON lacking the novel or its node list, yields null, so callers
        // need only one null check.
        if (!TextUtils.isEmpty(aMessage)) {
            aInteractiveNovelResponse = new Gson().fromJson(aMessage, InteractiveNovelResponse.class);
            if (aInteractiveNovelResponse == null || aInteractiveNovelResponse.interactiveNovel == null || aInteractiveNovelResponse.interactiveNovel.interactiveNovelNodeVOs == null) {
                aInteractiveNovelResponse = null;
            }
        }
        return aInteractiveNovelResponse;
    }


    /**
     * 查找起始节点
     *
     * @param aInteractiveNovelNodeVOs 全部节点数据
     * @return 起始节点数据
     */
    public InteractiveNovelResponse.InteractiveNovelNodeVOs findStartNote(List<InteractiveNovelResponse.InteractiveNovelNodeVOs> aInteractiveNovelNodeVOs) {
        InteractiveNovelResponse.InteractiveNovelNodeVOs aNovelNodeVOs = null;
        // The list must be non-null. The loop does not stop at a match, so with several nodes at
        // location "1" the last one wins, although each is typed.
        for (int i = 0; i < aInteractiveNovelNodeVOs.size(); i++) {
            if ("1".equals(aInteractiveNovelNodeVOs.get(i).nodeLocation)) { //起始节点
                aNovelNodeVOs = aInteractiveNovelNodeVOs.get(i);
                settingType(aNovelNodeVOs);
            }
        }
        // Only the chosen start node is scored; if none matched, calculateScore gets null and
        // returns null.
        return calculateScore(aNovelNodeVOs);
    }

    /**
     * 计分
     *
     * @param aNovelNodeVOs 节点
     * @return 所选节点
     */
    private InteractiveNovelResponse.InteractiveNovelNodeVOs calculateScore(InteractiveNovelResponse.InteractiveNovelNodeVOs aNovelNodeVOs) {
        // A node with an empty or non-numeric grade adds nothing. A non-numeric innId throws after
        // the grade has been added. For example, grade "5" with innId "x" raises scoreSum by 5 but
        // records no id.
        if (aNovelNodeVOs != null && !TextUtils.isEmpty(aNovelNodeVOs.nodeGrade)) {
            try {
                int nodeGrade = Integer.parseInt(aNovelNodeVOs.nodeGrade);
                scoreSum = scoreSum + nodeGrade;
                nodeIds.add(Integer.parseInt(aNovelNodeVOs.innId));
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }
        return aNovelNodeVOs;
    }

    /**
     * Kept apart from the score and sent as clickAmt.
     */
    public void calculateClick() {
        clickSum++;
    }

    /**
     * 设置类型
     *
     * @param aNovelNodeVOs 节点
     * @return 节点
     */
    public InteractiveNovelResponse.InteractiveNovelNodeVOs settingType(InteractiveNovelResponse.InteractiveNovelNodeVOs aNovelNodeVOs) {
        return settingType(aNovelNodeVOs, 0);
    }

    /**
     * index selects which node item decides the role type; the one-argument form uses 0. A null
     * node or nodeType gives null. Node type "1" without an item at index becomes a narrator row.
     * An unmatched role type, or a nodeType other than "1" to "3", leaves mEnumType as it was. The
     * node is changed in place and returned.
     */
    public InteractiveNovelResponse.InteractiveNovelNodeVOs settingType(InteractiveNovelResponse.InteractiveNovelNodeVOs aNovelNodeVOs, int index) {
        if (aNovelNodeVOs == null || aNovelNodeVOs.nodeType == null) {
            aNovelNodeVOs = null;
        } else {
            switch (aNovelNodeVOs.nodeType) {
                case "1": //文章节点
                    if (aNovelNodeVOs.nodeItemVOs == null || aNovelNodeVOs.nodeItemVOs.size() <= index) {
                        aNovelNodeVOs.mEnumType = InteractiveEnum.NarratorLayout;
                    } else {
                        InteractiveEnum aEnum = matchingType(aNovelNodeVOs.nodeItemVOs.get(index).roleType);
                        if (aEnum != null) {
                            aNovelNodeVOs.mEnumType = aEnum;
                            // The role type was read before sorting, so it comes from the item at
                            // index in the original order.
                            nodeItemVOsSorting(aNovelNodeVOs);
                        }
                    }
                    break;
                case "2": //选项节点
                    aNovelNodeVOs.mEnumType = InteractiveEnum.OptionNode;
                    break;
                case "3": //随机节点
                    aNovelNodeVOs.mEnumType = InteractiveEnum.RandomNode;
                    break;
            }
        }
        return aNovelNodeVOs;
    }

    /**
     * 排序
     */
    private void nodeItemVOsSorting(InteractiveNovelResponse.InteractiveNovelNodeVOs aNovelNodeVOs) {
        // Moves the first item flagged "Y" to the front, then chains the rest. For each position
        // i, any later item whose itemNo equals item i's nextItemNo is swapped into i+1. Example:
        // [B(next C), C, A(Y, next B)] becomes [A, C, B], then A's link pulls B into position 1,
        // giving [A, B, C]. Without a "Y" item the order is left alone.
        boolean isSwap = false;
        for (int i = 0; i < aNovelNodeVOs.nodeItemVOs.size(); i++) {
            if ("Y".equals(aNovelNodeVOs.nodeItemVOs.get(i).isFirst)) {
                Collections.swap(aNovelNodeVOs.nodeItemVOs, i, 0);
                isSwap = true;
                break;
            }
        }
        if (isSwap) {
            // A null itemNo throws here, and the loop stops with the order built so far.
            try {
                for (int i = 0; i < aNovelNodeVOs.nodeItemVOs.size(); i++) {
                    InteractiveNovelResponse.NodeItemVOs aNodeItemVOs = aNovelNodeVOs.nodeItemVOs.get(i);
                    for (int j = i + 1; j < aNovelNodeVOs.nodeItemVOs.size(); j++) {
                        if (aNovelNodeVOs.nodeItemVOs.get(j).itemNo.equals(aNodeItemVOs.nextItemNo)) {
                            Collections.swap(aNovelNodeVOs.nodeItemVOs, j, i + 1);
                        }
                    }
                }
            } catch (Exception aE) {
                aE.printStackTrace();
            }
        }
    }

    /**
     * 类型匹配
     *
     * @param type json类型
     * @return 匹配类型
     */
    private InteractiveEnum matchingType(String type) {
        // "1" is the protagonist, "2" the narrator and "3" a supporting role; any other value
        // gives null.
        return "1".equals(type) ? InteractiveEnum.TheProtagonistLayout : "2".equals(type) ? InteractiveEnum.NarratorLayout : "3".equals(type) ? InteractiveEnum.InASupportingRoleLayout : null;
    }

    /**
     * 找下一节点
     *
     * @param aNodeVOsList 全部数据
     * @param aNovelNodeVOs 查找这个节点的下一节点
     * @return 查找的节点
     */
    public InteractiveNovelResponse.InteractiveNovelNodeVOs findNextNote(List<InteractiveNovelResponse.InteractiveNovelNodeVOs> aNodeVOsList, InteractiveNovelResponse.InteractiveNovelNodeVOs aNovelNodeVOs) {
        // aNovelNodeVOs must be non-null. A node with several items advances within itself: the
        // copy drops its first item and is re-typed from the new first item, without scoring. For
        // example, a three-item node yields two items, then one, then moves on. Only then is the
        // first nextNodeVos entry followed, and that target is scored.
        InteractiveNovelResponse.InteractiveNovelNodeVOs aClone = aNovelNodeVOs.clone();
        if (aClone.nodeItemVOs != null && aClone.nodeItemVOs.size() > 1) {
            aClone.nodeItemVOs.remove(0);
            settingType(aClone);
        } else {
            if (aClone.nextNodeVos == null || aClone.nextNodeVos.size() == 0) {
                aClone = null;
            } else {
                String nextId = aClone.nextNodeVos.get(0).nextInnId;
                aClone = findNextNoteForId(aNodeVOsList, nextId);
            }
        }
        return aClone;
    }

    /**
     * 使用节点id找
     *
     * @param aNodeVOsList 全部数据
     * @param id 要查找的节点id
     * @return 查找的节点
     */
    public InteractiveNovelResponse.InteractiveNovelNodeVOs findNextNoteForId(List<InteractiveNovelResponse.InteractiveNovelNodeVOs> aNodeVOsList, String id) {
        // Gives null for a missing list, an empty id or no match; the first node with that id is
        // typed, scored and returned.
        if (aNodeVOsList == null || TextUtils.isEmpty(id)) {
            return null;
        } else {
            for (int i = 0; i < aNodeVOsList.size(); i++) {
                if (id.equals(aNodeVOsList.get(i).innId)) {
                    InteractiveNovelResponse.InteractiveNovelNodeVOs aNovelNodeVOs = aNodeVOsList.get(i);
                    settingType(aNovelNodeVOs);
                    return calculateScore(aNovelNodeVOs);
                }
            }
            return null;
        }
    }

    /**
     * 阅读结束
     */
    public void readEnd(InteractiveNovelResponse aInteractiveNovelResponse, InteractiveNovelResponse.InteractiveNovelNodeVOs aNovelNodeVOs) {
        // Returns without posting when any of these is missing, including the activity or API
        // service held by the base presenter.
        if (aInteractiveNovelResponse == null || aInteractiveNovelResponse.interactiveNovel == null || aNovelNodeVOs == null || mActivity == null || mApiService == null) {
            return;
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("totalGrade", String.valueOf(scoreSum));
            map.put("clickAmt", String.valueOf(clickSum));
            map.put("inId", aInteractiveNovelResponse.interactiveNovel.inId);
            map.put("endInnId", aNovelNodeVOs.innId);
            // Sends the visited ids as a JSON list along with the totals, the novel id and the
            // node the reading ended on.
            map.put("selectNodeIds", Util.listToJson(nodeIds));
            onSubscription(mApiService.commitresult(map), new ResponseSubscriber<InteractiveCommitResponse>(mActivity, mApiCallback, true) {
                @Override
                public void onFailure(String code, String message) {
                    // After the base failure handling, the server message is also shown as a
                    // toast.
                    super.onFailure(code, message);
                    InteractiveReadPresenter.this.print(message);
                }
            });
        }
    }

    /**
     * 保存数据
     */
    public void saveInfo(InteractiveNovelResponse aInteractiveNovelResponse, List<InteractiveNovelResponse.InteractiveNovelNodeVOs> continueData, Map<Integer, Integer> integerMap) {
        // The response and its interactiveNovel must be non-null. Once the commit has succeeded,
        // the saved progress for this novel is cleared rather than saved again. Save errors are
        // only logged.
        if (complete) {
            clear(aInteractiveNovelResponse.interactiveNovel.inId);
        } else {
            InteractiveReadSpUtil mInteractiveReadSpUtil = InteractiveReadSpUtil.getInstance();
            try {
                mInteractiveReadSpUtil.saveInfo(mActivity, aInteractiveNovelResponse.interactiveNovel.inId, aInteractiveNovelResponse, continueData, scoreSum, clickSum, integerMap);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("saveInfo", "save error");
            }
        }
    }

    /**
     * 设置积分
     *
     * @param mScoreSum 总计分数
     */
    public void setScoreSumAndClickSum(Map<Integer, Integer> map, int mScoreSum, int mClickSum) {
        // Replaces the static map object itself; the row proxies fetch it through getIntegerMap on
        // each bind, so they see the restored map. The values match those saveInfo stores.
        sIntegerMap = map;
        scoreSum = mScoreSum;
        clickSum = mClickSum;
    }

    /**
     * 清除数据
     */
    public void clear(String inId) {
        // Failures while clearing are only printed.
        InteractiveReadSpUtil mInteractiveReadSpUtil = InteractiveReadSpUtil.getInstance();
        try {
            mInteractiveReadSpUtil.clear(mActivity, inId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
