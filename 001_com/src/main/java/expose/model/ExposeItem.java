/*
 * Mutable record of one exposed item: its app data, visibility, edge coordinates, width and
 * exposure count. It also holds the nesting depth and the order number at the same position, which
 * label the debug boxes. Depth and order start at 0 and are set only through their setters.
 */
package expose.model;

import com.vivo.expose.model.ExposeAppData;

public class ExposeItem {
    private boolean visible;
    private ExposeAppData appData;//数据
    /**
     * Starts at 1, so a freshly built item counts as exposed once until setExposeCount changes it.
     */
    private int exposeCount = 1;
    private int top;//位置
    private int right;
    private int left;
    private int bottom;
    private int width;
    //嵌套深度与同位置序号(调试框标注用)
    private int depth;
    private int order;

    /**
     * The parameter order is top, right, left, bottom, not left-to-right, so the arguments must be
     * matched by name.
     */
    public ExposeItem(boolean visible, ExposeAppData appData, int top, int right, int left, int bottom, int width) {
        this.visible = visible;
        this.appData = appData;
        this.top = top;
        this.right = right;
        this.left = left;
        this.bottom = bottom;
        this.width = width;

    }

    public int getBottom() {
        return bottom;
    }

    public int getExposeCount() {
        return exposeCount;
    }

    public ExposeAppData getAppData() {
        return appData;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setExposeCount(int exposeCount) {
        this.exposeCount = exposeCount;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    /**
     * Returns the same field as isVisible.
     */
    public boolean isExposing() {
        return visible;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
