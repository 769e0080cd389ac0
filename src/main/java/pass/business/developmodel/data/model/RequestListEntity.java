/*
 * Holds one logged network request as four strings (state, method, time and URL) and can be
 * serialized. Equality and hash code cover all four fields and treat null as an ordinary value.
 * Ordering uses the time alone.
 */
package pass.business.developmodel.data.model;

import java.io.Serializable;

public class RequestListEntity implements Serializable, Comparable<RequestListEntity> {

  private String state;

  private String method;

  private String time;

  private String url;


  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof RequestListEntity)) return false;

    RequestListEntity that = (RequestListEntity) o;

    // A field pair matches when both sides are null or equals() holds. One null and one non-null
    // makes the objects unequal.
    if (getState() != null ? !getState().equals(that.getState()) : that.getState() != null)
      return false;
    if (getMethod() != null ? !getMethod().equals(that.getMethod()) : that.getMethod() != null)
      return false;
    if (getTime() != null ? !getTime().equals(that.getTime()) : that.getTime() != null)
      return false;
    return getUrl() != null ? getUrl().equals(that.getUrl()) : that.getUrl() == null;
  }

  @Override
  public int hashCode() {
    // Folds the four fields in the same order as equals() using multiplier 31, with null adding 0,
    // so equal objects always hash the same.
    int result = getState() != null ? getState().hashCode() : 0;
    result = 31 * result + (getMethod() != null ? getMethod().hashCode() : 0);
    result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
    result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
    return result;
  }

  @Override
  public int compareTo(RequestListEntity other) {
    // The arguments are swapped, so sorting is by time string in descending order. The comparison
    // is lexicographic: for this "99" and other "100", "100".compareTo("99") is negative, so "99"
    // sorts ahead of "100".
    return other.time.compareTo(this.time);
  }
}
