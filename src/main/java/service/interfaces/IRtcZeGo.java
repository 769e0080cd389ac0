package service.interfaces;

/**
 * Service contract looked up through ServiceTransfer (key "zego"); no caller uses a member yet.
 */
public interface IRtcZeGo {
}
