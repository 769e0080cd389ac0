/*
 * Holds the share token; it extends BaseModel, typed by itself.
 */
package business.video.view.dialog.share.model

import service.net.model.BaseModel
import uniform.custom.kt.noarg.NoArg

@NoArg
data class ShareMessageEntity(
    var share_token: String
) : BaseModel<ShareMessageEntity>()
