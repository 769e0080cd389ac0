/*
 * Copies the class_id and exchange_course_type intent extras into a CourseDetailActivity's fields
 * when ARouter injects it, leaving a field unchanged when its extra is absent.
 */
package zwwl.business.live.living.presentation.view.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CourseDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type makes this cast throw a ClassCastException.
        val substitute = target as CourseDetailActivity
        substitute.classId = substitute.intent.getStringExtra("class_id") ?: substitute.classId
        // The current courseType is passed as the default, so a missing extra keeps it.
        substitute.courseType =
            substitute.intent.getIntExtra("exchange_course_type", substitute.courseType)
    }
}
