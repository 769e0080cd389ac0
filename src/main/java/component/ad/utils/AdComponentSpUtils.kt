/*
 * Names the preferences file and key for the ad component's cached list.
 */
package component.ad.utils

internal object AdComponentSpUtils {

    enum class BindInterfaceAttrInfo(var spName: String, var attrName: String) {
        CachedList(
            "ad_component_sp", "adcomponent_cached_list"
        )
    }

}
