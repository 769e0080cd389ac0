package business.interfaces;

import java.io.Serializable;

/**
 * BusinessTransfer creates this reflectively under key "liveBusiness", so implementations need a
 * no-argument constructor.
 */
public interface ILiveBusiness extends Serializable {

    /**
     * The activity class of the live room.
     */
    Class<?> getLiveActivityClass();
}
