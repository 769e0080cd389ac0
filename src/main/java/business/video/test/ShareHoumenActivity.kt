/*
 * A test screen where a logged-in user types course, lesson, video type and source values and
 * opens the mini-program share dialog with them. Tapping share first runs validateInputs. Only if
 * every check passes are the four field texts read and passed to ShareDialog, along with a fixed
 * title and a bundled thumbnail.
 */
package business.video.test

import android.widget.Button
import android.widget.EditText
import business.video.R
import business.video.view.dialog.share.ShareDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alvobex.passportservicecontainer.UserSessionManager
import uniform.custom.activity.BaseAppCompatActivity
import uniform.custom.utils.AppStateStore
import uniform.custom.utils.ToastUtils2

@Route(path = "/share/houmen")
class ShareHoumenActivity: BaseAppCompatActivity<AppStateStore.BasePermissionHandler>() {

    override fun getLayout(): Any {
        return R.layout.activity_share_houmen;
    }

    override fun initListener() {
        super.initListener()
        findViewById<Button>(R.id.bt_share)!!.setOnClickListener {
            if (validateInputs()) {
                val thumbImgResId = R.drawable.icon_minipro_share
                val course = findViewById<EditText>(R.id.et_course)!!.text.toString()
                val lesson = findViewById<EditText>(R.id.et_lesson)!!.text.toString()
                val videoType =  findViewById<EditText>(R.id.et_video_type)!!.text.toString()
                val source =  findViewById<EditText>(R.id.et_source)!!.text.toString()
                // ShareDialog takes course, lesson, title, video type and source in that order. A
                // video type of "1" picks the live event, title and image, and any other value
                // picks the replay ones.
                val shareDialog = ShareDialog(this@ShareHoumenActivity, thumbImgResId, course,lesson,"这堂课太精彩了，快来一起听！", videoType, source)
                shareDialog.show()
            }
        }
    }

    /**
     * Checks run in a fixed order: login, then course, lesson, source and video type. Only the
     * first failure is shown as a toast. For example, if the course is filled but the lesson is
     * empty, only the lesson toast appears and false is returned.
     */
    fun validateInputs(): Boolean {
        if (!UserSessionManager.instance.isPassportLoggedIn) {
            ToastUtils2.show("请先登录")
            return false
        }

        // isNullOrEmpty rejects only zero-length text, so input made only of spaces still passes.
        if (findViewById<EditText>(R.id.et_course)!!.text.isNullOrEmpty()) {
            ToastUtils2.show("课程id不能为空")
            return false;
        }
        if (findViewById<EditText>(R.id.et_lesson)!!.text.isNullOrEmpty()) {
            ToastUtils2.show("课节id不能为空")
            return false
        }
        if (findViewById<EditText>(R.id.et_source)!!.text.isNullOrEmpty()) {
            ToastUtils2.show("分享来源不能为空")
            return false
        }
        if (findViewById<EditText>(R.id.et_video_type)!!.text.isNullOrEmpty()) {
            ToastUtils2.show("视频类型不能为空")
            return false
        }


        return true
    }

}
