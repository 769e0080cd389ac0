/*
 * Generic provider whose one method returns user information as a T.
 */
package service.interfaces.zwwl;

public interface IUserInfoService <T>{
    T getUserInfo2JavaBean();
}
