// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.manager;

public class FriendshipManager  {
    public void setOnFriendshipListener(io.openim.android.sdk.listener.OnFriendshipListener l) {}
    public void addFriend(io.openim.android.sdk.listener.OnBase<String> cb, String uid, String reqMessage) {}
    public void addBlacklist(io.openim.android.sdk.listener.OnBase<String> cb, String uid) {}
    public void getFriendList(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.UserInfo>> cb, boolean filterBlack) {}
    public void searchFriends(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.FriendInfo>> cb, java.util.List<String> keywordList, boolean isSearchUserID, boolean isSearchNickname, boolean isSearchRemark) {}
}
