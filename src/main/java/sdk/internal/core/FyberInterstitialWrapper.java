/*
 * Wraps a full-screen Fyber ad, adding only the FyberAdWrapper that reads the object's fields by
 * reflection.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.listeners.AHListener;

/**
 * The wrapper of a full-screen Fyber ad.
 */
public class FyberInterstitialWrapper extends AdWrapper {

    /**
     * Through this, isInterstitial checks the full-screen unit controller field on the wrapped
     * object.
     */
    public final FyberAdWrapper adWrapper;

    public FyberInterstitialWrapper(@NonNull AdRequest request, @Nullable AHListener listener, @NonNull AdWrapperInfo wrapperInfo, @NonNull FyberAdWrapper adWrapper, @NonNull Object adObject) {
        super(request, listener, wrapperInfo, adObject);
        this.adWrapper = adWrapper;
    }
}
