package com.mobile.iroaming.installer;

public class InstallResult {
	/**
	 * In the session install path, this stays -1 unless the status is
	 * PackageInstaller.STATUS_SUCCESS.
	 */
	public int mResult;
	public String mSuccessMsg;
	public String mErrorMsg;
	
	public InstallResult(int result) {
		this.mResult = result;
	}

	public InstallResult(int result, String successMsg, String errorMsg) {
		this.mResult = result;
		this.mSuccessMsg = successMsg;
		this.mErrorMsg = errorMsg;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("result = ");
		sb.append(this.mResult);
		sb.append(" successMsg = ");
		sb.append(this.mSuccessMsg);
		sb.append(" errorMsg = ");
		sb.append(this.mErrorMsg);
		return sb.toString();
	}
}
