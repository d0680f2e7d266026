package app.tribute;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Filters the new-password field to letters, digits, '_' and '@', and blocks input until an old
 * password has been captured.
 */
final class PasswordWatcher implements TextWatcher {
    private ProfileDialog owner;

    PasswordWatcher(ProfileDialog profiledialog) {
        this.owner = profiledialog;
    }

    /**
     * Every character is checked after each change, from the last; each delete() calls this
     * watcher again for the rest.
     */
    public final void afterTextChanged(Editable s) {
        for (int index = s.length() - 1; index >= 0; index--) {
            char c = s.charAt(index);
            // oldPassword is filled by FocusValidator when the old-password field loses focus.
            if (this.owner.oldPassword.equals("")) {
                Toast.makeText(this.owner.activity, "\u539F\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF0C\u8BF7\u8F93\u5165\uFF01", Toast.LENGTH_SHORT).show();
                // delete() calls this watcher again with the shorter text. While the old password
                // is empty, that repeats until the field is empty.
                s.delete(index, index + 1);
                break;
            } else if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && c != '_' && c != '@' && (c < '0' || c > '9')) {
                Toast.makeText(this.owner.activity, "\u53EA\u80FD\u8F93\u5165\u5B57\u6BCD\u3001\u6570\u5B57\u4EE5\u53CA'_'\u548C'@'\u7B49\u5B57\u7B26\uFF01", Toast.LENGTH_SHORT).show();
                s.delete(index, index + 1);
                break;
            }
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
