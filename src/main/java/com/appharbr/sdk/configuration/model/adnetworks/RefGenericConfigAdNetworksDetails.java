package com.appharbr.sdk.configuration.model.adnetworks;

import java.util.HashMap;
import java.util.Map;

/**
 * One section of the ad-network config, held whole: a key maps to the value names and the field
 * names they are read from. Empty when the section is missing.
 */
public class RefGenericConfigAdNetworksDetails extends HashMap<String, Map<String, String>> {
}
