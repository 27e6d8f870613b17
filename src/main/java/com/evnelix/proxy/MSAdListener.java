/*
 * Receives rewarded-video events. MSBaseProxy hands it to the ad component during initSdk, and ads
 * are set up only when a listener is given.
 */
package com.evnelix.proxy;

public interface MSAdListener
{
  void onRewardedVideoAdStarted();
  
  void onRewardedVideoAdRewarded(RewardItem item);
  
  void onRewardedVideoAvailabilityChanged(boolean available);
  
  void onRewardedVideoAdEnded();
  
  void onRewardedVideoAdShowFailed(String error,String msg);
  
  void onRewardedVideoAdClosed();
  
  void onRewardedVideoAdOpened();
  
  void onRewardedVideoAdClicked(RewardItem item);
}
