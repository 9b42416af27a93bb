// Stand-in for Google Play services (not served here): why a connection failed.
package com.google.android.gms.common;

public class ConnectionResult {
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
