/*
 * Dispatches action keys parsed by UrlRouter in two steps: the key is first mapped to an index,
 * then the index selects a handler. Only "/player/play" maps to index 0; any other key leaves the
 * index at -1, and nothing runs.
 */
package com.alvobex.live.base.route;

import android.content.Context;

import java.util.Map;

public class ActionRouter {
    public static void dispatch(Context context, String actionKey, Map<String, String> params) {
        int index=-1;
        // A null actionKey throws NullPointerException from this string switch.
        switch (actionKey){
            case "/player/play":
                index=0;
                break;
        }

        switch (index){
            case 0:
                if(params!=null){
                    // 参数暂未使用
                    params.size();
                }
                break;
        }
    }

}
