/*
 * Wraps an HttpURLConnection and copies its response headers into a map when constructed. The map
 * keeps one value per header name. getStatusCode asks the connection on every call and returns 0
 * if reading the code throws IOException.
 */
package service.web.cache;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpCache {

  private HashMap<String, String> mHeaderMap;

  private HttpURLConnection mConnection;

  public HttpCache(HttpURLConnection mConnection) {
    this.mConnection = mConnection;
    // Built once here, so getResponseHeader returns this snapshot rather than re-reading the
    // connection.
    mHeaderMap = getInnerResponseHeader();
  }


  public int getStatusCode() {
    int code = 0;
    try {
      code = mConnection.getResponseCode();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return code;
  }

  public HashMap<String, String> getResponseHeader() {
    return mHeaderMap;
  }


  private HashMap<String, String> getInnerResponseHeader() {
    HashMap<String, String> mHeaderMap = new HashMap<>();
    Map<String, List<String>> mHeaderFields = mConnection.getHeaderFields();
    if (mHeaderFields == null || mHeaderFields.size() == 0) {
      return mHeaderMap;
    }

    for (Map.Entry<String, List<String>> entry : mHeaderFields.entrySet()) {
      // HttpURLConnection reports the status line under a null key, so that entry is skipped.
      if (entry == null || entry.getKey() == null) {
        continue;
      }
      List<String> list = entry.getValue();
      // Headers with several values, such as repeated Set-Cookie, keep only their first value, and
      // names with empty value lists are left out.
      if (list != null && list.size() > 0) {
        mHeaderMap.put(entry.getKey(), list.get(0));
      }
    }

    return mHeaderMap;
  }
}
