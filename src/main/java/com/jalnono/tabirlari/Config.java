/*
 * Holds the interstitial counter and frequency used by AdHelper, and loads the native Keys library
 * when the class first initializes.
 */
package com.jalnono.tabirlari;

public class Config {
    static { System.loadLibrary("Keys"); }
    public static int adCount = 0;
    public static int adDisplay = 5;
    public static final boolean IS_ENCRYPTION_ENABLED = false;
    public static native String encryptionKey();
}
