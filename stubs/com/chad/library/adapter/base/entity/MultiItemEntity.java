// Stand-in for BaseRecyclerViewAdapterHelper 2.9's MultiItemEntity (not served by Maven Central).
package com.chad.library.adapter.base.entity;

/**
 * A list item that tells BaseMultiItemQuickAdapter which view type (and so which layout) it uses.
 */
public interface MultiItemEntity {

    int getItemType();
}
