/*
 * Web-page view contract with a callback for when the user accepts the privacy agreement.
 */
package zwwl.business.mine.presentation.view.webview.agreement;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

public interface AgreementView extends BasisView, WebFlow {

	void agreePrivacy();


}
