package com.gardara.ssjt.base;

/**
 * A presenter's side of a view/presenter contract.
 */
public interface BasePresenter<V> {
    void start();
}
