/*
 * Multi-line EditText whose limit, hint and size depend on userfor: "loadSquare" allows 500
 * characters and anything else 120. LengthWatcher enforces the limit after each change. Both cases
 * size the box to 5/8 of screen height and 9/10 of screen width taken from AppConfig.
 */
package app.tools;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 处理输入编辑控件
 * 根据传入的用途,设定最大输入字数
 */
public final class LimitedEditText extends EditText {
	private String hint;
	/**
	 * Package-visible so LengthWatcher can read it; the constructor sets it before the watcher is
	 * attached at the end.
	 */
	int maxLength = 0;
	Context context;
	// 创建字数统计监听类方法
	private final TextWatcher watcher = new LengthWatcher(this);

	public LimitedEditText(Context context,String userfor) {
		super(context);
		this.context = context;
		
		// 判断userfor确定使用本控件的使用者，设定最大字数限制
		if (userfor.equals("loadSquare")){
			maxLength = 500;
			hint = "说点什么吧，让游友认识一下，最多只能输入500个汉字！提示:你现在发表的是说说、笑话、段子等，若是评论请到隔壁发表，谢谢合作！";
			// On a 1280x720 screen the box is 800 pixels tall and 648 wide.
			setHeight(AppConfig.screenHeightPixels * 5 / 8);
			setWidth(AppConfig.screenWidthPixels * 9 / 10);
		}else {
			hint = "说点什么吧，让游友认识一下，最多只能输入120个汉字！提示:你现在发表的是游戏、应用评论，若是说说、笑话、段子等请到隔壁发表，谢谢合作！";
			maxLength = 120;
			setHeight(AppConfig.screenHeightPixels * 5 / 8);
			setWidth(AppConfig.screenWidthPixels * 9 / 10);
		} 
		setFocusable(true);
		setSingleLine(false);
		setHint(hint);
		
		setTextColor(Color.BLACK);
		setGravity(Gravity.TOP);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addTextChangedListener(watcher);
	}
}
