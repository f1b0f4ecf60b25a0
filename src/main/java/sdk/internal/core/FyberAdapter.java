package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Reads the fields of Fyber ad objects, by the names that the remote config's
 * "reflectionFields" gives.
 */
public class FyberAdapter implements AdSdkAdapter {

    /**
     * Null when the object, the field's name or the field is missing.
     */
    @Nullable
    public Object getField(@Nullable Object object, @NonNull ReflectionField field) {
        JSONObject names = RemoteConfig.INSTANCE.getConfig().optJSONObject("reflectionFields");
        return names != null ? ReflectionField.read(object, names.optString(field.name(), null)) : null;
    }
}
