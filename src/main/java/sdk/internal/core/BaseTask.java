package sdk.internal.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * A request to the server: the body, when there is one, is sent as JSON to the path, and the
 * answer is parsed into the payload class. The callback hears of both outcomes.
 */
public class BaseTask<T> implements TaskCallable<T> {

    /**
     * value is true when the server answered and the answer parsed; message is the answer, or
     * the error.
     */
    public interface ResultCallback<T> {
        void onResult(boolean value, @Nullable String message, @Nullable T payload);
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final String path;
    public final Object body;
    public final Class<T> payloadClass;
    public final ResultCallback<T> callback;

    public BaseTask(@NonNull String path, @Nullable Object body, @NonNull Class<T> payloadClass, @NonNull ResultCallback<T> callback) {
        this.path = path;
        this.body = body;
        this.payloadClass = payloadClass;
        this.callback = callback;
    }

    @Override
    public T call() throws IOException {
        try {
            String answer = AdEventBus.getInstance().send(path, body != null ? GSON.toJson(body) : null);
            T payload = GSON.fromJson(answer, payloadClass);
            callback.onResult(true, answer, payload);
            return payload;
        } catch (IOException | JsonParseException e) {
            callback.onResult(false, e.toString(), null);
            throw e;
        }
    }

    @Override
    public void execute() {
        try {
            call();
        } catch (IOException | JsonParseException e) {
            Logger.log(e);
        }
    }
}
