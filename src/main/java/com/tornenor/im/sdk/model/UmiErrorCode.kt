/*
 * Declares a runtime-retained annotation for parameters and properties, whose companion holds the
 * integer error codes, with zero meaning success.
 */
package com.tornenor.im.sdk.model

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class UmiErrorCode {
    /**
     * The values are neither contiguous nor sorted: 1001, 5001, 5005, 5050, 10001, 10002, 10102
     * and 10200 are all taken, so a new code must not reuse one of them.
     */
    companion object {
        /**
         * 操作成功
         */
        const val SUCCESS = 0

        /**
         * 网络错误
         */
        const val NETWORK_ERROR = 10001

        /**
         * 参数错误
         */
        const val PARAM_ERROR = 10002

        /**
         * 文件不存在
         */
        const val FILE_NOT_EXIST = 10200

        /**
         * 无感知错误
         */
        const val NO_PERCEPTION = 5001

        /**
         * 用户被禁言
         */
        const val BANNED = 5005

        /**
         * 发送互斥(接受消息方拒收（陌生人消息等）)
         */
        const val RECIPIENT_REJECTED = 5050

        /**
         * 重复登陆
         */
        const val REPEAT_LOGIN = 10102

        /**
         * 群成员重复
         */
        const val GROUP_MEMBER_REPEATED = 1001
    }
}
