package com.ixtetor.bean;

import java.util.List;

/**
 * Result of a vote post: its options with their counts, and the user's state. currentDt and endDt
 * are in seconds; timeLimit "N" means no end. The flags are "Y"/"N".
 */
public class VoteStatistics {
    public String questionId;
    public String currentDt;
    public String endDt;
    public String timeLimit;
    public String haveFinished;
    public String enableChange;
    public String showResult;
    public List<AnswerInfo> subjectOptionList;
}
