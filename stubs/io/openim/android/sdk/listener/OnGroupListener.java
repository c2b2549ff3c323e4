// Stand-in for the OpenIM SDK listener OnGroupListener: callbacks with empty default bodies.
package io.openim.android.sdk.listener;

public interface OnGroupListener  {
    default void onGroupApplicationAccepted(io.openim.android.sdk.models.GroupApplicationInfo info) {}
    default void onGroupApplicationAdded(io.openim.android.sdk.models.GroupApplicationInfo info) {}
    default void onGroupApplicationDeleted(io.openim.android.sdk.models.GroupApplicationInfo info) {}
    default void onGroupApplicationRejected(io.openim.android.sdk.models.GroupApplicationInfo info) {}
    default void onGroupDismissed(io.openim.android.sdk.models.GroupInfo info) {}
    default void onGroupInfoChanged(io.openim.android.sdk.models.GroupInfo info) {}
    default void onGroupMemberAdded(io.openim.android.sdk.models.GroupMembersInfo info) {}
    default void onGroupMemberDeleted(io.openim.android.sdk.models.GroupMembersInfo info) {}
    default void onGroupMemberInfoChanged(io.openim.android.sdk.models.GroupMembersInfo info) {}
    default void onJoinedGroupAdded(io.openim.android.sdk.models.GroupInfo info) {}
    default void onJoinedGroupDeleted(io.openim.android.sdk.models.GroupInfo info) {}
}
