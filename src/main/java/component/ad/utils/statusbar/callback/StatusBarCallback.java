package component.ad.utils.statusbar.callback;

/**
 * The status bar callback under the name the screens implement (same as
 * core.StatusBarCallback, which StatusBarHelper takes).
 */
public interface StatusBarCallback extends component.ad.utils.statusbar.core.StatusBarCallback {
}
