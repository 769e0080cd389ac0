/*
 * Full-area touch layer that turns vertical swipes into window brightness changes on the left half
 * and music-stream volume changes on the right half, and reports single and double taps. A
 * touch-down picks the side, loads the current value into the shared progress bar and records the
 * start point; later moves step the value by 4 units per qualifying move. Gestures starting within
 * the edge margin at the top or bottom are ignored, and the GestureLockManager lock suppresses all
 * adjustment. The context must be an Activity, because the constructor casts it.
 */
package com.alvobex.videoliveui.player.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alvobex.videoliveui.R;
import com.alvobex.videoliveui.core.GestureLockManager;

import component.toolkit.utils.DensityUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class VideoBrightnessVoiceContainer extends FrameLayout {

  enum SCREEN {
    DEFAULT, LEFT, RIGHT
  }

  enum MOVE_EVENT {
    DEFAULT, HORIZONTAL, VERTICAL
  }

  private Activity activity;
  private Context context;
  private View voiceAndLightView;
  private OnCoverEventListener coverEventListener;
  private ImageView iconView;
  private ProgressBar progressBar;
  private int height;
  private int halfWidth;
  /**
   * Last brightness set through this view on the 0 to 255 scale, or -1 while none has been set and
   * the system setting is read instead.
   */
  private int savedBrightness = -1;
  /**
   * Message 1 hides the indicator; onTouchEvent removes pending ones on every event, so it fires
   * only 2 seconds after the last up or cancel.
   */
  private Handler hideHandler = new Handler(Looper.myLooper()) {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        voiceAndLightView.setVisibility(GONE);
      }
    }
  };
  private float downX;
  private float downY;
  private float lastY = 0;
  private SCREEN screen = SCREEN.DEFAULT;
  private MOVE_EVENT moveEvent = MOVE_EVENT.DEFAULT;
  /**
   * Pixel height of the top and bottom bands, 50dp each, in which a touch does not start a
   * gesture.
   */
  private int edgeMargin;
  private boolean inSafeZone = false;
  /**
   * Taps counted in the current 300 ms window; resetTapRunnable reads and clears it.
   */
  private int pendingTaps = 0;

  public VideoBrightnessVoiceContainer(Context context) {
    this(context, null);
  }

  public VideoBrightnessVoiceContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoBrightnessVoiceContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The cast requires an Activity context; applyBrightness later needs its window.
    this.activity = (Activity) context;
    this.context = context;
    // Inflated with attachToRoot false and not added to this container, so the indicator appears
    // only once a caller places the view returned by getVoiceAndLightView.
    voiceAndLightView = LayoutInflater.from(context).inflate(
            R.layout.video_brightness_voice_layout, this, false);
    iconView = (ImageView) voiceAndLightView.findViewById(R.id.progress_iv);
    progressBar = (ProgressBar) voiceAndLightView.findViewById(R.id.progress_view);
    voiceAndLightView.setVisibility(GONE);
    edgeMargin = DensityUtils.dip2px(50.0F);
  }

  public View getVoiceAndLightView() {
    return voiceAndLightView;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Cached on each measure: onTouchDown compares x with halfWidth, and updateSafeZone uses
    // height.
    halfWidth = this.getMeasuredWidth() / 2;
    height = this.getMeasuredHeight();

  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

  }

  private boolean updateSafeZone(float downY) {
    // True when the touch is at least edgeMargin from both top and bottom; e.g. with height 1000
    // and margin 150 px, y=100 and y=900 are outside, y=500 inside. Before the first measure
    // height is 0, so every touch is outside.
    inSafeZone = downY < edgeMargin || downY > height - edgeMargin ? false : true;
    return inSafeZone;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any new event cancels a pending hide, keeping the indicator up while the finger is down.
    hideHandler.removeMessages(1);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Down is always handled, but move and up only act when the down landed in the safe zone.
        onTouchDown(event);
        break;
      case MotionEvent.ACTION_MOVE:
        if (inSafeZone) {
          onTouchMove(event);
        }
        break;
      case MotionEvent.ACTION_UP:
        if (inSafeZone) {
          onTouchUp(event);
        }
        break;
      // Cancel resets unconditionally, unlike up, and does not count a tap.
      case MotionEvent.ACTION_CANCEL:
        screen = SCREEN.DEFAULT;
        lastY = 0;
        moveEvent = MOVE_EVENT.DEFAULT;
        hideHandler.sendEmptyMessageDelayed(1, 2000);
        break;
    }

    // Returning true claims the whole gesture, so move and up events keep arriving here.
    return true;
  }

  private void onTouchUp(MotionEvent event) {
    // While locked, the side and lastY stay as they were and no hide is scheduled.
    if (!GestureLockManager.getInstance().isLocked()) {
      screen = SCREEN.DEFAULT;
      lastY = 0;
      hideHandler.sendEmptyMessageDelayed(1, 2000);
    }

    // An up with no recognised move counts as a tap, and each tap posts the resolver 300 ms later.
    // Example: taps 200 ms apart make pendingTaps 2 when the first post fires, so a double tap is
    // reported.
    if (moveEvent == MOVE_EVENT.DEFAULT) {
      pendingTaps++;
      voiceAndLightView.postDelayed(resetTapRunnable, 300);
    }

    // Reset so the next gesture picks its direction afresh.
    moveEvent = MOVE_EVENT.DEFAULT;
  }

  private void onTouchMove(MotionEvent event) {
    if (!GestureLockManager.getInstance().isLocked()) {
      float currentY = event.getY();
      float currentX = event.getX();
      float mDX = Math.abs(currentX - downX);
      float mDY = Math.abs(currentY - downY);
      // Movement of 5 px or less on both axes from the down point does nothing, so the touch can
      // still count as a tap.
      if (mDX > 5 || mDY > 5) {
        // The first direction to pass the threshold locks the gesture: once VERTICAL, even mostly
        // horizontal moves keep adjusting, and once HORIZONTAL, vertical ones are ignored.
        if (mDX >= mDY) {
          if (moveEvent != MOVE_EVENT.VERTICAL) {
            moveEvent = MOVE_EVENT.HORIZONTAL;
            ignoreMove(currentX);
          } else {
            adjustByDelta(currentY);
          }
        } else {
          if (moveEvent != MOVE_EVENT.HORIZONTAL) {
            moveEvent = MOVE_EVENT.VERTICAL;
            adjustByDelta(currentY);
          } else {
            ignoreMove(currentX);
          }
        }
      }
    }
  }

  private void onTouchDown(MotionEvent event) {
    downX = event.getX();
    downY = event.getY();
    // Seeding lastY with the down point makes the first move's delta relative to where the finger
    // landed.
    lastY = downY;
    // Runs even while locked, so inSafeZone is refreshed on every down.
    updateSafeZone(downY);
    if (!GestureLockManager.getInstance().isLocked()) {
      if (voiceAndLightView.getVisibility() == View.VISIBLE) {
        voiceAndLightView.setVisibility(View.GONE);
      }
      moveEvent = MOVE_EVENT.DEFAULT;
      // The left half, including the exact midline, controls brightness on a 0 to 255 scale; the
      // rest controls volume on a 0 to 240 scale.
      if (downX <= halfWidth) {
        iconView.setImageResource(R.drawable.ic_brightness);
        progressBar.setMax(255);
        // Until a brightness has been set here, the bar starts from the system brightness setting.
        if (savedBrightness == -1) {
          progressBar.setProgress(getSystemBrightness());
        } else {
          progressBar.setProgress(savedBrightness);
        }
        screen = SCREEN.LEFT;
      } else {
        iconView.setImageResource(R.drawable.ic_voice);
        progressBar.setMax(240);
        double current = getCurrentAudioVolume();
        double max = getMaxAudioVolume();
        // Current volume as a two-decimal fraction of the maximum, scaled to 240; e.g. 7 of 15
        // gives 0.47 and a bar value of 112.
        double per = computeRatio((int) current, (int) max);
        int currentVoice = (int) (per * 240);
        progressBar.setProgress(currentVoice);
        screen = SCREEN.RIGHT;
      }
    }
  }

  private void ignoreMove(float currentX) {
  }

  private void adjustByDelta(float currentY) {
    // Moves of 0.7 px or less do not adjust, but lastY still advances to the current point.
    if (Math.abs(currentY - lastY) > 0.7) {
      voiceAndLightView.setVisibility(View.VISIBLE);
      if (screen == SCREEN.LEFT) {
        adjustBrightness(currentY);
      } else if (screen == SCREEN.RIGHT) {
        adjustVolume(currentY);
      }
    }
    lastY = currentY;
  }

  private void adjustVolume(float currentY) {
    // Screen y grows downward, so a downward drag lowers volume and an upward drag raises it, 4
    // bar units per step.
    if ((currentY - lastY) > 0) {
      if (progressBar.getProgress() > 0) {
        int current = progressBar.getProgress() - 4;
        // Reaching 0 or below sets both bar and stream straight to 0.
        if (current <= 0) {
          setVoice(0);
        } else {
          // Converts the bar value back to stream units; e.g. 112 of 240 is 0.47, giving volume 7
          // when the maximum is 15.
          double per = computeRatio(current, progressBar.getMax());
          progressBar.setProgress(current);
          setAudioVolume((int) (per * getMaxAudioVolume()));
        }
      } else {
        setVoice(0);
      }
    } else {
      if (progressBar.getProgress() < 240) {
        int current = progressBar.getProgress() + 4;
        if (current < 240) {
          double per = computeRatio(current, progressBar.getMax());
          progressBar.setProgress(current);
          setAudioVolume((int) (per * getMaxAudioVolume()));
        } else {
          // At or past 240, bar and stream jump to their maxima.
          progressBar.setProgress(progressBar.getMax());
          setAudioVolume(getMaxAudioVolume());
        }
      } else {
        progressBar.setProgress(progressBar.getMax());
        setAudioVolume(getMaxAudioVolume());
      }
    }
  }

  private void adjustBrightness(float currentY) {
    int currentProgress = 0;
    // A downward drag dims and an upward drag brightens, stepping savedBrightness by 4 and
    // clamping to 0..255; e.g. 130 becomes 126 or 134.
    if ((currentY - lastY) > 0) {
      if (savedBrightness == -1) {
        savedBrightness = getSystemBrightness();
      }
      currentProgress = savedBrightness;
      if (currentProgress > 0) {
        currentProgress = currentProgress - 4;
        if (currentProgress <= 0) {
          setBrightness(0);
        } else {
          setBrightness(currentProgress);
        }
      } else {
        setBrightness(0);
      }
    } else {
      if (savedBrightness == -1) {
        savedBrightness = getSystemBrightness();
      }
      currentProgress = savedBrightness;
      if (currentProgress >= 255) {
        setBrightness(255);
      } else {
        currentProgress = currentProgress + 4;
        if (currentProgress >= 255) {
          setBrightness(255);
        } else {
          setBrightness(currentProgress);
        }
      }
    }
  }

  /**
   * Records the value so later drags start from it, then updates the bar and applies it to the
   * activity window.
   */
  public void setBrightness(int brightness) {
    savedBrightness = brightness;
    progressBar.setProgress(brightness);
    applyBrightness(brightness);
  }

  public void setVoice(int voice) {
    // Puts the same number into the bar and the stream without converting between the 240-unit bar
    // and the stream's own range.
    progressBar.setProgress(voice);
    setAudioVolume(voice);
  }

  private int getSystemBrightness() {
    int brightness = 0;
    // Reads the system brightness setting; if it is absent the result stays 0.
    try {
      brightness = Settings.System.getInt(context.getContentResolver(),
              "screen_brightness");
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
    return brightness;
  }

  public void applyBrightness(int brightness) {
    Window window = activity.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();

    // -1 hands this window back to the system brightness; other values become a 0 to 1 fraction,
    // with 0 raised to 1 so the override is never exactly 0. E.g. 128 gives about 0.502.
    if (brightness == -1) {
      lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    } else {
      int brightIdx = (brightness > 0 ? brightness : 1);
      float screenBright = (float) brightIdx / 255;
      lp.screenBrightness = screenBright;
    }
    window.setAttributes(lp);
  }

  public int getMaxAudioVolume() {
    AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Volume here is in the music stream's own units, whose maximum the device decides.
    return audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  public int getCurrentAudioVolume() {
    AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    return audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  public void setAudioVolume(int volume) {
    AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Flags 0 changes the volume without showing the system volume UI.
    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
  }

  public void setOnCoverEventListener(OnCoverEventListener listener) {
    coverEventListener = listener;
  }

  /**
   * Fires 300 ms after a tap: a count of exactly 2 reports a double tap, exactly 1 a single tap,
   * any other count nothing. It then clears the count and removes still-pending copies, so one
   * burst is reported once.
   */
  Runnable resetTapRunnable = new Runnable() {
    @Override
    public void run() {
      if (coverEventListener != null) {
        if (pendingTaps == 2) {
          coverEventListener.onDoubleTap();
        } else if (pendingTaps == 1) {
          coverEventListener.onSingleTap();
        }
      }
      pendingTaps = 0;
      voiceAndLightView.removeCallbacks(resetTapRunnable);
    }
  };

  public interface OnCoverEventListener {
    public void onSingleTap();

    public void onDoubleTap();
  }

  public double computeRatio(int pe, int wh) {
    // Returns pe/wh rounded to two decimals; US symbols keep a '.' decimal point so parseDouble
    // reads it back under any device locale. E.g. 7 and 15 give 0.47.
    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    String per = df.format(pe / (float) wh);
    return Double.parseDouble(per);
  }
}
