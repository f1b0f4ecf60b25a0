/*
 * Reads the values of one ad object and keeps them until the next update or reset. The size comes
 * from the object when it is a View. The other values come through reflection from the fields that
 * the ad-network config's data section lists under the object's exact class name.
 */
package sdk.internal.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Values read from an ad object: its size when it is a View, and the fields that the banner data
 * config names under the object's class name.
 */
public class AdObjectData implements AdDataWrapper {

    public final AdSdk mediationSdk;
    public String creativeId;
    public Double price;
    public String details;
    public String adUnitId;
    public String tag;
    /**
     * Starts at 0 x 0 so that getAdSize never returns null.
     */
    public AdSize adSize = new AdSize(0, 0);

    public AdObjectData(@Nullable AdSdk mediationSdk) {
        this.mediationSdk = mediationSdk;
    }

    public void updateAdObject(@NonNull WeakReference<Object> adObjectRef) {
        Object adObject = adObjectRef.get();
        // An object that has already been collected leaves every value as it was.
        if (adObject == null) return;
        if (adObject instanceof View) {
            // A View that has not been laid out yet reports 0 for both width and height.
            adSize = new AdSize(((View) adObject).getWidth(), ((View) adObject).getHeight());
        }
        Map<String, String> fields = AdSdkRegistry.getInstance().getAdNetworkConfig().getDataConfig()
                .get(adObject.getClass().getName());
        // Matched on the exact runtime class name, so a subclass with no entry of its own ends
        // here, keeping the values read before while the size may already have changed.
        if (fields == null) return;
        creativeId = readString(adObject, fields.get("creativeId"));
        Object priceValue = ReflectionField.read(adObject, fields.get("price"));
        // Only a Number counts: an Integer 2 becomes 2.0, while a String "2.5" or a missing field
        // gives null.
        price = priceValue instanceof Number ? ((Number) priceValue).doubleValue() : null;
        details = readString(adObject, fields.get("details"));
        adUnitId = readString(adObject, fields.get("adUnitId"));
        tag = readString(adObject, fields.get("tag"));
    }

    @Nullable
    private static String readString(Object adObject, @Nullable String fieldName) {
        Object value = ReflectionField.read(adObject, fieldName);
        // Any non-null value becomes text, e.g. a Long 42 gives "42".
        return value != null ? String.valueOf(value) : null;
    }

    public void reset() {
        creativeId = null;
        price = null;
        details = null;
        adUnitId = null;
        tag = null;
        adSize = new AdSize(0, 0);
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    public Double getPrice() {
        return price;
    }

    @Nullable
    public String getDetails() {
        return details;
    }

    @Nullable
    public String getAdUnitId() {
        return adUnitId;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    @NonNull
    public AdSize getAdSize() {
        return adSize;
    }
}
