// Stand-in for the OpenIM SDK listener OnConversationListener: callbacks with empty default bodies.
package io.openim.android.sdk.listener;

public interface OnConversationListener  {
    default void onConversationChanged(java.util.List<io.openim.android.sdk.models.ConversationInfo> list) {}
    default void onNewConversation(java.util.List<io.openim.android.sdk.models.ConversationInfo> list) {}
    default void onSyncServerFailed(boolean reinstalled) {}
    default void onSyncServerFinish(boolean reinstalled) {}
    default void onSyncServerProgress(long progress) {}
    default void onSyncServerStart(boolean reinstalled) {}
    default void onTotalUnreadMessageCountChanged(int totalUnreadCount) {}
}
