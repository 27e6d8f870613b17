package com.ixtetor.bean;

import java.io.Serializable;

/**
 * One charge order. appAmt and rewardAmt are in yuan; pmtState "1" unpaid, "2" paid, "3" failed,
 * "4" under complaint.
 */
public class OrderHistory implements Serializable {
    public String contractNo;
    public String appDt;
    public String appTm;
    public int jPoint;
    public int appAmt;
    public int rewardAmt;
    public String pmtState;
}
