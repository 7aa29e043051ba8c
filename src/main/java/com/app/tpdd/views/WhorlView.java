/*
 * Draws a spinner of concentric arcs, one ring per colour, with each ring inset further from the
 * edge. All rings share one angle, which advances by speed degrees each frame while running. Ring
 * i starts at (1 + i * parallax) times that angle, so inner rings turn faster when parallax is
 * positive. XML attributes override the field defaults, and the arcs stay still until start is
 * called.
 */
package com.app.tpdd.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.tpdd.R;

/**
 * Loading spinner: arcs of the configured colours turning around one centre, each ring faster
 * than the one outside it.
 */
public class WhorlView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
    private int speed = 5;
    private float parallax = 1f;
    private float strokeWidth = 6f;
    private float sweepAngle = 90f;
    private float angle;
    private boolean running;

    public WhorlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.whorlview_style);
        String colorList = a.getString(R.styleable.whorlview_style_whorlview_circle_colors);
        if (colorList != null) {
            // The colour list is one string split on underscores: "#FF0000_#00FF00" gives two
            // rings. A part that Color.parseColor cannot read throws, and inflating the view
            // fails.
            String[] parts = colorList.split("_");
            colors = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                colors[i] = Color.parseColor(parts[i]);
            }
        }
        speed = a.getInt(R.styleable.whorlview_style_whorlview_circle_speed, speed);
        parallax = a.getFloat(R.styleable.whorlview_style_whorlview_parallax, parallax);
        strokeWidth = a.getDimension(R.styleable.whorlview_style_whorlview_strokeWidth, strokeWidth);
        sweepAngle = a.getFloat(R.styleable.whorlview_style_whorlview_sweepAngle, sweepAngle);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void start() {
        running = true;
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the smaller side, so the arcs are circles drawn in the top-left square of a view
        // that is not square.
        float size = Math.min(getWidth(), getHeight());
        for (int i = 0; i < colors.length; i++) {
            // With strokeWidth 6, the rings are inset 3, 15 and 27. Each step is 12, which leaves
            // a gap of one stroke width between rings.
            float inset = strokeWidth / 2 + i * strokeWidth * 2;
            oval.set(inset, inset, size - inset, size - inset);
            paint.setColor(colors[i]);
            // With parallax 1 and angle 30, the rings start at 30, 60 and 90 degrees, and each
            // sweeps sweepAngle.
            canvas.drawArc(oval, angle * (1 + i * parallax), sweepAngle, false, paint);
        }
        if (running) {
            // The modulo keeps the angle below 360. With speed 5, ring 0 makes a full turn in 72
            // frames.
            angle = (angle + speed) % 360;
            // Asks for the next frame only while running, so the animation lasts as long as the
            // view keeps being drawn.
            postInvalidateOnAnimation();
        }
    }
}
