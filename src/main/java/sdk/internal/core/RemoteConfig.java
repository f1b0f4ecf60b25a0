package sdk.internal.core;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Future;

/**
 * The config that the server gives: sampling rates, the ad-network sections and the reflection
 * field names. Empty until fetched.
 */
public enum RemoteConfig {
    INSTANCE;

    private volatile Config config = new Config();

    @NonNull
    public Config getConfig() {
        return config;
    }

    /**
     * Loads the config from the server's "config" path; a failed fetch keeps the one there is.
     */
    @NonNull
    public Future<JsonObject> fetch() {
        return AdEventBus.getInstance().submit(new BaseTask<>("config", null, JsonObject.class, (value, message, payload) -> {
            if (!value) return;
            try {
                config = new Config(payload.toString());
            } catch (JSONException e) {
                Logger.log(e);
            }
        }));
    }

    /**
     * The config's JSON, where a missing number reads 0, with its "adNetworks" section parsed
     * once.
     */
    public static class Config extends JSONObject {

        public final AdNetworkConfig adNetworkConfig = new AdNetworkConfig(optJSONObject("adNetworks"));

        public Config() {
        }

        public Config(@NonNull String json) throws JSONException {
            super(json);
        }

        @Override
        public double getDouble(@NonNull String name) {
            return optDouble(name, 0);
        }
    }
}
