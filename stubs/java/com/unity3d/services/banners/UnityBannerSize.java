/*
 * Stand-in for Unity Ads, which no registry here serves: only what AdHelper calls. It never
 * initialises, so no ad is shown: initialising fails, showing reports a show failure and a
 * banner reports a failed load.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {
    /**
     * Ignores both, unlike Unity Ads.
     */
    public UnityBannerSize(int width, int height) {
    }
}
