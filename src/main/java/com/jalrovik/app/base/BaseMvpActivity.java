package com.jalrovik.app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

/**
 * MVP base for activities, the activity counterpart of BaseMvpFragment.
 * onCreate sets the content view from getLayoutResId() through data binding, builds the presenter
 * and wires its model and view, then runs initView and initData.
 */
public abstract class BaseMvpActivity<M extends BaseViewModel, V extends MvpView, P extends BasePresenter>
        extends AppCompatActivity implements MvpComponentFactory<M, V, P> {

    protected P mPresenter;

    /** The binding of getLayoutResId(); subclasses cast it to their own binding class. */
    protected ViewDataBinding binding;

    protected MeetingPreferences meetingPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingPreference = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
        // Window flags are set before the content view is inflated.
        beforeSetContentView();
        binding = DataBindingUtil.setContentView(this, getLayoutResId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The model is attached before the view.
            mPresenter.attachModel(createViewModel());
            mPresenter.attachView(createView());
        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateView();
    }

    @Override
    protected void onDestroy() {
        release();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutResId();

    protected abstract void beforeSetContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void updateView();

    protected abstract void release();
}
