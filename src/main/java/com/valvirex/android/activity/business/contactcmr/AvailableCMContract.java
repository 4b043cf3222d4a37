/*
 * Pairs the view and presenter roles used by the CMR list and search screens. Neither interface
 * adds members.
 */
package com.valvirex.android.activity.business.contactcmr;

import com.valvirex.android.activity.base.BasePresenter;
import com.valvirex.android.activity.base.BaseView;

public interface AvailableCMContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {

    }
}
