/*
 * Dynamic-proxy handler that gates calls on a target object by login state. Method names in
 * ignoreMethodList go straight to the target. Other calls run at once when getLoginStatus is
 * LOGIN, and otherwise are replayed inside the reLogin callback. After that check, void methods
 * called on the main looper thread are moved to the IO executor.
 */
package com.tornenor.im.sdk.delegate

import android.os.Looper

import com.tornenor.im.sdk.AppExecutor
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.config.UmiLoginType

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class UmiInvocationHandler(
    private val target: Any,
    private val ignoreMethodList: HashSet<String>,
    private val loginService: IMLoginService
) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
        val methodName = method.name
        val isIgnoreMethod = ignoreMethodList.contains(methodName)
        // Ignored methods pass checkAsync false, so they always run on the calling thread and
        // return the target's result.
        if (isIgnoreMethod) {
            // 无需校验登录
            return invokeTargetMethod(method, args, false)
        }
        // 获取当前登录状态
        val loginStatus = loginService.getLoginStatus()
        val isLogin = (loginStatus == UmiLoginType.LOGIN)
        IMLog.d("UmiInvocationHandler: before  method=$methodName,isLogin=$isLogin")
        when (loginStatus) {
            // 当前登录成功，直接操作IM api
            UmiLoginType.LOGIN -> return invokeTargetMethod(method, args, true)
            // 当前非登录成功，进行重新登录
            else -> {
                IMLog.d("reLogin")
                // The proxy returns null at once; the real call happens later inside the reLogin
                // callback, and its result is discarded.
                loginService.reLogin {
                    invokeTargetMethod(method, args, true)
                }
                return null
            }
        }
    }

    private fun invokeTargetMethod(
        method: Method,
        args: Array<out Any>?,
        checkAsync: Boolean
    ): Any? {
        // isAsync is true only for void methods on the main thread; non-void methods stay
        // synchronous so their return value can be handed back.
        val isAsync = method.returnType == Void.TYPE
                    && Looper.myLooper() == Looper.getMainLooper()
        // 当方法返回类型为void 且当前在主线程时，直接丢到IO线程执行（不需要返回类型的）
        return if (checkAsync && isAsync) {
            AppExecutor.executeIO {
                if (args == null) {
                    method.invoke(target)
                } else {
                    method.invoke(target, *args)
                }
            }
            null
        } else if (args == null) {
            method.invoke(target)
        } else {
            method.invoke(target, *args)
        }
    }

}
