package sdk.internal.core;

/**
 * Where a load came from, handed through to the ad data.
 */
public class AdLoadSource {
}
