package service.extension.web.view;

/**
 * A web view hosted in a fragment, dialog or layout: serves the common bridges and the zwwl one.
 */
public interface ZwwlView extends PageControlView {
}
