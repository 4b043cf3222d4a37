package com.jalrovik.app.base;

import androidx.lifecycle.ViewModel;

/**
 * 每个Activity或者Fragment中抽取出的相应的Activity或者Fragment的数据
 */

public abstract class BaseViewModel extends ViewModel {
}
