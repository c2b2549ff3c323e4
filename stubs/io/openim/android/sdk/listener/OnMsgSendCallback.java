// Stand-in for the OpenIM SDK listener OnMsgSendCallback: callbacks with empty default bodies.
package io.openim.android.sdk.listener;

public interface OnMsgSendCallback extends io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.Message> {
    default void onProgress(long progress) {}
}
