// Plain empty stand-in for an internal class of NetEase's NIM SDK that com/netease/nimlib/d/b/g_2.java names.
package com.netease.nimlib.n.a.a;

import com.netease.nimlib.d.b.a_2;

public class d extends a_2 {
    public d(boolean value) {
    }
}
