/*
 * Handles clicks on the login dialog's confirm and cancel buttons: confirm copies both inputs into
 * AppConfig and sends an interactive login, and cancel closes the dialog.
 */
package app.tribute;

import android.view.View;

final class DialogClickListener implements View.OnClickListener {
	private LoginDialog holder;
	DialogClickListener(LoginDialog holder) {
		this.holder = holder;
	}
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case 11110:
			app.tools.AppConfig.userAccount = holder.accountInput.getText().toString();
			app.tools.AppConfig.userPassword = holder.passwordInput.getText().toString();
			new LoginRequest(holder.act, 0);
			break;
		case 11111:
			LoginDialog.closeAndRelease(holder);
		default:
			break;
		}
	}
}
