package pass.business.developmodel.presentation.presenter;

/**
 * Presenter of the environment screen. The screen reads and saves the hosts itself; the presenter
 * only holds the view it is attached to.
 */
public class EnvironmentPresenter {

    private Object view;

    public void attachView(Object view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
