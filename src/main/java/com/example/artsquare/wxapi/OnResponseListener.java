/*
 * Callback contract with three outcomes: success, cancellation, or failure carrying a message.
 */
package com.example.artsquare.wxapi;

public interface OnResponseListener {

	void onSuccess();

	void onCancel();

	void onFail(String message);
}
