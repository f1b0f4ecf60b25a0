/*
 * Wraps a Fyber banner. Beside the common wrapper fields it keeps the ad SDK's listener and the
 * FyberAdWrapper that reads the ad object's fields.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.listeners.AHListener;

/**
 * The wrapper of a Fyber banner, which also hears the ad SDK's listener.
 */
public class FyberBannerWrapper extends AdWrapper {

    public final AdSdkListener adSdkListener;
    /**
     * The same FyberAdWrapper type that the interstitial wrapper uses, so both formats read their
     * fields alike.
     */
    public final FyberAdWrapper adWrapper;

    public FyberBannerWrapper(@NonNull AdRequest request, @Nullable AHListener listener, @Nullable AdSdkListener adSdkListener, @NonNull AdWrapperInfo wrapperInfo, @NonNull FyberAdWrapper adWrapper, @NonNull Object adObject) {
        super(request, listener, wrapperInfo, adObject);
        this.adSdkListener = adSdkListener;
        this.adWrapper = adWrapper;
    }
}
