package sdk.internal.core;

/**
 * The app's tracking settings, handed through to the ad data.
 */
public class TrackingSettings {
}
