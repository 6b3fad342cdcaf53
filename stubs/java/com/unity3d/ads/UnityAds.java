/*
 * Stand-in for Unity Ads, which no registry here serves: only what AdHelper calls. It never
 * initialises, so no ad is shown: initialising fails, showing reports a show failure and a
 * banner reports a failed load.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    private static final String NOT_SERVED = "Unity Ads is not served by this stand-in";

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsShowError { NOT_INITIALIZED }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public static boolean isInitialized() {
        return false;
    }

    /**
     * Always reports failure, unlike Unity Ads.
     */
    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, NOT_SERVED);
    }

    public static void load(String placementId) {
    }

    /**
     * Always fails, unlike Unity Ads.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, NOT_SERVED);
    }
}
