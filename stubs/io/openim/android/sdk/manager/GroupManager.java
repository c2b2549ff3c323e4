// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.manager;

public class GroupManager  {
    public void setOnGroupListener(io.openim.android.sdk.listener.OnGroupListener l) {}
    public void createGroup(java.util.List<String> memberUserIDs, java.util.List<String> adminUserIDs, io.openim.android.sdk.models.GroupInfo groupInfo, String ownerUserID, io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.GroupInfo> cb) {}
    public void joinGroup(io.openim.android.sdk.listener.OnBase<String> cb, String gid, String reason, int joinSource) {}
    public void inviteUserToGroup(io.openim.android.sdk.listener.OnBase<String> cb, String gid, java.util.List<String> uidList, String reason) {}
    public void inviteUserToGroup(io.openim.android.sdk.listener.OnBase<String> cb, String operationID, String gid, java.util.List<String> uidList, String reason) {}
    public void getJoinedGroupList(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.GroupInfo>> cb) {}
    public void acceptGroupApplication(io.openim.android.sdk.listener.OnBase<String> cb, String gid, String uid, String handleMsg) {}
    public void refuseGroupApplication(io.openim.android.sdk.listener.OnBase<String> cb, String gid, String uid, String handleMsg) {}
    public void getGroupMemberList(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.GroupMembersInfo>> cb, String gid, int filter, int offset, int count) {}
    public void getUsersInGroup(io.openim.android.sdk.listener.OnBase<java.util.List<String>> cb, String gid, java.util.List<String> userIDList) {}
    public void getGroupMembersInfo(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.GroupMembersInfo>> cb, String gid, java.util.List<String> uidList) {}
    public void getGroupsInfo(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.GroupInfo>> cb, java.util.List<String> gidList) {}
    public void setGroupInfo(io.openim.android.sdk.models.GroupInfo groupInfo, io.openim.android.sdk.listener.OnBase<String> cb) {}
    public void setGroupMemberInfo(io.openim.android.sdk.models.SetGroupMemberInfo info, io.openim.android.sdk.listener.OnBase<String> cb) {}
    public void searchGroupMembers(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.GroupMembersInfo>> cb, String gid, java.util.List<String> keywordList, boolean isSearchUserID, boolean isSearchMemberNickname, int offset, int count) {}
    public void getGroupMemberOwnerAndAdmin(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.GroupMembersInfo>> cb, String gid) {}
    public void transferGroupOwner(io.openim.android.sdk.listener.OnBase<String> cb, String gid, String uid) {}
    public void getRecvGroupApplicationList(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.GroupApplicationInfo>> cb) {}
    public void kickGroupMember(io.openim.android.sdk.listener.OnBase<String> cb, String gid, java.util.List<String> uidList, String reason) {}
    public void dismissGroup(io.openim.android.sdk.listener.OnBase<String> cb, String gid) {}
    public void quitGroup(io.openim.android.sdk.listener.OnBase<String> cb, String gid) {}
    public void isJoinGroup(String gid, io.openim.android.sdk.listener.OnBase<Boolean> cb) {}
    public void searchGroups(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.GroupInfo>> cb, java.util.List<String> keywordList, boolean isSearchGroupID, boolean isSearchGroupName) {}
}
