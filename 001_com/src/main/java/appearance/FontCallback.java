package appearance;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

/**
 * Told when a text appearance's font is ready, or could not be loaded.
 */
public abstract class FontCallback {

    public abstract void onFontLoaded(@NonNull Typeface typeface, boolean skipUpdate);

    public abstract void onFontLoadFailed(int reason);
}
