/*
 * Keeps one floating system-overlay window that holds a round dark button showing the panda text,
 * pinned to the left edge at mid-height over other apps. The first getInstance creates the window
 * and adds it. destroy removes it and clears both statics, so the next getInstance adds a fresh
 * one. Tapping the button starts XxKNrTj in a new task unless its static instance shows it is
 * already open.
 */
package app.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tabs.XxKNrTj;

/*
 * 悬浮熊猫模块：浮在游戏上的按钮，点击打开论坛
 */
public final class FloatingPanda {

	private static FloatingPanda instance = null;
	public static View overlayLayout;
	private WindowManager windowManager;

	private FloatingPanda(final Context context) {
		// The window manager comes from the application context, but the click listener still
		// holds the context that was passed in.
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal, so keys go to the app underneath and touches outside
		// the button pass through to it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		GradientDrawable back = new GradientDrawable();
		back.setShape(GradientDrawable.OVAL);
		back.setColor(Color.rgb(40, 40, 40));
		TextView panda = new TextView(context);
		panda.setText("熊猫");
		panda.setTextColor(Color.WHITE);
		panda.setGravity(Gravity.CENTER);
		panda.setBackgroundDrawable(back);
		panda.setPadding(24, 24, 24, 24);
		panda.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 论坛已经打开时不再打开
				if (XxKNrTj.instance == null) {
					Intent intent = new Intent(context, XxKNrTj.class);
					// NEW_TASK is required because the context may not be an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.addView(panda);
		overlayLayout = layout;
		windowManager.addView(overlayLayout, layoutParams);
	}

	public static FloatingPanda getInstance(Context context) {
		if (instance == null)
			instance = new FloatingPanda(context);
		return instance;
	}

	/** 移除悬浮熊猫 */
	public void destroy() {
		windowManager.removeView(overlayLayout);
		overlayLayout = null;
		instance = null;
	}
}
