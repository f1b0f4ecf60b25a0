/*
 * Holds what is known of one ad unit in public, mostly nullable fields that tasks serialize with
 * Gson, which leaves out null fields by default. Callers build it from a unit id and network, fill
 * it through setters, then stamp it with prepareForEvent and finish. The two copy constructors let
 * one record be cloned, or reused for another unit.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * What is known of one ad unit; tasks send it to the server as JSON.
 */
public class AdData {

    public String unitId;
    public AdSdk adNetwork;
    public AdSdk mediationSdk;
    public String adNetworkVersion;
    public AdFormat adFormat;
    public AdFormat originalAdFormat;
    public AdLoadSource loadSource;
    public String creativeId;
    public String details;
    public AdSize adSize;
    public TrackingSettings trackingSettings;
    public String url;
    public String ltag;
    public String tag;
    public String html;
    /**
     * Boxed so that "no price" stays null and drops out of the JSON, unlike cr, which is primitive
     * and reads 0 when never set.
     */
    public Double price;
    public double cr;
    /**
     * A Gson tree, so Gson writes it as a nested JSON object rather than walking the fields of an
     * org.json object.
     */
    public JsonElement pt;
    public long eventTime;
    public long finishTime;

    public AdData(@NonNull String unitId, @NonNull AdSdk adNetwork) {
        this.unitId = unitId;
        this.adNetwork = adNetwork;
    }

    /**
     * A copy of every field of other.
     */
    public AdData(@NonNull AdData other) {
        // Field by field and shallow, so adSize, trackingSettings, loadSource and pt are the same
        // objects in both copies and a change made through one is seen in the other.
        unitId = other.unitId;
        adNetwork = other.adNetwork;
        mediationSdk = other.mediationSdk;
        adNetworkVersion = other.adNetworkVersion;
        adFormat = other.adFormat;
        originalAdFormat = other.originalAdFormat;
        loadSource = other.loadSource;
        creativeId = other.creativeId;
        details = other.details;
        adSize = other.adSize;
        trackingSettings = other.trackingSettings;
        url = other.url;
        ltag = other.ltag;
        tag = other.tag;
        html = other.html;
        price = other.price;
        cr = other.cr;
        pt = other.pt;
        eventTime = other.eventTime;
        finishTime = other.finishTime;
    }

    /**
     * A copy of other for another unit.
     */
    public AdData(@NonNull AdData other, @NonNull String unitId) {
        // The full copy must come first; setting unitId before this(other) is not allowed, and the
        // copy would overwrite it anyway.
        this(other);
        this.unitId = unitId;
    }

    public void prepareForEvent() {
        // Wall-clock milliseconds; if this runs at 1000 and finish runs at 1250, the two stamps
        // are 250 ms apart.
        eventTime = System.currentTimeMillis();
    }

    public void finish() {
        // Not checked against eventTime, so calling finish before prepareForEvent leaves eventTime
        // at 0.
        finishTime = System.currentTimeMillis();
    }

    @NonNull
    public String getUnitId() {
        return unitId;
    }

    @NonNull
    public AdSdk getAdNetwork() {
        return adNetwork;
    }

    public void setAdNetwork(@NonNull AdSdk adNetwork) {
        this.adNetwork = adNetwork;
    }

    @Nullable
    public AdSdk getMediationSdk() {
        return mediationSdk;
    }

    public void setMediationSdk(@Nullable AdSdk mediationSdk) {
        this.mediationSdk = mediationSdk;
    }

    @Nullable
    public String getAdNetworkVersion() {
        return adNetworkVersion;
    }

    public void setAdNetworkVersion(@Nullable String adNetworkVersion) {
        this.adNetworkVersion = adNetworkVersion;
    }

    @Nullable
    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(@Nullable AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    @Nullable
    public AdFormat getOriginalAdFormat() {
        return originalAdFormat;
    }

    public void setOriginalAdFormat(@Nullable AdFormat originalAdFormat) {
        this.originalAdFormat = originalAdFormat;
    }

    public void setLoadSource(@Nullable AdLoadSource loadSource) {
        this.loadSource = loadSource;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(@Nullable String creativeId) {
        this.creativeId = creativeId;
    }

    public void setDetails(@Nullable String details) {
        this.details = details;
    }

    public void setAdSize(@Nullable AdSize adSize) {
        this.adSize = adSize;
    }

    public void setTrackingSettings(@Nullable TrackingSettings trackingSettings) {
        this.trackingSettings = trackingSettings;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    @Nullable
    public String getLtag() {
        return ltag;
    }

    public void setLtag(@Nullable String ltag) {
        this.ltag = ltag;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    public void setTag(@Nullable String tag) {
        this.tag = tag;
    }

    @Nullable
    public String getHtml() {
        return html;
    }

    public void setHtml(@Nullable String html) {
        this.html = html;
    }

    public void setPrice(@Nullable Double price) {
        this.price = price;
    }

    public void setCr(double cr) {
        this.cr = cr;
    }

    /**
     * Kept as a Gson tree, so that it is sent as the JSON object it is.
     */
    public void setPt(@Nullable JSONObject pt) {
        // Round-trips through the JSON text, so the stored tree is built fresh and later changes
        // to the JSONObject do not reach it; null clears the field.
        this.pt = pt != null ? JsonParser.parseString(pt.toString()) : null;
    }
}
