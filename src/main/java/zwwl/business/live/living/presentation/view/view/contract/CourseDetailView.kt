/*
 * Declares three callbacks an implementer receives: a nullable course detail entity, a nullable
 * exception, or a close request.
 */
package zwwl.business.live.living.presentation.view.view.contract

import zwwl.business.live.living.data.model.CourseDetailEntity

interface CourseDetailView {

    fun showCourseDetail(entity: CourseDetailEntity?)

    fun showError(error: Exception?)

    fun onClose()
}
