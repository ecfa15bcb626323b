// Stand-in for the maker's blur API type effect.BlurParams (no registry serves it): parameters of a background blur.
package effect;

public class BlurParams {
    private boolean useGradientBlur;
    private float blurAlpha = 1f;
    private int contentType;
    private int blurMode;

    public void setUseGradientBlur(boolean use) {
        this.useGradientBlur = use;
    }

    public boolean isUseGradientBlur() {
        return useGradientBlur;
    }

    public void setBlurAlpha(float alpha) {
        this.blurAlpha = alpha;
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public void setContentType(int type) {
        this.contentType = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setBlurMode(int mode) {
        this.blurMode = mode;
    }

    private blur.BlurCornerParams cornerParams;

    public void setCornerParams(blur.BlurCornerParams params) {
        this.cornerParams = params;
    }
}
