/*
 * Gives, for one ad, the values that go into its AdData: creative id, price, network, sizes and
 * views. It also has the lifecycle calls that refresh, clear, bind or release the ad object behind
 * those values.
 */
package sdk.internal.core;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;

/**
 * Source of the values of one ad: its ids, price, size, network and view.
 */
public interface AdDataSource {
    @NonNull
    String getCreativeId(@Nullable Object adUnitObject);

    @Nullable
    Double getPrice();

    @Nullable
    AdSdk getMediationSdk();

    @NonNull
    AdSdk getAdNetwork();

    @Nullable
    String getAdNetworkVersion();

    @Nullable
    String getDetails();

    @Nullable
    String getAdUnitId();

    @NonNull
    AdSize getAdSize();

    @Nullable
    String getTag();

    @Nullable
    Object getAdView();

    @Nullable
    ViewGroup getAdContainer();

    @Nullable
    AdDataWrapper getAdDataWrapper();

    /**
     * A new ad object for the source to read its values from; null is allowed.
     */
    void updateAdObject(@Nullable Object object);

    void reset();

    void release();

    void attachActivity(Activity activity);

    void stop();
}
