/*
 * Turns the "banner" section of an ad-networks JSON object into three Gson-mapped config objects
 * read from the keys "data", "wv" and "fview", all during construction. Each section that is
 * missing or not an object is replaced by a default-constructed instance. Because of that, the
 * getters return non-null values even for null or empty input.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AdNetworkConfig {

    /**
     * Assigned before parseConfigs runs in the constructor, because every parse method uses it.
     */
    public final Gson gson;
    /**
     * Starts as an empty object, so a null input or one without "banner" still parses into three
     * default configs.
     */
    public JSONObject bannerJson = new JSONObject();
    public RefJsonConfigAdNetworksDetails dataConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails fviewConfig;

    public AdNetworkConfig(JSONObject adNetworksJson) {
        gson = new GsonBuilder().create();

        if (adNetworksJson != null && adNetworksJson.has("banner")) {
            // optJSONObject returns null when "banner" exists but is not a JSON object.
            bannerJson = adNetworksJson.optJSONObject("banner");
        }

        // Must run after bannerJson is settled. Calling parseConfigs again later re-reads
        // bannerJson and replaces all three configs.
        parseConfigs();
    }


    @NonNull
    public RefJsonConfigAdNetworksDetails getDataConfig() {
        return dataConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getFviewConfig() {
        return fviewConfig;
    }

    public final void parseConfigs() {
        parseDataConfig();
        parseWebViewConfig();
        parseFviewConfig();
    }

    /**
     * optJSONObject gives null both for an absent key and for a non-object value, and either case
     * falls back to a new empty config.
     */
    public final void parseDataConfig() {
        JSONObject dataJson = bannerJson.optJSONObject("data");
        if (dataJson == null) {
            dataConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }

        // Round-trips through the JSON text, since Gson maps from text into the target class
        // rather than from org.json objects.
        dataConfig = gson.fromJson(dataJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void parseWebViewConfig() {
        JSONObject webViewJson = bannerJson.optJSONObject("wv");
        if (webViewJson == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewConfig = gson.fromJson(webViewJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseFviewConfig() {
        JSONObject fviewJson = bannerJson.optJSONObject("fview");
        if (fviewJson == null) {
            fviewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        fviewConfig = gson.fromJson(fviewJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }


}
