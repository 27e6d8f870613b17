package com.ixtetor.bean;

/**
 * Five row kinds numbered 1 to 5: three speaker layouts, then option and random nodes. getPosition
 * returns the fixed number given to each constant.
 */
public enum InteractiveEnum {
    /**
     *布局：主角
     */
    TheProtagonistLayout(1),
    /**
     *布局：配角
     */
    InASupportingRoleLayout(2),
    /**
     *布局：旁白
     */
    NarratorLayout(3),
    /**
     * 选项节点
     */
    OptionNode(4),
    /**
     * 随机节点
     */
    RandomNode(5);
    private int position;

    InteractiveEnum(int aI) {
        position=aI;
    }

    public int getPosition() {
        return position;
    }
}
