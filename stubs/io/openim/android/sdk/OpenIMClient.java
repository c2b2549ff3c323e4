// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk;

public class OpenIMClient  {
    public static OpenIMClient getInstance() { return null; }
    public io.openim.android.sdk.manager.MessageManager messageManager;
    public io.openim.android.sdk.manager.ConversationManager conversationManager;
    public io.openim.android.sdk.manager.GroupManager groupManager;
    public io.openim.android.sdk.manager.FriendshipManager friendshipManager;
    public io.openim.android.sdk.manager.UserInfoManager userInfoManager;
    public boolean initSDK(android.app.Application app, io.openim.android.sdk.models.InitConfig config, io.openim.android.sdk.listener.OnConnListener listener) { return false; }
    public void unInit() {}
    public void login(io.openim.android.sdk.listener.OnBase<String> base, String uid, String token) {}
    public void logout(io.openim.android.sdk.listener.OnBase<String> base) {}
    public int getLoginStatus() { return 0; }
    public void registerActivityLifecycleCallbacks() {}
    public void updateFcmToken(io.openim.android.sdk.listener.OnBase<String> base, String fcmToken, long expireTime) {}
}
