package service.listener;

public abstract class VarargsListener {

  /**
   * Dispatch event.
   *
   * @param params event arguments
   */
  public abstract void dispatch(Object... params);

  /**
   * Returns true unless a subclass overrides it to turn the listener off.
   */
  public boolean isEnabled() {
    return true;
  }
}
