package com.gardara.ssjt.adapter.classify;

/**
 * 排序方式的适配器。ClassNextActivity 只声明了这个类型的字段，排序弹窗实际用的是 ListAdapter。
 */
public class SeqencingAdapter {
}
