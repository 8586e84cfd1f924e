/*
 * Draws a translucent rounded panel as a custom View, in one of two modes chosen by the level
 * field. When level is not -1 it draws a microphone glyph and up to seven stacked bars. When level
 * is -1 it draws the seconds value as a large centered number. Both modes end with a centered
 * label string near the bottom edge. Callers change the state only through a(level, time), which
 * stores both values and schedules a redraw.
 */
package com.pgyersdk.feedback.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.pgyersdk.f.b;

public class g extends View {

    /**
     * A value of -1 selects countdown mode; otherwise it is the bar count, where 0 or less draws
     * no bars and 7 or more draws all seven.
     */
    private int level = 0;
    /**
     * Only read in countdown mode; a negative value is clamped to 0 at draw time.
     */
    private int seconds = 10;
    private Context context;
    private String density;

    public g(Context context) {
        super(context);
        this.context = context;
        // Read once at construction; the stored string later picks the label text size in onDraw.
        density = com.pgyersdk.d.a.h(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The color is ARGB, so the background is black at 0x5f alpha, letting content behind the
        // panel show through.
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#5f000000"));

        Paint linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setAntiAlias(true);

        int topRect = b.a(context, 15);
        int topRectW = b.a(context, 18);
        int micLeft = b.a(context, 13);
        int levelSpacing = b.a(context,6);
        int levelW = b.a(context,2.5F);
        int levelX = b.a(context, 5);

        RectF topRect1 = new RectF(-b.a(context, topRectW), topRect, getHeight() - topRect * 2 - topRectW, getHeight() - topRect);

        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The background fills the whole view, so the glyph and text coordinates below are
        // relative to the view's own top-left corner.
        canvas.drawRoundRect(rectF,b.a(context,10), b.a(context,10), bgPaint);
        if(this.level!=-1){
            Paint topPaint = new Paint();
            topPaint.setColor(Color.WHITE);
            topPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            topPaint.setStrokeWidth(2f);
            topPaint.setAntiAlias(true);
            RectF rectF1 = new RectF(topRectW, topRect, topRectW + b.a(context,10),topRect + b.a(context,24) );
            canvas.drawRoundRect(rectF1,b.a(context,5), b.a(context,5), topPaint);
            //操作话筒图标
            RectF rectF2 = new RectF(micLeft, b.a(context,25), micLeft+b.a(context,20), b.a(context,45));
            // Android measures arc angles clockwise from three o'clock, so sweeping 0 to 180 draws
            // the lower half circle that forms the microphone's cup.
            canvas.drawArc(rectF2, 0, 180, false, linePaint);
            canvas.drawLine(b.a(context,23),b.a(context,45), b.a(context,23), b.a(context,53), linePaint);
            canvas.drawLine(b.a(context,18), b.a(context,53), b.a(context,28),b.a(context,53), linePaint);

            //level
            if(this.level>=1){
                // Bar n starts at the same left x and sits levelSpacing*(n-1) above the base line,
                // with its right end pushed out by (n-1)*levelW. For example, level 3 draws three
                // bars, each wider than the one below it.
                canvas.drawLine(b.a(context,35)+levelX, b.a(context,53),b.a(context,40)+levelX, b.a(context,53), linePaint);
            }
            if(this.level>=2){
                canvas.drawLine(b.a(context,35)+levelX, b.a(context,53)-levelSpacing,b.a(context,40)+levelX+levelW, b.a(context,53)-levelSpacing, linePaint);
            }
            if(this.level>=3){
                canvas.drawLine(b.a(context,35)+levelX, b.a(context,53)-levelSpacing*2,b.a(context,40)+levelX+2*levelW, b.a(context,53)-levelSpacing*2, linePaint);
            }
            if(this.level>=4){
                canvas.drawLine(b.a(context,35)+levelX, b.a(context,53)-levelSpacing*3,b.a(context,40)+levelX+3*levelW, b.a(context,53)-levelSpacing*3, linePaint);
            }
            if(this.level>=5){
                canvas.drawLine(b.a(context,35)+levelX, b.a(context,53)-levelSpacing*4,b.a(context,40)+levelX+4*levelW, b.a(context,53)-levelSpacing*4, linePaint);
            }
            if(this.level>=6){
                canvas.drawLine(b.a(context,35)+levelX, b.a(context,53)-levelSpacing*5,b.a(context,40)+levelX+5*levelW, b.a(context,53)-levelSpacing*5, linePaint);
            }
            if(this.level>=7){
                canvas.drawLine(b.a(context,35)+levelX, b.a(context,53)-levelSpacing*6,b.a(context,40)+levelX+6*levelW, b.a(context,53)-levelSpacing*6, linePaint);
            }
        }else {
            //显示时间
            Paint aPaint = new Paint();
            aPaint.setColor(Color.WHITE);
            // This size is in raw pixels, unlike the label size chosen by density below.
            aPaint.setTextSize(80);
            String strSec = "" + seconds;
            // The clamp also writes 0 back into the field, so it stays 0 until a() supplies a new
            // time.
            if (seconds <= 0) {
                seconds = 0;
                strSec = seconds + "";
            }

            float strWidth = aPaint.measureText(strSec);

            Paint.FontMetrics fontMetrics = aPaint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            // This centers the text box vertically, moves up by fontMetrics.bottom to get the
            // baseline, then lifts it by a further offset. For example, with height 200, top -80
            // and bottom 20: 200 - 50 - 20 = 130, minus the offset.
            float textTop = getHeight() - (getHeight() - textHeight) / 2 - fontMetrics.bottom-b.a(context,5);
            canvas.drawText(strSec, (getWidth() - strWidth) / 2, textTop, aPaint);
        }

        Paint tPaint = new Paint();
        tPaint.setColor(Color.WHITE);
        // mdpi gives size 13, hdpi gives 14, and any other value gives 17. Calling equals on the
        // literal keeps a null density from throwing.
        if ("mdpi".equals(density)) {
            tPaint.setTextSize(13);
        } else if ("hdpi".equals(density)) {
            tPaint.setTextSize(14);
        } else {
            tPaint.setTextSize(17);
        }

        String label = com.pgyersdk.c.b.a(1076);
        float width = tPaint.measureText(label);

        Paint.FontMetrics labelMetrics = tPaint.getFontMetrics();
        float labelHeight = labelMetrics.bottom - labelMetrics.top;
        // The baseline sits one label-height above the bottom edge, plus a small extra amount, so
        // the label lands near the bottom edge.
        float top = getHeight() - labelHeight + b.a(context,2);
        canvas.drawText(label, (getWidth() - width) / 2, top, tPaint);

    }

    /**
     * postInvalidate lets this be called from a non-UI thread; the new values appear on the next
     * asynchronous draw.
     */
    public void a(int level, int time) {
        this.level = level;
        this.seconds = time;
        postInvalidate();
    }

}
