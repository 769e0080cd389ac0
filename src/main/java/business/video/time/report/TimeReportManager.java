/*
 * Reports class check-in and check-out times and keeps failed reports for a later retry. A failed
 * single report is appended to a JSON array stored under report_time in shared preferences.
 * reportPendingTimes takes that whole array, empties the store, sends the array as one batch and,
 * on failure, puts its entries back. cacheReport, saveReports and clearReports are the only
 * methods in this class that write that key.
 */
package business.video.time.report;

import android.text.TextUtils;

import business.video.time.factory.TimeUseCaseFactory;
import business.video.time.usecase.TimeArrayUseCase;
import business.video.time.usecase.TimeUseCase;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;
import component.toolkit.utils.CollectionUtils;
import component.toolkit.utils.JsonUtils;
import component.toolkit.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeReportManager {
    private TimeUseCase useCase;
    private UseCaseRunner useCaseHandler;

    public TimeReportManager(TimeUseCase useCase, UseCaseRunner useCaseHandler) {
        this.useCase = useCase;
        this.useCaseHandler = useCaseHandler;
    }

    /**
     * direction goes into the type parameter. Every report also gets the fixed role and end type
     * and the stored user_id, which is empty when none is saved. Success needs no action.
     */
    public void reportCheckIn(String direction, String lessonId, String classId, String courseId, String inOutTime) {
        final Map<String, String> params = new HashMap<>();
        params.put("type", direction);
        params.put("course_id", courseId);
        params.put("lesson_id", lessonId);
        params.put("class_id", classId);
        params.put("in_out_time", inOutTime);
        params.put("role", "3");
        params.put("end_type", "3");
        String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        params.put("user_id", userId);
        TimeUseCase.TimeRequest request = new TimeUseCase.TimeRequest(params);
        useCaseHandler.execute(useCase, request, new UseCase.UseCaseCallback<TimeUseCase.TimeResponse>() {
            @Override
            public void onSuccess(TimeUseCase.TimeResponse response) {

            }

            // Keeps the exact parameter map, so a later reportPendingTimes resends it unchanged as
            // part of the batch.
            @Override
            public void onError(Exception e) {
                cacheReport(params);
            }
        });
    }

    public void reportPendingTimes() {
        // 找到所有待上报的上课打卡时间
        String reportTime = SPUtils.getInstance("zgxt_sp_common_config").getString("report_time", "");
        // The store is emptied before sending, so reports that fail during the batch start a fresh
        // list instead of duplicating the entries being sent. Example: stored [A, B] is cleared
        // and sent; if the batch fails, A and then B are appended again, giving [A, B].
        clearReports();
        if (TextUtils.isEmpty(reportTime))
            return;
        List<Map<String, String>> reportList = JsonUtils.parseJsonArray2ListMap(reportTime);
        if (CollectionUtils.isEmpity(reportList)) {
            return;
        }
        useCaseHandler.execute(TimeUseCaseFactory.createTimeArrayUseCase(), new TimeArrayUseCase.TimeArrayRequest(reportList),
                new UseCase.UseCaseCallback<TimeArrayUseCase.TimeArrayResponse>() {
                    @Override
                    public void onSuccess(TimeArrayUseCase.TimeArrayResponse response) {

                    }

                    @Override
                    public void onError(Exception e) {
                        // Appends the failed batch to the stored list.
                        for (Map<String, String> report : reportList) {
                            cacheReport(report);
                        }
                    }
                });
    }

    /**
     * Read-modify-write of the stored array: an empty value starts a new one-element list;
     * otherwise params is appended to the parsed list. Either way the whole list is serialized and
     * written back, so each call rewrites the full array.
     */
    @SuppressWarnings("ConstantConditions")
    private void cacheReport(Map<String, String> params) {
        String reportTime = SPUtils.getInstance("zgxt_sp_common_config").getString("report_time", "");
        if (TextUtils.isEmpty(reportTime)) {
            List<Map<String, String>> reportList = new ArrayList<>();
            reportList.add(params);
            saveReports(reportList);
        } else {
            List<Map<String, String>> reportList = JsonUtils.parseJsonArray2ListMap(reportTime);
            reportList.add(params);
            saveReports(reportList);
        }
    }

    private void saveReports(List<Map<String, String>> reportList) {
        String jsonReportList = JsonUtils.parseListMap2JsonArray(reportList);
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("report_time", jsonReportList);
    }

    private void clearReports() {
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("report_time", "");
    }
}
