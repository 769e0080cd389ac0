package service.interfaces;

/**
 * Service contract looked up through ServiceTransfer (key "live"); no caller uses a member yet.
 */
public interface ILive {
}
