// Stand-in for BubbleLayout's BubbleLayout (not served here): a FrameLayout drawn as a rounded bubble with an arrow on one side.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final int[] basePadding;
    private final float arrowSize;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        // attrs only reaches FrameLayout here, unlike the library's BubbleLayout, which reads its
        // bl_ attributes (arrow size, direction, colour and so on) from it; this stub always
        // starts as a white bubble with an 8dp arrow on the left.
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        arrowSize = 8 * getResources().getDisplayMetrics().density;
        basePadding = new int[] {getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
        applyPadding();
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        applyPadding();
        invalidate();
    }

    /** Keeps the children clear of the arrow. */
    private void applyPadding() {
        int a = (int) arrowSize;
        setPadding(basePadding[0] + (arrowDirection == ArrowDirection.LEFT ? a : 0),
                basePadding[1] + (arrowDirection == ArrowDirection.TOP ? a : 0),
                basePadding[2] + (arrowDirection == ArrowDirection.RIGHT ? a : 0),
                basePadding[3] + (arrowDirection == ArrowDirection.BOTTOM ? a : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), a = arrowSize;
        body.set(arrowDirection == ArrowDirection.LEFT ? a : 0, arrowDirection == ArrowDirection.TOP ? a : 0,
                w - (arrowDirection == ArrowDirection.RIGHT ? a : 0), h - (arrowDirection == ArrowDirection.BOTTOM ? a : 0));
        path.reset();
        path.addRoundRect(body, a, a, Path.Direction.CW);
        path.moveTo(arrowDirection == ArrowDirection.LEFT ? 0 : arrowDirection == ArrowDirection.RIGHT ? w : w / 2,
                arrowDirection == ArrowDirection.TOP ? 0 : arrowDirection == ArrowDirection.BOTTOM ? h : h / 2);
        switch (arrowDirection) {
            case LEFT:
            case RIGHT:
                float x = arrowDirection == ArrowDirection.LEFT ? body.left : body.right;
                path.lineTo(x, h / 2 - a);
                path.lineTo(x, h / 2 + a);
                break;
            default:
                float y = arrowDirection == ArrowDirection.TOP ? body.top : body.bottom;
                path.lineTo(w / 2 - a, y);
                path.lineTo(w / 2 + a, y);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
