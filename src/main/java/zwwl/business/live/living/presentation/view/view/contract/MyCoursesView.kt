/*
 * Declares the callbacks a my-courses view implements to receive data and state changes. Every
 * data callback takes nullable arguments, so implementers must handle null themselves.
 */
package zwwl.business.live.living.presentation.view.view.contract

import zwwl.business.live.living.data.model.MyCoursesEntity
import zwwl.business.live.living.data.model.mycourse.ClassInfoEntity
import zwwl.business.live.living.data.model.mycourse.Common
import zwwl.business.live.living.data.model.mycourse.TimeConfigEntity

interface MyCoursesView {

    /**
     * The two class lists arrive beside the entity rather than inside it, and any of the three may
     * be null.
     */
    fun showMyCourses(myCoursesEntity: MyCoursesEntity?, simClasses: List<ClassInfoEntity>?, greClasses: List<ClassInfoEntity>?)

    fun showCommon(common: Common?)

    fun showTimeConfig(timeConfigEntity: TimeConfigEntity?)

    fun showError(error: Exception?)

    fun showEmpty()

    /**
     * The status comes as a bare Int whose values are not defined here.
     */
    fun showStatus(classStatus: Int)

    fun showClassInfos(classInfos: List<ClassInfoEntity?>?)
}
