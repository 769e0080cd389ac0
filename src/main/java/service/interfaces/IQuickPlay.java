package service.interfaces;

/**
 * Service contract looked up through ServiceTransfer (key "quickPlay"); no caller uses a member yet.
 */
public interface IQuickPlay {
}
