/*
 * Closes and releases the login dialog when a registration or login success broadcast arrives.
 */
package app.tribute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginReceiver extends BroadcastReceiver {
	private LoginDialog holder;
	private LoginReceiver(LoginDialog holder) {
		super();
		this.holder = holder;
	}
	/**
	 * The byte argument is ignored; this constructor only exposes the private one to the package.
	 */
	LoginReceiver(LoginDialog holder, byte unused) {
		this(holder);
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("Registersucess")
				|| intent.getAction().equals("loginsucess")) {
			LoginDialog.closeAndRelease(holder);
		}
	}
}
