package sdk.internal.core;

import androidx.annotation.NonNull;

import java.util.function.Consumer;

/**
 * Sees the ad data before a load and hands on the data to load, the same or another.
 */
public interface AdLoaderHook {
    void intercept(@NonNull AdData adData, @NonNull Consumer<AdData> load);
}
