package org.obvara;

/**
 * @param <T> event value type
 */
public interface EventObserver<T> {

    /**
     * Called when an error occurs.
     *
     * @param e the error
     */
    void onError(Throwable e);

    /**
     * Called when the event stream completes.
     */
    void onComplete();

    /**
     * Called for every event.
     *
     * @param t event value
     */
    void onNext(T t);
}
