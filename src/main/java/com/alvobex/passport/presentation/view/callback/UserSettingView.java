/*
 * Callbacks that hand a country bean, a user detail bean, a SettingUpdateTelBean, or an error
 * message to a settings view.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.data.model.UserDetailBean;

public interface UserSettingView {

    void showCountry(CountryBean countryBean);

    void showUserDetail(UserDetailBean userDetailBean);

    void showSettingUpdateTel(SettingUpdateTelBean updateTelBean);

    void showError(String msg);

}
