package app.tribute;

import android.widget.RadioGroup;

/**
 * Turns the radio choice into gender, which is later sent in the account request.
 */
final class SexCheckListener implements RadioGroup.OnCheckedChangeListener {
    private ProfileDialog owner;

    SexCheckListener(ProfileDialog profiledialog) {
        this.owner = profiledialog;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == this.owner.maleButtonId) {
            this.owner.gender = 0;
        } else if (checkedId == this.owner.femaleButtonId) {
            // Ids other than male or female leave gender unchanged.
            this.owner.gender = 1;
        }
    }
}
