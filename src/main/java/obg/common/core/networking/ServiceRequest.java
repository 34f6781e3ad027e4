/*
 * Pairs an unstarted Retrofit Call with a handler that turns its answer into listener callbacks.
 * The caller sets the listener and then calls run. Both success and failure are posted to the main
 * looper.
 */
package obg.common.core.networking;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One API call whose outcome a service maps to the callbacks of its listener L, on the Android
 * main thread.
 */
public class ServiceRequest<L, T> {
  public interface ResponseHandler<L, T> {
    // response is null when no answer came
    void handle(L listener, Response<T> response);
  }

  private final Call<T> call;
  private final ResponseHandler<L, T> handler;
  /**
   * Read when the answer is handled, not when run is called; a null listener is passed on as it
   * is.
   */
  private L listener;

  public ServiceRequest(final Call<T> call, final ResponseHandler<L, T> handler) {
    this.call = call;
    this.handler = handler;
  }

  public ServiceRequest<L, T> listener(final L listener) {
    this.listener = listener;
    return this;
  }

  public void run() {
    final Handler mainThread = new Handler(Looper.getMainLooper());
    // A Retrofit Call can be enqueued only once, so each ServiceRequest can run only once.
    call.enqueue(new Callback<T>() {
      @Override
      public void onResponse(Call<T> call, Response<T> response) {
        // Every HTTP answer comes here with its Response, error status codes included; only a
        // transport failure gives null.
        mainThread.post(() -> handler.handle(listener, response));
      }

      @Override
      public void onFailure(Call<T> call, Throwable t) {
        // The Throwable is dropped, so handlers see only null.
        mainThread.post(() -> handler.handle(listener, null));
      }
    });
  }
}
