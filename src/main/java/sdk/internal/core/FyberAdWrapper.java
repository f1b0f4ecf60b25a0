package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/**
 * Reads a Fyber ad object through the adapter, by the ids it was given.
 */
public class FyberAdWrapper {

    public final FyberAdapter adapter;
    public final AdSdk mediationSdk;
    public final AdFormat adFormat;
    public final String spotId;
    public final FyberObjectIds ids;
    public WeakReference<Object> adObject = new WeakReference<>(null);

    public FyberAdWrapper(@NonNull FyberAdapter adapter, @Nullable AdSdk mediationSdk, @NonNull AdFormat adFormat, @Nullable String spotId, @NonNull FyberObjectIds ids) {
        this.adapter = adapter;
        this.mediationSdk = mediationSdk;
        this.adFormat = adFormat;
        this.spotId = spotId;
        this.ids = ids;
    }

    public void setAdObject(@NonNull WeakReference<Object> adObject) {
        this.adObject = adObject;
    }

    /**
     * True when the ad object holds a full screen unit controller.
     */
    public boolean isInterstitial() {
        return adapter.getField(adObject.get(), ids.objectFullScreenUnitController) != null;
    }
}
