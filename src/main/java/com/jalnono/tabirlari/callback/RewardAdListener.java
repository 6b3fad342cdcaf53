/*
 * Rewarded video callbacks: reward granted, and ad closed.
 */
package com.jalnono.tabirlari.callback;

public interface RewardAdListener {
    void onRewarded();

    void onRewardedVideoAdClosed();
}
