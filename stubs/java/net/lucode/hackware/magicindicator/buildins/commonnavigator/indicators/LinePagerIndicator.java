// Stand-in for MagicIndicator (served by no registry): a line under the current title that
// slides between titles as the pages scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final float lineHeight;
    private List<Integer> colors = Collections.emptyList();
    private List<View> titles = Collections.emptyList();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    /** MODE_WRAP_CONTENT is the only mode here. */
    public void setMode(int mode) {
    }

    /** Unused in MODE_WRAP_CONTENT: the line follows the title's text. */
    public void setLineWidth(float lineWidth) {
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<View> titles) {
        // Takes the title views themselves and reads their bounds on every scroll, where
        // MagicIndicator passes a list of precomputed PositionData instead.
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles.isEmpty()) {
            return;
        }
        // Positions past either end are clamped to the first or last title, so the line stops at
        // the edge, whereas MagicIndicator makes up positions beyond the titles by extending the
        // edge title's width.
        int current = Math.max(0, Math.min(position, titles.size() - 1));
        int next = Math.max(0, Math.min(position + 1, titles.size() - 1));
        float left = left(titles.get(current)) + (left(titles.get(next)) - left(titles.get(current))) * positionOffset;
        float right = right(titles.get(current)) + (right(titles.get(next)) - right(titles.get(current))) * positionOffset;
        line.set(left, getHeight() - lineHeight, right, getHeight());
        if (!colors.isEmpty()) {
            paint.setColor((Integer) new ArgbEvaluator().evaluate(positionOffset,
                    colors.get(current % colors.size()), colors.get(next % colors.size())));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    /** The left end of the line under a title. */
    private float left(View title) {
        return (title.getLeft() + title.getRight()) / 2f - width(title) / 2f;
    }

    private float right(View title) {
        return (title.getLeft() + title.getRight()) / 2f + width(title) / 2f;
    }

    private float width(View title) {
        if (title instanceof TextView) {
            return ((TextView) title).getPaint().measureText(((TextView) title).getText().toString());
        }
        return title.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(line, paint);
    }
}
