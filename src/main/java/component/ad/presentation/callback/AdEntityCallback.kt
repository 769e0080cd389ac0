/*
 * Defines the callback through which a ready-to-show splash ad reaches the view.
 */
package component.ad.presentation.callback

import component.ad.entity.CurrentAdEntity

interface AdEntityCallback {
    /**
     * 视图回调
     * */
    fun onAdLoaded(entity: CurrentAdEntity)
}
