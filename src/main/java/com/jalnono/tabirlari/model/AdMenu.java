/*
 * The fields are final and set only by the constructor, so an entry never changes after it is
 * made; the strings passed in, null included, are returned unchanged.
 */
package com.jalnono.tabirlari.model;

/**
 * One entry of the other-apps list.
 */
public class AdMenu {
    private final String title;
    private final String appLink;
    private final String imageURL;

    public AdMenu(String title, String appLink, String imageURL) {
        this.title = title;
        this.appLink = appLink;
        this.imageURL = imageURL;
    }

    public String getTitle() {
        return title;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * No entry brings a bundled icon.
     */
    public int getAppIcon() {
        return 0;
    }
}
