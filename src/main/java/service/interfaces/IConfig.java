package service.interfaces;

/**
 * Service contract looked up through ServiceTransfer; no key and no caller use it yet.
 */
public interface IConfig {
}
