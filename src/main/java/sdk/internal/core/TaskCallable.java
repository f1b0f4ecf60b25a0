/*
 * A Callable that adds execute, a void entry point next to call.
 */
package sdk.internal.core;

import java.util.concurrent.Callable;

public interface TaskCallable<T> extends Callable<T> {
    void execute();
}
