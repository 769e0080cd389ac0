package service.extension.web.view;

/**
 * A web page hosted in an activity (BaseWebActivity): serves the common bridges and the zwwl one.
 */
public interface WebBridgeView extends PageControlView {
}
