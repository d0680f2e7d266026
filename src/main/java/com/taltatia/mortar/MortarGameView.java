/*
 * Game view that can open and close the soft keyboard for itself and remembers whether its own
 * request to open it was accepted. It is focusable in touch mode so that requestFocus() can
 * succeed before showSoftInput, which needs the view to hold focus.
 */
package com.taltatia.mortar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 游戏画面；软键盘由 SoftKeyboard 经这里开关 */
public class MortarGameView extends View {
	private InputMethodManager imm;
	private boolean softInputShown;

	public MortarGameView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void ShowSoftInput() {
		requestFocus();
		softInputShown = imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	}

	public void HideSoftInput() {
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		softInputShown = false;
	}

	/** 软键盘是否由这里打开着（InputMethodManager 接受了打开请求，之后没有关闭） */
	public boolean IsSoftInputActive() {
		return softInputShown;
	}
}
