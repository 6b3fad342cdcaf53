/*
 * The two ad networks; the tests reset AdHelper.selectedAd to ADMOB.
 */
package com.jalnono.tabirlari.model;

public enum AdType {
    ADMOB, UNITY
}
