package sdk.internal.core;

import java.util.ArrayList;

/**
 * Callbacks waiting for a script answer that is already being fetched; used on the main thread.
 */
public class CallbackQueue<T> extends ArrayList<T> {
}
