package zwwl.business.live.living.presentation.view.bean;

/**
 * Marker row of the course detail list: the student joined this class by a successful class change.
 */
public class ChangeClassSuccessEntity {
}
