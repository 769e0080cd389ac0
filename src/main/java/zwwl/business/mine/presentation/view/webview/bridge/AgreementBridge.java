/*
 * Routes the web page's "agreePro" call to a static action method found by name. The param string
 * picks the action. The action's Method is looked up on first use and cached softly, then invoked
 * with the same arguments plus the AgreementView. An unknown param returns null.
 */
package zwwl.business.mine.presentation.view.webview.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.system.bridge.HandlerMethod;

import zwwl.business.mine.presentation.view.webview.agreement.AgreementView;

public class AgreementBridge {

	public static final String HANDLE_NAME = "agreePro";

	private static final Map<String, HandlerMethod> action2Method;

	/**
	 * Stays null when the reflective lookup in the static block fails.
	 */
	public static final Method HANDLE_METHOD;

	static {
		Method HANDLE_METHOD1 = null;
		try {
			HANDLE_METHOD1 = AgreementBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, AgreementView.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		HANDLE_METHOD = HANDLE_METHOD1;

		// Maps each action name to the name of a static method in this class. The method reference
		// starts empty and is filled on first call.
		action2Method = new HashMap<String, HandlerMethod>() {{
			put("agree", new HandlerMethod("agree", null));

		}};
	}


	/**
	 * With param "agree", this resolves and invokes agree, which calls iw.agreePrivacy(). Because
	 * agree returns void, the result is null.
	 */
	public static String handle(String param, boolean isHandler, String url, String sign, JSONObject content,
														  AgreementView iw) throws Exception {
		HandlerMethod hm = action2Method.get(param);
		if (null != hm) {
			// The SoftReference may be cleared under memory pressure. In that case the method is
			// looked up again and cached anew.
			Method m = hm.method == null ? null : hm.method.get();
			if (m == null) {
				hm.method = new SoftReference<>(m = AgreementBridge.class.getMethod(hm.name, String.class, boolean.class, String.class, String.class, JSONObject.class, AgreementView.class));
			}
			return (String) m.invoke(null, param, isHandler, url, sign, content, iw);
		} else {
			return null;
		}
	}


	public static void agree(String param, boolean isHandler, String url, String sign, JSONObject content,
																		  AgreementView iw) {
		iw.agreePrivacy();
	}



}
