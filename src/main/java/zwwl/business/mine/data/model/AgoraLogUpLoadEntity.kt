/*
 * Empty model type that only binds BaseModel to itself.
 */
package zwwl.business.mine.data.model

import service.net.model.BaseModel

class AgoraLogUpLoadEntity : BaseModel<AgoraLogUpLoadEntity>()
