/*
 * Process-wide singleton holding one mutable boolean flag, created on first getInstance through a
 * holder class and read by ApiConfig to set its request and retry flags.
 */
package pass.uniform.custom.network;

public class FlagStore {

    private FlagStore() {
    }

    private static class Holder {
        private static FlagStore INSTANCE = new FlagStore();
    }

    public static FlagStore getInstance() {
        return Holder.INSTANCE;
    }

    boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
