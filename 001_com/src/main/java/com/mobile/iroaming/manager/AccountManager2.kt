/*
 * Wraps an account SDK singleton behind one object. init stores the SDK instance in sdkInstance,
 * and the listener, login, openId, token and phone number calls all go through that field, so
 * before init they return false or "", or do nothing. Login listeners are added and removed
 * through one remembered reference, and the nickname lookup answers through AccountInfoCallback. A
 * locally saved openId lives in shared preferences beside the SDK value, and each identifier is
 * masked before it is logged.
 */
package com.mobile.iroaming.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import account.sdk.AccountsUpdateListener
import account.sdk.BbkAccountManager
import account.sdk.LoginStateCallback
import account.listener.AccountChangeListener
import app.util.SharedPrefUtils
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog

object AccountManager2 {
    private const val TAG = "AccountManager"

    private var sdkInstance: BbkAccountManager? = null
    private var accountListener: AccountsUpdateListener? = null
    interface AccountInfoCallback{
        fun onAccountInfo(nickName:String?,photoPath:String?)
    }
    /**
     * 初始化SDK
     */
    fun init(context: Context) {
        VLog.i(TAG, "init")
        BbkAccountManager.getInstance().init(context)
        BbkAccountManager.getInstance().registerIdentifierCallback(AccountSdkListener())
        // sdkInstance is assigned only here, after the SDK is initialised and the identifier
        // callback is registered; members that read it do nothing useful until this has run.
        sdkInstance = BbkAccountManager.getInstance()
    }

    class AccountSdkListener :AccountChangeListener{

    }

    /**
     * 添加登录监听器
     */
    fun setLoginListener(listener: AccountsUpdateListener) {
        // Only the latest listener is kept, so removeLoginListener unregisters just that one. If
        // init has not run, the listener is stored but never added to the SDK.
        accountListener = listener
        sdkInstance?.addAccountListener(listener)
    }

    /**
     * 移除登录监听器
     */
    fun removeLoginListener() {
        // accountListener is not cleared afterwards, so repeated calls remove the same listener
        // again.
        accountListener?.also {
            sdkInstance?.removeAccountListener(it)
        }
    }

    /**
     * Goes to the SDK singleton directly rather than through sdkInstance. With a null activity the
     * callback is never called. The response code is only logged, so the callback fires whatever
     * the code is, with nulls when data is null. The bigger avatar is logged but not passed on.
     */
    fun getAccountInfo(activity: Activity?, callback: AccountInfoCallback) {
        if(activity!=null){
                BbkAccountManager.getInstance().fetchNickName(BbkAccountManager.NickNameCallback { code, data ->
                    val nickName = data?.getString("nickName")
                    val smallAvatar = data?.getString("smallAvatar")
                    val biggerAvatar = data?.getString("biggerAvatar")
                    VLog.i(
                        TAG,
                        "accountSDKRspCode:[${code}] nickName:[${nickName}] smallAvatar:[${smallAvatar}] biggerAvatar:[${biggerAvatar}]"
                    )
                    callback.onAccountInfo(nickName,smallAvatar)
                },activity)
            }
    }


    fun isLogin(): Boolean {
        val isLogin = sdkInstance?.isLoggedIn() ?: false
        VLog.i(TAG, "isLogin:[$isLogin]")
        return isLogin
    }

    fun registerListener(listener: LoginStateCallback) {
        sdkInstance?.fetchAccountInfo(listener)
    }

    fun getOpenId(): String {
        // Falls back to "" when init has not run or the SDK has no value.
        val openId = sdkInstance?.openId ?: ""
        VLog.d(TAG, "openId:[${openId.maskSensitive()}]")
        return openId
    }

    fun getVivoToken(): String {
        val vivoToken = sdkInstance?.vivoToken ?: ""
        VLog.d(TAG, "vivoToken:[${vivoToken.maskSensitive()}]")
        return vivoToken
    }

    fun getPhoneNumber(isAllNumber: Boolean): String {
        // May be null; the masked log prints "***" for null, and the caller gets "" instead.
        val phoneNumber = sdkInstance?.getPhoneNumber(isAllNumber)
        VLog.i(TAG, "phoneNumber:[${phoneNumber.maskSensitive()}]")
        return phoneNumber ?: ""
    }

    fun getLocalOpenId(): String {
        // Reads the value written by saveLocalOpenId under the same key, and returns "" if nothing
        // was ever saved.
        val localOpenId = SharedPrefUtils.getString(BaseLib.getContext(), "sp_local_open_id", "")
        VLog.d(TAG, "getLocalOpenId:${localOpenId.maskSensitive()}")
        return localOpenId
    }

    /**
     * 本地存储openId
     */
    fun saveLocalOpenId(openId: String) {
        VLog.i(TAG, "saveLocalOpenId:[${openId.maskSensitive()}]")
        SharedPrefUtils.putString(BaseLib.getContext(), "sp_local_open_id", openId)
    }

    /**
     * 跳转到账号登录页面
     */
    fun jumpToAccountLogin(activity: Activity?) {
        // Only passes the activity to the SDK's checkPermission and logs what comes back, which is
        // null before init.
        val canJump = sdkInstance?.checkPermission(activity)
        VLog.i(TAG, "jump to account login:[$canJump]")
    }

    /**
     * 字符串脱敏
     */
    private fun String?.maskSensitive(): String {
        // Keeps the first and last three characters and replaces the rest with stars: "1234567890"
        // (10 characters) becomes "123" + 4 stars + "890". Null and any string of 8 or fewer
        // characters all become "***", so short values are hidden completely.
        return if (this != null && this.length > 8) {
            this.substring(0, 3) + "*".repeat(this.length - 6) + this.substring(this.length - 3)
        } else {
            "***"
        }
    }

    fun isSameValue(s1: String?, s2: String?): Boolean {
        // TextUtils.equals treats two nulls as equal, and null against any string as different.
        return TextUtils.equals(s1, s2)
    }
}
