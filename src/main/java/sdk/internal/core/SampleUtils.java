package sdk.internal.core;

import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Sampling and main-thread helpers.
 */
public final class SampleUtils {

    private SampleUtils() {
    }

    /**
     * True for that fraction of calls: never at 0, always at 1.
     */
    public static boolean isSampled(double rate) {
        return Math.random() < rate;
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(@NonNull Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadExecutor.getInstance().execute(runnable);
        }
    }

    public static void runOnUiThreadDelayed(@NonNull Runnable runnable, long delayMillis) {
        MainThreadExecutor.getInstance().handler.postDelayed(runnable, delayMillis);
    }
}
