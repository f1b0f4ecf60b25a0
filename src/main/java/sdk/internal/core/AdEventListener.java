package sdk.internal.core;

import androidx.annotation.NonNull;

/**
 * Told when an ad's page has loaded, with a copy of its data.
 */
public interface AdEventListener {
    void onAdLoaded(@NonNull AdData adData);
}
