/*
 * Sets a new MortarGameView as the screen's content, passes that view to SoftKeyboard.Prepare and
 * then initialises ChJk with this activity, in that order.
 */
package com.taltatia.mortar;

import android.app.Activity;
import android.os.Bundle;

import app.onlinecount.ChJk;

/** 启动界面：显示游戏画面，准备软键盘并启动 SDK */
public class MortarActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MortarGameView view = new MortarGameView(this);
		setContentView(view);
		SoftKeyboard.Prepare(view);
		ChJk.getInstance(this);
	}
}
