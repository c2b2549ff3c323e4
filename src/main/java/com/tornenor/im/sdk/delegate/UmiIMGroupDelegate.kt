/*
 * Adapts the app's group operations onto the OpenIM Android SDK's group manager, turning Umi model
 * objects into SDK objects on the way in and SDK results back into Umi objects on the way out.
 * Each operation follows the same path: try to take the IMLockManager lock, start the asynchronous
 * SDK request, and then in the success or error callback release the lock only if this call took
 * it. The result then goes to the caller's listener through mMainHandler.checkAndRun. Success is
 * reported as UmiError(UmiErrorCode.SUCCESS, ""), and failure as the SDK code with its message,
 * where a null message becomes "". Listener registration is handed to the shared IMEvent instance.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMEvent
import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.interfaces.CreateGroupListener
import com.tornenor.im.sdk.interfaces.GroupBaseListener
import com.tornenor.im.sdk.interfaces.GroupIsJoinListener
import com.tornenor.im.sdk.interfaces.OnGroupApplicationInfoListener
import com.tornenor.im.sdk.interfaces.OnGroupInfoListener
import com.tornenor.im.sdk.interfaces.OnGroupMemberInfosListener
import com.tornenor.im.sdk.interfaces.OnUmiGroupListener
import com.tornenor.im.sdk.interfaces.OnUsersInGroupListener
import com.tornenor.im.sdk.model.GroupJoinSourceType
import com.tornenor.im.sdk.model.GroupMemberFilter
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiGroupApplicationInfo
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiGroupMembersInfo
import com.tornenor.im.sdk.model.UmiSearchGroupMembersParam
import com.tornenor.im.sdk.model.UmiSetGroupMemberInfo
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo

/**
 * Implements IMGroupService by delegating every call to OpenIMClient.getInstance().groupManager.
 * It keeps no fields of its own, so the only per-call state is the hasLock flag captured by each
 * anonymous OnBase callback.
 */
class UmiIMGroupDelegate: IMGroupService {
    /**
     * Registration goes to the process-wide IMEvent.instance registry rather than being stored
     * here, so listeners added through any delegate instance end up in the same place.
     */
    override fun setGroupListener(umiGroupListener: OnUmiGroupListener) {
        IMEvent.instance.addGroupListener(umiGroupListener)
    }

    /**
     * Removal is forwarded to the same IMEvent.instance registry that setGroupListener adds to.
     */
    override fun removeGroupListener(onGroupListener: OnUmiGroupListener) {
        IMEvent.instance.removeGroupListener(onGroupListener)
    }

    /**
     * Creates a group from umiGroupInfo, passing the member and admin ID lists and ownerUserID
     * straight to the SDK. The listener receives the created group on success, or null with the
     * SDK error on failure.
     */
    override fun createGroup(
        memberUserIDs: ArrayList<String>?,
        adminUserIDs: ArrayList<String>?,
        umiGroupInfo: UmiGroupInfo,
        ownerUserID: String,
        groupBaseListener: CreateGroupListener?
    ) {
        // The result of tryAcquire is captured before the request starts, so each callback
        // releases only a lock this call actually took. If tryAcquire returns false, the request
        // still runs, and neither callback releases anything.
        val hasLock = IMLockManager.tryAcquire()
        // The SDK only accepts its own GroupInfo type, so the Umi model is converted before the
        // call. The original umiGroupInfo is kept for the fallback in onSuccess.
        val groupInfo = umiGroupInfo.toGroupInfo()
        OpenIMClient.getInstance().groupManager.createGroup(memberUserIDs, adminUserIDs, groupInfo, ownerUserID, object: OnBase<GroupInfo> {
            override fun onSuccess(data: GroupInfo?) {
                // The lock is released before the result is converted and posted, so later calls
                // can acquire it without waiting for the listener to run.
                if (hasLock) IMLockManager.releaseSemaphore()
                // Example: if the SDK returns a GroupInfo, the listener gets UmiGroupInfo.copyFrom
                // of it. If the SDK returns null, the listener gets the same umiGroupInfo the
                // caller passed in, so any values only the server would fill in stay as the caller
                // left them.
                val groupInfo = if (data != null) {
                    UmiGroupInfo.copyFrom(data)
                } else {
                    umiGroupInfo
                }

                // The listener call is wrapped in mMainHandler.checkAndRun instead of being made
                // directly inside the SDK callback. Every method in this class delivers its
                // results this way.
                mMainHandler.checkAndRun {
                    groupBaseListener?.createGroup(groupInfo, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                // The default OnBase.onError runs first, and then the lock is released. The
                // listener is told afterwards, with a null group and the SDK code.
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.createGroup(null, UmiError(code, error?:""))
                }
            }
        })
    }

    /**
     * Requests to join groupId. Only joinSource.value is sent to the SDK, not the enum itself, and
     * reason may be null. The SDK's String result is not passed on; the listener only receives a
     * status.
     */
    override fun joinGroup(
        groupId: String,
        reason: String?,
        joinSource: GroupJoinSourceType,
        groupBaseListener: GroupBaseListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        // This SDK method takes the callback as its first argument and the request parameters
        // after it, which is the reverse of createGroup above.
        OpenIMClient.getInstance().groupManager.joinGroup(object: OnBase<String> {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }
        }, groupId, reason, joinSource.value)
    }

    /**
     * Invites the users in uidList to groupId with an optional reason. The listener receives only
     * a success or error status.
     */
    override fun inviteUserToGroup(
        groupId: String,
        uidList: List<String>,
        reason: String?,
        groupBaseListener: GroupBaseListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.inviteUserToGroup(object: OnBase<String> {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }

        }, groupId, uidList, reason)
    }

    /**
     * Works like the overload above, but also passes operationId to the SDK ahead of groupId. The
     * locking and result reporting are the same.
     */
    override fun inviteUserToGroup(
        operationId: String,
        groupId: String,
        uidList: List<String>,
        reason: String?,
        groupBaseListener: GroupBaseListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.inviteUserToGroup(object: OnBase<String> {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }
        }, operationId, groupId, uidList, reason)
    }

    /**
     * Fetches the groups the current user has joined and converts each SDK GroupInfo into an
     * UmiGroupInfo for the listener.
     */
    override fun getJoinedGroupList(groupInfoListener: OnGroupInfoListener?) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.getJoinedGroupList(object: OnBase<List<GroupInfo>> {
            override fun onSuccess(data: List<GroupInfo>?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                // Example: three GroupInfo entries in data become three UmiGroupInfo entries in
                // the same order. If data is null, the listener gets an empty list that is still
                // marked SUCCESS, so an empty result alone does not tell a caller whether the SDK
                // returned nothing.
                val groups = arrayListOf<UmiGroupInfo>()
                data?.forEach {
                    groups.add(UmiGroupInfo.copyFrom(it))
                }
                mMainHandler.checkAndRun {
                    groupInfoListener?.onGroupInfo(groups, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    // On failure the listener gets an empty list rather than null. Callers must
                    // check the UmiError code to tell a failure apart from having no groups.
                    groupInfoListener?.onGroupInfo(arrayListOf(), UmiError(code, error?:""))
                }
            }
        })
    }

    /**
     * Accepts the join application from uid to groupId, with an optional handleMsg. The listener
     * receives only a status.
     */
    override fun acceptGroupApplication(
        groupId: String,
        uid: String,
        handleMsg: String?,
        groupBaseListener: GroupBaseListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.acceptGroupApplication(object: OnBase<String> {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }

        }, groupId, uid, handleMsg)
    }

    /**
     * Refuses the join application from uid to groupId. It takes the same arguments and follows
     * the same lock and callback pattern as acceptGroupApplication.
     */
    override fun refuseGroupApplication(
        groupId: String,
        uid: String,
        handleMsg: String?,
        groupBaseListener: GroupBaseListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.refuseGroupApplication(object: OnBase<String> {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }

        }, groupId, uid, handleMsg)
    }

    /**
     * Pages through the members of groupId. The SDK receives memberFilter.value, and offset and
     * count are passed through unchanged. Each SDK member is converted with
     * UmiGroupMembersInfo.copyFrom, and a null result becomes an empty list marked SUCCESS.
     */
    override fun getGroupMemberList(
        groupId: String,
        memberFilter: GroupMemberFilter,
        offset: Int,
        count: Int,
        groupMemberInfosListener: OnGroupMemberInfosListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.getGroupMemberList(object: OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                val list = arrayListOf<UmiGroupMembersInfo>()
                data?.forEach {
                    list.add(UmiGroupMembersInfo.copyFrom(it))
                }
                mMainHandler.checkAndRun {
                    groupMemberInfosListener?.onGroupMemberInfos(list, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    // As in the other list queries, an error produces an empty list together with
                    // the SDK code and message.
                    groupMemberInfosListener?.onGroupMemberInfos(arrayListOf(), UmiError(code, error?:""))
                }
            }

        }, groupId, memberFilter.value, offset, count)
    }

    /**
     * Asks the SDK about the user IDs in userIdList for groupId. The listener receives the list of
     * user IDs that the SDK returns.
     */
    override fun getUsersInGroup(
        groupId: String,
        userIdList: List<String>,
        listener: OnUsersInGroupListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.getUsersInGroup(object :
            OnBase<List<String>?> {
            // Here onError is declared before onSuccess, the reverse of the methods above.
            // Declaration order does not matter, because the SDK calls whichever callback applies.
            override fun onError(code: Int, error: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    listener?.onUsersInGroup(emptyList(), UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: List<String>?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    // A null result is passed on as emptyList() with SUCCESS, so the listener
                    // never receives a null list.
                    listener?.onUsersInGroup(data?: emptyList(), UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }
        }, groupId, userIdList)
    }

    /**
     * Fetches member details for the specific users in uidList within groupId. It uses the SDK's
     * getGroupMembersInfo and converts each entry to UmiGroupMembersInfo.
     */
    override fun getSpecifiedGroupMembersInfo(
        groupId: String,
        uidList: List<String>,
        groupMemberInfosListener: OnGroupMemberInfosListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.getGroupMembersInfo(object: OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                val list = arrayListOf<UmiGroupMembersInfo>()
                data?.forEach {
                    list.add(UmiGroupMembersInfo.copyFrom(it))
                }
                mMainHandler.checkAndRun {
                    groupMemberInfosListener?.onGroupMemberInfos(list, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupMemberInfosListener?.onGroupMemberInfos(arrayListOf(), UmiError(code, error?:""))
                }
            }

        }, groupId, uidList)
    }

    /**
     * Looks up group details for every ID in gidList through the SDK's getGroupsInfo. The listener
     * receives the converted UmiGroupInfo list.
     */
    override fun getGroupInfo(
        gidList: ArrayList<String>,
        groupInfosListener: OnGroupInfoListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.getGroupsInfo(object :
            OnBase<List<GroupInfo?>?> {
            override fun onError(code: Int, error: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupInfosListener?.onGroupInfo(arrayListOf(), UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: List<GroupInfo?>?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                // Converted groups are added in the order the SDK returns them, which the listener
                // then receives unchanged.
                val groups = arrayListOf<UmiGroupInfo>()
                data?.forEach {
                    groups.add(UmiGroupInfo.copyFrom(it!!))
                }
                mMainHandler.checkAndRun {
                    groupInfosListener?.onGroupInfo(groups, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }
        }, gidList)
    }

    /**
     * Sends the edited group to the SDK after converting it with toGroupInfo. The SDK's returned
     * String is ignored, and only a status reaches the listener.
     */
    override fun setGroupInfo(umiGroupInfo: UmiGroupInfo, groupBaseListener: GroupBaseListener?) {
        val hasLock = IMLockManager.tryAcquire()
        val groupInfo = umiGroupInfo.toGroupInfo()
        OpenIMClient.getInstance().groupManager.setGroupInfo(groupInfo, object : OnBase<String> {
            override fun onError(code: Int, error: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }
        })
    }

    /**
     * Converts the Umi member-update model with toSetGroupMembersInfo and sends it to the SDK. The
     * listener gets a SUCCESS status or the SDK error.
     */
    override fun setGroupMemberInfo(
        umiSetGroupMembersInfo: UmiSetGroupMemberInfo,
        groupBaseListener: GroupBaseListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        val setGroupMembersInfo = umiSetGroupMembersInfo.toSetGroupMembersInfo()
        OpenIMClient.getInstance().groupManager.setGroupMemberInfo(setGroupMembersInfo, object :
            OnBase<String?> {
            override fun onError(code: Int, error: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }
        })
    }

    /**
     * Searches the members of one group. It unpacks UmiSearchGroupMembersParam field by field into
     * the SDK's positional arguments: group ID, keyword list, whether to match user IDs, whether
     * to match member nicknames, offset, and count.
     */
    override fun searchGroupMembers(
        searchGroupMembersParam: UmiSearchGroupMembersParam,
        groupMembersInfoListener: OnGroupMemberInfosListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.searchGroupMembers(object :
            OnBase<List<GroupMembersInfo?>?> {
            override fun onError(code: Int, error: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupMembersInfoListener?.onGroupMemberInfos(arrayListOf(), UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: List<GroupMembersInfo?>?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                // Each returned member is converted with UmiGroupMembersInfo.copyFrom in SDK
                // order, and a null result becomes an empty list reported as SUCCESS.
                val list = arrayListOf<UmiGroupMembersInfo>()
                data?.forEach {
                    list.add(UmiGroupMembersInfo.copyFrom(it!!))
                }
                mMainHandler.checkAndRun {
                    groupMembersInfoListener?.onGroupMemberInfos(list, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }
        }, searchGroupMembersParam.groupID, searchGroupMembersParam.keywordList, searchGroupMembersParam.isSearchUserID, searchGroupMembersParam.isSearchMemberNickname, searchGroupMembersParam.offset, searchGroupMembersParam.count)
    }

    /**
     * Fetches the owner and admin members of groupId and reports them through the same
     * OnGroupMemberInfosListener shape used by the other member queries.
     */
    override fun getGroupMemberOwnerAndAdmin(
        groupId: String,
        groupMemberInfosListener: OnGroupMemberInfosListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.getGroupMemberOwnerAndAdmin(object : OnBase<List<GroupMembersInfo?>?>{
            override fun onError(code: Int, error: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupMemberInfosListener?.onGroupMemberInfos(arrayListOf(), UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: List<GroupMembersInfo?>?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                val list = arrayListOf<UmiGroupMembersInfo>()
                data?.forEach {
                    list.add(UmiGroupMembersInfo.copyFrom(it!!))
                }
                mMainHandler.checkAndRun {
                    groupMemberInfosListener?.onGroupMemberInfos(list, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }
        }, groupId)
    }

    /**
     * Asks the SDK to make userId the owner of groupId. The listener receives only a status, after
     * the lock has been released.
     */
    override fun transferGroupOwner(groupId: String, userId: String, groupBaseListener: GroupBaseListener?) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.transferGroupOwner(object : OnBase<String?>{
            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

        }, groupId, userId)
    }

    /**
     * Fetches the group join applications the current user has received. Unlike most methods here,
     * the listener is non-null and is called directly. Each SDK GroupApplicationInfo is converted
     * with UmiGroupApplicationInfo.copyFrom.
     */
    override fun getRecvGroupApplicationList(groupApplicationInfoListener: OnGroupApplicationInfoListener) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.getRecvGroupApplicationList(object : OnBase<List<GroupApplicationInfo?>?>{
            override fun onError(code: Int, error: String?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    // The application listener's callback is named onGroupMemberInfos even though
                    // it carries UmiGroupApplicationInfo items; on error it receives an empty
                    // list.
                    groupApplicationInfoListener.onGroupMemberInfos(arrayListOf(), UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: List<GroupApplicationInfo?>?) {
                if (hasLock) IMLockManager.releaseSemaphore()
                val list = arrayListOf<UmiGroupApplicationInfo>()
                data?.forEach {
                    list.add(UmiGroupApplicationInfo.copyFrom(it!!))
                }
                mMainHandler.checkAndRun {
                    groupApplicationInfoListener.onGroupMemberInfos(list, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }
        })
    }

    /**
     * Removes the users in uidList from groupId with an optional reason. It follows the same lock,
     * default-callback, then listener sequence as the other status-only operations.
     */
    override fun kickGroupMember(
        groupId: String,
        uidList: List<String>,
        reason: String?,
        groupBaseListener: GroupBaseListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.kickGroupMember(object : OnBase<String?>{
            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

        }, groupId, uidList, reason)
    }

    /**
     * Asks the SDK to dismiss groupId and reports only a success or error status to the listener.
     */
    override fun dismissGroup(groupId: String, groupBaseListener: GroupBaseListener?) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.dismissGroup(object : OnBase<String?>{
            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

        }, groupId)
    }

    /**
     * Asks the SDK to remove the current user from groupId. The result is reported as a status
     * through groupBaseListener.
     */
    override fun quitGroup(groupId: String, groupBaseListener: GroupBaseListener?) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.quitGroup(object : OnBase<String?>{
            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupBaseListener?.callBack(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

        }, groupId)
    }

    /**
     * Asks the SDK whether the current user is in groupID. Unlike most calls here, the group ID
     * comes before the callback in this SDK method.
     */
    override fun isJoinGroup(groupID: String, groupIsJoinListener: GroupIsJoinListener?) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.isJoinGroup(groupID, object : OnBase<Boolean> {
            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    // On error the listener receives false together with the error. A false value
                    // therefore only means "not a member" when the accompanying code is SUCCESS.
                    groupIsJoinListener?.callBack(false, UmiError(code, error?:""))
                }
            }

            // The Boolean here is non-nullable, so the SDK's answer is passed through as-is with
            // SUCCESS.
            override fun onSuccess(data: Boolean) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    groupIsJoinListener?.callBack(data, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

        })
    }

    /**
     * Searches groups matching any of keywordList. The two flags choose whether group IDs and
     * group names are searched, and matches are converted into UmiGroupInfo for the listener.
     */
    override fun searchGroups(
        keywordList: List<String>,
        isSearchGroupID: Boolean,
        isSearchGroupName: Boolean,
        onGroupInfoListener: OnGroupInfoListener?
    ) {
        val hasLock = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().groupManager.searchGroups(object : OnBase<List<GroupInfo?>?>{
            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (hasLock) IMLockManager.releaseSemaphore()
                mMainHandler.checkAndRun {
                    onGroupInfoListener?.onGroupInfo(arrayListOf(), UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: List<GroupInfo?>?) {
                super.onSuccess(data)
                if (hasLock) IMLockManager.releaseSemaphore()
                // Matches keep the SDK's order. A null result yields an empty list that is still
                // marked SUCCESS, as in the other group queries.
                val groups = arrayListOf<UmiGroupInfo>()
                data?.forEach {
                    groups.add(UmiGroupInfo.copyFrom(it!!))
                }
                mMainHandler.checkAndRun {
                    onGroupInfoListener?.onGroupInfo(groups, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }
        }, keywordList, isSearchGroupID, isSearchGroupName)
    }
}
