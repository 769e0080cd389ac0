/*
 * Contract for an update check whose callback reports whether an update exists and whether it is
 * forced.
 */
package business.interfaces;

import java.io.Serializable;

public interface IAppUpdateManager extends Serializable{

    void checkUpdate(UpdateManagerCallBack callBack);

    String getSelectCourseConfig();

    interface UpdateManagerCallBack{
         void updateCallBack(boolean isUpdate,boolean isForce);
    }
}
