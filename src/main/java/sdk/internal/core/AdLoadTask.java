package sdk.internal.core;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Sends an ad load to the "load" path: the ad data with the load's flags beside it.
 */
public class AdLoadTask<T> extends BaseTask<T> {
    public AdLoadTask(boolean destroyWebView, boolean impression, boolean webView, @NonNull AdData adData, @NonNull Class<T> payloadClass, @NonNull ResultCallback<T> callback) {
        super("load", Map.of("destroyWebView", destroyWebView, "impression", impression, "webView", webView, "data", adData), payloadClass, callback);
    }
}
