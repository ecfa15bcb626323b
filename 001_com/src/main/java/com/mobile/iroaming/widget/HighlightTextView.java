/*
 * Shows a list of strings as one run of text and colors the first case-insensitive match of a
 * keyword in each entry. Once the text is wider than the view, non-matching entries are cut short
 * with an ellipsis. setData only stores the inputs; applyHighlight builds the text and runs from
 * onMeasure after viewWidth is refreshed. setIsEmpty switches the output to emptyText.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

public class HighlightTextView extends AppCompatTextView {
    private String keyword;     //  关键字

    private String emptyText;

    private int highlightColor = Color.RED;     //  高亮颜色

    /**
     * Only checked for being below 1, which makes applyHighlight return without changes.
     */
    private int minLength = 1;
    private int maxCount;   // 最多展示数量

    /**
     * Refreshed from the measured width in onMeasure and onDraw; the overflow test compares
     * against it.
     */
    private int viewWidth;  // 文本View的宽度


    private boolean isEmpty = false;

    private String[] texts = null;

    private boolean skipSeparator;
    /**
     * Appended after each non-matching entry except the last, and after matching entries only when
     * skipSeparator is false.
     */
    private String separator = "、";

    public HighlightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);

    }

    public HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewWidth = 0;
        skipSeparator = true;
        // texts is still null here, so this call returns at once.
        applyHighlight();
    }

    public void applyHighlight() {
        if (getText() == null || minLength < 1) {
            return;
        }
        if (texts == null){
            return;
        }
        if(isEmpty){
            SpannableStringBuilder text = new SpannableStringBuilder(emptyText);
            setText(text);
            return;
        }
        Paint testPaint = new TextPaint();
        testPaint.setTextSize(this.getTextSize());

        SpannableStringBuilder text = new SpannableStringBuilder("");
        // Equals the length of text at the start of each pass in every branch, so it is the offset
        // where the current entry begins.
        int skipPositionNum = 0;
        int brandCount = 0;
        boolean isFirst = true;
        for (int i = 0; i < texts.length; ++i) {
            // 获取品牌名
            String brand = texts[i];
            // 判断该品牌是否包含关键字
            int highlightStartIndex = brand.toLowerCase().indexOf(keyword.toLowerCase());
            if (highlightStartIndex != -1) {
                // Example: texts Kiwi and Mango, keyword an, separator 、. Kiwi、 leaves the offset
                // at 5, and the match in Mango is at 1, so the span covers 6 to 8.
                int startIndex = highlightStartIndex + skipPositionNum;
                text.append(brand);
                if (!skipSeparator) {
                    if (i != texts.length - 1){
                        text.append(separator);
                    } else {
                        text.append("");
                    }

                }
                text.setSpan(new ForegroundColorSpan(highlightColor), startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Advances to the end of the built text, whatever was appended for this entry.
                // isFirst is reset so a later overflow may add another ellipsis.
                skipPositionNum = text.length();
                brandCount++;
                isFirst = true;
                continue;
            }

            String targetText;
            // Measures the text built so far, before this entry, with a TextPaint at the view's
            // text size.
            if (testPaint.measureText(text.toString()) > viewWidth) {
                if (isFirst && brandCount < maxCount){
                    //  第一次超宽 且品牌数量小于最大展示数量
                    text.delete(text.length() - 1, text.length());
                    skipPositionNum--;
                    targetText = "……";
                    text.append(targetText);
                    isFirst = false;
                }else if (brandCount >= maxCount) {
                    //  已达到最大展示数量
                    if (i != texts.length - 1){
                        targetText = brand + separator;
                    }else
                        targetText = brand;
                    text.append(targetText);
                }else{
                    targetText = "";
                    text.append(targetText);
                }
            } else {

                if (i != texts.length - 1){
                    targetText = brand + separator;
                }

                else
                    targetText = brand;
                text.append(targetText);
            }
            skipPositionNum += targetText.length();
        }

        setText(text);
    }

    public void setData(String[] texts, String keyword, int minLength,String emptyText,int maxCount,boolean skipSeparator,String separator) {
        this.texts = texts;
        this.keyword = keyword;
        this.minLength = minLength;
        this.emptyText = emptyText;
        this.maxCount = maxCount;
        this.skipSeparator = skipSeparator;
        this.separator = separator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = this.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        applyHighlight();
    }

    @Override
    public void setHighlightColor(@ColorInt int color) {
        // Stores the keyword color without calling the TextView method. It takes effect on the
        // next applyHighlight.
        this.highlightColor = color;
    }

    public void setIsEmpty(boolean putEmpty) {
        isEmpty = putEmpty;
    }
}
