/*
 * Shared skip-tap handler: with AdSwitch enabled it posts the event, otherwise it tells AdManager
 * the ad was shown.
 */
package component.ad.widget

import android.view.View
import component.ad.constants.AdSwitch
import component.ad.manager.AdManager
import component.event.Event
import component.event.EventDispatcher

internal object SkipClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AdSwitch.isEnabled()) {
            EventDispatcher.getInstance().post(Event(150994944, ""))
        } else {
            AdManager.notifyAdShown()
        }
    }
}
