package app.scroll;

/**
 * Receives the alpha a scrolling page gives its title divider and content, each 0 to 1.
 */
public interface AlphaAdjustable {

    void setDividerAlpha(float alpha);

    void setContentAlpha(float alpha);
}
