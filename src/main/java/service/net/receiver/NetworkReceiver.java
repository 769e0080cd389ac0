/*
 * Reacts to connectivity broadcasts by posting event 5 with the network kind: -1 for none, 1 for
 * Wi-Fi, 2 otherwise. Loss is posted on every broadcast and also schedules a delayed recheck,
 * while a connected kind is posted only when it differs from the last one.
 */
package service.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import component.event.Event;
import component.event.EventDispatcher;
import component.thread.ThreadManager;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;

import uniform.custom.utils.ToastUtils2;

public class NetworkReceiver extends BroadcastReceiver {

  /**
   * Starts at NET_NONE, so the first connected broadcast always posts. For example, Wi-Fi then
   * Wi-Fi again posts once, and Wi-Fi then mobile posts twice.
   */
  private int lastNetworkType = -1;

  private static final int NET_NONE = -1;

  private static final int NET_WIFI = 1;

  private static final int NET_NORMAL = 2;

  @Override
  public void onReceive(Context context, Intent intent) {
    final boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
    LogUtils.e("Log",
            "onReceive ..: " +
            (isNetworkAvailable ? "网络可用" : "网络不可用")
    );
    if(!isNetworkAvailable){
      // The toast appears only if the network is still down 5000 ms later, and that check runs on
      // the main thread.
      ThreadManager.getInstance().submit(new Runnable() {
        @Override
        public void run() {
          // 5s之后判断网络
          if(!NetworkUtils.isNetworkAvailable()){
            ToastUtils2.show("网络连接已断开~");
          }
        }
      }).onMainThread().execute(5000L);

      lastNetworkType = NET_NONE;

      final Event event = new Event(5, NET_NONE);
      EventDispatcher.getInstance().post(event);

      return;
    }
    int networkType;
    if(NetworkUtils.isWifiAvailable()){
      networkType = NET_WIFI;
    }else {
      networkType = NET_NORMAL;
    }

    if(lastNetworkType == NET_NONE || networkType != lastNetworkType){
      LogUtils.d("onReceive ..: " + networkType);

      final Event event = new Event(5, networkType);
      EventDispatcher.getInstance().post(event);

      lastNetworkType = networkType;
    }
  }
}
