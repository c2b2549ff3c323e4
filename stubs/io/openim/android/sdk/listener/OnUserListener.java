// Stand-in for the OpenIM SDK listener OnUserListener: callbacks with empty default bodies.
package io.openim.android.sdk.listener;

public interface OnUserListener  {
    default void onSelfInfoUpdated(io.openim.android.sdk.models.UserInfo info) {}
    default void onUserStatusChanged(io.openim.android.sdk.models.UsersOnlineStatus status) {}
}
