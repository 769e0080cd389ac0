package com.component.upload

/**
 * Answer of the log upload; code 200 means the zip was received.
 */
class LogUpLoadEntity {
    var code: Int = 0
}
