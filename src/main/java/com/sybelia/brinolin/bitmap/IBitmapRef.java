/*
 * Declares operations on a held Android Bitmap: getting it or a Canvas on it, drawing it onto
 * another canvas by matrix, rectangles, PagePaint or offset, moving pixels through int arrays or a
 * RawBitmap, averaging its color and erasing it.
 */
package com.sybelia.brinolin.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public interface IBitmapRef {
    Bitmap getBitmap();

    boolean isRecycled();

    Canvas getCanvas();

    void draw(Canvas canvas, Matrix matrix, Paint paint);

    void draw(Canvas canvas, Rect src, Rect dst, Paint paint);

    void draw(Canvas canvas, Rect src, RectF dst, Paint paint);

    void draw(Canvas canvas, PagePaint page, Rect src, RectF dst);

    void getPixels(int[] pixels, int offset, int stride);

    void setPixels(int[] pixels, int offset, int stride);

    void getPixels(RawBitmap pixels, int width, int height, int x, int y);

    void setPixels(RawBitmap pixels);

    int getAverageColor();

    void eraseColor(int alpha);

    void draw(Canvas canvas, int left, int top, Paint paint);
}
