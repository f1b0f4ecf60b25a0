package sdk.internal.core;

import androidx.annotation.NonNull;

/**
 * Tells the server that an ad's page has loaded, on the "loaded" path.
 */
public class AdLoadedTask<T> extends BaseTask<T> {
    public AdLoadedTask(@NonNull AdData adData, @NonNull Class<T> payloadClass, @NonNull ResultCallback<T> callback) {
        super("loaded", adData, payloadClass, callback);
    }
}
