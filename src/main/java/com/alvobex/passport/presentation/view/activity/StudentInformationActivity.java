/*
 * Collects a child's name, grade, city and birthday and submits them through OneKeyLoginPresenter,
 * which is given this activity as its ProfileOptionsView and answers through the show methods
 * below. handleIntent binds the views, copies any prefilled StudentsBean into fields and views,
 * builds the three pickers and then starts the presenter's requests, while init wires clicks and
 * the name watcher. Grade and city lists arrive in showGrade and showCityList, which fill the
 * pickers and record the positions matching the prefilled grade and city so onClick can preselect
 * them. A successful save arrives in showUserDetail, which stores the session and closes every
 * activity in the stack.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.R;
import com.alvobex.passport.helper.SessionHelper;
import com.alvobex.passport.data.model.CityListBean;
import com.alvobex.passport.data.model.GradeBean;
import com.alvobex.passport.data.model.StudentsBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.presentation.auth.OneKeyLoginPresenter;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.ProfileOptionsView;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.DateUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pass.uniform.custom.stack.ActivityStack;
import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.network.RequestThrottle;
import pass.uniform.custom.utils.KeyboardHelper;
import pass.uniform.custom.utils.SettingsStore;
import pass.uniform.custom.utils.Validator;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.button.CommonButton;
import pass.uniform.custom.widget.dialog.ConfirmTwoButtonDialog;
import pass.uniform.custom.widget.pickview.pickerview.view.OptionsPickerView;
import pass.uniform.custom.widget.pickview.pickerview.view.TimePickerView;
import pass.uniform.custom.widget.pickview.pickerview.listener.OnOptionsSelectListener;
import pass.uniform.custom.widget.pickview.pickerview.listener.OnTimeSelectListener;

public class StudentInformationActivity extends BaseAppCompatActivity implements View.OnClickListener, ProfileOptionsView {

    private AppCompatTextView ageView;
    private AppCompatImageView clearButton;
    private CommonButton saveButton;
    private AppCompatEditText nameEditText;
    private AppCompatTextView gradeText;
    private AppCompatTextView cityText;
    private OptionsPickerView cityPicker;
    private OptionsPickerView gradePicker;
    private TimePickerView timePicker;
    private ConfirmTwoButtonDialog confirmDialog;
    private CustomHeaderView headerView;
    /**
     * Null until the user confirms a grade in the picker; submit then prefers its id over the
     * prefilled gradeId.
     */
    private GradeBean.GradesListBean selectedGrade = null;

    private OneKeyLoginPresenter oneKeyLoginPresenter;
    /**
     * Last date confirmed in the birthday picker; submit reads the birthday from ageView's text
     * instead, so a prefilled birthday is sent when nothing is picked.
     */
    private String selectedBirthday;
    private String studentId;
    /**
     * Middle picker level: for each kept city group, its province names, parallel by index with
     * cityOptions and cityList.
     */
    private ArrayList<ArrayList<String>> provinceOptions = new ArrayList<>();
    private List<GradeBean.GradesListBean> grades;
    /**
     * Prefilled from the StudentsBean; city is also overwritten by the city picker and is the
     * value submit checks and sends.
     */
    private String gradeId = "";
    private String name = "";
    private String city = "";
    private String grade = "";
    private String password = "";
    private int userType;
    private String userAccount = "";
    private String birthday = "";
    /**
     * Holds only groups that have at least one province with cities, so its indexes line up with
     * provinceOptions and cityOptions.
     */
    private List<CityListBean.CityListBeanX> cityList = new ArrayList<>();
    /**
     * Picker positions to preselect, found by matching the prefilled grade and city names; they
     * stay 0 when nothing matches.
     */
    private int gradeIndex = 0;
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;
    private int themeColor;
    private StudentsBean student;
    /**
     * Innermost picker level: cityOptions[group][province] is the list of city names the city
     * picker reads its selection from.
     */
    private ArrayList<ArrayList<ArrayList<String>>> cityOptions = new ArrayList<>();

    /**
     * Puts the extras that handleIntent and onNewIntent read back: user_num, user_pwd, type and
     * the serializable stu_info, which may be null to start with empty fields.
     */
    public static void launch(Context context, String userAccount, String password, int userType, StudentsBean stuInfo) {
        context.startActivity(new Intent(context, StudentInformationActivity.class)
                .putExtra("user_num", userAccount)
                .putExtra("user_pwd", password)
                .putExtra("type", userType).putExtra("stu_info", stuInfo));
    }


    @Override
    protected Object getLayout() {
        return R.layout.activity_student_inform;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an existing instance is reused, so the views are already bound and only the
        // extras and the shown student info are refreshed; a missing type defaults to 2, which
        // submit maps to the false flag.
        super.onNewIntent(intent);
        userAccount = intent.getStringExtra("user_num");
        password = intent.getStringExtra("user_pwd");
        userType = intent.getIntExtra("type", 2);
        student = (StudentsBean) intent.getSerializableExtra("stu_info");
        showStudentInfo();
    }

    @Override
    protected void handleIntent(Intent intent) {
        ARouter.getInstance().inject(this);
        // The activity is passed as the presenter's view; showGrade, showCityList, showUserDetail
        // and showError below are the ProfileOptionsView callbacks.
        oneKeyLoginPresenter = new OneKeyLoginPresenter(this,
                ServiceLocator.getSessionManager(),
                ServiceLocator.getUserRepository(),
                ServiceLocator.getGradeRepository(),
                ServiceLocator.getCityRepository(),
                ServiceLocator.getStudentRepository());

        saveButton = findViewById(R.id.tv_save);
        nameEditText = findViewById(R.id.et_name);
        clearButton = findViewById(R.id.iv_delete);
        headerView = findViewById(R.id.rl_header);
        ageView = findViewById(R.id.tv_select_age);
        cityText = findViewById(R.id.tv_select_city);
        gradeText = findViewById(R.id.tv_select_grade);
        userAccount = intent.getStringExtra("user_num");
        password = intent.getStringExtra("user_pwd");
        userType = intent.getIntExtra("type", 2);
        student = (StudentsBean) intent.getSerializableExtra("stu_info");
        // Must follow the findViewById calls, since showStudentInfo writes into those views.
        showStudentInfo();


        // Read before the pickers are built because each builder takes themeColor for its submit
        // button and centered text; built earlier, they would get the field's default 0.
        themeColor = SettingsStore.getInstance().getThemeColor();
        SessionHelper.updateButtonColors(saveButton, true);
        saveButton.setText("保存");
        confirmDialog = new ConfirmTwoButtonDialog(this);
        showGradePicker();
        showBirthdayPicker();
        showCityPicker();
        // 网络请求
        oneKeyLoginPresenter.loadOneKey();
        oneKeyLoginPresenter.loginByToken("2",  "");

    }

    // 展示曾输入过的孩子信息
    private void showStudentInfo() {
        // With no student, the fields keep their empty defaults and the views are left as laid
        // out.
        if (student != null) {
            grade = student.getGrade();
            city = student.getCity();
            name = student.getName();
            studentId = student.getId();
            gradeId = student.getGrade_id();
            birthday = student.getBirthday();
            nameEditText.setText(name);
            cityText.setText(city);
            gradeText.setText(grade);
            ageView.setText(birthday);
        }
    }

    //1，初始化
    private void showGradePicker() {
        // All three pickers attach to the same container, ll_stuinfo_picker, as their decor view,
        // with dialog mode turned off.
        ViewGroup rootView = findViewById(R.id.ll_stuinfo_picker);
        gradePicker = new pass.uniform.custom.widget.pickview.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // grades is null until showGrade runs, so confirming before the list arrives
                // changes nothing; options1 indexes grades directly because setPicker received
                // that same list.
                if (grades != null && grades.size() > 0) {
                    selectedGrade = grades.get(options1);
                    gradeText.setText(selectedGrade.getGrade_name());
                }
            }
        }).setSubmitText("确定").setCancelText("取消").setTitleText("请选择年级").setButtonTextSize(14).setTitleSize(16)
                .setLineSpacingMultiplier(3.0f)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setSubmitColor(themeColor)
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setTitleBgColor(getResources().getColor(R.color.color_FFFFFF))
                .setTextColorCenter(themeColor)
                .setContentTextSize(15).setOutSideCancelable(false).setDialogMode(false).setDecorView(rootView).build();
    }

    private void showBirthdayPicker() {
        ViewGroup rootView = findViewById(R.id.ll_stuinfo_picker);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January: the range runs from 1 January 2002 to
        // today's date, which keeps future birthdays out.
        startDate.set(2002, 0, 1);
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        timePicker = new pass.uniform.custom.widget.pickview.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date != null) {
                    // The formatted string is only shown; submit later takes whatever text ageView
                    // holds.
                    selectedBirthday = DateUtils.getDataTime(date);
                    ageView.setText(selectedBirthday);
                }
            }
        }).setSubmitText("确定").setCancelText("取消").setTitleText("请选择孩子的生日").setButtonTextSize(14).setTitleSize(16)
                .setLineSpacingMultiplier(3.0f)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setSubmitColor(themeColor)
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setTitleBgColor(getResources().getColor(R.color.color_FFFFFF))
                .setTextColorCenter(themeColor)
                .setContentTextSize(15)
                .setOutSideCancelable(false)
                .setDialogMode(false)
                .setDecorView(rootView)
                .setRangeDate(startDate, endDate)
                .build();
    }

    private void showCityPicker() {
        ViewGroup rootView = findViewById(R.id.ll_stuinfo_picker);
        cityPicker = new pass.uniform.custom.widget.pickview.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The three indexes select group, province and city in cityOptions, the same
                // nested lists handed to setPicker in showCityList; before that list arrives a
                // confirm does nothing.
                if (cityOptions != null && cityOptions.size() > 0) {
                    // The field is written, not just the view, because submit validates and sends
                    // the city field.
                    city = cityOptions.get(options1).get(option2).get(options3);
                    cityText.setText(city);
                }
            }
        }).setSubmitText("确定").setCancelText("取消").setTitleText("请选择城市").setButtonTextSize(14).setTitleSize(16)
                .setLineSpacingMultiplier(3.0f)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setSubmitColor(themeColor)
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setTitleBgColor(getResources().getColor(R.color.color_FFFFFF))
                .setTextColorCenter(themeColor)
                .setContentTextSize(15).setOutSideCancelable(false).setDialogMode(false).setDecorView(rootView).build();
    }

    @Override
    protected void init() {
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        ageView.setOnClickListener(this);
        cityText.setOnClickListener(this);
        gradeText.setOnClickListener(this);
        headerView.leftIcon.setOnClickListener(this);

        confirmDialog.setItemClickListener(new ConfirmTwoButtonDialog.OnItemClickListener() {
            @Override
            public void onConfirm() {
                // Confirming leaves without saving: it routes to /login/pages and then finishes
                // every activity in the stack.
                ARouter.getInstance().build("/login/pages").navigation(StudentInformationActivity.this);
                ActivityStack.getInstance().finishAll();
            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the name field has text; INVISIBLE keeps its
                // layout space.
                String inputContent = editable.toString();
                if (inputContent.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The grade and city branches first drop the name field's focus and hide the keyboard
        // before the picker opens.
        if (v == headerView.leftIcon) {
            confirmLeave();
        } else if (v == clearButton) {
            nameEditText.setText("");
        } else if (v == gradeText) {
            // 选择年级
            nameEditText.clearFocus();
            KeyboardHelper.hideKeyboard(this);
            // Preselects the position found in showGrade; it stays 0 until a prefilled grade
            // matches.
            gradePicker.setSelectOptions(gradeIndex);
            gradePicker.show();
        } else if (v == cityText) {
            nameEditText.clearFocus();
            KeyboardHelper.hideKeyboard(this);
            // Preselects the group, province and city positions recorded in showCityList.
            cityPicker.setSelectOptions(provinceIndex, cityIndex, districtIndex);
            cityPicker.show();
        } else if (v == ageView) {
            KeyboardHelper.hideKeyboard(this);
            timePicker.show();
        } else if (v == saveButton) {
            submit();
        }
    }


    private void submit() {
        // A throttled tap returns at once, with no toast and no loading shown.
        if (RequestThrottle.isThrottled()) return;
        String name = nameEditText.getText().toString().trim();
        // An invalid name ends the save here; this method shows no toast for it.
        if(!Validator.isValidName(name)){
            return;
        }
        String gradeText1 = gradeText.getText().toString().trim();
        // Grade is checked through the displayed text, so a grade prefilled from the student
        // passes without using the picker, while city is checked through the city field.
        if (gradeText1 != null && !"".equals(gradeText1)) {
            if("".equals(city)){
                ToastUtils.showToast(this,"请选择城市");
                return;
            }
            // Example: a prefilled gradeId of "5" is kept unless the user picked a grade, whose id
            // then replaces it after conversion to a string with + "".
            gradeId = selectedGrade == null ? gradeId : selectedGrade.getGrade_id() + "";
            // Loading is shown before the request; showUserDetail and showError hide it.
            showLoading();
            String birthday = ageView.getText().toString().trim();
            // userType only chooses the last argument: 1 sends true, 2 sends false, and any other
            // value sends no request.
            if (userType == 1) {
                oneKeyLoginPresenter.oneKeyLogin(studentId, userAccount, city, gradeId, name, password, birthday, true);
            } else if (userType == 2) {
                oneKeyLoginPresenter.oneKeyLogin(studentId, userAccount, city, gradeId, name, password, birthday, false);
            }
        } else {
            ToastUtils.showToast(this, "请选择年级");
        }

    }


    /**
     * Shows the discard confirmation when any field has content, otherwise finishes directly;
     * reached from the header back icon and the hardware BACK key.
     */
    public void confirmLeave() {
        if (hasUnsavedInput()) {
            confirmDialog.setButtonText("确定");
            confirmDialog.show();
        } else {
            finish();
        }
    }


    /**
     * True when the trimmed name, grade or city text is non-empty, which includes data prefilled
     * from the student; the birthday text is not considered, so a screen with only a birthday
     * closes without asking.
     */
    public boolean hasUnsavedInput() {
        String name = nameEditText.getText().toString().trim();
        String gradeText1 = gradeText.getText().toString().trim();
        String city = cityText.getText().toString().trim();
        if (!"".equals(name)) {
            return true;
        } else if (gradeText1 != null && !"".equals(gradeText1)) {
            return true;
        } else if (city != null && !"".equals(city)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showGrade(GradeBean gradeBean) {
        // A null response or an empty grade list leaves the picker and gradeIndex untouched.
        if (gradeBean != null) {
            if (gradeBean.getGrades_list() != null && gradeBean.getGrades_list().size() > 0) {
                grades = gradeBean.getGrades_list();
                if (this.grade != null && !"".equals(this.grade)) {
                    // Searches for the prefilled grade name with no break, so the last matching
                    // position wins; names [A, B, C] with grade "B" give gradeIndex 1.
                    for (int j = 0; j < grades.size(); j++) {
                        if (this.grade.equals(grades.get(j).getGrade_name())) {
                            gradeIndex = j;
                        }
                    }
                }
                gradePicker.setPicker(grades);
            }
        }
    }

    @Override
    public void showCityList(final CityListBean cityColl) {
        // Builds three parallel levels for the picker: cityList holds each kept group,
        // provinceOptions its province names and cityOptions each province's city names.
        if (cityColl != null) {
            if (cityColl.getCity_list() != null && cityColl.getCity_list().size() > 0) {
                List<CityListBean.CityListBeanX> cityLists = cityColl.getCity_list();
                List<CityListBean.CityListBeanX> shownLists = new ArrayList<>();
                for (int i = 0; i < cityLists.size(); i++) {
                    ArrayList<String> provinces = new ArrayList<>();
                    ArrayList<ArrayList<String>> cities = new ArrayList<>();
                    List<CityListBean.CityListBeanX.ListBean> listBeans = cityLists.get(i).getList();
                    // Provinces with no cities are skipped, and a group left with no provinces is
                    // dropped, so every picker column has at least one entry.
                    if (listBeans != null && listBeans.size() > 0) {
                        for (int j = 0; j < listBeans.size(); j++) {
                            List<CityListBean.CityListBeanX.ListBean.CityListDetailBean> cityListDetailBeans = listBeans.get(j).getCity_list();
                            if (cityListDetailBeans != null && cityListDetailBeans.size() > 0) {
                                provinces.add(listBeans.get(j).getProvince_name());
                                ArrayList<String> districts = new ArrayList<>();
                                for (int k = 0; k < cityListDetailBeans.size(); k++) {
                                    CityListBean.CityListBeanX.ListBean.CityListDetailBean mCityListDetailBean = cityListDetailBeans.get(k);
                                    districts.add(mCityListDetailBean.getCity_name());
                                    if (city != null && city.equals(mCityListDetailBean.getCity_name())) {
                                        // The indexes are taken before the current group and
                                        // province are appended, so the current sizes equal the
                                        // positions they will get: with two groups already kept
                                        // and one province already added in this group, a match at
                                        // the fourth city gives 2, 1 and 3.
                                        provinceIndex = provinceOptions.size();
                                        cityIndex = cities.size();
                                        districtIndex = k;
                                    }
                                }
                                cities.add(districts);
                            }
                        }
                        if (cities.size() > 0) {
                            provinceOptions.add(provinces);
                            cityOptions.add(cities);
                            shownLists.add(cityLists.get(i));
                        }
                    }
                }
                cityList = shownLists;
            }
        }
        // Runs even when the response is null or empty, so the picker is still given whatever
        // lists are held.
        cityPicker.setPicker(cityList, provinceOptions, cityOptions);
    }

    @Override
    public void showUserDetail(UserDetailBean userDetailBean) {
        // Save succeeded: the user info is stored in two forms and the token under the user_info
        // preferences before the event is posted and every stacked activity is closed.
        hideLoading();
        ToastUtils.showToast(this, "保存成功");
        SessionHelper.saveUserInfo(userDetailBean);
        // 并将登录信息存储到本地
        SessionHelper.saveUserInfoJson(userDetailBean);
        SPUtils.getInstance("user_info").putStringRes("token", userDetailBean.getToken());
        EventDispatcher.getInstance().post(new Event(1118481, ""));
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void showError(String errorInfo) {
        // Shows the presenter's message as given and clears the loading that submit showed.
        ToastUtils.t(errorInfo);
        hideLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for BACK, so the default back handling is skipped and confirmLeave
        // decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
            confirmLeave();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the discard dialog so it does not stay attached to the destroyed activity,
        // then detaches this activity from the presenter.
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
        }
        oneKeyLoginPresenter.detachView();
    }

}
