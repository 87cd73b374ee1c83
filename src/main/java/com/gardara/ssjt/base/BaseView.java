package com.gardara.ssjt.base;

/**
 * A screen's side of a view/presenter contract.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
