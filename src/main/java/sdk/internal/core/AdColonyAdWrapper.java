/*
 * Presents an AdColony ad object through the BaseAdDataSource accessors. Most ad details (price,
 * size, tag, details, unit id and the fallback creative id) come from an AdObjectData built for
 * the mediation SDK. The mediation SDK, network version and container come from AdWrapperInfo. The
 * reported network is always ADCOLONY. The ad object is held only weakly, so getAdView returns
 * null once the object is collected or after release clears the reference.
 */
package sdk.internal.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;

import java.lang.ref.WeakReference;

public class AdColonyAdWrapper extends BaseAdDataSource {

    /**
     * Built in the constructor from the mediation SDK of adInfo. Most getters read from it, and
     * updateAdObject and reset act on it.
     */
    public final AdObjectData adData;
    public final AdWrapperInfo adInfo;
    /**
     * A weak reference, so the wrapper does not keep the ad object alive. getAdView reads it and
     * release clears it.
     */
    public WeakReference<Object> viewRef = null;
    public WeakReference<ViewGroup> containerRef = null;

    public AdColonyAdWrapper(Object adObject, ViewGroup adContainer, AdWrapperInfo adInfo) {
        this.viewRef = new WeakReference<>(adObject);
        this.containerRef = new WeakReference<>(adContainer);
        this.adInfo = adInfo;
        adData = new AdObjectData(adInfo.getMediationSdk());
    }

    @NonNull
    @Override
    public String getCreativeId(@Nullable Object adUnitObject) {
        // Uses the creative id from adInfo for this mediation/network pair when it is non-empty.
        // If it is null or empty, it falls back to the id kept in adData.
        return !TextUtils.isEmpty(adInfo.getCreativeId(getMediationSdk(), getAdNetwork())) ?
                adInfo.getCreativeId(getMediationSdk(), getAdNetwork()) :
                adData.getCreativeId();
    }

    @Nullable
    @Override
    public Double getPrice() {
        return adData.getPrice();
    }

    @Nullable
    @Override
    public AdSdk getMediationSdk() {
        return adInfo.getMediationSdk();
    }

    @NonNull
    @Override
    public AdSdk getAdNetwork() {
        return AdSdk.ADCOLONY;
    }

    @Nullable
    @Override
    public String getAdNetworkVersion() {
        return adInfo.getAdNetworkVersion();
    }

    @Nullable
    @Override
    public String getDetails() {
        return adData.getDetails();
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        return adData.getAdUnitId();
    }

    @NonNull
    @Override
    public AdSize getAdSize() {
        return adData.getAdSize();
    }

    @Nullable
    @Override
    public String getTag() {
        return adData.getTag();
    }

    @Nullable
    @Override
    public Object getAdView() {
        return viewRef.get();
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer() {
        // Returns the container from adInfo only when that object is a ViewGroup. Any other value,
        // including null, yields null.
        return adInfo.getAdContainer() instanceof ViewGroup ? (ViewGroup) adInfo.getAdContainer() : null;
    }

    @Nullable
    @Override
    public AdDataWrapper getAdDataWrapper() {
        return adData;
    }

    @Override
    public void updateAdObject(@Nullable Object object) {
        adData.updateAdObject(viewRef);
    }

    @Override
    public void reset() {
        adData.reset();
    }

    @Override
    public void release() {
        // Only the weak reference and adInfo are released here. adData keeps its state until reset
        // is called.
        viewRef.clear();
        adInfo.release();
    }

    @Override
    public void attachActivity(Activity activity) {
        //nothing to do
    }

    @Override
    public void stop() {
        //nothing to do
    }

}
