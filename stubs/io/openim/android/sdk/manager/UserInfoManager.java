// Stand-in for the OpenIM SDK user manager: users' public info, the logged-in user's own info and online status, served by OpenIMServer.
package io.openim.android.sdk.manager;

import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.OpenIMServer;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnUserListener;
import io.openim.android.sdk.models.PublicUserInfo;
import io.openim.android.sdk.models.UserInfoReq;
import io.openim.android.sdk.models.UsersOnlineStatus;

import java.util.List;

public class UserInfoManager {
    private OnUserListener listener;

    private static OpenIMServer s() { return OpenIMServer.getInstance(); }

    private static String me() { return OpenIMClient.getInstance().getLoginUserID(); }

    /**
     * In this stub the setter only stores the listener in a field. The SDK's setter instead
     * registers it with its native core for user events.
     */
    public void setOnUserListener(OnUserListener l) { listener = l; }

    public OnUserListener getOnUserListener() { return listener; }

    public void subscribeUsersOnlineStatus(OnBase<List<UsersOnlineStatus>> cb, List<String> userIDs) { s().userStatus(me(), cb, userIDs, true); }

    public void unsubscribeOnlineUsersStatus(OnBase<String> cb, List<String> userIDs) { s().unsubscribe(me(), cb, userIDs); }

    public void getUserStatus(OnBase<List<UsersOnlineStatus>> cb, List<String> userIDs) { s().userStatus(me(), cb, userIDs, false); }

    public void getUsersInfo(OnBase<List<PublicUserInfo>> cb, List<String> userIDs) { s().usersInfo(me(), cb, userIDs); }

    public void setSelfInfo(OnBase<String> cb, UserInfoReq req) { s().setSelfInfo(me(), cb, req); }
}
