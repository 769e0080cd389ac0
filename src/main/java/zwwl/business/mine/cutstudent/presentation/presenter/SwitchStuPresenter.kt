/*
 * Starts a student switch through UserSessionManager and turns the global switch success and
 * failure events into calls on the view. Construction registers for both events, and detach() must
 * be called when done: it drops the view and unregisters, and until then the dispatcher keeps this
 * object. Events count only when their Int data carries this class's switch action tag, so
 * switches that other code starts with a different tag are ignored here.
 */
package zwwl.business.mine.cutstudent.presentation.presenter

import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import com.alvobex.passportservicecontainer.UserSessionManager
import zwwl.business.mine.cutstudent.presentation.view.callback.ActionListener

class SwitchStuPresenter(view: ActionListener?) : EventListener {
    private var view: ActionListener? = view

    init {
        // 393219：切换成功事件，6291460：切换失败事件
        EventDispatcher.getInstance().register(393219, this)
        EventDispatcher.getInstance().register(6291460, this)
    }

    fun switchStudent(stuId: String) {
        // A request for the id that is already current never reaches UserSessionManager and
        // reports success synchronously, before this method returns.
        if (UserSessionManager.currentStudentId == stuId){
            //相同的学员直接回调成功
            view?.onPrimaryAction()
            return
        }
        // 5242882：切换学员的动作标识
        UserSessionManager.fetchStudent(stuId, 5242882)
    }

    override fun onEvent(event: Event?) {
        // A null event, another type, non-Int data or a different action tag does nothing.
        event?.let {
            when (it.type) {
                393219 -> {
                    if (it.data is Int) {
                        val action = it.data as Int
                        if (action == 5242882) {
                            view?.onPrimaryAction()
                        }
                    }
                }
                6291460 -> {
                    if (it.data is Int) {
                        val action = it.data as Int
                        if (action == 5242882) {
                            view?.onSecondaryAction()
                        }
                    }
                }
            }
        }
    }

    /**
     * After this, late events find a null view and do nothing; init is the only place that
     * registers, so a detached presenter receives no further events.
     */
    fun detach() {
        view = null
        EventDispatcher.getInstance().unregister(393219, this)
        EventDispatcher.getInstance().unregister(6291460, this)
    }
}
