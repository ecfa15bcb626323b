package com.mobile.iroaming.installer;

/**
 * Told when a silent install starts writing the package and when it ends (installEvent 1 =
 * installed).
 */
public interface IPackageInstallProcess {

    void installingPro(String packageName);

    void installEndPro(String packageName, int installEvent);
}
