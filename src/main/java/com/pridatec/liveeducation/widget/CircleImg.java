package com.pridatec.liveeducation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像).
 */
public class CircleImg extends ImageView {
    private final Path path = new Path();

    public CircleImg(Context context) {
        this(context, null);
    }

    public CircleImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4.3以前硬件加速不支持clipPath
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
