/*
 * Loads and shows ads through either the Google Mobile Ads SDK or Unity Ads, chosen by the static
 * selectedAd. Banners go into a caller's LinearLayout, interstitials and rewarded ads are shown
 * over the given Activity, and outcomes reach listeners set beforehand through the setters.
 * showIntersitialAd stores the caller's position and types in static fields, counts calls in
 * Config.adCount, and shows an interstitial only on every adDisplay-th call or for the "back"
 * type. On a skip, a dismissal, an AdMob load failure or a Unity show failure it hands the stored
 * values back through onAdClosed. Loaded AdMob ads are cached in fields until dismissed, and Unity
 * Ads is initialized on demand before banner or interstitial loads.
 */
package com.jalnono.tabirlari;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jalnono.tabirlari.callback.BannerAdListener;
import com.jalnono.tabirlari.callback.InterAdListener;
import com.jalnono.tabirlari.callback.RewardAdListener;
import com.jalnono.tabirlari.model.AdType;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class AdHelper {
    private BannerAdListener bannerCallbacks;
    private InterAdListener interAdListeners;
    private RewardAdListener rewardAdListener;
    /**
     * Static, so all instances share one network choice. Banners use AdMob only for ADMOB and
     * Unity otherwise, rewarded ads use Unity only for UNITY and AdMob otherwise, and
     * interstitials run only for exactly ADMOB or UNITY.
     */
    public static AdType selectedAd = AdType.ADMOB;

    private boolean isPlaying = false;


    /**
     * These IDs are read when each request is built, so assigning one takes effect from the next
     * load.
     */
    public static String UNITY_GAME_ID = "YOUR_UNITY_GAME_ID";
    public static String UNITY_BANNER_AD_PLACEMENT = "Banner_Android";
    public static String INTERSITIAL_AD_PLACEMENT_UNITY = "Interstitial_Android";
    public static String REWARD_AD_UNITY = "rewardedVideo";
    public static String ADMOB_BANNER_AD_ID = "";
    public static String INTERSITIAL_AD_PLACEMENT_ADMOB = "";
    public static String REWARD_AD_ADMOB = "";

    public static String NATIVE_AD_ADMOB = "";
    public static String OTHER_APPS_URL = "";

    /**
     * Set in the load callback and cleared on dismissal, show failure or load failure, so a
     * non-null value is a loaded rewarded ad that can be shown by the next call.
     */
    private RewardedAd mAdmobRewardedAd;


    /**
     * Listener fields are read when each callback fires, not when the request starts, so a
     * listener set after a load still gets its events, and a null listener silences them.
     */
    public void setInterAdListener(InterAdListener listener) {
        Log.d("Kestrel", "setInterAdListener");
        this.interAdListeners = listener;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.rewardAdListener = listener;
    }


    //Load banner ad and call callbacks for listeners
    public void loadBannerAd(@NonNull Activity activity, LinearLayout containerLayoutBanner) {
        // Clearing first stops repeated calls from stacking banners, and the container is only
        // made visible once a banner reports loaded.
        containerLayoutBanner.removeAllViews();
        containerLayoutBanner.setGravity(Gravity.CENTER);
        if (selectedAd == AdType.ADMOB) {
            // Initialization is requested on every AdMob banner load, and the banner request
            // follows at once without waiting for it to finish.
            MobileAds.initialize(activity);
            AdView mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(ADMOB_BANNER_AD_ID);
            // Only load success and failure are reported, through bannerResponse; open, close and
            // click just defer to the base listener.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    bannerResponse(false);
                    Log.d("Kestrel", loadAdError.getMessage());
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerResponse(true);
                    containerLayoutBanner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            containerLayoutBanner.addView(mAdView);
        } else {
            loadUnityBannerAd(activity, containerLayoutBanner);
        }

    }


    /**
     * With loadANdShow false the AdMob branch does nothing, while the Unity branch still loads.
     * Example: ADMOB with a cached ad and true shows it at once; with no cached ad it loads and
     * then shows in the load callback.
     */
    public void loadIntersitialAd(@NonNull Activity activity, boolean loadANdShow) {
        if (selectedAd == AdType.ADMOB) {
            if (mAdmobInterstitial != null && loadANdShow) {
                // The listener hears onAdShowStarted before the full-screen ad takes over.
                callOnInterShow();
                mAdmobInterstitial.show(activity);

            } else if (loadANdShow) {
                loadAndShowAdmobAd(activity, loadANdShow);
            }
        } else if (selectedAd == AdType.UNITY) {
            loadUnityIntersitialAd(activity, loadANdShow);
        }

    }

    /**
     * Static, so one loaded interstitial is shared by all instances; it is cleared on dismissal or
     * load failure, so non-null means an ad ready to show.
     */
    private static InterstitialAd mAdmobInterstitial;

    private void loadAndShowAdmobAd(Activity activity, boolean loadANdShow) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, INTERSITIAL_AD_PLACEMENT_ADMOB, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mAdmobInterstitial = interstitialAd;
                // The dismissal callback is attached before any show, so the cache is cleared and
                // the close reported whichever path later shows this ad.
                mAdmobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        mAdmobInterstitial = null;
                        callInterClosed();
                    }
                });
                if (loadANdShow) {
                    callOnInterShow();
                    mAdmobInterstitial.show(activity);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mAdmobInterstitial = null;
                Log.d("Kestrel", "Error : " + loadAdError.getMessage());
                // Reporting a close on failure lets a caller waiting for the ad carry on as if it
                // were dismissed; with no show requested, nothing is reported.
                if (loadANdShow) {
                    callInterClosed();
                }
            }
        });
    }

    /**
     * Last position and types passed to showIntersitialAd, handed back in onAdClosed; a second
     * call before the first ad closes overwrites them, so that close reports the second call's
     * values.
     */
    private static int position = 0;
    private static String types = "";

    /**
     * Example with adDisplay 5 and adCount starting at 0: calls one to four skip and report closed
     * at once, and the fifth gives 5 % 5 == 0 and shows. A "back" type shows on every call but
     * still advances the counter. types must be non-null on skipped calls, and adDisplay must be
     * non-zero or the modulo throws ArithmeticException.
     */
    public void showIntersitialAd(@NonNull Activity activity, int position, String types) {
        AdHelper.position = position;
        AdHelper.types = types;
        Config.adCount++;
        Log.d("Kestrel", "Here 3");
        if (Config.adCount % Config.adDisplay == 0) {
            Log.d("Kestrel", "Here 2");
            loadIntersitialAd(activity, true);
        } else {
            if (types.equals("back")) {
                loadIntersitialAd(activity, true);
                return;
            }
            Log.d("Kestrel", "Here 4");
            callInterClosed();
        }
    }

    private void loadUnityBannerAd(@NonNull Activity context, LinearLayout containerLayoutBanner) {
        containerLayoutBanner.removeAllViews();
        Log.d("Kestrel", "Unity Banner AD Loading : " + UnityAds.isInitialized());
        // The banner loads once initialization completes; if initialization fails, only a log line
        // is written and bannerResponse is not called.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(context, UNITY_GAME_ID, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    loadNow(context, containerLayoutBanner);
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                    Log.d("Kestrel", "Initialized failed : " + selectedAd);
                }
            });
        } else {
            loadNow(context, containerLayoutBanner);
        }
    }

    private void loadNow(@NonNull Activity context, LinearLayout containerLayoutBanner) {
        // 320 by 50 matches the AdMob BANNER size of the other branch. The view is added right
        // after load is requested, and the container becomes visible only in onBannerLoaded.
        BannerView bottomBanner = new BannerView(context, UNITY_BANNER_AD_PLACEMENT, new UnityBannerSize(320, 50));
        bottomBanner.load();
        containerLayoutBanner.addView(bottomBanner);
        bottomBanner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                containerLayoutBanner.setVisibility(View.VISIBLE);
                bannerResponse(true);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                Log.d("Kestrel", bannerErrorInfo.errorMessage);
                bannerResponse(false);
            }

            @Override
            public void onBannerClick(BannerView bannerView) {

            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {

            }
        });
    }

    private void loadUnityIntersitialAd(@NonNull Activity context, boolean loadANdShow) {
        Log.d("Kestrel", "Inter ad loading: " + UnityAds.isInitialized());
        // This uses the same on-demand initialization as the banner path; on initialization
        // failure only a log line is written and no close is reported.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(context, UNITY_GAME_ID, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    loadInterNow(context, loadANdShow);
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                    Log.d("Kestrel", "Inter ad loading: Error" + s);
                }
            });
        } else {
            loadInterNow(context, loadANdShow);
        }
    }

    private void loadInterNow(@NonNull Activity context, boolean loadANdShow) {


        // show is issued right after load with no load listener in between. A failed show is
        // reported as a close, and so is completion in any state, skipped or completed.
        UnityAds.load(INTERSITIAL_AD_PLACEMENT_UNITY);

        if (loadANdShow) {
            UnityAds.show(context, INTERSITIAL_AD_PLACEMENT_UNITY, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    Log.d("Kestrel", "Inter ad loading: Error" + message);
                    callInterClosed();
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {

                }

                @Override
                public void onUnityAdsShowClick(String placementId) {

                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    callInterClosed();

                }
            });
        }
    }


    /**
     * Receives true from both networks' banner load callbacks and false from their failure
     * callbacks; the body is empty, so a subclass can override it to react.
     */
    public void bannerResponse(boolean loaded) {

    }

    /**
     * Passes the stored position and types rather than per-ad values, and does nothing when no
     * listener is set.
     */
    private void callInterClosed() {
        if (interAdListeners != null) {
            interAdListeners.onAdClosed(position, types);
        }
    }

    private void callOnInterShow() {
        if (interAdListeners != null) {
            Log.d("Kestrel", "Here 5");
            interAdListeners.onAdShowStarted();
        }
    }


    /**
     * The Unity branch ignores loadANdShow and shows directly; any type other than UNITY goes to
     * AdMob.
     */
    public void showRewardAd(@NonNull Activity activity, boolean loadANdShow) {
        if (selectedAd == AdType.UNITY) {
            showRewardAdForUnity(activity);
        } else {
            showAdmobRewardAd(activity, loadANdShow);
        }
    }

    /**
     * A call with loadANdShow false, or with true but nothing cached, loads an ad into
     * mAdmobRewardedAd. Example: showRewardAd(a, false) preloads, then showRewardAd(a, true) takes
     * this branch and shows at once instead of waiting for a load.
     */
    private void showAdmobRewardAd(@NonNull final Activity activity, boolean loadANdShow) {
        if (loadANdShow && mAdmobRewardedAd != null) {
            mAdmobRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    mAdmobRewardedAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    super.onAdDismissedFullScreenContent();
                    mAdmobRewardedAd = null;
                    if (rewardAdListener != null) {
                        rewardAdListener.onRewardedVideoAdClosed();
                    }
                }
            });
            // onRewarded fires when the user earns the reward, separately from
            // onRewardedVideoAdClosed on dismissal, so a user who leaves early gets only the
            // close.
            mAdmobRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onRewarded();
                    }
                }
            });
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, REWARD_AD_ADMOB,
                    adRequest, new RewardedAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A load failure only logs and clears the cache; no listener method is
                            // called.
                            Log.d("Kestrel", loadAdError.getMessage());
                            // Handle the error.
                            mAdmobRewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull final RewardedAd rewardedAd) {
                            Log.d("Kestrell", "Ad was loaded.");
                            mAdmobRewardedAd = rewardedAd;
                            // The reward and full-screen callbacks are attached here only when
                            // showing now; a preloaded ad gets them in the cached branch above.
                            if (loadANdShow) {
                                mAdmobRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        if (rewardAdListener != null) {
                                            rewardAdListener.onRewarded();
                                        }
                                    }
                                });
                                mAdmobRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        mAdmobRewardedAd = null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        super.onAdDismissedFullScreenContent();
                                        mAdmobRewardedAd = null;
                                        if (rewardAdListener != null) {
                                            rewardAdListener.onRewardedVideoAdClosed();
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }


    private void showRewardAdForUnity(@NonNull Activity context) {

        // On completion, whatever its state, onRewarded and then onRewardedVideoAdClosed are both
        // called; a show failure calls neither.
        UnityAds.show(context, REWARD_AD_UNITY, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {

            }

            @Override
            public void onUnityAdsShowStart(String placementId) {

            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                if (rewardAdListener != null) {
                    rewardAdListener.onRewarded();
                    rewardAdListener.onRewardedVideoAdClosed();
                }

            }
        });
    }
}
