// Stand-in for the OpenIM SDK friendship manager: the logged-in user's friends and blacklist, served by OpenIMServer.
package io.openim.android.sdk.manager;

import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.OpenIMServer;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnFriendshipListener;
import io.openim.android.sdk.models.FriendInfo;
import io.openim.android.sdk.models.UserInfo;

import java.util.List;

public class FriendshipManager {
    private OnFriendshipListener listener;

    private static OpenIMServer s() { return OpenIMServer.getInstance(); }

    private static String me() { return OpenIMClient.getInstance().getLoginUserID(); }

    /**
     * In this stub the setter only stores the listener in a field. The SDK's setter instead
     * registers it with its native core for friendship events.
     */
    public void setOnFriendshipListener(OnFriendshipListener l) { listener = l; }

    public OnFriendshipListener getOnFriendshipListener() { return listener; }

    public void addFriend(OnBase<String> cb, String uid, String reqMessage) { s().addFriend(me(), cb, uid, reqMessage); }

    public void addBlacklist(OnBase<String> cb, String uid) { s().addBlacklist(me(), cb, uid); }

    public void getFriendList(OnBase<List<UserInfo>> cb, boolean filterBlack) { s().friendList(me(), cb, filterBlack); }

    public void searchFriends(OnBase<List<FriendInfo>> cb, List<String> keywordList, boolean isSearchUserID, boolean isSearchNickname, boolean isSearchRemark) {
        s().searchFriends(me(), cb, keywordList, isSearchUserID, isSearchNickname, isSearchRemark);
    }
}
