package exception.compat

import compat.BaseCompat

/**
 * Adds suppressed exceptions through Throwable.addSuppressed on SDK 19 or above, or when the SDK
 * is unknown, and through the base class below that.
 */
open class SuppressionCompat: BaseCompat() {

  // An unknown SDK level is treated as new enough
  private fun isSdkAtLeast(version: Int): Boolean {
    val sdkInt = SdkVersion.sdkInt
    return sdkInt == null || sdkInt >= version
  }

  override fun addSuppressed(cause: Throwable, exception: Throwable) {
    if (isSdkAtLeast(19))
      cause.addSuppressed(exception)
    else
      super.addSuppressed(cause, exception)
  }

}

private object SdkVersion {

  // Read through reflection; null when unavailable or not positive
  val sdkInt: Int? = runCatching {
    // A missing class or field throws inside runCatching, and as? turns a non-Int value into null.
    Class
      .forName("android.os.Build\$VERSION")
      .getField("SDK_INT")
      .get(null) as? Int
  }
    .getOrNull()
    .takeIf { (it ?: 0) > 0 }

}
