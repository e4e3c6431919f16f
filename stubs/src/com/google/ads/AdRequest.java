// Stand-in for the ad network SDK's AdRequest (not bundled): one banner request.
package com.google.ads;

public class AdRequest {
	public AdRequest() {
	}

	/** Why a request failed; the placeholder AdView never fails. */
	public enum ErrorCode {
	}
}
