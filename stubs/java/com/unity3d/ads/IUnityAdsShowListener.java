/*
 * Stand-in for Unity Ads, which no registry here serves: only what AdHelper calls. It never
 * initialises, so no ad is shown: initialising fails, showing reports a show failure and a
 * banner reports a failed load.
 */
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
