/*
 * Shared touch listener for the profile dialog's seven image buttons, told apart only by comparing
 * view ids with the ids stored on the ProfileDialog. On press it swaps in the matching pressed
 * drawable; on release it restores the normal drawable and then runs that button's action through
 * static helpers or methods on the owner.
 */
package app.tribute;

import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {
    private ProfileDialog owner;
    ButtonTouchListener(ProfileDialog profiledialog) {
        this.owner = profiledialog;
    }

    /**
     * Always returns false, so the touch is not consumed and the view's own handling still runs.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
            // Move and any action not listed fall through to break and leave the current
            // background in place.
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_DOWN:
                // The set-icon id is read through a static accessor while the other ids are plain
                // fields; an id matching none of them changes nothing.
                if (view.getId() == ProfileDialog.getSetIconButtonId(this.owner)) {
                    view.setBackgroundDrawable(this.owner.setIconPressedDrawable);
                } else if (view.getId() == this.owner.editButtonId) {
                    view.setBackgroundDrawable(this.owner.editPressedDrawable);
                } else if (view.getId() == this.owner.saveButtonId) {
                    view.setBackgroundDrawable(this.owner.savePressedDrawable);
                } else if (view.getId() == this.owner.exitButtonId) {
                    view.setBackgroundDrawable(this.owner.exitPressedDrawable);
                } else if (view.getId() == this.owner.closeButtonId) {
                    view.setBackgroundDrawable(this.owner.closePressedDrawable);
                } else if (view.getId() == this.owner.checkButtonId) {
                    view.setBackgroundDrawable(this.owner.checkPressedDrawable);
                } else if (view.getId() == this.owner.cancelSetIconButtonId) {
                    view.setBackgroundDrawable(this.owner.cancelSetIconPressedDrawable);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (view.getId() == ProfileDialog.getSetIconButtonId(this.owner)) {
                    // Each branch restores the normal drawable first and then starts the action,
                    // so the button looks released even when the action opens another panel.
                    view.setBackgroundDrawable(this.owner.setIconDrawable);
                    ProfileDialog.showIconPanel(this.owner);
                } else if (view.getId() == this.owner.editButtonId) {
                    view.setBackgroundDrawable(this.owner.editDrawable);
                    ProfileDialog.enterEditMode(this.owner);
                } else if (view.getId() == this.owner.saveButtonId) {
                    view.setBackgroundDrawable(this.owner.saveDrawable);
                    ProfileDialog.submitChanges(this.owner);
                } else if (view.getId() == this.owner.exitButtonId) {
                    view.setBackgroundDrawable(this.owner.exitDrawable);
                    // The dialog is cancelled before startProfileThread runs.
                    this.owner.dialog.cancel();
                    ProfileDialog.startProfileThread(this.owner);
                } else if (view.getId() == this.owner.closeButtonId) {
                    view.setBackgroundDrawable(this.owner.closeDrawable);
                    this.owner.refreshProfile();
                    this.owner.showInfoPanel();
                } else if (view.getId() == this.owner.checkButtonId) {
                    view.setBackgroundDrawable(this.owner.checkDrawable);
                    // Opens a DiscussDialog anchored on the pressed view with the string allnotes.
                    new DiscussDialog(this.owner.activity, view, "allnotes");
                } else if (view.getId() == this.owner.cancelSetIconButtonId) {
                    view.setBackgroundDrawable(this.owner.cancelSetIconDrawable);
                    ProfileDialog.closeIconPanel(this.owner);
                }
                break;
        }
        return false;
    }
}
