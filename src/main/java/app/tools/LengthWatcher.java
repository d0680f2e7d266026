/*
 * Trims the watched text back to the maxLength of its LimitedEditText, reading that field and its
 * context directly.
 */
package app.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 *  编辑框的字数监听类
 */
final class LengthWatcher implements TextWatcher {
	private LimitedEditText editor;
	LengthWatcher(LimitedEditText editor) {
		this.editor = editor;
	}
	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}
	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
	}
	@Override
	public final void afterTextChanged(Editable text) {
		if (text.length() > 0) {
			int len = text.length();
			// With maxLength 120, pasting text up to 130 characters shows the toast and deletes
			// characters 120 to 129. The deletion calls afterTextChanged again with length 120,
			// which passes without a second toast.
			if (len > editor.maxLength) {
				Toast.makeText(editor.context, "亲，您的输入已经达到最高字数上限咯……",
						Toast.LENGTH_SHORT).show();
				// 删除超出上限的部分
				text.delete(editor.maxLength, len);
			}
		}
	}
}
