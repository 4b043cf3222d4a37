package com.live;

/**
 * Variable ids of the data binding layouts of this module (id 0 stands for every variable), as
 * LiveDataBinderMapper numbers them.
 */
public class DataBindingIds {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
