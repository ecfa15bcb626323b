// Stand-in for the widget library's blur resource ids (blurres.BlurIdRes): view-tag keys of the blur state.
package blurres;

public final class BlurIdRes {
    /** Tag key of the blur alpha a view was last given. */
    public static final int normal_blur_alpha = com.mobile.iroaming.R.id.normal_blur_alpha;

    private BlurIdRes() {
    }
}
