/*
 * Gson fills the private fields by reflection. It matches each JSON key through @SerializedName
 * or, where there is none, through the field's own name, as for description, key, success and
 * data. The nested classes mirror the objects under "data". A key missing from the reply leaves
 * its field null or false, so callers see null rather than an error. Values such as show_hide,
 * cancel_option and interstitial_ad_click are kept as String, for the caller to interpret.
 */
package com.jalnono.tabirlari.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app's settings from GET api/applications/{packagename}, as Gson maps them.
 */
public class AdResponseModel {
    /**
     * False both when the server says so and when the key is absent.
     */
    private boolean success;
    /**
     * Null when the reply has no "data" object.
     */
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * Each getter returns null for a key the reply left out; customPopup is null when the array is
     * absent and empty when the array is empty.
     */
    public static class Data {
        @SerializedName("selected_ad_network")
        private String selectedAdNetwork;
        @SerializedName("ad_network")
        private AdNetwork adNetwork;
        @SerializedName("one_signal")
        private OneSignalAdDetails oneSignalAdDetails;
        @SerializedName("app_update")
        private AppUpdateResponse appUpdateResponse;
        @SerializedName("custom_popup")
        private List<CustomPopup> customPopup;
        @SerializedName("survey_mode")
        private SurveyMode surveyMode;

        public String getSelectedAdNetwork() {
            return selectedAdNetwork;
        }

        public AdNetwork getAdNetwork() {
            return adNetwork;
        }

        public OneSignalAdDetails getOneSignalAdDetails() {
            return oneSignalAdDetails;
        }

        public AppUpdateResponse getAppUpdateResponse() {
            return appUpdateResponse;
        }

        public List<CustomPopup> getCustomPopup() {
            return customPopup;
        }

        public SurveyMode getSurveyMode() {
            return surveyMode;
        }
    }

    /**
     * The ad unit ids for each network, plus the interstitial click setting, all as text.
     */
    public static class AdNetwork {
        @SerializedName("admob_banner_ad_id")
        private String admobBannerAdID;
        @SerializedName("admob_rewarded_video_ad_id")
        private String admobRewardedVideoAdID;
        @SerializedName("admob_interstitial_ad_id")
        private String admobIntersitialAdId;
        @SerializedName("unity_ad_id")
        private String unityADId;
        @SerializedName("interstitial_ad_click")
        private String intersitailAdClick;

        public String getAdmobBannerAdID() {
            return admobBannerAdID;
        }

        public String getAdmobRewardedVideoAdID() {
            return admobRewardedVideoAdID;
        }

        public String getAdmobIntersitialAdId() {
            return admobIntersitialAdId;
        }

        public String getUnityADId() {
            return unityADId;
        }

        public String getIntersitailAdClick() {
            return intersitailAdClick;
        }
    }

    /**
     * Holds only the one_signal app id.
     */
    public static class OneSignalAdDetails {
        @SerializedName("app_id")
        private String oneSignalAppID;

        public String getOneSignalAppID() {
            return oneSignalAppID;
        }
    }

    /**
     * The update prompt's settings; new_version_code is a String, so comparing it with an
     * installed version code requires parsing it first.
     */
    public static class AppUpdateResponse {
        @SerializedName("show_hide")
        private String showHide;
        @SerializedName("new_version_code")
        private String newVersionCode;
        private String description;
        @SerializedName("app_link")
        private String appLink;
        @SerializedName("cancel_option")
        private String cancelOption;

        public String getShowHide() {
            return showHide;
        }

        public String getNewVersionCode() {
            return newVersionCode;
        }

        public String getDescription() {
            return description;
        }

        public String getAppLink() {
            return appLink;
        }

        public String getCancelOption() {
            return cancelOption;
        }
    }

    /**
     * One entry per element of the custom_popup array.
     */
    public static class CustomPopup {
        @SerializedName("image_url")
        private String imageUrl;
        private String description;
        @SerializedName("app_url")
        private String appUrl;
        @SerializedName("cancel_option")
        private String cancelOption;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getCancelOption() {
            return cancelOption;
        }
    }

    /**
     * Holds only the survey_mode object's key.
     */
    public static class SurveyMode {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
