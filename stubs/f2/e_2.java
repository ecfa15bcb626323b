// Stand-in for the progress library's style holder f2.e_2 (obfuscated R class; no registry serves it): the style of the
// determinate (horizontal) progress bar.
package f2;

public final class e_2 {
    public static final int a = android.R.style.Widget_Material_ProgressBar_Horizontal;

    private e_2() {
    }
}
