/*
 * Carries the failed response's code beside the message, read back through getCode.
 */
package component.net.exception;

/**
 * description ： 网络层异常：HTTP 状态码非 2xx 等服务端失败
 */
public class NetWorkException extends Exception {

    private int code;

    public NetWorkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
