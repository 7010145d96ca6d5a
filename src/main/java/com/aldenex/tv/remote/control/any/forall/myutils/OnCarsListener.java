/*
 * Callback pair that reports a finished list of message models or an error message string.
 */
package com.aldenex.tv.remote.control.any.forall.myutils;

import com.aldenex.tv.remote.control.any.forall.mymodels.app_AllMessagesModels;

import java.util.ArrayList;

public interface OnCarsListener {
    void onCarsCompleted(ArrayList<app_AllMessagesModels> carsArrayList);
    void onCarsError(String message);
}
