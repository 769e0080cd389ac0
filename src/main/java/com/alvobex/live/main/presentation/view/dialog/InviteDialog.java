/*
 * Shows a reward dialog where the user picks a student and a grade before confirming. onCreate
 * inflates the layout, binds the views and creates both popups. initData then loads the lists from
 * params into the popups, preselects the default student and builds the styled reward text; only
 * after that are the click listeners wired. The popups report each pick through callbacks that
 * store selectedStudentNo and selectedGradeId and copy the name into the visible text views.
 * onClick later passes those two ids to the OnDialogClickListener.
 */
package com.alvobex.live.main.presentation.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvobex.live.R;
import com.alvobex.live.main.data.model.GradesDetailEntity;
import com.alvobex.live.main.data.model.StudentDetailEntity;
import com.alvobex.live.main.presentation.view.popwindow.GradePop;
import com.alvobex.live.main.presentation.view.popwindow.StudentPop;

import component.toolkit.utils.ToastUtils;

import java.util.List;

import uniform.custom.utils.Kits;
import uniform.custom.widget.CommonDialog;
import uniform.custom.widget.text.textstyleplus.StyleBuilder;

public class InviteDialog extends CommonDialog<InviteDialog> implements View.OnClickListener {

    private DialogParams params = new DialogParams();
    private TextView tipsView;
    private TextView gradeBgView;
    private TextView nameBgView;
    private TextView nameView;
    private TextView gradeView;
    private TextView confirmView;
    private TextView cancelView;
    private StudentPop studentPop;
    private GradePop gradePop;
    private String selectedGradeId;
    private String selectedStudentNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before initData and bindListeners because both use the views and
        // popups it creates; the cancel flags from params are applied last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_success);
        bindViews();
        initData();
        bindListeners();
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
    }

    private void bindViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        gradeView = (TextView) findViewById(R.id.tv_grade);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        nameBgView = (TextView) findViewById(R.id.tv_name_bg);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        tipsView = (TextView) findViewById(R.id.tv_tips_one);
        gradeBgView = (TextView) findViewById(R.id.tv_grade_bg);
        gradePop = new GradePop(mContext);
        studentPop = new StudentPop(mContext);
    }

    private void bindListeners() {
        nameBgView.setOnClickListener(this);
        gradeBgView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        studentPop.setOnItemClickListener(new StudentPop.OnItemClickListener() {
            @Override
            public void onStudentSelected(StudentDetailEntity student) {
                // Ids are turned into strings by joining them with an empty string, so a student
                // number 12 becomes "12"; onConfirm receives ids in this form.
                selectedStudentNo = student.getNo() + "";
                nameView.setText(student.getName());
            }
        });
        gradePop.setOnItemClickListener(new GradePop.OnItemClickListener() {
            @Override
            public void onGradeSelected(GradesDetailEntity grade) {
                // The grade id gets the same string conversion; the grade name written to
                // gradeView is the text the confirm check later tests for emptiness.
                selectedGradeId = grade.getGrade_id() + "";
                gradeView.setText(grade.getGrade_name());
            }
        });


    }

    private void initData() {
        // With a null or empty student list the popup stays empty and selectedStudentNo stays
        // null.
        if (params.students != null && params.students.size() > 0) {
            studentPop.setStudents(params.students);
            // The loop does not stop at the first match, so when several students have isdefault
            // 1, the last one in the list is the one selected and shown.
            for (int i = 0; i < params.students.size(); i++) {
                if (params.students.get(i).getIsdefault() == 1) {
                    selectedStudentNo = params.students.get(i).getNo() + "";
                    nameView.setText(params.students.get(i).getName());
                }
            }

        }
        // Grades get no default, so the user must pick one, and the confirm check enforces it.
        if (params.grades != null && params.grades.size() > 0) {
            gradePop.setGrades(params.grades);
        }

        // Picks one of three message layouts by which rewards are non-zero. When both are zero, no
        // text is built. With vipDays 30 and no packs, the highlighted part is "30" plus the days
        // unit. With 5 packs and no days, it is "5" plus the packs unit. With both, packs come
        // first, then a joining word, then days. Amounts use the FFF153 color at 15sp; the
        // surrounding text is white at 12sp.
        if (params.vipDays != 0 || params.correctionPacks != 0) {
            if (params.correctionPacks == 0) {
                new StyleBuilder()
                        .addText("成功获得")
                        .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFFFFF))
                        .setTextSize(Kits.SizeUtils.sp2px(12))
                        .commit()

                        .addText(params.vipDays + "天会员")
                        .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFF153))
                        .setTextSize(Kits.SizeUtils.sp2px(15))
                        .commit()
                        .addText("奖励选择后不可更改，请认真选择")
                        .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFFFFF))
                        .setTextSize(Kits.SizeUtils.sp2px(12))
                        .commit()
                        .show(tipsView);


            } else {
                if (params.vipDays == 0) {
                    new StyleBuilder()
                            .addText("成功获得")
                            .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFFFFF))
                            .setTextSize(Kits.SizeUtils.sp2px(12))
                            .commit()

                            .addText(params.correctionPacks + "次批改包")
                            .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFF153))
                            .setTextSize(Kits.SizeUtils.sp2px(15))
                            .commit()
                            .addText("奖励选择后不可更改，请认真选择")
                            .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFFFFF))
                            .setTextSize(Kits.SizeUtils.sp2px(12))
                            .commit()
                            .show(tipsView);

                } else {
                    new StyleBuilder()
                            .addText("成功获得")
                            .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFFFFF))
                            .setTextSize(Kits.SizeUtils.sp2px(12))
                            .commit()

                            .addText(params.correctionPacks + "次批改包")
                            .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFF153))
                            .setTextSize(Kits.SizeUtils.sp2px(15))
                            .commit()
                            .addText("和")
                            .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFFFFF))
                            .setTextSize(Kits.SizeUtils.sp2px(12))
                            .commit()
                            .addText(params.vipDays + "天会员")
                            .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFF153))
                            .setTextSize(Kits.SizeUtils.sp2px(15))
                            .commit()
                            .addText("奖励选择后不可更改，请认真选择")
                            .setTextColor(Kits.ResourceUtils.getColor2(R.color.color_FFFFFF))
                            .setTextSize(Kits.SizeUtils.sp2px(12))
                            .commit()
                            .show(tipsView);

                }
            }
        }
        // Copies the listener from params into the field that onClick reads; if params has none,
        // the field stays null and confirm or cancel only dismiss the dialog.
        if (params.listener != null) {
            listener = params.listener;
        }

    }


    protected InviteDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // A tap on either background view opens the matching popup as a drop-down anchored to that
        // view.
        if (v.getId() == R.id.tv_name_bg) {

            studentPop.showAt(nameBgView);

        } else if (v.getId() == R.id.tv_grade_bg) {

            gradePop.showAt(gradeBgView);

        } else if (v.getId() == R.id.tv_confirm) {

            // Confirm is blocked with a toast while the grade text is blank after trimming. Only
            // the grade is checked, so selectedStudentNo is passed as it stands: null when no
            // default existed and nothing was picked.
            if ("".equals(gradeView.getText().toString().trim())) {
                ToastUtils.t("请选择会员年级");
                return;
            }

            if (listener != null) {
                listener.onConfirm(selectedStudentNo, selectedGradeId);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_cancel) {

            if (listener != null) {
                listener.onCancel();
            }
            dismiss();

        }


    }


    /**
     * Receives the chosen student number and grade id as strings, in the form built by the
     * selection callbacks.
     */
    public interface OnDialogClickListener {
        void onConfirm(String student_no, String grade_id);

        void onCancel();
    }

    /**
     * Holds the dialog's inputs. initData reads it once during onCreate, so values set afterwards
     * never reach the views.
     */
    private class DialogParams {
        boolean cancelable;
        boolean canceledOnTouchOutside;

        int correctionPacks;
        int vipDays;
        List<StudentDetailEntity> students;
        List<GradesDetailEntity> grades;


        /**
         * 回调
         */
        OnDialogClickListener listener;
    }


    private OnDialogClickListener listener;
}
