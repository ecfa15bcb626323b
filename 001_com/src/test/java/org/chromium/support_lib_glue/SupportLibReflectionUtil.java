// Test side: stands in for the phone's WebView package, the part androidx.webkit looks up by this name in the
// WebView provider's class loader. It reports algorithmic darkening (every WebView on Android 13+ has it) and hands
// the settings calls to the framework's WebSettings, as the real package applies them to itself.
package org.chromium.support_lib_glue;

import android.webkit.WebSettings;

import java.lang.reflect.InvocationHandler;

public final class SupportLibReflectionUtil {
    private SupportLibReflectionUtil() {
    }

    public static InvocationHandler createWebViewProviderFactory() {
        InvocationHandler converter = (proxy, method, args) -> "convertSettings".equals(method.getName())
                ? settings((WebSettings) args[0]) : null;
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSupportedFeatures":
                    return new String[] {"ALGORITHMIC_DARKENING"};
                case "getWebkitToCompatConverter":
                    return converter;
                default:
                    return null;
            }
        };
    }

    private static InvocationHandler settings(WebSettings settings) {
        return (proxy, method, args) -> WebSettings.class.getMethod(method.getName(), method.getParameterTypes())
                .invoke(settings, args);
    }
}
