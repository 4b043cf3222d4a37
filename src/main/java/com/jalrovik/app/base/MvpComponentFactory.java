package com.jalrovik.app.base;

/**
 * 构造MVC的三个级别
 */

public interface MvpComponentFactory<M extends BaseViewModel,V extends MvpView,P extends BasePresenter> {
    /**
     * create the data object of this mvp architecture
     *
     * @return the data object of mvp
     */
    M createViewModel ();

    /**
     * create the view of this mvp architecture
     *
     * @return the view object of mvp
     */
    V createView();

    /**
     * create the presenter which represents the relationship between
     * this mvp architecture's view and model
     *
     * @return the presenter object of mvp
     */
    P createPresenter();
}
