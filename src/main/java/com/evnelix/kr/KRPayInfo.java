package com.evnelix.kr;

/**
 * The payment as sent to the KR pay server; its fields are serialised by name into the "payInfo"
 * of the pay list request. amount is in hundredths of a yuan; ptype 0 asks for every pay type.
 */
public class KRPayInfo {

    private String cporderid;
    private int amount;
    private String pname;
    private String pdesc;
    private int count;
    private String cbinfo;
    private String cburl;
    private int ptype;
    private String fp;
    private String userid;

    public String getCporderid() {
        return cporderid;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCbinfo() {
        return cbinfo;
    }

    public void setCbinfo(String cbinfo) {
        this.cbinfo = cbinfo;
    }

    public String getCburl() {
        return cburl;
    }

    public void setCburl(String cburl) {
        this.cburl = cburl;
    }

    public int getPtype() {
        return ptype;
    }

    public String getFp() {
        return fp;
    }

    public String getUserid() {
        return userid;
    }
}
