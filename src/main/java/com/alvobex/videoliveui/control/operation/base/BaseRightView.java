/*
 * Abstract LinearLayout base for the right control strip, whose content subclasses build in
 * initView during construction. Once register adds it to the shared EventBus, each PlayerEvent is
 * handed with the view to the RightViewListener if one is set, and dropped otherwise; unregister
 * stops delivery.
 */
package com.alvobex.videoliveui.control.operation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvobex.videoliveui.core.EventBus;
import com.alvobex.videoliveui.core.Initializable;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.RightViewListener;

public abstract class BaseRightView extends LinearLayout implements Initializable {

  public Context context;
  /**
   * Private, so only setStateHandler can change which listener receives events.
   */
  private RightViewListener stateHandler;


  public BaseRightView(Context context) {
    this(context, null);
  }

  public BaseRightView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseRightView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    // Runs before subclass field initializers, so subclass fields set there can be overwritten
    // afterwards.
    initView();
  }

  public abstract void initView();

  public void setStateHandler(RightViewListener stateHandler) {
    this.stateHandler = stateHandler;
  }

  @Override
  public void onEvent(PlayerEvent event) {
    if (stateHandler != null) stateHandler.handleEvent(this, event);
  }

  public void register() {
    EventBus.getInstance().register(this);
  }

  public void unregister() {
    EventBus.getInstance().unregister(this);
  }
}
