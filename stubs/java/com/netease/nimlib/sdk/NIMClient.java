// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): there is no IM server here.
// getService hands out one instance of each service class.
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
