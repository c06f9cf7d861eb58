/*
 * Draws a hue and saturation wheel and tracks one chosen colour. onSizeChanged builds both
 * gradient shaders from the centre and radius it stores, and onDraw paints them plus a marker.
 * onTouchEvent maps a touch back to a colour using the same angle convention, so the marker lands
 * under the finger.
 */
package com.king.textoverphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue and saturation wheel (value 1). The angle gives the hue, the distance from the centre
 * the saturation; a touch picks the colour under it, and a marker shows the current colour.
 */
public class ColorPicker extends View {

    /**
     * Seven stops with red at both ends, so the sweep closes without a seam where 360 degrees
     * meets 0.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cx, cy, radius;
    private int color = Color.WHITE;

    public ColorPicker(Context context) {
        super(context);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /**
     * A square of the smaller available side, 300dp when unbounded.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (300 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cx = w / 2f;
        cy = h / 2f;
        // The wheel is inset by the marker radius (four stroke widths), so a marker at full
        // saturation stays inside the view. The floor of 1 keeps the gradient radius and the
        // divisor in onTouchEvent above zero. At density 2 the stroke is 6px, so a 600px view gets
        // a radius of 300 - 24 = 276.
        radius = Math.max(1, Math.min(w, h) / 2f - outlinePaint.getStrokeWidth() * 4);
        huePaint.setShader(new SweepGradient(cx, cy, HUES, null));
        whitePaint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(cx, cy, radius, huePaint);
        canvas.drawCircle(cx, cy, radius, whitePaint);

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(hsv[0]);
        // Only hue and saturation place the marker; the colour's value is ignored here but still
        // fills the marker.
        float x = cx + (float) (Math.cos(angle) * hsv[1] * radius);
        float y = cy + (float) (Math.sin(angle) * hsv[1] * radius);
        float markerRadius = outlinePaint.getStrokeWidth() * 4;
        markerPaint.setColor(color);
        canvas.drawCircle(x, y, markerRadius, markerPaint);
        canvas.drawCircle(x, y, markerRadius, outlinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        // atan2 gives -180 to 180 degrees with y pointing down; adding 360 and taking the
        // remainder maps -90 (straight above the centre) to 270.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // With a 276px radius, a touch 138px right of the centre gives saturation 0.5 at hue 0;
        // touches past the rim clamp to 1.
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        setColor(Color.HSVToColor(new float[]{hue, saturation, 1f}));
        // Returning true for every action keeps the following move events coming, so the colour
        // follows a drag.
        return true;
    }
}
