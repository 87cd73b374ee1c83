// Plain stand-in for NetEase's NIM UIKit (com.netease.nim.uikit): the message list's adapter,
// which the app only hands on to MsgViewHolderBase.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public class BaseMultiItemFetchLoadAdapter {
}
