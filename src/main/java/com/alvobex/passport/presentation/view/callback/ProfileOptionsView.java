/*
 * Callbacks that hand a user detail bean, a grade bean, a city list bean, or an error message to
 * the implementing view.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.CityListBean;
import com.alvobex.passport.data.model.GradeBean;
import com.alvobex.passport.data.model.UserDetailBean;

public interface ProfileOptionsView {

    void showUserDetail(UserDetailBean userDetailBean);

    void showError(String msg);

    void showGrade(GradeBean gradeBean);

    void showCityList(CityListBean cityListBean);
}
