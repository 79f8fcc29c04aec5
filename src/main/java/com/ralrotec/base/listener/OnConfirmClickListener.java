/*
 * Callback that hands one value of type T to the listener on confirmation.
 */
package com.ralrotec.base.listener;

/**
 * 确认回调
 */
public interface OnConfirmClickListener<T> {
    void onConfirmClick(T t);
}
