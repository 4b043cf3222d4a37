package com.jalrovik.app.base;

/**
 * 所有Activity或者Fragment对应的UI容器，命名和函数方法采用MVC原则
 */

public interface MvpView {
}
