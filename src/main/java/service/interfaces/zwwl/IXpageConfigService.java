/*
 * Serializable lookup returning a configuration string for a key.
 */
package service.interfaces.zwwl;

import java.io.Serializable;

public interface IXpageConfigService extends Serializable {

    String getConfig(String key);

}
