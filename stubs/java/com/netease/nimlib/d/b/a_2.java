// Plain stand-in for an internal class of NetEase's NIM SDK that com/netease/nimlib/d/b/g_2.java
// names: the type of a response handler.
package com.netease.nimlib.d.b;

public abstract class a_2 {
}
