package app.slide;

import android.content.Context;
import android.widget.ViewFlipper;

/** 滑动菜单的图片翻页视图 */
final class SvfDefine extends ViewFlipper {
	SvfDefine(Context context) {
		super(context);
	}
}
