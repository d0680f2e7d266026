package com.taltatia.mortar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 游戏画面；软键盘由 SoftKeyboard 经这里开关 */
public class MortarGameView extends View {
	private InputMethodManager imm;

	public MortarGameView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void ShowSoftInput() {
		requestFocus();
		imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	}

	public void HideSoftInput() {
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public boolean IsSoftInputActive() {
		return imm.isActive(this);
	}
}
