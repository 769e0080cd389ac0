/*
 * Holds an optional MarkerView reference whose only operation in this class is being cleared by
 * detachView.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.presentation.view.callback.MarkerView;

public class ViewRef {
    private MarkerView view;

    public void detachView() {
        this.view = null;
    }
}
