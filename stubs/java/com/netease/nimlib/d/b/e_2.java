// Plain stand-in for an internal class of NetEase's NIM SDK that com/netease/nimlib/d/b/g_2.java
// extends: a registry from response class to handler, which a() fills.
package com.netease.nimlib.d.b;

import java.util.HashMap;
import java.util.Map;

public abstract class e_2 {
    private final Map<Class<?>, a_2> handlers = new HashMap<>();

    protected abstract void a();

    protected synchronized void a(Class<?> responseClass, a_2 handler) {
        handlers.put(responseClass, handler);
    }
}
