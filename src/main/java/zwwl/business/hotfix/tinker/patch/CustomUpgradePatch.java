/*
 * Subclasses Tinker's UpgradePatch with no overrides, so it behaves exactly like UpgradePatch.
 */
package zwwl.business.hotfix.tinker.patch;

import com.tencent.tinker.lib.patch.UpgradePatch;

public class CustomUpgradePatch extends UpgradePatch {
    public CustomUpgradePatch() {

    }
}
