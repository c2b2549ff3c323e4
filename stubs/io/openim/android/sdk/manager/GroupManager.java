// Stand-in for the OpenIM SDK group manager: groups, members and join applications as the logged-in user, served by OpenIMServer.
package io.openim.android.sdk.manager;

import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.OpenIMServer;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnGroupListener;
import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.SetGroupMemberInfo;

import java.util.List;

public class GroupManager {
    private OnGroupListener listener;

    private static OpenIMServer s() { return OpenIMServer.getInstance(); }

    private static String me() { return OpenIMClient.getInstance().getLoginUserID(); }

    /**
     * In this stub the setter only stores the listener in a field. The SDK's setter instead
     * registers it with its native core for group events.
     */
    public void setOnGroupListener(OnGroupListener l) { listener = l; }

    public OnGroupListener getOnGroupListener() { return listener; }

    public void createGroup(List<String> memberUserIDs, List<String> adminUserIDs, GroupInfo groupInfo, String ownerUserID, OnBase<GroupInfo> cb) {
        s().createGroup(me(), cb, memberUserIDs, adminUserIDs, groupInfo, ownerUserID);
    }

    public void joinGroup(OnBase<String> cb, String gid, String reason, int joinSource) { s().joinGroup(me(), cb, gid, reason, joinSource); }

    public void inviteUserToGroup(OnBase<String> cb, String gid, List<String> uidList, String reason) { s().invite(me(), cb, gid, uidList, reason); }

    public void inviteUserToGroup(OnBase<String> cb, String operationID, String gid, List<String> uidList, String reason) { s().invite(me(), cb, gid, uidList, reason); }

    public void getJoinedGroupList(OnBase<List<GroupInfo>> cb) { s().joinedGroups(me(), cb, null, false, false); }

    public void acceptGroupApplication(OnBase<String> cb, String gid, String uid, String handleMsg) { s().handleApplication(me(), cb, gid, uid, handleMsg, true); }

    public void refuseGroupApplication(OnBase<String> cb, String gid, String uid, String handleMsg) { s().handleApplication(me(), cb, gid, uid, handleMsg, false); }

    public void getGroupMemberList(OnBase<List<GroupMembersInfo>> cb, String gid, int filter, int offset, int count) { s().members(me(), cb, gid, filter, offset, count); }

    public void getUsersInGroup(OnBase<List<String>> cb, String gid, List<String> userIDList) { s().usersInGroup(me(), cb, gid, userIDList); }

    public void getGroupMembersInfo(OnBase<List<GroupMembersInfo>> cb, String gid, List<String> uidList) { s().membersInfo(me(), cb, gid, uidList, false); }

    public void getGroupsInfo(OnBase<List<GroupInfo>> cb, List<String> gidList) { s().groupsInfo(me(), cb, gidList); }

    public void setGroupInfo(GroupInfo groupInfo, OnBase<String> cb) { s().setGroupInfo(me(), cb, groupInfo); }

    public void setGroupMemberInfo(SetGroupMemberInfo info, OnBase<String> cb) { s().setMemberInfo(me(), cb, info); }

    public void searchGroupMembers(OnBase<List<GroupMembersInfo>> cb, String gid, List<String> keywordList, boolean isSearchUserID, boolean isSearchMemberNickname, int offset, int count) {
        s().searchMembers(me(), cb, gid, keywordList, isSearchUserID, isSearchMemberNickname, offset, count);
    }

    public void getGroupMemberOwnerAndAdmin(OnBase<List<GroupMembersInfo>> cb, String gid) { s().membersInfo(me(), cb, gid, null, true); }

    public void transferGroupOwner(OnBase<String> cb, String gid, String uid) { s().transfer(me(), cb, gid, uid); }

    public void getRecvGroupApplicationList(OnBase<List<GroupApplicationInfo>> cb) { s().applications(me(), cb); }

    public void kickGroupMember(OnBase<String> cb, String gid, List<String> uidList, String reason) { s().kick(me(), cb, gid, uidList, reason); }

    public void dismissGroup(OnBase<String> cb, String gid) { s().dismiss(me(), cb, gid); }

    public void quitGroup(OnBase<String> cb, String gid) { s().quit(me(), cb, gid); }

    public void isJoinGroup(String gid, OnBase<Boolean> cb) { s().isJoined(me(), cb, gid); }

    public void searchGroups(OnBase<List<GroupInfo>> cb, List<String> keywordList, boolean isSearchGroupID, boolean isSearchGroupName) {
        s().joinedGroups(me(), cb, keywordList, isSearchGroupID, isSearchGroupName);
    }
}
