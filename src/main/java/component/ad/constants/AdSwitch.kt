/*
 * Holds one process-wide ad on/off flag, false until setEnabled(true).
 */
package component.ad.constants

class AdSwitch {
    companion object {
        private var enabled: Boolean = false

        @JvmStatic
        fun setEnabled(value: Boolean) {
            enabled = value
        }

        @JvmStatic
        fun isEnabled(): Boolean {
            return enabled
        }
    }
}
