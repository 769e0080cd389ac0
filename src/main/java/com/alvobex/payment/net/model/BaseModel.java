package com.alvobex.payment.net.model;

/**
 * The finance service's envelope, the same {code, err_msg, tips, data} as the main service's.
 */
public class BaseModel<T> extends service.net.model.BaseModel<T> {
}
