// Stand-in for the OpenIM SDK listener OnBase: callbacks with empty default bodies.
package io.openim.android.sdk.listener;

public interface OnBase<T>  {
    default void onError(int code, String error) {}
    default void onSuccess(T data) {}
}
