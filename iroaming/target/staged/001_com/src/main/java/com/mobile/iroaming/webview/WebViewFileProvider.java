package com.mobile.iroaming.webview;

import androidx.core.content.FileProvider;

/**
 * A distinct subclass can be declared as its own provider element with its own authority, without
 * clashing with other FileProvider declarations.
 */
public class WebViewFileProvider extends FileProvider {
}
