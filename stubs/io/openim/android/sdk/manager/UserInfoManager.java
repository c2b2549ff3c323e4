// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.manager;

public class UserInfoManager  {
    public void setOnUserListener(io.openim.android.sdk.listener.OnUserListener l) {}
    public void subscribeUsersOnlineStatus(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.UsersOnlineStatus>> cb, java.util.List<String> userIDs) {}
    public void unsubscribeOnlineUsersStatus(io.openim.android.sdk.listener.OnBase<String> cb, java.util.List<String> userIDs) {}
    public void getUserStatus(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.UsersOnlineStatus>> cb, java.util.List<String> userIDs) {}
    public void getUsersInfo(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.PublicUserInfo>> cb, java.util.List<String> userIDs) {}
    public void setSelfInfo(io.openim.android.sdk.listener.OnBase<String> cb, io.openim.android.sdk.models.UserInfoReq req) {}
}
