// Plain empty stand-in for an internal class of NetEase's NIM SDK that com/netease/nimlib/d/b/g_2.java names.
package com.netease.nimlib.d.d.g;

public class n {
}
