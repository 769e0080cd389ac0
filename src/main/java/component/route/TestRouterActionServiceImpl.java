/*
 * Adds nothing to the base service beyond its Context storage.
 */
package component.route;

public class TestRouterActionServiceImpl extends BaseRouterActionService {
}
