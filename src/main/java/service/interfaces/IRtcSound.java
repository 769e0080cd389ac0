package service.interfaces;

/**
 * Service contract looked up through ServiceTransfer (key "sound"); no caller uses a member yet.
 */
public interface IRtcSound {
}
