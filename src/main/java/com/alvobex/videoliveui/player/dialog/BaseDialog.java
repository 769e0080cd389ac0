/*
 * Empty abstract base that the player's dialog classes extend.
 */
package com.alvobex.videoliveui.player.dialog;

public abstract class BaseDialog {
}
