// Stand-in for AdvancedTextView's VerticalTextView (not served by any registry): a TextView that
// draws its text in vertical columns, one column per line, read left to right.
package com.devilist.advancedtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTextView extends TextView {

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String[] columns() {
        return getText().toString().split("\n");
    }

    /** Width and height of one character cell. */
    private float cell() {
        return getPaint().getFontSpacing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = 0;
        for (String column : columns()) {
            rows = Math.max(rows, column.length());
        }
        int width = (int) Math.ceil(columns().length * cell()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(rows * cell()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float cell = cell();
        String[] columns = columns();
        for (int c = 0; c < columns.length; c++) {
            float x = getPaddingLeft() + cell * c + cell / 2;
            for (int r = 0; r < columns[c].length(); r++) {
                float y = getPaddingTop() + cell * r - paint.ascent();
                canvas.drawText(columns[c], r, r + 1, x, y, paint);
            }
        }
    }
}
