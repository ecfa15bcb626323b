// Stand-in for the ROM blur service's state callback (blur.BlurStateListener): whether blur is now applied.
package blur;

public interface BlurStateListener {
    void onBlurChanged(boolean isBlurEnable);
}
