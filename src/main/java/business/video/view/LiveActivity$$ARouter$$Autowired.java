/*
 * Copies intent extras into LiveActivity's routed fields when ARouter injects the activity, using
 * the same keys as the fields' Autowired names.
 */
package business.video.view;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class LiveActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveActivity substitute = (LiveActivity)target;
    substitute.roomId = substitute.getIntent().getStringExtra("room_id");
    // Each long field passes its current value as the default, so a missing extra leaves it
    // unchanged. The string fields become null when their extra is missing.
    substitute.lessonId = substitute.getIntent().getLongExtra("lesson_id", substitute.lessonId);
    substitute.classId = substitute.getIntent().getLongExtra("class_id", substitute.classId);
    substitute.courseId = substitute.getIntent().getLongExtra("course_id", substitute.courseId);
    substitute.parentCourseId = substitute.getIntent().getLongExtra("parent_course_id", substitute.parentCourseId);
    substitute.classType = substitute.getIntent().getStringExtra("class_type");
    substitute.className = substitute.getIntent().getStringExtra("class_name");
    substitute.lessonName = substitute.getIntent().getStringExtra("lesson_name");
    substitute.assistantAccount = substitute.getIntent().getStringExtra("assistant_account");
  }
}
