package uniform.custom.utils.action;

/**
 * Outcome of an ActionHandler: the permissions the action needs were granted, or not.
 */
public interface ActionListener {
    void onActionConfirmed();

    void onActionCancelled();
}
