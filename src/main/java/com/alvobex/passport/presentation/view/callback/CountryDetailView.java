/*
 * Callbacks that hand a country bean, a user detail bean, or an error message to the implementing
 * screen.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.UserDetailBean;

public interface CountryDetailView {

    void showCountry(CountryBean countryBean);

    void showUserDetail(UserDetailBean userDetailBean);

    void showError(String msg);
}
