// Stand-in for the OpenIM Android SDK client: the session of the user logged in on this device, served by OpenIMServer.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.manager.ConversationManager;
import io.openim.android.sdk.manager.FriendshipManager;
import io.openim.android.sdk.manager.GroupManager;
import io.openim.android.sdk.manager.MessageManager;
import io.openim.android.sdk.manager.UserInfoManager;
import io.openim.android.sdk.models.InitConfig;

public class OpenIMClient {
    private static final OpenIMClient INSTANCE = new OpenIMClient();

    public static OpenIMClient getInstance() { return INSTANCE; }

    public MessageManager messageManager = new MessageManager();
    public ConversationManager conversationManager = new ConversationManager();
    public GroupManager groupManager = new GroupManager();
    public FriendshipManager friendshipManager = new FriendshipManager();
    public UserInfoManager userInfoManager = new UserInfoManager();

    private volatile InitConfig config;
    private volatile OnConnListener connListener;
    private volatile String userID, fcmToken;
    private volatile long fcmTokenExpireTime;
    private volatile int loginStatus = 1;
    private volatile boolean lifecycleCallbacksRegistered;

    public boolean initSDK(android.app.Application app, InitConfig config, OnConnListener listener) {
        if (config == null || !url(config.apiAddr, "https?") || !url(config.wsAddr, "wss?")) return false;
        this.config = config;
        this.connListener = listener;
        return true;
    }

    /** The server's addresses must be URLs of the schemes the client speaks to it. */
    private static boolean url(String address, String schemes) { return address != null && address.matches(schemes + "://[^/\\s]+.*"); }

    public void unInit() {
        endSession();
        config = null;
        connListener = null;
    }

    public void login(OnBase<String> base, String uid, String token) {
        if (OpenIMServer.empty(uid) || OpenIMServer.empty(token)) { OpenIMServer.err(base, OpenIMServer.ERR_ARGS, "uid or token is empty"); return; }
        if (config == null) { OpenIMServer.err(base, OpenIMServer.ERR_NOT_INITIALIZED, "sdk not initialized"); return; }
        if (loginStatus != 1) { OpenIMServer.err(base, OpenIMServer.ERR_ALREADY_LOGGED_IN, "already logged in as " + userID); return; }
        loginStatus = 2;
        conn().onConnecting();
        // Logs in synchronously against the in-process OpenIMServer, so every listener and
        // callback has fired before login returns; the real SDK logs in over the network and calls
        // back later.
        String error = OpenIMServer.getInstance().login(uid, token);
        if (error != null) {
            loginStatus = 1;
            conn().onConnectFailed(OpenIMServer.ERR_TOKEN_EXPIRED, error);
            OpenIMServer.err(base, OpenIMServer.ERR_TOKEN_EXPIRED, error);
            return;
        }
        userID = uid;
        loginStatus = 3;
        conn().onConnectSuccess();
        OpenIMServer.ok(base, "");
        OpenIMServer.getInstance().afterLogin(uid);
    }

    public void logout(OnBase<String> base) {
        if (loginStatus != 3) { OpenIMServer.err(base, OpenIMServer.ERR_NOT_LOGGED_IN, "not logged in"); return; }
        OpenIMServer.getInstance().logout(userID);
        endSession();
        OpenIMServer.ok(base, "");
    }

    public int getLoginStatus() { return loginStatus; }

    public String getLoginUserID() { return loginStatus == 3 ? userID : null; }

    public void registerActivityLifecycleCallbacks() { lifecycleCallbacksRegistered = true; }

    public void updateFcmToken(OnBase<String> base, String fcmToken, long expireTime) {
        if (loginStatus != 3) { OpenIMServer.err(base, OpenIMServer.ERR_NOT_LOGGED_IN, "not logged in"); return; }
        // Only stores the token on this client and OpenIMServer never receives it, whereas the
        // real SDK sends it to the server for offline push.
        this.fcmToken = fcmToken;
        this.fcmTokenExpireTime = expireTime;
        OpenIMServer.ok(base, "");
    }

    public String getFcmToken() { return fcmToken; }

    void endSession() { userID = null; loginStatus = 1; }

    OnConnListener conn() { OnConnListener l = connListener; return l != null ? l : new OnConnListener() {}; }

    String objectBaseURL() {
        InitConfig c = config;
        return (c == null || c.apiAddr == null ? "" : c.apiAddr.replaceAll("/+$", "")) + "/object/";
    }
}
