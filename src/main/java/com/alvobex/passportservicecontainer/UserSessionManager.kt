package com.alvobex.passportservicecontainer

import android.app.Application
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alvobex.passport.PassportClient
import com.alvobex.passport.PassportInitializer
import com.alvobex.passportservicecontainer.config.ImageCodeConfig
import com.alvobex.passportservicecontainer.data.repository.StudentRepository
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity
import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import component.toolkit.utils.SPUtils
import service.interfaces.ServiceTransfer
import service.passport.PassportManager

/**
 * 登录管理器
 */
object UserSessionManager : EventListener {
    /*
     * The forms the rest of the app reaches this object by: Java through `.instance`, `.Companion`
     * and statically (token); Kotlin through `.instance` and getter-style calls.
     */
    @JvmField val instance: UserSessionManager = this
    @JvmField val Companion: UserSessionManager = this
    @JvmName("isPassportLoggedInCall") fun isPassportLoggedIn(): Boolean = isPassportLoggedIn
    @JvmName("isShowOperationMessageCall") fun isShowOperationMessage(): Boolean = isShowOperationMessage
    @JvmName("getTokenCall") fun getToken(): String = token
    @JvmName("getCurrentStudentIdCall") fun getCurrentStudentId(): String = currentStudentId
    @JvmName("getUserUidCall") fun getUserUid(): String = userUid
    @JvmName("getUserTelCall") fun getUserTel(): String = userTel
    @JvmName("getUserIconCall") fun getUserIcon(): String = userIcon
    @JvmName("getStoredUserNameCall") fun getStoredUserName(): String = storedUserName
    @JvmName("getStudentHolderCall") fun getStudentHolder(): StudentMsgHolderEntity? = studentHolder
    val isStudentStored: Boolean @JvmName("isStudentStoredProp") get() = isStudentStored()

    fun hasMessage(): Boolean = SPUtils.getInstance("zgxt_sp_common_config").getBoolean(currentStudentId + operationMessageId + "is_has_message", false)

    fun hasMyMessage(): Boolean = SPUtils.getInstance("zgxt_sp_common_config").getBoolean(currentStudentId + operationMessageId + "is_has_my_message", false)

    fun setHasMyMessage(value: Boolean) {
        SPUtils.getInstance("zgxt_sp_common_config").putBoolean(currentStudentId + operationMessageId + "is_has_my_message", value)
    }

    fun setHasMessage(value: Boolean) {
        SPUtils.getInstance("zgxt_sp_common_config").putBoolean(currentStudentId + operationMessageId + "is_has_message", value)
    }

    val isShowOperationMessage: Boolean
        get() = SPUtils.getInstance("zgxt_sp_common_config").getBoolean(currentStudentId + operationMessageId + "is_show_operation_message", false)

    fun setShowOperationMessage(value: Boolean) {
        SPUtils.getInstance("zgxt_sp_common_config").putBoolean(currentStudentId + operationMessageId + "is_show_operation_message", value)
    }

    val operationMessageId: String
        get() = SPUtils.getInstance("zgxt_sp_common_config").getString("operation_message_id", "")

    @JvmStatic
    val token: String
        get() {
            var h = PassportManager.getInstance().authHeader
            if ("Bearer " == h) h = ""
            return h
        }

    val currentStudentId: String
        get() {
            val id = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "")
            if (isPassportLoggedIn && TextUtils.isEmpty(id)) {
                fetchStudent(id, -1, false)
            }
            return id
        }

    fun isStudentStored(): Boolean = !TextUtils.isEmpty(SPUtils.getInstance("zgxt_sp_common_config").getString("user_json", ""))

    val isPassportLoggedIn: Boolean
        get() = PassportManager.getInstance().isLoggedIn()

    val passportUserName: String
        get() = PassportManager.getInstance().getUserName()

    fun logout() {
        clearStudentInfo()
        PassportManager.getInstance().logout()
    }

    fun setPassportFlag(flag: Boolean) {
        PassportManager.getInstance().setLoginRequired(flag)
    }

    fun setPassportFlagWithType(isLogout: Boolean, type: Int) {
        PassportManager.getInstance().revisePhoneNumber(isLogout, type)
    }

    fun setPassportFlagForType(isLogout: Boolean, type: Int) {
        PassportManager.getInstance().logoutAndLogin(isLogout, type)
    }

    val userTel: String
        get() = PassportManager.getInstance().getPhoneNumber()

    val userUid: String
        get() = PassportManager.getInstance().getUserId()

    fun resetPassport() {
        PassportManager.getInstance().logoutAndNotify()
    }

    fun clearStudentInfo() {
        SPUtils.getInstance("zgxt_sp_common_config").put("user_id", "")
        SPUtils.getInstance("zgxt_sp_common_config").put("user_name", "")
        SPUtils.getInstance("zgxt_sp_common_config").put("user_icon", "")
        SPUtils.getInstance("zgxt_sp_common_config").put("water_mark_url", "")
        SPUtils.getInstance("zgxt_sp_common_config").put("user_json", "")
    }

    fun setPassportLoginState(isLoggedIn: Boolean, type: Int) {
        PassportManager.getInstance().loginWithTracking(isLoggedIn, type)
    }

    val studentHolder: StudentMsgHolderEntity?
        get() {
            val json = SPUtils.getInstance("zgxt_sp_common_config").getString("user_json", "")
            if (TextUtils.isEmpty(json)) return null
            try {
                return JSON.parseObject<StudentMsgHolderEntity>(json, StudentMsgHolderEntity::class.java)
            } catch (e: Exception) {
                return null
            }
        }

    val userJson: String
        get() = SPUtils.getInstance("zgxt_sp_common_config").getString("user_json", "")

    val studentCount: Int
        get() {
            val holder = studentHolder
            return holder?.students?.size ?: 0
        }

    val userIcon: String
        get() = SPUtils.getInstance("zgxt_sp_common_config").getString("user_icon", "")

    val storedUserName: String
        get() = SPUtils.getInstance("zgxt_sp_common_config").getString("user_name", "")

    fun refreshStudent(tag: Any) {
        fetchStudent(currentStudentId, tag, true)
    }

    fun fetchStudent(studentId: String, tag: Any, notify: Boolean = true) {
        ServiceLocator.getStudentRepository().loadStudent(studentId, StudentMsgCallback(notify, tag))
    }

    private class StudentMsgCallback(private val notifyOnResult: Boolean, private val tag: Any) : StudentRepository.LoadCallback {
        override fun onSuccess(msgHolderEntity: StudentMsgHolderEntity) {
            saveStudentHolder(msgHolderEntity)
            if (notifyOnResult) {
                EventDispatcher.getInstance().post(Event(393219, tag))
            }
        }

        override fun onError(e: Exception) {
            if (notifyOnResult) {
                EventDispatcher.getInstance().post(Event(6291460, tag))
            }
        }
    }

    override fun onEvent(event: Event?) {
        val type = event?.type
        if (type == 5242881) {
            clearStudentInfo()
        } else if (type == 23) {
            clearStudentInfo()
            PassportClient.getInstance().clearLocalData()
        } else if (type == 5242880) {
            refreshStudent(event!!.data)
        }
    }

    fun init(app: Application) {
        // init takes (productLine, appId); 20001 is the passport's default product line (ApiConfig)
        PassportInitializer.init(app, false, "20001", "YOUR_PASSPORT_APP_ID")
        PassportClient.getInstance().setXpageTimes(ImageCodeConfig.loadIgnoreImageCodeCount())

        PassportInitializer.setServerConfig(
            "https://passport.example/",
            "https://passport.dev.example/"
        )
        val tags = arrayListOf("010-55500001", "010-55500002")
        PassportManager.getInstance().setTags(tags)
        PassportManager.getInstance().setVipState(ContextCompat.getColor(app, R.color.color_6059a0), ContextCompat.getColor(app, R.color.color_6d51ac))
        PassportManager.getInstance().setToken("示例直播课用户协议")
        PassportManager.getInstance().setUserId(35)
        PassportManager.getInstance().setStatus(ContextCompat.getColor(app, R.color.color_FF635D7B))
        PassportManager.getInstance().setPhoneNumber(ServiceTransfer.`$`().baseApi.buildH5Url("agreementContent"))
        PassportManager.getInstance().setAutoLogin(false)
        PassportManager.getInstance().setPushEnabled(false)
        EventDispatcher.getInstance().register(5242880, this)
        EventDispatcher.getInstance().register(5242881, this)
        EventDispatcher.getInstance().register(23, this)
    }

    private fun saveStudentHolder(response: StudentMsgHolderEntity) {
        val student = response.student

        if (student != null) {
            SPUtils.getInstance("zgxt_sp_common_config").put("user_json", JSON.toJSONString(response))
            SPUtils.getInstance("zgxt_sp_common_config").put("user_id", student.id)
            SPUtils.getInstance("zgxt_sp_common_config").put("user_name", student.name)
            SPUtils.getInstance("zgxt_sp_common_config").put("user_icon", student.pic)
            SPUtils.getInstance("zgxt_sp_common_config").put("water_mark_url", student.watermark_url)
        }

        SPUtils.getInstance("zgxt_sp_common_config").put("user_json", JSON.toJSONString(response))
    }
}
