/*
 * Copies the launching Intent's extras into the public fields of a RePlayActivity, using the extra
 * names given in its @Autowired annotations. RePlayActivity.initViews triggers this through
 * ARouter.getInstance().inject(this). A missing string extra leaves its field null, and a missing
 * isLive keeps the field's current value.
 */
package business.video.replay.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter finds this injector for RePlayActivity by its name. inject casts target directly, so
 * passing any other object throws ClassCastException.
 */
public class RePlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RePlayActivity substitute = (RePlayActivity)target;
    substitute.courseId = substitute.getIntent().getStringExtra("course_id");
    substitute.lessonId = substitute.getIntent().getStringExtra("lesson_id");
    substitute.classId = substitute.getIntent().getStringExtra("class_id");
    substitute.studentId = substitute.getIntent().getStringExtra("student_id");
    substitute.className = substitute.getIntent().getStringExtra("class_name");
    substitute.lessonName = substitute.getIntent().getStringExtra("lesson_name");
    substitute.isLive = substitute.getIntent().getBooleanExtra("isLive", substitute.isLive);
    substitute.assistantAccount = substitute.getIntent().getStringExtra("assistant_account");
  }
}
