/*
 * Groups the reflection fields that one Fyber wrapper reads. Each is an enum constant and not a
 * field name: FyberAdapter.getField looks up the real name under the constant's name in the remote
 * config's "reflectionFields". So the same ids stop working when the config lacks that entry.
 */
package sdk.internal.core;

import androidx.annotation.NonNull;

/**
 * The reflection fields that a Fyber wrapper reads, one for each part of the ad object.
 */
public class FyberObjectIds {

    public final ReflectionField adSpotManager;
    public final ReflectionField cid;
    /**
     * Read on the ad object itself by FyberAdWrapper.isInterstitial; a non-null value marks the
     * object as full screen.
     */
    public final ReflectionField objectFullScreenUnitController;
    public final ReflectionField fullScreenUnitController;
    public final ReflectionField adSpot;
    public final ReflectionField vastTag;
    public final ReflectionField vastEscapedTag;
    public final ReflectionField htmlViewTag;

    public FyberObjectIds(@NonNull ReflectionField adSpotManager, @NonNull ReflectionField cid, @NonNull ReflectionField objectFullScreenUnitController, @NonNull ReflectionField fullScreenUnitController, @NonNull ReflectionField adSpot, @NonNull ReflectionField vastTag, @NonNull ReflectionField vastEscapedTag, @NonNull ReflectionField htmlViewTag) {
        this.adSpotManager = adSpotManager;
        this.cid = cid;
        this.objectFullScreenUnitController = objectFullScreenUnitController;
        this.fullScreenUnitController = fullScreenUnitController;
        this.adSpot = adSpot;
        this.vastTag = vastTag;
        this.vastEscapedTag = vastEscapedTag;
        this.htmlViewTag = htmlViewTag;
    }
}
