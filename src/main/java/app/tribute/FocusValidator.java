/*
 * Copies password text into the owner when a field loses focus, matching fields by fixed view ids:
 * one id fills newPassword and checks its length, the other fills oldPassword.
 */
package app.tribute;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class FocusValidator implements android.view.View.OnFocusChangeListener {
    private ProfileDialog owner;

    private FocusValidator(ProfileDialog profiledialog) {
        this.owner = profiledialog;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    FocusValidator(ProfileDialog profiledialog, byte byte0) {
        this(profiledialog);
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            default:
                break;

            case 13245101:
                // Gaining focus does nothing; the checks run only when focus leaves the field.
                if (!hasFocus) {
                    this.owner.newPassword = ((EditText) v).getText().toString();
                    if (this.owner.newPassword != null) {
                        // Lengths 6 through 18 pass silently; length 5 shows the first toast and
                        // 19 the second. The value is stored on the owner either way.
                        if (this.owner.newPassword.length() < 6) {
                            Toast.makeText(this.owner.activity, "\u5BC6\u7801\u8FC7\u77ED\uFF0C\u8BF7\u4FEE\u6539\uFF01", Toast.LENGTH_SHORT).show();
                        } else if (this.owner.newPassword.length() > 18) {
                            Toast.makeText(this.owner.activity, "\u5BC6\u7801\u8FC7\u957F\uFF0C\u8BF7\u4FEE\u6539\uFF01", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 1234101:
                if (!hasFocus) {
                    // For the view with id 1234101, this value becomes oldPassword, which
                    // PasswordWatcher requires before accepting input.
                    this.owner.oldPassword = ((EditText) v).getText().toString();
                }
                break;
        }
    }
}
