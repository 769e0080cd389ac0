/*
 * Holds a named call with its arguments and an optional listener. The name and varargs array are
 * fixed at construction, while the listener is set afterwards and may stay null.
 */
package service.invoke.model;

import service.listener.VarargsListener;

public class Invocation {

    private VarargsListener listener;

    private String name;
    private Object[] args;

    public String getName() {
        return name;
    }

    public Object[] getArgs() {
        return args;
    }

    public VarargsListener getListener() {
        return listener;
    }

    public void setListener(VarargsListener listener) {
        this.listener = listener;
    }

    public Invocation(String name, Object... args) {
        this.name = name;
        this.args = args;
    }
}
