// Stand-in for the OpenIM SDK listener OnFriendshipListener: callbacks with empty default bodies.
package io.openim.android.sdk.listener;

public interface OnFriendshipListener  {
    default void onBlacklistAdded(io.openim.android.sdk.models.BlacklistInfo u) {}
    default void onBlacklistDeleted(io.openim.android.sdk.models.BlacklistInfo u) {}
    default void onFriendApplicationAccepted(io.openim.android.sdk.models.FriendApplicationInfo u) {}
    default void onFriendApplicationAdded(io.openim.android.sdk.models.FriendApplicationInfo u) {}
    default void onFriendApplicationDeleted(io.openim.android.sdk.models.FriendApplicationInfo u) {}
    default void onFriendApplicationRejected(io.openim.android.sdk.models.FriendApplicationInfo u) {}
    default void onFriendInfoChanged(io.openim.android.sdk.models.FriendInfo u) {}
    default void onFriendAdded(io.openim.android.sdk.models.FriendInfo u) {}
    default void onFriendDeleted(io.openim.android.sdk.models.FriendInfo u) {}
}
