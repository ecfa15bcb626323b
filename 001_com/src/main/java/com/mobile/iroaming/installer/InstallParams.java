/*
 * Mutable holder for one install request: file path, package name, update and downgrade switches,
 * and an optional progress callback that InstallMethodReflect calls once the APK has been written
 * into the session.
 */
package com.mobile.iroaming.installer;

public class InstallParams {
	private String mFilePath;
	private String mPackageName;
	private boolean mIsUpdate;
	/**
	 * Read by getInstallFlags: when true and the package is already installed, the allow-downgrade
	 * flag is added.
	 */
	private boolean mIsDownLoadGrade;
	/**
	 * May be null; doPackageStage checks before calling it.
	 */
	private IPackageInstallProcess mPackageInstallProcess;

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public boolean getIsUpdate() {
		return mIsUpdate;
	}

	public void setIsUpdate(boolean mIsUpdate) {
		this.mIsUpdate = mIsUpdate;
	}

	public boolean isDownLoadGrade() {
		return mIsDownLoadGrade;
	}

	public void setIsDownLoadGrade(boolean mIsDownLoadGrade) {
		this.mIsDownLoadGrade = mIsDownLoadGrade;
	}
	
	public IPackageInstallProcess getPackageInstallProcess(){
		return mPackageInstallProcess;
	}
	
	public void setPackageInstallProcess(IPackageInstallProcess mPackageInstallProcess) {
		this.mPackageInstallProcess = mPackageInstallProcess;
	}
}
