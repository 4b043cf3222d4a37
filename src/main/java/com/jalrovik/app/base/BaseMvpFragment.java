/*
 * Fragment base that, on attach, asks its subclass factory for a presenter and then gives it a
 * view model and a view; on detach it tells that presenter to release them.
 */
package com.jalrovik.app.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * MVP基类
 * 初始化MVP P加M
 */

public abstract class BaseMvpFragment<M extends BaseViewModel,V extends MvpView,P extends BasePresenter>
        extends Fragment implements MvpComponentFactory<M,V,P> {

    protected P mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // createPresenter may return null, and then no model or view is created and onDetach skips
        // detach.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachModel(createViewModel());
            mPresenter.attachView(createView());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
