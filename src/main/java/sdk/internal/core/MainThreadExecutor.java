/*
 * Runs work on the app's main thread through one shared Handler on the main looper.
 */
package sdk.internal.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Posts work to the main looper.
 */
public class MainThreadExecutor implements Executor {

    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    public final Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        // Always queued, even from the main thread, so the command runs later and never inside the
        // caller's own call.
        handler.post(command);
    }
}
