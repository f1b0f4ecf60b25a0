package com.appharbr.sdk.configuration.model.adnetworks;

/**
 * The "data" section: keyed by the ad object's class name.
 */
public class RefJsonConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
}
