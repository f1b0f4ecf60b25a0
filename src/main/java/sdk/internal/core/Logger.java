/*
 * Writes caught throwables to the Android error log under one fixed tag.
 */
package sdk.internal.core;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Logs what the SDK caught.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(@NonNull Throwable throwable) {
        // getMessage can be null, so String.valueOf turns that into "null".
        Log.e("AdSdk", String.valueOf(throwable.getMessage()), throwable);
    }
}
