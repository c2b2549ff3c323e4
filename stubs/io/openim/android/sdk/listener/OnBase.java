// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.listener;

public interface OnBase<T>  {
    default void onError(int code, String error) {}
    default void onSuccess(T data) {}
}
