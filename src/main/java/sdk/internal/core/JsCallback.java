package sdk.internal.core;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

/**
 * Receives the result of a script and hands it to the callback it was given.
 */
public class JsCallback<T> implements ValueCallback<T> {

    public final ValueCallback<T> callback;

    public JsCallback(@NonNull ValueCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        callback.onReceiveValue(value);
    }
}
