/*
 * Holds the grid settings for one breakpoint level: the threshold value, column count, gutter,
 * margin and span, plus adapter and reference labels. The constructor stores the level and then
 * fills the numeric settings through BreakPointUtils.applyLevelDefaults, so callers only override
 * what differs. Setters return this, which lets BreakPointUtils and GridOp.Builder chain calls.
 * clone copies every field into a new instance.
 */
package app.grid;

public class BreakPoint implements Cloneable {

    private int columnValue;
    /**
     * 适配器
     */
    private String adapter;

    /**
     * 参照物
     */
    private String reference;

    /**
     * 参照物componentId
     */
    private int referenceComponentId;

    /**
     * 断点值
     */
    private int value;

    /**
     * 列数
     */
    private int column;

    /**
     * 栅格间隔
     */
    private int gutter;

    /**
     * 左右margin距离
     */
    private int margin;

    /**
     * 窗口占比
     */
    private int span;

    /**
     * 断点层级
     */
    private int level;

    public BreakPoint(int level) {
        // The level must be assigned before applyLevelDefaults runs, because that method switches
        // on getLevel. A level other than 1, 2, 4, 8 or 16 leaves value, column, span, margin and
        // gutter at 0.
        this.level = level;
        BreakPointUtils.applyLevelDefaults(this);
    }

    @Override
    public BreakPoint clone() {
        try {
            // super.clone already copies each field. The String fields are immutable, so the copy
            // and the original can share them.
            BreakPoint copy = (BreakPoint) super.clone();
            copy.level = this.level;
            copy.adapter = this.adapter;
            copy.reference = this.reference;
            copy.referenceComponentId = this.referenceComponentId;
            copy.value = this.value;
            copy.column = this.column;
            copy.gutter = this.gutter;
            copy.margin = this.margin;
            copy.span = this.span;
            copy.columnValue = this.columnValue;
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not reached. Catching the
            // exception here keeps clone free of a checked exception.
            return this;
        }
    }

    public int getSpan() {
        return span;
    }

    public int getColumn() {

        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public int getLevel() {
        return level;
    }

    public int getMargin() {
        return margin;
    }

    public int getValue() {
        return value;
    }

    public BreakPoint setAdapter(String adapter) {
        this.adapter = adapter;
        return this;
    }

    public BreakPoint setSpan(int span) {
        this.span = span;
        return this;
    }

    public BreakPoint setColumn(int column) {
        this.column = column;
        return this;
    }

    public BreakPoint setGutter(int gutter) {
        this.gutter = gutter;
        return this;
    }

    public BreakPoint setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BreakPoint setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public BreakPoint setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "BreakPoint{" +
                "level=" + level +
                ", adapter=" + adapter +
                ", reference=" + reference +
                ", referenceComponentId=" + referenceComponentId +
                ", value=" + value +
                ", column=" + column +
                ", gutter=" + gutter +
                ", margin=" + margin +
                ", columnValue=" + columnValue +
                '}';
    }

}
