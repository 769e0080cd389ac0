/*
 * Holds the view, the shared use case runner and the upload use case handed in by the activity;
 * the constructor only stores them and starts no work.
 */
package zwwl.business.mine.student.presentation.presenter;

import component.struct.usecase.UseCaseRunner;

import zwwl.business.mine.student.presentation.view.callback.StudentInfoView;
import zwwl.business.mine.student.upload.UploadUseCase;

public class StudentInfoPresenter {
    private StudentInfoView view;
    private UseCaseRunner bus;
    private UploadUseCase interactor;

    public StudentInfoPresenter(StudentInfoView view, UseCaseRunner bus, UploadUseCase interactor) {
        this.view = view;
        this.bus = bus;
        this.interactor = interactor;
    }
}
