package zwwl.business.live.living.data.model.coursedetail;

/**
 * 挂载课次: a lesson from another class shown on top of this class's lessons. It has the fields of
 * a lesson and is listed with them.
 */
public class MountLessonInfoEntity extends LessonInfoEntity {
}
