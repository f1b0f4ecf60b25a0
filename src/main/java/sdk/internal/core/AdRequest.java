package sdk.internal.core;

/**
 * The app's request for an ad, handed through to the wrapper.
 */
public class AdRequest {
}
