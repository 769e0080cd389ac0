/*
 * Builds an AlertDialog around a RecyclerView fed by StudentAdapter, with the student list copied
 * out of UserSessionManager.studentHolder during construction. The adapter reports taps, and the
 * dialog then flips the isSelector flags, hands the list back to the adapter and passes the chosen
 * id to SwitchStuPresenter. The presenter answers through onPrimaryAction or onSecondaryAction.
 * dismiss() detaches the presenter, and nothing here registers it again, so a dismissed instance
 * no longer hears switch results.
 */
package zwwl.business.mine.cutstudent.presentation.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import com.alvobex.passportservicecontainer.UserSessionManager
import com.alvobex.passportservicecontainer.data.model.StudentEntity
import com.alvobex.passportservicecontainer.data.model.StudentMsgDetailEntity

import component.thread.ThreadManager
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.ScreenUtils

import uniform.custom.utils.EyeProtectUtils
import uniform.custom.utils.ToastUtils2
import uniform.custom.widget.flowrecycleview.FixABugLinerLayoutManager

import zwwl.business.mine.R
import zwwl.business.mine.cutstudent.presentation.presenter.SwitchStuPresenter
import zwwl.business.mine.cutstudent.presentation.view.adapter.StudentAdapter
import zwwl.business.mine.cutstudent.presentation.view.callback.ActionListener

/**
 * Lists the session's students. Tapping a different student selects it and starts the switch
 * through the presenter; the dialog says whether it worked and closes once it has.
 */
class SwitchStuDialog(private val activity: Activity) : ActionListener {

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Created before the init block runs, so it is registered for switch events as soon as the
     * dialog object exists, even before show().
     */
    private var presenter: SwitchStuPresenter = SwitchStuPresenter(this)
    private val dialogBuilder: AlertDialog.Builder?
    private val dialog: AlertDialog?
    private var dialogView: View? = null
    private var adapter: StudentAdapter? = null
    /**
     * Stays empty until show() copies the session's current id; the tap handler compares against
     * it.
     */
    private var currentStudentId: String = ""
    /**
     * Assigning runs this setter, which hands the list to the adapter and redraws all rows;
     * loadStudents and selectStudent assign the list to itself only to trigger this.
     */
    var students: MutableList<StudentEntity> = mutableListOf()
        set(value) {
            field = value
            adapter?.setStudents(field)
        }

    init {
        dialogView = activity.layoutInflater.inflate(R.layout.switch_stu_dialog, null, false)
        val studentRv: RecyclerView? = dialogView?.findViewById(R.id.recyclerview_switch_student)

        dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder?.setView(dialogView)
        dialogBuilder?.setCancelable(true)
        dialog = dialogBuilder?.create()

        studentRv?.layoutManager =
            FixABugLinerLayoutManager(activity, RecyclerView.VERTICAL, false)

        adapter = StudentAdapter(activity)
        studentRv?.adapter = adapter
        adapter?.setListener(object : SwitchStuDialog.ItemClickListener {
            override fun onItemClick(position: Int) {
                // A tap on the student that was current when show() ran does nothing; any other
                // row is marked selected and its id goes to the presenter.
                if (currentStudentId != students.get(position).user_id) {
                    //不是当前那个学员才切换
                    presenter.switchStudent(selectStudent(position))
                }
            }
        })
        // Runs after the adapter is attached, so the setter inside loadStudents can pass the list
        // on to it.
        loadStudents()
    }

    fun currentUser(): String {
        return this.currentStudentId
    }

    /**
     * Starts as 360dp in pixels, and show() caps it at 81% of the screen width. For example, at
     * density 3, 360dp is 1080px; on a 1080px-wide screen the cap is 874.8, so the window gets
     * 874px.
     */
    private var dialogWidth = dpToPx(360F)
    fun show() {
        val eyeLl = dialogView?.findViewById<View>(R.id.fl_keep_eye)
        EyeProtectUtils.setEyeProtectBackground(activity, eyeLl)
        // Refreshed on every show, so the tap check uses the session's student at that moment
        // rather than at construction.
        this.currentStudentId = UserSessionManager.currentStudentId
        // Width, position and background are set only when the dialog was not already showing, and
        // only after dialog.show() has made the window.
        if (!dialog?.isShowing!!) {
            dialog?.show()
            dialogWidth =
                if (dialogWidth > (ScreenUtils.getScreenWidth() * 0.81).toFloat()) (ScreenUtils.getScreenWidth() * 0.81).toFloat() else dialogWidth
            dialog!!.window?.run {
                val lp: WindowManager.LayoutParams = this.attributes
                setLayout(dialogWidth.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.TOP)
                // With Gravity.TOP, y is an offset from the top edge, so the dialog starts 22% of
                // the screen height down.
                lp.y = (ScreenUtils.getScreenHeightPx() * 0.22f).toInt()
                attributes = lp
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }

    /**
     * The name MineFragment and MineImpl call; same as show().
     */
    fun showDialog() = show()

    val isShowing: Boolean
        get() = if (dialog != null) dialog.isShowing else false


    /**
     * Detaching first means any success or failure event that arrives later reaches nothing.
     */
    fun dismiss() {
        presenter.detach()
        dialog?.dismiss()
    }

    /**
     * Rebuilds the list with new StudentEntity objects holding name, id, grade, city and picture
     * from each session student; null or empty names and ids become empty strings. It then marks
     * the row whose id matches holder.student.
     */
    fun loadStudents() {
        val holder = UserSessionManager.studentHolder
        students.clear()
        if (holder != null && holder.students != null && holder.students.size > 0) {
            val size = holder.students.size
            var s: StudentEntity
            for (i in 0 until size) {
                s = StudentEntity()
                if (!TextUtils.isEmpty(holder.students[i].name)) {
                    s.name = if (holder.students[i].name != "") holder.students[i].name else ""
                } else {
                    s.name = ""
                }

                if (!TextUtils.isEmpty(holder.students[i].id)) {
                    s.user_id = if (holder.students[i].id != "") holder.students[i].id else ""
                } else {
                    s.user_id = ""
                }
                s.grade = holder.students[i].grade
                s.city = holder.students[i].city
                s.pic = holder.students[i].pic
                students.add(s)
            }
            // Each row with a non-empty id gets isSelector true only if its id equals the session
            // student's id; rows with empty ids keep their default.
            if (holder.student != null) {
                val stu: StudentMsgDetailEntity? = holder.student
                if (!TextUtils.isEmpty(stu?.id)) {
                    if (stu?.id != "") {
                        for (i in 0 until students.size) {
                            if (!TextUtils.isEmpty(students[i].user_id)) {
                                if (students[i].user_id != "") {
                                    if (stu?.id == students[i].user_id) students[i].isSelector =
                                        true else students[i].isSelector = false
                                }
                            }
                        }
                    }
                }
            }
            // Self-assignment only runs the setter, so the adapter shows the rebuilt list.
            this.students = students
        }
    }

    /**
     * dp转px
     */
    fun dpToPx(dp: Float): Float {
        // Uses the system display metrics, not the activity's; for example, 360dp at density 2.0
        // gives 720px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            Resources.getSystem().displayMetrics
        )
    }

    /**
     * Marks every row whose id equals the tapped row's id and clears the rest, so rows sharing an
     * id would all show selected. It then redraws through the setter and returns that id.
     */
    fun selectStudent(position: Int): String {
        val stuId = students[position].user_id
        for (i in 0 until students.size) {
            if (students[i].user_id == stuId) students[i].isSelector = true else students[i].isSelector =
                false
        }
        students = students
        return stuId

    }

    //切换学员成功
    override fun onPrimaryAction() {
        // Acts only while the dialog is shown; the toast and dismiss are posted to the main thread
        // 500 ms later, and the dismiss then detaches the presenter.
        if (isShowing) {
            ThreadManager.getInstance().submit(Runnable {
                ToastUtils2.show(
                    "切换学员成功"
                )
                dismiss()
            }).onMainThread()
                .executeDelay(500)
        }
    }

    //切换学员失败
    override fun onSecondaryAction() {
        // Failure leaves the dialog open with the mark still on the tapped row; the message
        // depends on whether a network is available.
        if (isShowing) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils2.show("请您连接网络")
            } else {
                ToastUtils2.show("切换学员失败，请重试")
            }
        }
    }

}
