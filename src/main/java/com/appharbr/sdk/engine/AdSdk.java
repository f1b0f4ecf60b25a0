package com.appharbr.sdk.engine;

/**
 * The ad SDKs that a data source or wrapper can belong to, as mediation or as ad network.
 */
public enum AdSdk {
    ADCOLONY, FYBER
}
