/*
 * Mutable holder built with a fixed type and then filled through setters. Unset strings stay null
 * and unset icons and colors stay 0, so a reader must check the fields its type uses. Every getter
 * returns a field unchanged, with no validation or defaults. The lower block of getters are
 * aliases over the same fields, so one item can be read under two naming schemes without copying.
 */
package model;

/**
 * One card of the home page's overseas tools: a single tool (title, description, icon, deep link,
 * package) or a pair of tools (first and second), with the card's fill (bg) and stroke (border)
 * gradient colors. The type picks the card layout and what a tap opens.
 */
public class OverseasToolItem {

    /**
     * Final and only set through the constructor, so an item cannot change its type after
     * creation.
     */
    private final int type;
    /**
     * Title through packageName serve a single-tool card, but no setter checks the type, so they
     * can be set on any item.
     */
    private String title;
    private String description;
    private int icon;
    private String deepLink;
    private String packageName;
    /**
     * The four colors are plain ints, read through both the bg/border getters and the fill/stroke
     * aliases. Each pair gives a gradient's start and end.
     */
    private int bgStartColor;
    private int bgEndColor;
    private int borderStartColor;
    private int borderEndColor;
    /**
     * The first and second groups mirror the single-tool fields minus description, one group per
     * tool of a pair.
     */
    private String firstTitle;
    private int firstIcon;
    private String firstDeepLink;
    private String firstPackage;
    private String secondTitle;
    private int secondIcon;
    private String secondDeepLink;
    private String secondPackage;

    /**
     * Only type is set here; every other field keeps its Java default until a setter runs.
     */
    public OverseasToolItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getBgStartColor() {
        return bgStartColor;
    }

    public void setBgStartColor(int bgStartColor) {
        this.bgStartColor = bgStartColor;
    }

    public int getBgEndColor() {
        return bgEndColor;
    }

    public void setBgEndColor(int bgEndColor) {
        this.bgEndColor = bgEndColor;
    }

    public int getBorderStartColor() {
        return borderStartColor;
    }

    public void setBorderStartColor(int borderStartColor) {
        this.borderStartColor = borderStartColor;
    }

    public int getBorderEndColor() {
        return borderEndColor;
    }

    public void setBorderEndColor(int borderEndColor) {
        this.borderEndColor = borderEndColor;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public int getFirstIcon() {
        return firstIcon;
    }

    public void setFirstIcon(int firstIcon) {
        this.firstIcon = firstIcon;
    }

    public String getFirstDeepLink() {
        return firstDeepLink;
    }

    public void setFirstDeepLink(String firstDeepLink) {
        this.firstDeepLink = firstDeepLink;
    }

    public String getFirstPackage() {
        return firstPackage;
    }

    public void setFirstPackage(String firstPackage) {
        this.firstPackage = firstPackage;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public int getSecondIcon() {
        return secondIcon;
    }

    public void setSecondIcon(int secondIcon) {
        this.secondIcon = secondIcon;
    }

    public String getSecondDeepLink() {
        return secondDeepLink;
    }

    public void setSecondDeepLink(String secondDeepLink) {
        this.secondDeepLink = secondDeepLink;
    }

    public String getSecondPackage() {
        return secondPackage;
    }

    public void setSecondPackage(String secondPackage) {
        this.secondPackage = secondPackage;
    }

    // The tool adapter's names: a tool's link is its "package name" and its app package its
    // "track id".

    public int getIconRes() {
        // Same value as getIcon.
        return icon;
    }

    public int getFillStartColorRes() {
        return bgStartColor;
    }

    public int getFillEndColorRes() {
        return bgEndColor;
    }

    public int getStrokeStartColorRes() {
        return borderStartColor;
    }

    public int getStrokeEndColorRes() {
        return borderEndColor;
    }

    public int getFirstIconRes() {
        return firstIcon;
    }

    public int getSecondIconRes() {
        return secondIcon;
    }

    /**
     * Reads firstDeepLink, so after setFirstDeepLink("x") both getFirstDeepLink() and
     * getFirstPackageName() return "x".
     */
    public String getFirstPackageName() {
        return firstDeepLink;
    }

    public String getSecondPackageName() {
        return secondDeepLink;
    }

    /**
     * Reads firstPackage: a value from setFirstPackage("p") shows up here, not in
     * getFirstPackageName.
     */
    public String getFirstTrackId() {
        return firstPackage;
    }

    public String getSecondTrackId() {
        return secondPackage;
    }

    /**
     * Prints only type and the three titles; links, packages, icons and colors are left out, and
     * null titles print as null.
     */
    @Override
    public String toString() {
        return "OverseasToolItem{type=" + type + ", title='" + title + "', firstTitle='" + firstTitle
                + "', secondTitle='" + secondTitle + "'}";
    }
}
