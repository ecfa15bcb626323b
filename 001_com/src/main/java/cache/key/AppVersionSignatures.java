/*
 * Gives each package name one cached key built from its version code, so disk cache entries keyed
 * with it stop matching after an update. forContext checks the concurrent map and, on a miss,
 * builds the key through createSignature, which wraps the version text in an ObjectKey.
 */
package cache.key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignatures {
    private static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();

    @Nullable
    private static PackageInfo fetchPackageInfo(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
        }
        return null;
    }

    @NonNull
    private static String versionOf(@Nullable PackageInfo packageInfo) {
        // A failed lookup yields a random UUID instead, which matches no earlier key; since the
        // result is cached, it stays fixed for the process.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static Key forContext(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key result = cache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // When two threads miss at once, the one that loses putIfAbsent drops its own key and
            // returns the stored one, so every caller gets one key per package.
            Key currentResult = cache.putIfAbsent(packageName, result);
            if (currentResult != null) {
                result = currentResult;
            }
        }
        return result;
    }

    @NonNull
    private static Key createSignature(@NonNull Context context) {
        PackageInfo packageInfo = fetchPackageInfo(context);
        String version = versionOf(packageInfo);
        return new ObjectKey(version);
    }
}
