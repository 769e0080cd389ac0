/*
 * Shows the student-switching dialog on the given activity, building a new SwitchStuDialog on each
 * call rather than reusing one.
 */
package com.alvobex.live.base.businessimpl;

import android.app.Activity;

import business.interfaces.IMineBusiness;

import zwwl.business.mine.cutstudent.presentation.view.dialog.SwitchStuDialog;

public class MineImpl implements IMineBusiness {
    @Override
    public void showSwitchStudentDialog(Activity activity) {
        new SwitchStuDialog(activity).showDialog();
    }
}
