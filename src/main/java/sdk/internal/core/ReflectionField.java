package sdk.internal.core;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * The fields of ad objects that the SDK reads; the remote config gives each one's name.
 */
public enum ReflectionField {
    FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
    FYBER_INTERSTITIAL_CID,
    FYBER_INTERSTITIAL_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
    FYBER_INTERSTITIAL_FULL_SCREEN_UNIT_CONTROLLER,
    FYBER_INTERSTITIAL_INNER_ACTIVE_AD_SPOT,
    FYBER_INTERSTITIAL_VAST_TAG,
    FYBER_INTERSTITIAL_VAST_ESCAPED_TAG,
    FYBER_INTERSTITIAL_HTML_VIEW_TAG;

    /**
     * The value of the named field, declared by the object's class or a superclass; null when
     * the object, the name or the field is missing.
     */
    @Nullable
    public static Object read(@Nullable Object object, @Nullable String fieldName) {
        if (object == null || fieldName == null) return null;
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                Logger.log(e);
                return null;
            }
        }
        return null;
    }
}
