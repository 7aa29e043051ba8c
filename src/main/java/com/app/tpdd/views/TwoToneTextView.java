package com.app.tpdd.views;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.app.tpdd.R;

/**
 * Draws its text in two colours: the upper half in the text colour, the lower half in the app's
 * primary colour.
 */
public class TwoToneTextView extends AppCompatTextView {

    public TwoToneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int top = getCurrentTextColor();
        int bottom = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        getPaint().setShader(new LinearGradient(0, 0, 0, h, new int[]{top, top, bottom, bottom},
                new float[]{0, 0.5f, 0.5f, 1}, Shader.TileMode.CLAMP));
    }
}
