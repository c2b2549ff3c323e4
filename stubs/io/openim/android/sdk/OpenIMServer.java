// Stand-in for the OpenIM IM server: one in-memory server per process holding users, messages, conversations, groups and friendships.
package io.openim.android.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.openim.android.sdk.listener.OnAdvanceMsgListener;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.listener.OnFriendshipListener;
import io.openim.android.sdk.listener.OnGroupListener;
import io.openim.android.sdk.models.*;

import java.util.*;
import java.util.function.Consumer;

/**
 * Every listener call here runs synchronously on the caller's thread while this monitor is held. A
 * call reaches the single OpenIMClient in the process only when the affected user is the one
 * logged in there (see onDevice), so events for every other user are dropped. The OpenIM server
 * instead pushes events over the network to each user's own devices.
 */
public class OpenIMServer {
    public static final int ERR_ARGS = 1001, ERR_NO_PERMISSION = 1002, ERR_NOT_FOUND = 1004, ERR_TOKEN_EXPIRED = 1501,
            ERR_NOT_LOGGED_IN = 10001, ERR_NOT_INITIALIZED = 10006, ERR_ALREADY_LOGGED_IN = 10102;
    public static final int TEXT = 101, PICTURE = 102, SOUND = 103, VIDEO = 104, FILE = 105, AT_TEXT = 106, MERGE = 107,
            CUSTOM = 110, QUOTE = 114, GROUP_CREATED = 1501, MEMBER_QUIT = 1504, OWNER_TRANSFERRED = 1507, MEMBER_KICKED = 1508,
            MEMBER_INVITED = 1509, MEMBER_ENTER = 1510, GROUP_DISMISSED = 1511, GROUP_NOTICE = 1519, GROUP_NAME = 1520,
            REVOKE = 2101, HAS_READ_RECEIPT = 2200;
    public static final int SINGLE = 1, GROUP = 3, NOTIFICATION = 4, OWNER = 100, ADMIN = 60, MEMBER = 20;
    public static final int PENDING = -1, ACCEPTED = 0, REFUSED = 1, DISMISSED = 2;
    public static final String AT_ALL = "AtAllTag";
    static final Gson GSON = new Gson();
    private static final OpenIMServer INSTANCE = new OpenIMServer();

    public static OpenIMServer getInstance() { return INSTANCE; }

    private static class Entry {
        Message m;
        final Set<String> audience = new LinkedHashSet<>(), readBy = new HashSet<>(), hidden = new HashSet<>();
        final Map<String, String> localEx = new HashMap<>();
    }

    private static class Conv { ConversationInfo info; int hasReadSeq; }

    private static class Group {
        GroupInfo info;
        final Map<String, GroupMembersInfo> members = new LinkedHashMap<>();
        final List<GroupApplicationInfo> applications = new ArrayList<>();
    }

    private final Map<String, UserInfo> users = new LinkedHashMap<>();
    private final Map<String, List<Entry>> messages = new HashMap<>();
    private final Map<String, Map<String, Conv>> conversations = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Map<String, FriendInfo>> friends = new HashMap<>();
    private final Map<String, Set<String>> blacklist = new HashMap<>(), expiredTokens = new HashMap<>(), subscriptions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private long idSeq;
    private int lastTotal = -1;

    // ---------------- entry for the start example and tests: acting as another user ----------------

    public synchronized void reset() {
        users.clear(); messages.clear(); conversations.clear(); groups.clear(); friends.clear();
        blacklist.clear(); expiredTokens.clear(); subscriptions.clear(); tokens.clear();
        idSeq = 0; lastTotal = -1;
        OpenIMClient.getInstance().endSession();
    }

    public synchronized void addUser(String userID, String nickname, String faceURL) {
        UserInfo u = users.computeIfAbsent(userID, k -> new UserInfo());
        u.setUserID(userID); u.setNickname(nickname); u.setFaceURL(faceURL);
        if (u.getCreateTime() == null) u.setCreateTime(now());
    }

    public synchronized Message sendTextAs(String senderID, String recvID, String groupID, String text) {
        Message m = newMessage(senderID, TEXT);
        TextElem t = new TextElem(); t.setContent(text); m.setTextElem(t);
        return strict(cb -> sendMessage(senderID, cb, m, recvID, groupID, null, false));
    }

    public synchronized Message sendCustomAs(String senderID, String recvID, String groupID, String data, String extension, String description) {
        Message m = newMessage(senderID, CUSTOM);
        CustomElem c = new CustomElem(); c.setData(data); c.setExtension(extension); c.setDescription(description); m.setCustomElem(c);
        return strict(cb -> sendMessage(senderID, cb, m, recvID, groupID, null, false));
    }

    public synchronized void revokeAs(String userID, String clientMsgID) {
        for (Map.Entry<String, List<Entry>> c : messages.entrySet())
            if (find(c.getKey(), clientMsgID, userID) != null) { OpenIMServer.<String>strict(cb -> revoke(userID, cb, c.getKey(), clientMsgID)); return; }
        throw new IllegalArgumentException("no message " + clientMsgID + " visible to " + userID);
    }

    public synchronized void readAs(String readerID, String peerID) {
        OpenIMServer.<String>strict(cb -> markRead(readerID, cb, conversationID(readerID, peerID, SINGLE), null));
    }

    public synchronized void pushCustomBusinessMessage(String userID, String data) {
        if (onDevice(userID) && client().messageManager.getCustomBusinessListener() != null)
            client().messageManager.getCustomBusinessListener().onRecvCustomBusinessMessage(data);
    }

    public synchronized void expireToken(String userID) {
        if (tokens.containsKey(userID)) expiredTokens.computeIfAbsent(userID, k -> new HashSet<>()).add(tokens.remove(userID));
        if (onDevice(userID)) { client().endSession(); client().conn().onUserTokenExpired(); }
    }

    public synchronized void kickOffline(String userID) {
        if (onDevice(userID)) { client().endSession(); client().conn().onKickedOffline(); }
    }

    public synchronized GroupInfo createGroupAs(String ownerID, String groupName, List<String> memberIDs) {
        GroupInfo g = new GroupInfo(); g.setGroupName(groupName);
        return strict(cb -> createGroup(ownerID, cb, memberIDs, null, g, ownerID));
    }

    // ---------------- helpers ----------------

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static long now() { return System.currentTimeMillis(); }

    static <T> T copy(T o, Class<T> c) { return o == null ? null : GSON.fromJson(GSON.toJson(o), c); }

    static <T> void ok(OnBase<T> cb, T data) { if (cb != null) cb.onSuccess(data); }

    static boolean err(OnBase<?> cb, int code, String error) { if (cb != null) cb.onError(code, error); return true; }

    private static boolean noUser(String me, OnBase<?> cb) { return me == null && err(cb, ERR_NOT_LOGGED_IN, "not logged in"); }

    @SuppressWarnings("unchecked")
    private static <T> T strict(Consumer<OnBase<T>> call) {
        Object[] box = new Object[1];
        call.accept(new OnBase<T>() {
            @Override public void onError(int code, String error) { throw new IllegalStateException(code + ": " + error); }
            @Override public void onSuccess(T data) { box[0] = data; }
        });
        return (T) box[0];
    }

    private static boolean has(String s, String kw) { return s != null && kw != null && s.toLowerCase().contains(kw.toLowerCase()); }

    private static boolean matches(List<String> kws, boolean all, String... fields) {
        if (kws == null || kws.isEmpty()) return true;
        for (String k : kws) {
            boolean hit = false;
            for (String f : fields) hit |= has(f, k);
            if (hit != all) return hit;
        }
        return all;
    }

    private static <T> List<T> page(List<T> l, int offset, int count) {
        int from = Math.min(Math.max(offset, 0), l.size());
        return new ArrayList<>(l.subList(from, count <= 0 ? l.size() : Math.min(l.size(), from + count)));
    }

    private String nextID() { return Long.toString(now(), 36) + "-" + (++idSeq); }

    private static OpenIMClient client() { return OpenIMClient.getInstance(); }

    private static boolean onDevice(String u) { return u != null && client().getLoginStatus() == 3 && u.equals(client().getLoginUserID()); }

    private String nick(String u) { UserInfo i = users.get(u); return i == null ? u : i.getNickname(); }

    private String face(String u) { UserInfo i = users.get(u); return i == null ? null : i.getFaceURL(); }

    // ---------------- session ----------------

    synchronized String login(String uid, String token) {
        // Accepts any token for a user except one passed to expireToken, and creates an unknown
        // user on the spot; the OpenIM server admits only registered users holding a token it
        // issued.
        if (expiredTokens.getOrDefault(uid, Collections.emptySet()).contains(token)) return "token expired";
        if (!users.containsKey(uid)) addUser(uid, uid, "");
        tokens.put(uid, token);
        lastTotal = -1;
        return null;
    }

    synchronized void afterLogin(String uid) {
        OnConversationListener l = convL(uid);
        // Reports a finished sync at once with progress jumping straight to 100, since nothing is
        // fetched; the real SDK reports progress as it pulls data from the server.
        if (l != null) { l.onSyncServerStart(false); l.onSyncServerProgress(100); l.onSyncServerFinish(false); }
        unreadCheck(uid);
    }

    synchronized void logout(String uid) { subscriptions.remove(uid); }

    // ---------------- messages ----------------

    public synchronized Message newMessage(String senderID, int contentType) {
        Message m = new Message();
        m.setClientMsgID(UUID.randomUUID().toString().replace("-", ""));
        m.setCreateTime(now()); m.setContentType(contentType); m.setStatus(1);
        m.setSendID(senderID); m.setSenderNickname(nick(senderID)); m.setSenderFaceUrl(face(senderID));
        return m;
    }

    public synchronized void sendMessage(String me, OnBase<Message> cb, Message message, String recvUid, String recvGid, OfflinePushInfo push, boolean upload) {
        if (noUser(me, cb)) return;
        if (message == null || !users.containsKey(me)) { err(cb, ERR_ARGS, message == null ? "message is null" : "unknown sender " + me); return; }
        boolean group = !empty(recvGid);
        Collection<String> audience;
        String convID;
        if (group) {
            Group g = group(recvGid, me, cb, true);
            if (g == null) return;
            audience = new ArrayList<>(g.members.keySet()); convID = conversationID(me, recvGid, GROUP);
        } else if (empty(recvUid) || !users.containsKey(recvUid)) {
            err(cb, empty(recvUid) ? ERR_ARGS : ERR_NOT_FOUND, empty(recvUid) ? "recvID and groupID are empty" : "user not found: " + recvUid); return;
        } else if (blacklist.getOrDefault(recvUid, Collections.emptySet()).contains(me)) {
            err(cb, ERR_NO_PERMISSION, "blocked by " + recvUid); return;
        } else {
            audience = Arrays.asList(me, recvUid); convID = conversationID(me, recvUid, SINGLE);
        }
        Message m = copy(message, Message.class);
        if (empty(m.getClientMsgID())) m.setClientMsgID(UUID.randomUUID().toString().replace("-", ""));
        else if (find(convID, m.getClientMsgID(), me) != null) { err(cb, ERR_ARGS, "message already sent: " + m.getClientMsgID()); return; }
        String localEx = m.getLocalEx();
        m.setLocalEx(null); m.setServerMsgID(nextID()); m.setSendID(me); m.setRecvID(group ? null : recvUid);
        m.setGroupID(group ? recvGid : null); m.setSessionType(group ? GROUP : SINGLE);
        m.setSenderNickname(nick(me)); m.setSenderFaceUrl(face(me));
        if (m.getCreateTime() == 0) m.setCreateTime(now());
        m.setSendTime(now()); m.setStatus(2); m.setRead(false);
        if (push != null) m.setOfflinePush(push);
        if (upload) upload(m);
        Entry e = deliver(convID, m, audience, localEx);
        ok(cb, view(e, me));
    }

    /**
     * Transfers no bytes. It only fills empty URLs with objectBaseURL() plus the element's UUID,
     * or for sound a fresh ID and the file's name. The real SDK uploads the file to object storage
     * and keeps the URL that upload returns.
     */
    private void upload(Message m) {
        String base = client().objectBaseURL();
        PictureElem p = m.getPictureElem();
        if (p != null) for (PictureInfo i : new PictureInfo[]{p.getSourcePicture(), p.getBigPicture(), p.getSnapshotPicture()})
            if (i != null && empty(i.getUrl())) i.setUrl(base + i.getUuid());
        SoundElem s = m.getSoundElem();
        if (s != null && empty(s.getSourceUrl())) s.setSourceUrl(base + nextID() + "-" + new java.io.File(String.valueOf(s.getSoundPath())).getName());
        VideoElem v = m.getVideoElem();
        if (v != null && empty(v.getVideoUrl())) v.setVideoUrl(base + v.getVideoUUID());
        if (v != null && empty(v.getSnapshotUrl()) && !empty(v.getSnapshotUUID())) v.setSnapshotUrl(base + v.getSnapshotUUID());
        FileElem f = m.getFileElem();
        if (f != null && empty(f.getSourceUrl())) f.setSourceUrl(base + f.getUuid());
    }

    private Entry deliver(String convID, Message m, Collection<String> audience, String senderLocalEx) {
        List<Entry> list = messages.computeIfAbsent(convID, k -> new ArrayList<>());
        m.setSeq(list.size() + 1);
        Entry e = new Entry();
        e.m = m; e.audience.addAll(audience);
        if (senderLocalEx != null) e.localEx.put(m.getSendID(), senderLocalEx);
        list.add(e);
        for (String u : e.audience) {
            boolean self = u.equals(m.getSendID()), fresh = !convs(u).containsKey(convID);
            Conv c = conv(u, convID, m.getSessionType(), m.getSessionType() == GROUP ? m.getGroupID() : self ? m.getRecvID() : m.getSendID());
            if (self) c.hasReadSeq = m.getSeq();
            else if (m.getAtTextElem() != null && m.getAtTextElem().getAtUserList() != null) {
                List<String> at = m.getAtTextElem().getAtUserList();
                int t = c.info.getGroupAtType();
                boolean atMe = t == 1 || t == 3 || at.contains(u), atAll = t == 2 || t == 3 || at.contains(AT_ALL);
                c.info.setGroupAtType(atMe && atAll ? 3 : atMe ? 1 : atAll ? 2 : t);
            }
            OnAdvanceMsgListener l = onDevice(u) ? client().messageManager.getAdvancedMsgListener() : null;
            if (l != null && (!self || m.getContentType() >= 1000)) l.onRecvNewMessage(view(e, u));
            changed(u, convID, fresh);
        }
        return e;
    }

    private boolean visible(Entry e, String u) { return e.audience.contains(u) && !e.hidden.contains(u); }

    private List<Entry> visible(String convID, String u) {
        List<Entry> r = new ArrayList<>();
        for (Entry e : messages.getOrDefault(convID, Collections.emptyList())) if (visible(e, u)) r.add(e);
        return r;
    }

    private Entry find(String convID, String clientMsgID, String u) {
        for (Entry e : visible(convID, u)) if (e.m.getClientMsgID().equals(clientMsgID)) return e;
        return null;
    }

    private Message view(Entry e, String u) {
        Message m = copy(e.m, Message.class);
        m.setRead(u.equals(m.getSendID()) ? !e.readBy.isEmpty() : e.readBy.contains(u));
        m.setLocalEx(e.localEx.get(u));
        if (m.getAtTextElem() != null && m.getAtTextElem().getAtUserList() != null) m.getAtTextElem().setAtSelf(m.getAtTextElem().getAtUserList().contains(u));
        return m;
    }

    private static boolean unread(Entry e, String u) { return !u.equals(e.m.getSendID()) && e.m.getContentType() < 1000 && !e.readBy.contains(u); }

    private static String text(Message m) {
        StringBuilder b = new StringBuilder();
        if (m.getTextElem() != null) b.append(m.getTextElem().getContent()).append('\n');
        if (m.getAtTextElem() != null) b.append(m.getAtTextElem().getText()).append('\n');
        if (m.getQuoteElem() != null) b.append(m.getQuoteElem().getText()).append('\n');
        if (m.getFileElem() != null) b.append(m.getFileElem().getFileName()).append('\n');
        if (m.getMergeElem() != null) b.append(m.getMergeElem().getTitle()).append('\n');
        if (m.getCustomElem() != null) b.append(m.getCustomElem().getData()).append('\n').append(m.getCustomElem().getDescription());
        return b.toString();
    }

    public synchronized void revoke(String me, OnBase<String> cb, String convID, String clientMsgID) {
        if (noUser(me, cb)) return;
        Entry e = find(convID, clientMsgID, me);
        if (e == null || e.m.getContentType() == REVOKE) { err(cb, ERR_NOT_FOUND, e == null ? "message not found" : "message already revoked"); return; }
        Message m = e.m;
        Group g = m.getSessionType() == GROUP ? groups.get(m.getGroupID()) : null;
        int role = g == null ? 0 : role(g, me);
        if (!me.equals(m.getSendID()) && (g == null || role < ADMIN || role <= role(g, m.getSendID()))) {
            err(cb, ERR_NO_PERMISSION, "only the sender or a group owner or admin can revoke"); return;
        }
        RevokedInfo ri = new RevokedInfo();
        ri.setClientMsgID(clientMsgID); ri.setRevokerID(me); ri.setRevokeTime(now()); ri.setRevokerNickname(nick(me));
        ri.setRevokerRole(role); ri.setSessionType(m.getSessionType());
        JsonObject d = GSON.toJsonTree(ri).getAsJsonObject();
        d.addProperty("sourceMessageSendID", m.getSendID()); d.addProperty("sourceMessageSendTime", m.getSendTime());
        d.addProperty("sourceMessageSenderNickname", m.getSenderNickname()); d.addProperty("seq", m.getSeq());
        NotificationElem n = new NotificationElem(); n.setDetail(GSON.toJson(d));
        strip(m).setContentType(REVOKE);
        m.setNotificationElem(n);
        for (String u : e.audience) {
            if (e.hidden.contains(u)) continue;
            if (onDevice(u) && client().messageManager.getAdvancedMsgListener() != null)
                client().messageManager.getAdvancedMsgListener().onRecvMessageRevokedV2(copy(ri, RevokedInfo.class));
            changed(u, convID, false);
        }
        ok(cb, "");
    }

    private static Message strip(Message m) {
        m.setTextElem(null); m.setAtTextElem(null); m.setQuoteElem(null); m.setPictureElem(null); m.setSoundElem(null);
        m.setVideoElem(null); m.setFileElem(null); m.setMergeElem(null); m.setCustomElem(null);
        return m;
    }

    public synchronized void history(String me, OnBase<AdvancedMessage> cb, String convID, Message start, boolean reverse, int count) {
        if (noUser(me, cb)) return;
        List<Entry> all = visible(convID, me);
        int seq = start == null ? 0 : start.getSeq();
        Entry s = start == null || empty(start.getClientMsgID()) ? null : find(convID, start.getClientMsgID(), me);
        if (s != null) seq = s.m.getSeq();
        List<Message> r = new ArrayList<>();
        for (Entry e : all) if (seq <= 0 || (reverse ? e.m.getSeq() > seq : e.m.getSeq() < seq)) r.add(view(e, me));
        int n = count <= 0 ? r.size() : Math.min(count, r.size());
        AdvancedMessage a = new AdvancedMessage();
        a.setMessageList(new ArrayList<>(reverse ? r.subList(0, n) : r.subList(r.size() - n, r.size())));
        ok(cb, a);
    }

    public synchronized void findMessageList(String me, OnBase<SearchResult> cb, List<SearchParams> params) {
        if (noUser(me, cb)) return;
        List<SearchResultItem> items = new ArrayList<>();
        for (SearchParams p : params == null ? Collections.<SearchParams>emptyList() : params) {
            List<Message> found = new ArrayList<>();
            for (String id : p.getClientMsgIDList() == null ? Collections.<String>emptyList() : p.getClientMsgIDList()) {
                Entry e = find(p.getConversationID(), id, me);
                if (e != null) found.add(view(e, me));
            }
            items.add(item(me, p.getConversationID(), found, found));
        }
        SearchResult r = new SearchResult();
        r.setFindResultItems(items); r.setSearchResultItems(new ArrayList<>());
        ok(cb, r);
    }

    private SearchResultItem item(String me, String convID, List<Message> all, List<Message> shown) {
        SearchResultItem i = new SearchResultItem();
        Conv c = convs(me).get(convID);
        ConversationInfo v = c == null ? null : cview(me, c);
        i.setConversationID(convID); i.setShowName(v == null ? null : v.getShowName()); i.setFaceURL(v == null ? null : v.getFaceURL());
        i.setMessageCount(all.size()); i.setMessageList(shown);
        return i;
    }

    public synchronized void searchLocalMessages(String me, OnBase<SearchResult> cb, String convID, List<String> keywords, int matchType,
                                                 List<String> senders, List<Integer> types, int position, int period, int pageIndex, int count) {
        if (noUser(me, cb)) return;
        long end = position > 0 ? position * 1000L + 999 : Long.MAX_VALUE;
        long begin = period > 0 ? (position > 0 ? position * 1000L : now()) - period * 1000L : 0;
        List<SearchResultItem> items = new ArrayList<>();
        for (String cid : empty(convID) ? new ArrayList<>(convs(me).keySet()) : Collections.singletonList(convID)) {
            List<Message> hit = new ArrayList<>();
            for (Entry e : visible(cid, me)) {
                Message m = e.m;
                if ((types == null || types.isEmpty() || types.contains(m.getContentType()))
                        && (senders == null || senders.isEmpty() || senders.contains(m.getSendID()))
                        && m.getSendTime() >= begin && m.getSendTime() <= end && matches(keywords, matchType == 1, text(m))) hit.add(0, view(e, me));
            }
            if (!hit.isEmpty()) items.add(item(me, cid, hit, page(hit, (Math.max(pageIndex, 1) - 1) * Math.max(count, 0), count)));
        }
        SearchResult r = new SearchResult();
        r.setSearchResultItems(items); r.setFindResultItems(new ArrayList<>());
        ok(cb, r);
    }

    public synchronized void searchBySeq(String me, OnBase<Message> cb, String convID, int seq) {
        if (noUser(me, cb)) return;
        for (Entry e : visible(convID, me)) if (e.m.getSeq() == seq) { ok(cb, view(e, me)); return; }
        err(cb, ERR_NOT_FOUND, "no message with seq " + seq);
    }

    public synchronized void deleteMessage(String me, OnBase<String> cb, String convID, String clientMsgID) {
        if (noUser(me, cb)) return;
        Entry e = find(convID, clientMsgID, me);
        if (e == null) { err(cb, ERR_NOT_FOUND, "message not found"); return; }
        e.hidden.add(me);
        changed(me, convID, false);
        ok(cb, "");
    }

    public synchronized void setLocalEx(String me, OnBase<String> cb, String convID, String clientMsgID, String localEx) {
        if (noUser(me, cb)) return;
        Entry e = find(convID, clientMsgID, me);
        if (e == null) { err(cb, ERR_NOT_FOUND, "message not found"); return; }
        e.localEx.put(me, localEx);
        ok(cb, "");
    }

    public synchronized void markRead(String me, OnBase<String> cb, String convID, List<String> clientMsgIDs) {
        if (noUser(me, cb)) return;
        Conv c = convs(me).get(convID);
        if (c == null) { err(cb, ERR_NOT_FOUND, "conversation not found: " + convID); return; }
        ArrayList<String> newly = new ArrayList<>();
        for (Entry e : visible(convID, me)) {
            if (clientMsgIDs != null && !clientMsgIDs.contains(e.m.getClientMsgID())) continue;
            if (!me.equals(e.m.getSendID()) && e.readBy.add(me)) newly.add(e.m.getClientMsgID());
            c.hasReadSeq = Math.max(c.hasReadSeq, e.m.getSeq());
        }
        String peer = c.info.getUserID();
        if (!newly.isEmpty() && c.info.getConversationType() == SINGLE && onDevice(peer) && client().messageManager.getAdvancedMsgListener() != null) {
            C2CReadReceiptInfo r = new C2CReadReceiptInfo();
            r.setUserID(me); r.setMsgFrom(100); r.setReadTime(now()); r.setContentType(HAS_READ_RECEIPT); r.setSessionType(SINGLE); r.setMsgIDList(newly);
            client().messageManager.getAdvancedMsgListener().onRecvC2CReadReceipt(new ArrayList<>(Collections.singletonList(r)));
        }
        changed(me, convID, false);
        ok(cb, "");
    }

    // ---------------- conversations ----------------

    public String conversationID(String me, String sourceID, int sessionType) {
        if (sessionType != SINGLE && sessionType != NOTIFICATION) return "sg_" + sourceID;
        String p = sessionType == SINGLE ? "si_" : "sn_";
        if (empty(me)) return p + sourceID;
        return p + (me.compareTo(String.valueOf(sourceID)) <= 0 ? me + "_" + sourceID : sourceID + "_" + me);
    }

    private Map<String, Conv> convs(String u) { return conversations.computeIfAbsent(u, k -> new LinkedHashMap<>()); }

    private Conv conv(String u, String convID, int type, String source) {
        Conv c = convs(u).get(convID);
        if (c == null) {
            ConversationInfo i = new ConversationInfo();
            i.setConversationID(convID); i.setConversationType(type); i.setLatestMsgSendTime(now()); i.setLatestMsg("");
            if (type == GROUP) i.setGroupID(source); else i.setUserID(source);
            c = new Conv(); c.info = i;
            convs(u).put(convID, c);
        }
        return c;
    }

    private ConversationInfo cview(String u, Conv c) {
        ConversationInfo i = copy(c.info, ConversationInfo.class);
        Group g = i.getGroupID() == null ? null : groups.get(i.getGroupID());
        if (g != null) { i.setShowName(g.info.getGroupName()); i.setFaceURL(g.info.getFaceURL()); i.setNotInGroup(!g.members.containsKey(u)); }
        else if (i.getUserID() != null) { i.setShowName(nick(i.getUserID())); i.setFaceURL(face(i.getUserID())); }
        int unread = 0;
        Entry last = null;
        for (Entry e : visible(i.getConversationID(), u)) { last = e; if (unread(e, u)) unread++; }
        i.setUnreadCount(unread);
        if (last != null) { i.setLatestMsg(GSON.toJson(view(last, u))); i.setLatestMsgSendTime(last.m.getSendTime()); }
        else i.setLatestMsg("");
        return i;
    }

    private OnConversationListener convL(String u) { return onDevice(u) ? client().conversationManager.getOnConversationListener() : null; }

    private void changed(String u, String convID, boolean fresh) {
        OnConversationListener l = convL(u);
        Conv c = convs(u).get(convID);
        if (l != null && c != null) {
            List<ConversationInfo> list = new ArrayList<>(Collections.singletonList(cview(u, c)));
            if (fresh) l.onNewConversation(list); else l.onConversationChanged(list);
        }
        unreadCheck(u);
    }

    private int total(String u) {
        int t = 0;
        for (Conv c : convs(u).values()) for (Entry e : visible(c.info.getConversationID(), u)) if (unread(e, u)) t++;
        return t;
    }

    private void unreadCheck(String u) {
        OnConversationListener l = convL(u);
        int t = l == null ? lastTotal : total(u);
        if (t != lastTotal) { lastTotal = t; l.onTotalUnreadMessageCountChanged(t); }
    }

    public synchronized void conversations(String me, OnBase<List<ConversationInfo>> cb, List<String> ids, String nameKey, String exKey) {
        if (noUser(me, cb)) return;
        List<ConversationInfo> r = new ArrayList<>();
        for (Conv c : convs(me).values()) {
            ConversationInfo v = cview(me, c);
            if ((ids == null || ids.contains(v.getConversationID())) && (nameKey == null || has(v.getShowName(), nameKey)) && (exKey == null || has(v.getEx(), exKey))) r.add(v);
        }
        r.sort((a, b) -> a.isPinned() != b.isPinned() ? (a.isPinned() ? -1 : 1)
                : Long.compare(Math.max(b.getLatestMsgSendTime(), b.getDraftTextTime()), Math.max(a.getLatestMsgSendTime(), a.getDraftTextTime())));
        ok(cb, r);
    }

    public synchronized void oneConversation(String me, OnBase<ConversationInfo> cb, String sourceID, int sessionType) {
        if (noUser(me, cb)) return;
        boolean group = sessionType != SINGLE && sessionType != NOTIFICATION;
        if (group ? !groups.containsKey(sourceID) : !users.containsKey(sourceID)) { err(cb, ERR_NOT_FOUND, (group ? "group" : "user") + " not found: " + sourceID); return; }
        ok(cb, cview(me, conv(me, conversationID(me, sourceID, sessionType), group ? GROUP : sessionType, sourceID)));
    }

    public synchronized void setConversation(String me, OnBase<String> cb, String convID, ConversationReq req, String draft) {
        if (noUser(me, cb)) return;
        Conv c = convs(me).get(convID);
        if (c == null) { err(cb, ERR_NOT_FOUND, "conversation not found: " + convID); return; }
        ConversationInfo i = c.info;
        if (req != null) {
            if (req.getRecvMsgOpt() != null) i.setRecvMsgOpt(req.getRecvMsgOpt());
            if (req.pinnedIfSet() != null) i.setPinned(req.pinnedIfSet());
            if (req.privateChatIfSet() != null) i.setPrivateChat(req.privateChatIfSet());
            if (req.getEx() != null) i.setEx(req.getEx());
            if (req.getBurnDuration() != null) i.setBurnDuration(req.getBurnDuration());
            if (req.getGroupAtType() != null) i.setGroupAtType(req.getGroupAtType());
        } else {
            i.setDraftText(draft); i.setDraftTextTime(empty(draft) ? 0 : now());
        }
        changed(me, convID, false);
        ok(cb, "");
    }

    public synchronized void clearConversation(String me, OnBase<String> cb, String convID, boolean delete) {
        if (noUser(me, cb)) return;
        if (!convs(me).containsKey(convID)) { err(cb, ERR_NOT_FOUND, "conversation not found: " + convID); return; }
        for (Entry e : visible(convID, me)) e.hidden.add(me);
        if (delete) { convs(me).remove(convID); unreadCheck(me); } else changed(me, convID, false);
        ok(cb, "");
    }

    public synchronized void totalUnread(String me, OnBase<String> cb) {
        if (!noUser(me, cb)) ok(cb, String.valueOf(total(me)));
    }

    public synchronized void seqInfo(String me, OnBase<ConversationSeqInfo> cb, List<String> convIDs) {
        if (noUser(me, cb)) return;
        Map<String, SeqInfo> map = new LinkedHashMap<>();
        for (String id : convIDs == null ? Collections.<String>emptyList() : convIDs) {
            Conv c = convs(me).get(id);
            if (c == null) continue;
            SeqInfo s = new SeqInfo();
            s.setMaxSeq(messages.getOrDefault(id, Collections.emptyList()).size()); s.setHasReadSeq(c.hasReadSeq);
            map.put(id, s);
        }
        ConversationSeqInfo r = new ConversationSeqInfo();
        r.setSeqInfoMap(map);
        ok(cb, r);
    }

    // ---------------- groups ----------------

    private Group group(String gid, String me, OnBase<?> cb, boolean member) {
        Group g = gid == null ? null : groups.get(gid);
        if (g == null) err(cb, ERR_NOT_FOUND, "group not found: " + gid);
        else if (member && !g.members.containsKey(me)) err(cb, ERR_NO_PERMISSION, "not a member of group " + gid);
        else return g;
        return null;
    }

    private Group admin(String gid, String me, OnBase<?> cb, int level) {
        Group g = group(gid, me, cb, true);
        if (g != null && role(g, me) < level) { err(cb, ERR_NO_PERMISSION, level == OWNER ? "only the group owner may do this" : "only the group owner or an admin may do this"); return null; }
        return g;
    }

    private static int role(Group g, String u) { GroupMembersInfo m = g.members.get(u); return m == null ? 0 : m.getRoleLevel(); }

    private GroupInfo ginfo(Group g) { g.info.setMemberCount(g.members.size()); return copy(g.info, GroupInfo.class); }

    private static GroupMembersInfo mcopy(GroupMembersInfo m) { return copy(m, GroupMembersInfo.class); }

    private List<GroupMembersInfo> sorted(Group g) {
        List<GroupMembersInfo> r = new ArrayList<>();
        for (GroupMembersInfo m : g.members.values()) r.add(mcopy(m));
        r.sort((a, b) -> b.getRoleLevel() - a.getRoleLevel());
        return r;
    }

    private void addMember(Group g, String uid, int role, int source, String inviter, String op) {
        GroupMembersInfo m = new GroupMembersInfo();
        m.setGroupID(g.info.getGroupID()); m.setUserID(uid); m.setNickname(nick(uid)); m.setFaceURL(face(uid)); m.setRoleLevel(role);
        m.setJoinTime(now()); m.setJoinSource(source); m.setInviterUserID(inviter); m.setOperatorUserID(op);
        g.members.put(uid, m);
    }

    private boolean unknownUsers(Collection<String> ids, OnBase<?> cb) {
        for (String id : ids) if (!users.containsKey(id)) return err(cb, ERR_NOT_FOUND, "user not found: " + id);
        return false;
    }

    private OnGroupListener gl(Collection<String> audience) {
        OnGroupListener l = client().groupManager.getOnGroupListener();
        String d = client().getLoginStatus() == 3 ? client().getLoginUserID() : null;
        return d != null && l != null && audience.contains(d) ? l : null;
    }

    private void added(Group g, Collection<String> ids) {
        OnGroupListener l = gl(g.members.keySet());
        if (l == null) return;
        if (ids.contains(client().getLoginUserID())) l.onJoinedGroupAdded(ginfo(g));
        for (String id : ids) l.onGroupMemberAdded(mcopy(g.members.get(id)));
    }

    private void removed(Group g, Collection<GroupMembersInfo> gone, Collection<String> before) {
        OnGroupListener l = gl(before);
        if (l == null) return;
        for (GroupMembersInfo m : gone) l.onGroupMemberDeleted(mcopy(m));
        for (GroupMembersInfo m : gone) if (m.getUserID().equals(client().getLoginUserID())) l.onJoinedGroupDeleted(ginfo(g));
    }

    private JsonObject memberJson(Group g, String uid) {
        GroupMembersInfo m = g.members.get(uid);
        if (m == null) { m = new GroupMembersInfo(); m.setGroupID(g.info.getGroupID()); m.setUserID(uid); m.setNickname(nick(uid)); m.setFaceURL(face(uid)); }
        JsonObject o = GSON.toJsonTree(m).getAsJsonObject();
        o.remove("roleLevel"); o.remove("joinSource");
        return o;
    }

    private JsonArray membersJson(Group g, Collection<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(memberJson(g, id));
        return a;
    }

    private void note(Group g, int type, String op, JsonObject detail, Collection<String> audience) {
        JsonObject o = GSON.toJsonTree(ginfo(g)).getAsJsonObject();
        o.remove("status"); o.remove("needVerification");
        detail.add("group", o);
        if (!detail.has("opUser") && !detail.has("quitUser")) detail.add("opUser", memberJson(g, op));
        Message m = newMessage(op, type);
        NotificationElem n = new NotificationElem(); n.setDetail(GSON.toJson(detail));
        m.setNotificationElem(n); m.setServerMsgID(nextID()); m.setSessionType(GROUP); m.setGroupID(g.info.getGroupID());
        m.setSendTime(now()); m.setStatus(2);
        deliver(conversationID(op, g.info.getGroupID(), GROUP), m, audience, null);
    }

    public synchronized void createGroup(String me, OnBase<GroupInfo> cb, List<String> memberIDs, List<String> adminIDs, GroupInfo info, String ownerID) {
        if (noUser(me, cb)) return;
        String owner = empty(ownerID) ? me : ownerID;
        Set<String> all = new LinkedHashSet<>(Collections.singletonList(owner));
        for (List<String> l : Arrays.asList(adminIDs, memberIDs)) if (l != null) for (String id : l) if (!empty(id)) all.add(id);
        if (unknownUsers(all, cb)) return;
        String gid = info == null || empty(info.getGroupID()) ? String.valueOf(1000000000L + ++idSeq) : info.getGroupID();
        if (groups.containsKey(gid)) { err(cb, ERR_ARGS, "group already exists: " + gid); return; }
        Group g = new Group();
        g.info = info == null ? new GroupInfo() : copy(info, GroupInfo.class);
        g.info.setGroupID(gid); g.info.setOwnerUserID(owner); g.info.setCreatorUserID(me); g.info.setCreateTime(now()); g.info.setStatus(0);
        if (g.info.getGroupType() == null) g.info.setGroupType(2);
        for (String id : all) addMember(g, id, id.equals(owner) ? OWNER : adminIDs != null && adminIDs.contains(id) ? ADMIN : MEMBER, 2, me, me);
        groups.put(gid, g);
        added(g, all);
        JsonObject d = new JsonObject();
        d.add("memberList", membersJson(g, all));
        note(g, GROUP_CREATED, me, d, all);
        ok(cb, ginfo(g));
    }

    public synchronized void joinGroup(String me, OnBase<String> cb, String gid, String reason, int joinSource) {
        if (noUser(me, cb)) return;
        Group g = group(gid, me, cb, false);
        if (g == null) return;
        if (g.info.getStatus() == DISMISSED || g.members.containsKey(me)) { err(cb, ERR_ARGS, g.members.containsKey(me) ? "already in group" : "group dismissed"); return; }
        if (g.info.getNeedVerification() == 2) enter(g, me, joinSource, null, me);
        else application(g, me, reason, joinSource, null);
        ok(cb, "");
    }

    private void enter(Group g, String uid, int source, String inviter, String op) {
        addMember(g, uid, MEMBER, source, inviter, op);
        added(g, Collections.singletonList(uid));
        JsonObject d = new JsonObject();
        d.add("entrantUser", memberJson(g, uid));
        note(g, MEMBER_ENTER, op, d, g.members.keySet());
    }

    private List<String> appAudience(Group g, String uid) {
        List<String> r = new ArrayList<>(Collections.singletonList(uid));
        for (GroupMembersInfo m : g.members.values()) if (m.getRoleLevel() >= ADMIN) r.add(m.getUserID());
        return r;
    }

    private void application(Group g, String uid, String reason, int source, String inviter) {
        GroupInfo i = ginfo(g);
        GroupApplicationInfo a = new GroupApplicationInfo();
        a.setGroupID(i.getGroupID()); a.setGroupName(i.getGroupName()); a.setNotification(i.getNotification()); a.setIntroduction(i.getIntroduction());
        a.setGroupFaceURL(i.getFaceURL()); a.setCreateTime(i.getCreateTime()); a.setStatus(i.getStatus()); a.setCreatorUserID(i.getCreatorUserID());
        a.setGroupType(i.getGroupType()); a.setOwnerUserID(i.getOwnerUserID()); a.setMemberCount(i.getMemberCount());
        a.setUserID(uid); a.setNickname(nick(uid)); a.setUserFaceURL(face(uid)); a.setHandleResult(PENDING); a.setReqMsg(reason);
        a.setReqTime(now()); a.setJoinSource(source); a.setInviterUserID(inviter);
        g.applications.removeIf(x -> x.getUserID().equals(uid) && x.getHandleResult() == PENDING);
        g.applications.add(a);
        OnGroupListener l = gl(appAudience(g, uid));
        if (l != null) l.onGroupApplicationAdded(copy(a, GroupApplicationInfo.class));
    }

    public synchronized void handleApplication(String me, OnBase<String> cb, String gid, String uid, String handleMsg, boolean accept) {
        if (noUser(me, cb)) return;
        Group g = admin(gid, me, cb, ADMIN);
        if (g == null) return;
        GroupApplicationInfo a = null;
        for (GroupApplicationInfo x : g.applications) if (x.getUserID().equals(uid) && x.getHandleResult() == PENDING) a = x;
        if (a == null) { err(cb, ERR_NOT_FOUND, "no pending application from " + uid); return; }
        a.setHandleResult(accept ? ACCEPTED : REFUSED); a.setHandledMsg(handleMsg); a.setHandleUserID(me); a.setHandledTime(now());
        OnGroupListener l = gl(appAudience(g, uid));
        if (l != null && accept) l.onGroupApplicationAccepted(copy(a, GroupApplicationInfo.class));
        if (l != null && !accept) l.onGroupApplicationRejected(copy(a, GroupApplicationInfo.class));
        if (accept && !g.members.containsKey(uid)) enter(g, uid, a.getJoinSource(), a.getInviterUserID(), me);
        ok(cb, "");
    }

    public synchronized void invite(String me, OnBase<String> cb, String gid, List<String> uids, String reason) {
        if (noUser(me, cb)) return;
        Group g = group(gid, me, cb, true);
        if (g == null) return;
        Set<String> add = new LinkedHashSet<>();
        for (String id : uids == null ? Collections.<String>emptyList() : uids) if (!empty(id) && !g.members.containsKey(id)) add.add(id);
        if (unknownUsers(add, cb)) return;
        if (add.isEmpty()) { err(cb, ERR_ARGS, "no user to invite"); return; }
        if (g.info.getNeedVerification() == 1 && role(g, me) < ADMIN) {
            for (String id : add) application(g, id, reason, 2, me);
        } else {
            for (String id : add) addMember(g, id, MEMBER, 2, me, me);
            added(g, add);
            JsonObject d = new JsonObject();
            d.add("inviterUser", memberJson(g, me)); d.add("invitedUserList", membersJson(g, add));
            note(g, MEMBER_INVITED, me, d, g.members.keySet());
        }
        ok(cb, "");
    }

    public synchronized void kick(String me, OnBase<String> cb, String gid, List<String> uids, String reason) {
        if (noUser(me, cb)) return;
        Group g = admin(gid, me, cb, ADMIN);
        if (g == null) return;
        if (uids == null || uids.isEmpty()) { err(cb, ERR_ARGS, "no user to kick"); return; }
        for (String id : uids) {
            if (!g.members.containsKey(id)) { err(cb, ERR_NOT_FOUND, "not a member: " + id); return; }
            if (role(g, id) >= role(g, me)) { err(cb, ERR_NO_PERMISSION, "cannot kick " + id); return; }
        }
        Set<String> before = new LinkedHashSet<>(g.members.keySet());
        JsonObject d = new JsonObject();
        d.add("kickedUserList", membersJson(g, uids));
        List<GroupMembersInfo> gone = new ArrayList<>();
        for (String id : uids) gone.add(g.members.remove(id));
        note(g, MEMBER_KICKED, me, d, before);
        removed(g, gone, before);
        ok(cb, "");
    }

    public synchronized void quit(String me, OnBase<String> cb, String gid) {
        if (noUser(me, cb)) return;
        Group g = group(gid, me, cb, true);
        if (g == null) return;
        if (role(g, me) == OWNER) { err(cb, ERR_NO_PERMISSION, "the owner cannot quit; transfer the group or dismiss it"); return; }
        Set<String> before = new LinkedHashSet<>(g.members.keySet());
        JsonObject d = new JsonObject();
        d.add("quitUser", memberJson(g, me));
        GroupMembersInfo gone = g.members.remove(me);
        note(g, MEMBER_QUIT, me, d, before);
        removed(g, Collections.singletonList(gone), before);
        ok(cb, "");
    }

    public synchronized void dismiss(String me, OnBase<String> cb, String gid) {
        if (noUser(me, cb)) return;
        Group g = admin(gid, me, cb, OWNER);
        if (g == null) return;
        Set<String> before = new LinkedHashSet<>(g.members.keySet());
        JsonObject d = new JsonObject();
        d.add("opUser", memberJson(g, me));
        g.members.clear();
        g.info.setStatus(DISMISSED);
        note(g, GROUP_DISMISSED, me, d, before);
        OnGroupListener l = gl(before);
        if (l != null) l.onGroupDismissed(ginfo(g));
        ok(cb, "");
    }

    public synchronized void transfer(String me, OnBase<String> cb, String gid, String uid) {
        if (noUser(me, cb)) return;
        Group g = admin(gid, me, cb, OWNER);
        if (g == null) return;
        if (!g.members.containsKey(uid) || me.equals(uid)) { err(cb, ERR_ARGS, "new owner must be another member: " + uid); return; }
        JsonObject d = new JsonObject();
        d.add("oldGroupOwnerInfo", memberJson(g, me));
        g.members.get(me).setRoleLevel(MEMBER); g.members.get(uid).setRoleLevel(OWNER); g.info.setOwnerUserID(uid);
        d.add("newGroupOwner", memberJson(g, uid));
        OnGroupListener l = gl(g.members.keySet());
        if (l != null) { l.onGroupMemberInfoChanged(mcopy(g.members.get(me))); l.onGroupMemberInfoChanged(mcopy(g.members.get(uid))); l.onGroupInfoChanged(ginfo(g)); }
        note(g, OWNER_TRANSFERRED, me, d, g.members.keySet());
        ok(cb, "");
    }

    public synchronized void setGroupInfo(String me, OnBase<String> cb, GroupInfo info) {
        if (noUser(me, cb)) return;
        Group g = admin(info == null ? null : info.getGroupID(), me, cb, ADMIN);
        if (g == null) return;
        GroupInfo i = g.info;
        boolean name = !empty(info.getGroupName()) && !info.getGroupName().equals(i.getGroupName());
        boolean notice = info.getNotification() != null && !info.getNotification().equals(i.getNotification());
        if (name) i.setGroupName(info.getGroupName());
        if (notice) { i.setNotification(info.getNotification()); i.setNotificationUpdateTime(now()); i.setNotificationUserID(me); }
        if (info.getIntroduction() != null) i.setIntroduction(info.getIntroduction());
        if (info.getFaceURL() != null) i.setFaceURL(info.getFaceURL());
        if (info.getEx() != null) i.setEx(info.getEx());
        OnGroupListener l = gl(g.members.keySet());
        if (l != null) l.onGroupInfoChanged(ginfo(g));
        if (name) note(g, GROUP_NAME, me, new JsonObject(), g.members.keySet());
        if (notice) note(g, GROUP_NOTICE, me, new JsonObject(), g.members.keySet());
        ok(cb, "");
    }

    public synchronized void setMemberInfo(String me, OnBase<String> cb, SetGroupMemberInfo info) {
        if (noUser(me, cb)) return;
        Group g = group(info == null ? null : info.getGroupID(), me, cb, true);
        if (g == null) return;
        String uid = empty(info.getUserID()) ? me : info.getUserID();
        GroupMembersInfo m = g.members.get(uid);
        if (m == null) { err(cb, ERR_NOT_FOUND, "not a member: " + uid); return; }
        if ((!uid.equals(me) && role(g, me) <= m.getRoleLevel()) || (info.getRoleLevel() != null && (role(g, me) < OWNER || info.getRoleLevel() >= OWNER || uid.equals(me)))) {
            err(cb, ERR_NO_PERMISSION, "not allowed to change member " + uid); return;
        }
        if (info.getNickname() != null) m.setNickname(info.getNickname());
        if (info.getFaceURL() != null) m.setFaceURL(info.getFaceURL());
        if (info.getEx() != null) m.setEx(info.getEx());
        if (info.getRoleLevel() != null) m.setRoleLevel(info.getRoleLevel());
        OnGroupListener l = gl(g.members.keySet());
        if (l != null) l.onGroupMemberInfoChanged(mcopy(m));
        ok(cb, "");
    }

    public synchronized void joinedGroups(String me, OnBase<List<GroupInfo>> cb, List<String> keywords, boolean byID, boolean byName) {
        if (noUser(me, cb)) return;
        List<GroupInfo> r = new ArrayList<>();
        for (Group g : groups.values())
            if (g.members.containsKey(me) && matches(keywords, false, byID ? g.info.getGroupID() : null, byName ? g.info.getGroupName() : null)) r.add(ginfo(g));
        ok(cb, r);
    }

    public synchronized void groupsInfo(String me, OnBase<List<GroupInfo>> cb, List<String> gids) {
        if (noUser(me, cb)) return;
        List<GroupInfo> r = new ArrayList<>();
        for (String id : gids == null ? Collections.<String>emptyList() : gids) if (groups.containsKey(id)) r.add(ginfo(groups.get(id)));
        ok(cb, r);
    }

    public synchronized void isJoined(String me, OnBase<Boolean> cb, String gid) {
        if (!noUser(me, cb)) ok(cb, groups.containsKey(gid) && groups.get(gid).members.containsKey(me));
    }

    public synchronized void members(String me, OnBase<List<GroupMembersInfo>> cb, String gid, int filter, int offset, int count) {
        if (noUser(me, cb)) return;
        Group g = group(gid, me, cb, true);
        if (g == null) return;
        List<GroupMembersInfo> r = new ArrayList<>();
        for (GroupMembersInfo m : sorted(g)) {
            int l = m.getRoleLevel();
            if (filter == 1 ? l == OWNER : filter == 2 ? l == ADMIN : filter == 3 ? l == MEMBER : filter == 4 ? l != OWNER : filter != 5 || l != MEMBER) r.add(m);
        }
        ok(cb, page(r, offset, count));
    }

    public synchronized void searchMembers(String me, OnBase<List<GroupMembersInfo>> cb, String gid, List<String> keywords, boolean byID, boolean byNick, int offset, int count) {
        if (noUser(me, cb)) return;
        List<Group> searched = new ArrayList<>();
        // An empty group ID searches the members of every group the user is in.
        if (gid == null || gid.isEmpty()) { for (Group each : groups.values()) if (each.members.containsKey(me)) searched.add(each); }
        else { Group g = group(gid, me, cb, true); if (g == null) return; searched.add(g); }
        List<GroupMembersInfo> r = new ArrayList<>();
        for (Group g : searched) for (GroupMembersInfo m : sorted(g)) if (matches(keywords, false, byID ? m.getUserID() : null, byNick ? m.getNickname() : null)) r.add(m);
        ok(cb, page(r, offset, count));
    }

    public synchronized void membersInfo(String me, OnBase<List<GroupMembersInfo>> cb, String gid, List<String> uids, boolean adminsOnly) {
        if (noUser(me, cb)) return;
        Group g = group(gid, me, cb, false);
        if (g == null) return;
        List<GroupMembersInfo> r = new ArrayList<>();
        for (GroupMembersInfo m : sorted(g)) if (adminsOnly ? m.getRoleLevel() >= ADMIN : uids != null && uids.contains(m.getUserID())) r.add(m);
        ok(cb, r);
    }

    public synchronized void usersInGroup(String me, OnBase<List<String>> cb, String gid, List<String> uids) {
        if (noUser(me, cb)) return;
        Group g = group(gid, me, cb, false);
        if (g == null) return;
        List<String> r = new ArrayList<>();
        for (String id : uids == null ? Collections.<String>emptyList() : uids) if (g.members.containsKey(id)) r.add(id);
        ok(cb, r);
    }

    public synchronized void applications(String me, OnBase<List<GroupApplicationInfo>> cb) {
        if (noUser(me, cb)) return;
        List<GroupApplicationInfo> r = new ArrayList<>();
        for (Group g : groups.values()) if (role(g, me) >= ADMIN) for (GroupApplicationInfo a : g.applications) r.add(copy(a, GroupApplicationInfo.class));
        ok(cb, r);
    }

    // ---------------- users and friends ----------------

    public synchronized void usersInfo(String me, OnBase<List<PublicUserInfo>> cb, List<String> ids) {
        if (noUser(me, cb)) return;
        List<PublicUserInfo> r = new ArrayList<>();
        for (String id : ids == null ? Collections.<String>emptyList() : ids) {
            UserInfo u = users.get(id);
            if (u == null) continue;
            PublicUserInfo p = new PublicUserInfo();
            p.setUserID(id); p.setNickname(u.getNickname()); p.setFaceURL(u.getFaceURL()); p.setEx(u.getEx());
            r.add(p);
        }
        ok(cb, r);
    }

    public synchronized void setSelfInfo(String me, OnBase<String> cb, UserInfoReq req) {
        if (noUser(me, cb)) return;
        if (req == null || (!empty(req.getUserID()) && !req.getUserID().equals(me))) { err(cb, ERR_NO_PERMISSION, "can only change one's own info"); return; }
        UserInfo u = users.get(me);
        if (req.getNickname() != null) u.setNickname(req.getNickname());
        if (req.getFaceURL() != null) u.setFaceURL(req.getFaceURL());
        if (onDevice(me) && client().userInfoManager.getOnUserListener() != null) client().userInfoManager.getOnUserListener().onSelfInfoUpdated(copy(u, UserInfo.class));
        ok(cb, "");
    }

    public synchronized void userStatus(String me, OnBase<List<UsersOnlineStatus>> cb, List<String> ids, boolean subscribe) {
        if (noUser(me, cb)) return;
        List<UsersOnlineStatus> r = new ArrayList<>();
        for (String id : ids == null ? Collections.<String>emptyList() : ids) {
            if (id == null) continue;
            // Subscriptions are only recorded and removed; no status change is ever pushed from
            // them here, whereas OpenIM notifies subscribers when a watched user's status changes.
            if (subscribe) subscriptions.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(id);
            UsersOnlineStatus s = new UsersOnlineStatus();
            // Only the user logged in on this device can show as online, because no other device
            // exists in this in-process server; every other user is always reported offline.
            s.setUserID(id); s.setStatus(onDevice(id) ? 1 : 0);
            s.setPlatformIDs(onDevice(id) ? new ArrayList<>(Collections.singletonList(2)) : new ArrayList<>());
            r.add(s);
        }
        ok(cb, r);
    }

    public synchronized void unsubscribe(String me, OnBase<String> cb, List<String> ids) {
        if (noUser(me, cb)) return;
        if (ids != null) subscriptions.getOrDefault(me, new HashSet<>()).removeAll(ids);
        ok(cb, "");
    }

    private Map<String, FriendInfo> friendsOf(String u) { return friends.computeIfAbsent(u, k -> new LinkedHashMap<>()); }

    private FriendInfo fview(FriendInfo f) {
        FriendInfo c = copy(f, FriendInfo.class);
        c.setNickname(nick(f.getUserID())); c.setFaceURL(face(f.getUserID()));
        return c;
    }

    private OnFriendshipListener fl(String u) { return onDevice(u) ? client().friendshipManager.getOnFriendshipListener() : null; }

    public synchronized void addFriend(String me, OnBase<String> cb, String uid, String reqMsg) {
        if (noUser(me, cb) || unknownUsers(Collections.singletonList(String.valueOf(uid)), cb)) return;
        if (me.equals(uid) || friendsOf(me).containsKey(uid)) { err(cb, ERR_ARGS, me.equals(uid) ? "cannot befriend oneself" : "already friends"); return; }
        // Makes the two users friends on both sides at once, with no request to accept; OpenIM's
        // addFriend instead sends a friend application that the other user must accept.
        for (String[] p : new String[][]{{me, uid}, {uid, me}}) {
            FriendInfo f = new FriendInfo();
            f.setUserID(p[1]); f.setCreateTime(now()); f.setAddSource(1); f.setOperatorUserID(me);
            friendsOf(p[0]).put(p[1], f);
            if (fl(p[0]) != null) fl(p[0]).onFriendAdded(fview(f));
        }
        ok(cb, "");
    }

    public synchronized void addBlacklist(String me, OnBase<String> cb, String uid) {
        if (noUser(me, cb) || unknownUsers(Collections.singletonList(String.valueOf(uid)), cb)) return;
        if (me.equals(uid) || !blacklist.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(uid)) { err(cb, ERR_ARGS, "cannot block " + uid); return; }
        BlacklistInfo b = new BlacklistInfo();
        b.setBlockUserID(uid); b.setNickname(nick(uid)); b.setFaceURL(face(uid)); b.setCreateTime(now());
        if (fl(me) != null) fl(me).onBlacklistAdded(b);
        ok(cb, "");
    }

    public synchronized void friendList(String me, OnBase<List<UserInfo>> cb, boolean filterBlack) {
        if (noUser(me, cb)) return;
        List<UserInfo> r = new ArrayList<>();
        for (FriendInfo f : friendsOf(me).values()) {
            if (filterBlack && blacklist.getOrDefault(me, Collections.emptySet()).contains(f.getUserID())) continue;
            UserInfo u = copy(users.get(f.getUserID()), UserInfo.class);
            u.setFriendInfo(fview(f)); u.setRemark(f.getRemark());
            r.add(u);
        }
        ok(cb, r);
    }

    public synchronized void searchFriends(String me, OnBase<List<FriendInfo>> cb, List<String> keywords, boolean byID, boolean byNick, boolean byRemark) {
        if (noUser(me, cb)) return;
        List<FriendInfo> r = new ArrayList<>();
        for (FriendInfo f : friendsOf(me).values()) {
            FriendInfo v = fview(f);
            if (matches(keywords, false, byID ? v.getUserID() : null, byNick ? v.getNickname() : null, byRemark ? v.getRemark() : null)) r.add(v);
        }
        ok(cb, r);
    }
}
