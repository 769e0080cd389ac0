/*
 * Model type with no members of its own; everything comes from BaseModel, typed to itself.
 */
package zwwl.business.replay.submit.data.model;

import service.net.model.BaseModel;

public class SubmitDetailsEntity  extends BaseModel<SubmitDetailsEntity> {

}
