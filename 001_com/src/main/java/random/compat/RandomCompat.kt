package random.compat

import exception.compat.SuppressionCompat
import randoms.PlatformRandom
import kotlin.random.Random

open class RandomCompat: SuppressionCompat() {

  // An unknown SDK level is treated as new enough
  private fun isSdkAtLeast(version: Int): Boolean {
    val sdkInt = SdkVersion.sdkInt
    return sdkInt == null || sdkInt >= version
  }

  /**
   * Picks PlatformRandom on SDK 34 or above, and also when no SDK level can be read.
   */
  override fun createRandom(): Random =
    if (isSdkAtLeast(34))
      PlatformRandom()
    else
      super.createRandom()

}

private object SdkVersion {

  // Read through reflection; null when unavailable or not positive
  val sdkInt: Int? = runCatching {
    Class
      .forName("android.os.Build\$VERSION")
      .getField("SDK_INT")
      .get(null) as? Int
  }
    .getOrNull()
    .takeIf { (it ?: 0) > 0 }

}
