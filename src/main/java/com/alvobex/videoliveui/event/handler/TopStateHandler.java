package com.alvobex.videoliveui.event.handler;

/**
 * The top bar's event handling under the name the live page uses.
 */
public class TopStateHandler extends com.alvobex.videoliveui.core.handler.TopStateHandler {
}
