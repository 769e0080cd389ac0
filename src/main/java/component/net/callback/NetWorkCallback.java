package component.net.callback;

/**
 * description ： 普通请求回调。T 为 String（或未指定）时拿到原始响应体，
 * 否则由 OkHttpUtil 按子类声明的类型参数用 fastjson 解析
 */
public abstract class NetWorkCallback<T> extends BaseCallback {

    public void onSuccess(T t) {
    }

    @Override
    public void onFail(Exception e) {
    }
}
