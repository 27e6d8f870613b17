package com.evnelix.proxy;

/**
 * The reward of a rewarded-video ad, passed from the ad component to the game's MSAdListener;
 * the layer reads nothing from it.
 */
public class RewardItem {
}
