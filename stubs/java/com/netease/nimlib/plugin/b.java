// Plain stand-in for an internal class of NetEase's NIM SDK that com/netease/nimlib/d/b/g_2.java
// names: the handlers that plug-ins add, none here.
package com.netease.nimlib.plugin;

import java.util.HashMap;
import java.util.Map;

public class b {
    private static final b instance = new b();
    private final Map<Object, Object> handlers = new HashMap<>();

    public static b a() {
        return instance;
    }

    public Map<Object, Object> b() {
        return handlers;
    }
}
