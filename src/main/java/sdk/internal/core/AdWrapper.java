/*
 * Holds what every wrapper is built from: the app's request and listener, the integration's info,
 * and the ad object itself.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.listeners.AHListener;

/**
 * Base of the wrappers that a factory builds for one ad object.
 */
public abstract class AdWrapper {

    public final AdRequest request;
    public final AHListener listener;
    public final AdWrapperInfo wrapperInfo;
    /**
     * A strong reference, so the ad object stays reachable for as long as the wrapper does.
     */
    public final Object adObject;

    protected AdWrapper(@NonNull AdRequest request, @Nullable AHListener listener, @NonNull AdWrapperInfo wrapperInfo, @NonNull Object adObject) {
        this.request = request;
        this.listener = listener;
        this.wrapperInfo = wrapperInfo;
        this.adObject = adObject;
    }
}
