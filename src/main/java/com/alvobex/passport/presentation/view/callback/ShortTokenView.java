/*
 * Callbacks for a country bean, a short-time token, a refreshed short-time token (same bean type,
 * separate method), or an error message.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

public interface ShortTokenView {

    void showCountry(CountryBean countryBean);

    void showShortTimeToken(ShortTimeTokenBean countryShortTokenBean);

    void showRefreshedToken(ShortTimeTokenBean refreshedShortTokenBean);

    void showError(String msg);
}
