/*
 * Holds a cache mode, CACHE by default, using the two defined constants NO_CACHE and CACHE, though
 * the constructor and setter accept any int.
 */
package service.web.cache;

public class CacheStrategy {

  //no cache
  public static int NO_CACHE = 0;
  // cache
  public static int CACHE = 1;

  public int cacheMode = CACHE;

  public CacheStrategy() {
  }

  public CacheStrategy(int cacheMode) {
    this.cacheMode = cacheMode;
  }

  public int getCacheMode() {
    return cacheMode;
  }

  public void setCacheMode(int cacheMode) {
    this.cacheMode = cacheMode;
  }
}
