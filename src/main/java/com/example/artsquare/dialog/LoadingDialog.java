/*
 * Shows the loading_dialog_view layout with the loading_dialog style. Touches outside do not close
 * it, but the back key still does, since cancelable stays at its default.
 */
package com.example.artsquare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.example.artsquare.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		init();
	}
	
	private void init() {
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog_view);
	}

}
