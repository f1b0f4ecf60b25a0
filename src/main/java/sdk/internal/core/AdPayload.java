package sdk.internal.core;

/**
 * The server's answer to an ad task.
 */
public class AdPayload {
}
