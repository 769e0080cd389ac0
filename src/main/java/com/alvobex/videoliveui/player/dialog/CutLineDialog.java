/*
 * Dialog subtype that declares a nested listener interface with no methods.
 */
package com.alvobex.videoliveui.player.dialog;

public class CutLineDialog extends BaseDialog {


  public interface OnLineItemClickListener {

  }
}
