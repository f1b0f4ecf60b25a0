/*
 * Builds the AdWrapper for a Fyber ad object. It always fetches the registry's Fyber adapter for
 * the interstitial format and builds a FyberAdWrapper from it. That wrapper gets the mediation SDK
 * and "spotId" parameter from the wrapper info and the interstitial set of ReflectionField
 * identifiers. After it receives a weak reference to the ad object, its isInterstitial answer
 * picks the result: an interstitial wrapper, or a banner wrapper that also takes the
 * AdSdkListener.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.AHListener;

import java.lang.ref.WeakReference;

public class FyberAdWrapperFactory implements AdWrapperFactory {

    @NonNull
    @Override
    public AdWrapper create(@NonNull AdRequest request, @Nullable AHListener listener, @Nullable AdSdkListener adSdkListener, @NonNull AdWrapperInfo wrapperInfo, @NonNull Object adObject) {
        AdFormat adFormat = AdFormat.INTERSTITIAL;
        // The cast requires the registry to hold a FyberAdapter under this key; any other type
        // throws ClassCastException.
        FyberAdapter adapter = (FyberAdapter) AdSdkRegistry.getInstance().getAdapter(AdSdk.FYBER, adFormat);

        FyberAdWrapper adWrapper = new FyberAdWrapper(
                adapter,
                wrapperInfo.getMediationSdk(),
                adFormat,
                wrapperInfo.getParameter("spotId"),
                new FyberObjectIds(
                        ReflectionField.FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                        ReflectionField.FYBER_INTERSTITIAL_CID, ReflectionField.FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                        ReflectionField.FYBER_INTERSTITIAL_FULL_SCREEN_UNIT_CONTROLLER,
                        ReflectionField.FYBER_INTERSTITIAL_INNER_ACTIVE_AD_SPOT,
                        ReflectionField.FYBER_INTERSTITIAL_VAST_TAG,
                        ReflectionField.FYBER_INTERSTITIAL_VAST_ESCAPED_TAG,
                        ReflectionField.FYBER_INTERSTITIAL_HTML_VIEW_TAG));
        adWrapper.setAdObject(new WeakReference<>(adObject));
        if (adWrapper.isInterstitial()) {
            return new FyberInterstitialWrapper(request, listener, wrapperInfo, adWrapper, adObject);
        }
        return new FyberBannerWrapper(request, listener, adSdkListener, wrapperInfo, adWrapper, adObject);
    }
}
