package service.web.system.bridge;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

/**
 * A bridge action: the name of the static method that serves it and that method once looked up
 * (held softly, looked up again when collected).
 */
public class HandlerMethod {

    public String name;
    public SoftReference<Method> method;

    public HandlerMethod(String name, SoftReference<Method> method) {
        this.name = name;
        this.method = method;
    }
}
