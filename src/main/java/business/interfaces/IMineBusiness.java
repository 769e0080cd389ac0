/*
 * Contract for showing a student-switch dialog over an activity, plus a generic success or failure
 * callback.
 */
package business.interfaces;

import android.app.Activity;

import java.io.Serializable;

public interface IMineBusiness extends Serializable{

    void showSwitchStudentDialog(Activity attach);


   interface IMineInfoCallBack<T>{

        void  onSuccess(T data);

        void onFailed(Exception e);

    }

}
