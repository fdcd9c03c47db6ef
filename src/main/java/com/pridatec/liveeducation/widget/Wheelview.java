package com.pridatec.liveeducation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: 条目竖向排列, 中间一项夹在两条线之间, 上下拖动每过一个条目高度移动一项.
 */
public class Wheelview extends View {
    private final List<Object> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int center;
    private int textColor = Color.BLACK;
    private int lineColor = Color.GRAY;
    private float lastY, moved;

    public Wheelview(Context context) {
        this(context, null);
    }

    public Wheelview(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40);
    }

    public void addData(Object item) {
        data.add(item);
        invalidate();
    }

    public void setCenterItem(int index) {
        center = Math.max(0, Math.min(index, data.size() - 1));
        invalidate();
    }

    public Object getCenterItem() {
        return data.isEmpty() ? null : data.get(center);
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setTextSize(int px) {
        paint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    // 条目高度: 字号的两倍
    private int itemHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * 3, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < data.size(); i++) {
            paint.setColor(textColor);
            if (i != center) {
                paint.setAlpha(90);
            }
            canvas.drawText(String.valueOf(data.get(i)), cx, cy + (i - center) * h + baseline, paint);
        }
        paint.setColor(lineColor);
        canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, paint);
        canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moved += event.getY() - lastY;
                lastY = event.getY();
                int h = itemHeight();
                // 向下拖动显示上面的条目
                while (moved >= h) {
                    moved -= h;
                    setCenterItem(center - 1);
                }
                while (moved <= -h) {
                    moved += h;
                    setCenterItem(center + 1);
                }
                break;
        }
        return true;
    }
}
