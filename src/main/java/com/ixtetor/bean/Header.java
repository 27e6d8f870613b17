package com.ixtetor.bean;

/**
 * Client description sent with some requests as "requestHeadStr" (see StringUtils.setHead).
 */
public class Header {
    public String clientType;
    public String timeStamp;
    public String account;
    public String clientBrand;
    public String clientModel;
    public String clientSystemNo;
    public String clientDeviceNo;
    public String clientVersion;
    public String serverVersion;
    public String clientChannel;
    public String clientCode;
    public String packageName;
}
