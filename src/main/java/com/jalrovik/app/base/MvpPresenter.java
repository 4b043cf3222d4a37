package com.jalrovik.app.base;

/**
 * Contract for an MVP presenter. detach undoes both attach calls.
 */
public interface MvpPresenter <V extends MvpView,M extends BaseViewModel>{
    /**
     * attach the view object of mvp to the presenter
     *
     * @param view the view object
     */
    void attachView(V view);
    /**
     * attach the model object of mvp to the presenter
     * * @param model the model data object
     */
    void attachModel(M model);
    /**
     * detach the mvp's view and model
     */
    void detach();
}
