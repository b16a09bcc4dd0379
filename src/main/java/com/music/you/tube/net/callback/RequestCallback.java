package com.music.you.tube.net.callback;

/**
 * The answer of a backend request. Only onSuccess must be implemented; a failure reaches both
 * onFailure and, unless onFailure is overridden, onError.
 */
public abstract class RequestCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T result);

    /**
     * The answer held nothing.
     */
    public void onNoData() {
    }

    public void onFailure(String errorText) {
        onError(errorText);
    }

    public void onError(String msg) {
    }
}
