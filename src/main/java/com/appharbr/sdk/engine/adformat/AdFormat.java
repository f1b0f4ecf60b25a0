package com.appharbr.sdk.engine.adformat;

/**
 * The format of an ad.
 */
public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED
}
