/*
 * Holds a course id and a lesson id identifying one lesson.
 */
package business.video.view.dialog.share.model

import uniform.custom.kt.noarg.NoArg

@NoArg
data class Course(
    /**课程id*/
    var course_id: String,
    /**单节课id*/
    var lesson_id: String
)
