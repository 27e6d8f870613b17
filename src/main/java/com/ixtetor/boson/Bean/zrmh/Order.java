package com.ixtetor.boson.Bean.zrmh;

/**
 * Order returned in "Data" by "kurui/createorder". The app does not read it; it only hands it
 * to MorePayUtil.pay.
 */
public class Order {
}
