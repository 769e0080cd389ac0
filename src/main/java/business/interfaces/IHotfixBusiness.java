/*
 * Single-method contract that BusinessTransfer loads under the hotfix key.
 */
package business.interfaces;

import java.io.Serializable;

public interface IHotfixBusiness extends Serializable{
     void chekNeedHotfix();
}
