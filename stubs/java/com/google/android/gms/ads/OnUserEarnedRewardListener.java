/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what AdHelper calls. No ad
 * is served, so every load reports a failed load through the callback it was given.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
