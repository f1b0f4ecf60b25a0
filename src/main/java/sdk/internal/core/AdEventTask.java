package sdk.internal.core;

import androidx.annotation.NonNull;

/**
 * Sends an ad event, such as a page's timing, to the "event" path.
 */
public class AdEventTask<T> extends BaseTask<T> {
    public AdEventTask(@NonNull AdData adData, @NonNull Class<T> payloadClass, @NonNull ResultCallback<T> callback) {
        super("event", adData, payloadClass, callback);
    }
}
