package com.alvobex.live.main.presentation.view.fragment;

import com.alvobex.live.main.presentation.presenter.MainPresenter;

import service.extension.web.WebViewFragment;

/**
 * The course-centre tab of the main screen: the web page named by course_url in the remote
 * course config ("dszbk_android_doushen_course_config"), without a header of its own.
 */
public class MainWebFragment extends WebViewFragment {

    public MainWebFragment() {
        // Arguments must be in place before WebViewFragment.onRestoreState reads them.
        addArg("url", new MainPresenter().getCourseUrl());
        addArg("hideheader", true);
    }
}
