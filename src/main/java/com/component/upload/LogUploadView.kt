/*
 * Defines the two callbacks LogUploader uses to report progress and results to the screen.
 */
package com.component.upload

interface LogUploadView {
    fun showToast(message: String)

    fun setLoading(isLoading: Boolean)
}
