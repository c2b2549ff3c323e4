// Stand-in for the OpenIM SDK listener OnAdvanceMsgListener: callbacks with empty default bodies.
package io.openim.android.sdk.listener;

public interface OnAdvanceMsgListener  {
    default void onRecvNewMessage(io.openim.android.sdk.models.Message msg) {}
    default void onRecvC2CReadReceipt(java.util.List<io.openim.android.sdk.models.C2CReadReceiptInfo> list) {}
    default void onRecvGroupMessageReadReceipt(io.openim.android.sdk.models.GroupMessageReceipt receipt) {}
    default void onRecvMessageExtensionsChanged(String msgID, java.util.List<io.openim.android.sdk.models.KeyValue> list) {}
    default void onRecvMessageExtensionsAdded(String msgID, java.util.List<io.openim.android.sdk.models.KeyValue> list) {}
    default void onRecvMessageExtensionsDeleted(String msgID, java.util.List<String> list) {}
    default void onMsgDeleted(io.openim.android.sdk.models.Message message) {}
    default void onRecvMessageRevokedV2(io.openim.android.sdk.models.RevokedInfo info) {}
    default void onRecvOfflineNewMessage(java.util.List<io.openim.android.sdk.models.Message> msg) {}
    default void onRecvOnlineOnlyMessage(String s) {}
}
