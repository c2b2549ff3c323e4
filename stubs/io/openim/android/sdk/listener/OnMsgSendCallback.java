// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.listener;

public interface OnMsgSendCallback extends io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.Message> {
    default void onProgress(long progress) {}
}
