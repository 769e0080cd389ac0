package business.interfaces;

import java.io.Serializable;

/**
 * BusinessTransfer creates this reflectively under key "magicSpace", so implementations need a
 * no-argument constructor.
 */
public interface IMagicSpaceBusiness extends Serializable {

    void jumpMagicSpacePage();
}
