/*
 * Display contract a presenter calls to show dialogs, operation messages and text; every argument
 * is nullable, so implementations must handle null.
 */
package com.alvobex.live.main.presentation.contract

import com.alvobex.live.main.data.model.CommonDialogEntity
import com.alvobex.live.main.data.model.OperationMessageEntity

interface PresenterView {
    fun showCommonDialog(dialogEntity: CommonDialogEntity?)

    fun showOperationMessage(dialogEntity: OperationMessageEntity?)

    fun showMessage(msg: String?)

    fun showErrorMessage(msg: String?)
}
