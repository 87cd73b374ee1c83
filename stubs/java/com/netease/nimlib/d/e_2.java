// Plain stand-in for an internal class of NetEase's NIM SDK that com/netease/nimlib/d/b/g_2.java
// names: b() gives the executor its registration runs on.
package com.netease.nimlib.d;

import java.util.concurrent.Executor;

public class e_2 {
    private static final e_2 instance = new e_2();

    public static e_2 a() {
        return instance;
    }

    public Executor b() {
        return new Executor() {
            @Override
            public void execute(Runnable task) {
                new Thread(task).start();
            }
        };
    }
}
