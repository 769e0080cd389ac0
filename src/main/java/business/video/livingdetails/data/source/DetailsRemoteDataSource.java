/*
 * Runs each fetch as an HTTP request. It starts from the base API's common parameter map, adds the
 * call's own parameters, builds the URL from a relative path, attaches the session token as the
 * Authorization header and enqueues the request with a ModelCallback. That callback hands the
 * response model's data to onSuccess, or a failure to onError. Customer video, answer question and
 * answer reward go out as GET; magic currency, sign-in and space info go out as POST. The methods
 * share no fields, and exceptions thrown while setting up a request are printed and reported to
 * onError directly from the calling method.
 */
package business.video.livingdetails.data.source;

import business.video.livingdetails.data.model.AnswerQuestionEntity;
import business.video.livingdetails.data.model.AnswerRewardEntity;
import business.video.livingdetails.data.model.CustomerVideoEntity;
import business.video.livingdetails.data.model.MagicSpaceInfoEntity;
import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;
import business.video.livingdetails.data.model.VideoSignInEntity;

import com.alvobex.passportservicecontainer.UserSessionManager;

import component.net.NetHelper;
import component.toolkit.utils.SPUtils;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

public class DetailsRemoteDataSource implements DetailsDataSource {

    @Override
    public void fetchCustomerVideo(String room_id, String lesson_id, String class_id,CustomerVideoCallback callback) {
        try {
            Map<String, String> temp = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("lesson/lesson/applivedetail");
            // These keys are put after the common map is fetched, so they replace any common
            // parameter of the same name.
            temp.put("room_id", room_id);
            temp.put("lesson_id", lesson_id);
            temp.put("class_id", class_id);
            // student_id comes from the user_id entry in shared preferences; when none is stored
            // it is sent as an empty string rather than left out.
            temp.put("student_id", SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", ""));
            // The request completes later through the anonymous ModelCallback; only exceptions
            // thrown while building or enqueuing reach the catch below.
            NetHelper.getInstance().doGet().addHeader("Authorization", UserSessionManager.getToken()).params(temp).url(url).buildEvent().enqueue(new ModelCallback<CustomerVideoEntity>() {
                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onModelReceived(BaseModel<CustomerVideoEntity> model) {
                    try {
                        // onSuccess is called without a null check: a null callback throws here,
                        // the guard below then skips onError, and the response is dropped. An
                        // exception thrown inside onSuccess is also caught and sent to onError, so
                        // one callback can receive both calls.
                        callback.onSuccess(model.getData());
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });


        } catch (Exception e) {
            // A failure while building or enqueuing is printed and passed to the callback's onError.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void fetchMagicCurrency(Map<String, String> params, VideoMagicCurrencyCallback callback) {
        try {
            Map<String, String> temp = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/magic/mycoin");
            // Writes student_id into the caller's map, so the caller sees it afterwards and any
            // student_id it supplied is replaced. A null map throws here and is reported through
            // onError.
            params.put("student_id", SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", ""));
            // Merged over the common parameters, so a caller key with a common name wins.
            temp.putAll(params);
            // Sent as POST, unlike customer video, answer question and answer reward.
            NetHelper.getInstance().doPost().addHeader("Authorization", UserSessionManager.getToken()).params(temp).url(url).buildEvent().enqueue(new ModelCallback<VideoMagicCurrencyEntity>() {
                @Override
                public void onError(Exception e) {
                    // Failures of the request itself arrive here; with a null callback they
                    // disappear without trace.
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onModelReceived(BaseModel<VideoMagicCurrencyEntity> model) {
                    try {
                        callback.onSuccess(model.getData());
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors found before the request is enqueued are reported synchronously, on the
            // thread that called fetchMagicCurrency, rather than through the network callback.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void fetchVideoSignIn(Map<String, String> params, VideoSignInCallback callback) {
        try {
            Map<String, String> temp = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/attendance/sign");
            // Same parameter handling as fetchMagicCurrency: the caller's map gains student_id
            // before it is merged over the common parameters.
            params.put("student_id", SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", ""));
            temp.putAll(params);
            NetHelper.getInstance().doPost().addHeader("Authorization", UserSessionManager.getToken()).params(temp).url(url).buildEvent().enqueue(new ModelCallback<VideoSignInEntity>() {
                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onModelReceived(BaseModel<VideoSignInEntity> model) {
                    try {
                        callback.onSuccess(model.getData());
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void fetchMagicSpaceInfo(Map<String, String> params, MagicSpaceInfoCallback callback) {
        try {
            Map<String, String> temp = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/magic/spaceinfo");
            // Same change to the caller's map as the other POST fetches.
            params.put("student_id", SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", ""));
            temp.putAll(params);
            NetHelper.getInstance().doPost().addHeader("Authorization", UserSessionManager.getToken()).params(temp).url(url).buildEvent().enqueue(new ModelCallback<MagicSpaceInfoEntity>() {
                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onModelReceived(BaseModel<MagicSpaceInfoEntity> model) {
                    try {
                        callback.onSuccess(model.getData());
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void fetchAnswerQuestion(Map<String, String> params, AnswerQuestionCallback callback) {
        try {
            Map<String, String> temp = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/student/student/checkvote");
            // Adds student_id to the caller's map like the POST fetches do, but the request goes
            // out as GET.
            params.put("student_id", SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", ""));
            temp.putAll(params);
            NetHelper.getInstance().doGet().addHeader("Authorization", UserSessionManager.getToken()).params(temp).url(url).buildEvent().enqueue(new ModelCallback<AnswerQuestionEntity>() {
                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onModelReceived(BaseModel<AnswerQuestionEntity> model) {
                    try {
                        callback.onSuccess(model.getData());
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void fetchAnswerReward(Map<String, String> params, AnswerRewardCallback callback) {
        try {
            Map<String, String> temp = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/student/answeraward");
            // Unlike the other map-based fetches, this one adds no student_id, so the request
            // carries only the common parameters and what the caller put in params. A null params
            // map fails here and goes to onError.
            temp.putAll(params);
            NetHelper.getInstance().doGet().addHeader("Authorization", UserSessionManager.getToken()).params(temp).url(url).buildEvent().enqueue(new ModelCallback<AnswerRewardEntity>() {
                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onModelReceived(BaseModel<AnswerRewardEntity> model) {
                    try {
                        // Same delivery rule as the other fetches: an exception from onSuccess is
                        // redirected to onError, and a null callback silences the response.
                        callback.onSuccess(model.getData());
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }


}
