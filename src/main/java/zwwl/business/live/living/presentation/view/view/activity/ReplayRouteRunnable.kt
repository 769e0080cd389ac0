package zwwl.business.live.living.presentation.view.view.activity

import component.toolkit.utils.App

import service.interfaces.ServiceTransfer

import zwwl.business.live.living.data.model.coursedetail.LessonInfoEntity

internal class ReplayRouteRunnable(private val entity: LessonInfoEntity) : Runnable {
    override fun run() {
        ServiceTransfer.`$`().router.route(App.getInstance().app, entity.replay_route)
    }
}
