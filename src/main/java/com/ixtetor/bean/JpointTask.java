package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A task that rewards coupons. taskType "1" is a standing task, "2" an archived one; the list
 * also holds local marker rows with taskType "title", "archive_title" or "empty". receiveState
 * "1" is open, "2" received, "3" ready to receive.
 */
public class JpointTask implements Serializable {
    public String tiId;
    public String taskType;
    public String taskDesc;
    public String taskDemand;
    public String taskSchedule;
    public String taskReward;
    public String receiveState;
    public String busiType;
    public String busiId;
}
