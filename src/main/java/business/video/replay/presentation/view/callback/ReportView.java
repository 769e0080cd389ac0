package business.video.replay.presentation.view.callback;

import business.video.replay.data.model.ReportEntity;

/**
 * 上报回放信息接口回调
 */
public interface ReportView {
    /**
     * 上报成功
     */
    void onReportSuccess(ReportEntity entity);

    /**
     * 上报失败
     */
    void onReportError(Exception e);
}
