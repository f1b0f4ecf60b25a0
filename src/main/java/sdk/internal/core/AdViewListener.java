package sdk.internal.core;

/**
 * Told when the ad's view is stopped.
 */
public interface AdViewListener {
    void onStop();
}
