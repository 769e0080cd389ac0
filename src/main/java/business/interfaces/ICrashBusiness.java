package business.interfaces;

import java.io.Serializable;

/**
 * BusinessTransfer creates this reflectively under key "crash"; no implementation is registered and no
 * caller uses a member yet.
 */
public interface ICrashBusiness extends Serializable {
}
