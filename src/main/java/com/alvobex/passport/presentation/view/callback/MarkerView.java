/*
 * Empty interface with no methods; implementing it adds only the type to a class.
 */
package com.alvobex.passport.presentation.view.callback;

public interface MarkerView {
}
