package com.alvobex.live.main.data.model;

import service.net.model.BaseModel;

/**
 * Answer of v1/popup/popup/popup-showed; the caller only needs the request to go through, so no
 * field of the answer is read.
 */
public class CommonResultEntity extends BaseModel<CommonResultEntity> {
}
