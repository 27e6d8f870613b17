/*
 * Holds the pay types offered by the pay list answer; the list stays null until it is set.
 */
package com.evnelix.kr.model;

import java.util.ArrayList;

public class KRPayListRes {

    private ArrayList<KRPayListResItem> resItems;

    public ArrayList<KRPayListResItem> getResItems() {
        return resItems;
    }

    public void setResItems(ArrayList<KRPayListResItem> resItems) {
        this.resItems = resItems;
    }
}
