/*
 * Holds one saved snapshot of an interactive read, tying an id to a response, a list of nodes, two
 * running totals and an integer-to-integer map. InteractiveReadSaveModel objects are built through
 * the constructor by InteractiveReadSpUtil.saveInfo and turned into JSON with Gson, so the field
 * names become the JSON keys that stored data depends on.
 */
package com.ixtetor.boson.common.util.interactiveread;

import com.ixtetor.bean.InteractiveNovelResponse;

import java.util.List;
import java.util.Map;

public class InteractiveReadSaveModel {

    /**
     * The same id that InteractiveReadSpUtil folds into the cache key, so it matches the key this
     * JSON is stored under.
     */
    private String id;
    private InteractiveNovelResponse aInteractiveNovelResponse;
    private List<InteractiveNovelResponse.InteractiveNovelNodeVOs> continueData;
    private int scoreSum;
    private int clickSum;
    private Map<Integer, Integer> integerMap;

    /**
     * Stores each argument exactly as passed, so the list and map stay shared with the caller, and
     * later changes to them show up here and in any JSON made afterwards.
     */
    public InteractiveReadSaveModel(String id, InteractiveNovelResponse aInteractiveNovelResponse,
                                    List<InteractiveNovelResponse.InteractiveNovelNodeVOs> continueData,
                                    int scoreSum, int clickSum, Map<Integer, Integer> integerMap) {
        this.id = id;
        this.aInteractiveNovelResponse = aInteractiveNovelResponse;
        this.continueData = continueData;
        this.scoreSum = scoreSum;
        this.clickSum = clickSum;
        this.integerMap = integerMap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public InteractiveNovelResponse getaInteractiveNovelResponse() {
        return aInteractiveNovelResponse;
    }

    public void setaInteractiveNovelResponse(InteractiveNovelResponse aInteractiveNovelResponse) {
        this.aInteractiveNovelResponse = aInteractiveNovelResponse;
    }

    public List<InteractiveNovelResponse.InteractiveNovelNodeVOs> getContinueData() {
        return continueData;
    }

    public void setContinueData(List<InteractiveNovelResponse.InteractiveNovelNodeVOs> continueData) {
        this.continueData = continueData;
    }

    public int getScoreSum() {
        return scoreSum;
    }

    public void setScoreSum(int scoreSum) {
        this.scoreSum = scoreSum;
    }

    public int getClickSum() {
        return clickSum;
    }

    public void setClickSum(int clickSum) {
        this.clickSum = clickSum;
    }

    public Map<Integer, Integer> getIntegerMap() {
        return integerMap;
    }

    public void setIntegerMap(Map<Integer, Integer> integerMap) {
        this.integerMap = integerMap;
    }
}
