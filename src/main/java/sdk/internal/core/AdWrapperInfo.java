/*
 * Carries what the integration knows of one ad, and a table of creative ids. Each id is stored
 * under a text key made from the mediation and the network, so setCreativeId and getCreativeId
 * must be given the same pair.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * What the integration knows of one ad: its mediation, network version, container and parameters,
 * and the creative ids reported per mediation and network.
 */
public class AdWrapperInfo {

    public final AdSdk mediationSdk;
    public final String adNetworkVersion;
    public Object adContainer;
    /**
     * Stored as handed in, so later changes to the caller's map show through getParameter.
     */
    public final Map<String, String> parameters;
    /**
     * Keys look like "FYBER/ADCOLONY"; with no mediation the key is "null/ADCOLONY".
     */
    public final Map<String, String> creativeIds = new HashMap<>();

    public AdWrapperInfo(@Nullable AdSdk mediationSdk, @Nullable String adNetworkVersion, @Nullable Object adContainer, @NonNull Map<String, String> parameters) {
        this.mediationSdk = mediationSdk;
        this.adNetworkVersion = adNetworkVersion;
        this.adContainer = adContainer;
        this.parameters = parameters;
    }

    @Nullable
    public AdSdk getMediationSdk() {
        return mediationSdk;
    }

    @Nullable
    public String getAdNetworkVersion() {
        return adNetworkVersion;
    }

    @Nullable
    public Object getAdContainer() {
        return adContainer;
    }

    @Nullable
    public String getParameter(@NonNull String name) {
        return parameters.get(name);
    }

    public void setCreativeId(@Nullable AdSdk mediationSdk, @NonNull AdSdk adNetwork, @Nullable String creativeId) {
        // A repeated pair replaces the earlier id, and a null id is stored, so a later get returns
        // null just as for an unknown pair.
        creativeIds.put(mediationSdk + "/" + adNetwork, creativeId);
    }

    @Nullable
    public String getCreativeId(@Nullable AdSdk mediationSdk, @NonNull AdSdk adNetwork) {
        return creativeIds.get(mediationSdk + "/" + adNetwork);
    }

    public void release() {
        // Only the container is dropped; parameters and creative ids stay.
        adContainer = null;
    }
}
