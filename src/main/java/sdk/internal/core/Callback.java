package sdk.internal.core;

import androidx.annotation.NonNull;

/**
 * A step to run on the main thread once the one before it is done.
 */
public class Callback implements Runnable {

    public final Runnable runnable;

    public Callback(@NonNull Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
