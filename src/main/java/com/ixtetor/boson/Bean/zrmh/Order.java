package com.ixtetor.boson.Bean.zrmh;

/**
 * Order returned in "Data" by "kurui/createorder". The app only hands it to MorePayUtil.pay, which
 * passes its fields to the KR ("more pay") payment under the same names; amount is in hundredths
 * of a yuan.
 */
public class Order {

    private String cporderid;
    private int amount;
    private String pname;
    private String pdesc;
    private int count;
    private String cbinfo;
    private String cburl;

    public String getCporderid() {
        return cporderid;
    }

    public int getAmount() {
        return amount;
    }

    public String getPname() {
        return pname;
    }

    public String getPdesc() {
        return pdesc;
    }

    public int getCount() {
        return count;
    }

    public String getCbinfo() {
        return cbinfo;
    }

    public String getCburl() {
        return cburl;
    }
}
