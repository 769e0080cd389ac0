package service.interfaces;

/**
 * Service contract looked up through ServiceTransfer (key "passport_baseApi"); no caller uses a member yet.
 */
public interface IPassportBaseApi {
}
