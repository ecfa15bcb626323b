/*
 * Runs the package manager's install command in a child process and collects its exit code,
 * standard output and error output into an InstallResult. The install callback, when one is given,
 * hears of the start just before the process runs. A second helper reads a file's permission bits
 * with stat in the same way, and both use one reader that joins lines.
 */
package com.mobile.iroaming.installer;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The command-line install used below Android N or when no session receiver is registered:
 * "pm install -r [location] file". The result holds pm's standard output as the success text
 * ("Success") and its error output as the error text.
 */
public class InstallMethodCommand {
    private static final String TAG = "InstallMethodCommand";

    public static InstallResult execCommand(String installParam, String moduleName, InstallParams installParams) {
        // Starts at -1 with empty texts, so an early return or a run that throws keeps -1 as the
        // result code.
        InstallResult result = new InstallResult(-1, "", "");
        if (installParams == null || TextUtils.isEmpty(installParams.getFilePath())) {
            result.mErrorMsg = "no file";
            return result;
        }
        // Example: installParam "-d" and file "/data/local/tmp/a.apk" give "pm install -r -d
        // /data/local/tmp/a.apk"; an empty installParam adds no extra argument.
        StringBuilder cmd = new StringBuilder("pm install -r");
        if (!TextUtils.isEmpty(installParam)) {
            cmd.append(' ').append(installParam);
        }
        cmd.append(' ').append(installParams.getFilePath());
        InstallLog.d(TAG, "execCommand " + cmd + " for " + moduleName);
        if (installParams.getPackageInstallProcess() != null) {
            installParams.getPackageInstallProcess().installingPro(installParams.getPackageName());
        }
        Process process = null;
        try {
            // exec(String) splits the command on whitespace into separate arguments.
            process = Runtime.getRuntime().exec(cmd.toString());
            result.mSuccessMsg = readAll(new BufferedReader(new InputStreamReader(process.getInputStream())));
            result.mErrorMsg = readAll(new BufferedReader(new InputStreamReader(process.getErrorStream())));
            // Both streams are read to their end before waiting, so the exit code is taken after
            // pm has closed its output.
            result.mResult = process.waitFor();
        } catch (Exception e) {
            InstallLog.e(TAG, "execCommand error: " + e.getMessage(), e);
            // String.valueOf turns a null exception message into "null", so the error text is
            // never null.
            result.mErrorMsg = String.valueOf(e.getMessage());
        } finally {
            if (process != null) {
                // destroy ends the child process if it is still running and frees its streams.
                process.destroy();
            }
        }
        InstallLog.d(TAG, "execCommand " + result);
        return result;
    }

    /**
     * The octal permission of path, e.g. "777", or "" when it cannot be read.
     */
    public static String getFilePermission(String path) {
        Process process = null;
        try {
            // The array form passes path as one argument even when it has spaces; "%a" makes stat
            // print the access bits in octal.
            process = Runtime.getRuntime().exec(new String[]{"stat", "-c", "%a", path});
            String out = readAll(new BufferedReader(new InputStreamReader(process.getInputStream())));
            process.waitFor();
            // trim drops the line break that follows stat's output.
            return out.trim();
        } catch (Exception e) {
            InstallLog.e(TAG, "getFilePermission error: " + e.getMessage(), e);
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String readAll(BufferedReader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with '\n' and get no trailing break; no output gives "".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } finally {
            // Closing the reader also closes the process stream it wraps.
            reader.close();
        }
        return sb.toString();
    }
}
