/*
 * Reports whether the device has an active network that is connected or connecting, using the
 * connectivity service from the application's shared context.
 */
package com.taltatia.mortar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Reachability 
{
	public static boolean isOnline()
	{
		ConnectivityManager connManager = (ConnectivityManager) MortarApplication.getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
}
