package zwwl.business.mine.presentation.view.util

import com.alvobex.passportservicecontainer.data.model.MineConfigItemEntity
import com.alvobex.passportservicecontainer.data.model.XPageIdentifyTimes
import service.interfaces.zwwl.ZwwlServiceTransfer
import uniform.custom.utils.GsonUtils

object MineConfigLoader {

    /**
     * 加载配置项，按index排序
     *
     */
    fun loadConfigItems(): List<MineConfigItemEntity> {
        val resultList = mutableListOf<MineConfigItemEntity>()
        try {


            val base = ZwwlServiceTransfer
                    .`$`().getiConfig().getConfig("dszbk_base_config")

            val jiexiConfig = GsonUtils.fromJson(base, XPageIdentifyTimes::class.java)
            if (jiexiConfig != null && jiexiConfig.my_item_config_android != null) {

                jiexiConfig.my_item_config_android.forEach {
                    if (it.if_show == 1) {
                        resultList.add(it)
                    }
                }
            }

            return resultList.sortedBy { it.index }
        } catch (e: Exception) {
            e.printStackTrace()
            return resultList
        }
    }

}
