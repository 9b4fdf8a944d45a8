/*
 * Keeps the handwriting as a list of strokes plus one base bitmap of pictures, and renders both
 * into an off-screen drawing bitmap that onDraw copies to the screen over an optional background
 * colour. Each stroke is a growing array of x, y and width triples. The drawing bitmap exists only
 * after onSizeChanged gives a size; pictures passed before then wait in a pending list and are
 * drawn into the base at that point. Touch events append points to the current stroke and draw
 * only the new dot or segment. Undo and picture changes erase the drawing and replay the base and
 * every stroke through redraw. One lock guards the lists and bitmaps, because pictures may arrive
 * from another thread.
 */
package com.google.android.apps.brushes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting canvas. Strokes follow the first finger or stylus; the width runs from the pen's
 * minimum to its maximum with the touch pressure. Pictures given to paintBitmap lie under the
 * strokes. A pen colour with alpha 0 erases. The drawing keeps a transparent background unless
 * setDrawingBackground gives one, so saved notes can be laid over the question they annotate.
 */
public class Slate extends View {
    /**
     * Pen types passed to setPenType; setupPaint and drawPoint choose the look from them, and any
     * other value draws like TYPE_WHITEBOARD.
     */
    public static final int TYPE_WHITEBOARD = 0;
    public static final int TYPE_FELTTIP = 1;
    public static final int TYPE_AIRBRUSH = 2;
    public static final int TYPE_FOUNTAIN_PEN = 3;

    /** Message sent to the Handler given to paintBitmap once the picture is in. */
    public static final int MSG_REDRAW = 1;

    /**
     * Colour and type are fixed at pen-down, so replaying a stroke in redraw gives its first look
     * even after the pen settings change.
     */
    private static class Stroke {
        final int color;
        final int type;
        /**
         * Room for 32 points to start; n counts the points in use, so only the first 3 * n floats
         * hold data.
         */
        float[] pts = new float[3 * 32]; // x, y, width
        int n;

        Stroke(int color, int type) {
            this.color = color;
            this.type = type;
        }

        void add(float x, float y, float w) {
            // Doubles the array when the next triple would not fit: at n = 32 all 96 floats are
            // used, so it grows to 192, copying only the used part.
            if (3 * (n + 1) > pts.length) {
                float[] more = new float[pts.length * 2];
                System.arraycopy(pts, 0, more, 0, 3 * n);
                pts = more;
            }
            pts[3 * n] = x;
            pts[3 * n + 1] = y;
            pts[3 * n + 2] = w;
            n++;
        }
    }

    /**
     * A picture waiting for the drawing bitmap; fit tells drawIntoBase whether to shrink it to the
     * slate.
     */
    private static class Pending {
        final Bitmap bitmap;
        final boolean fit;

        Pending(Bitmap bitmap, boolean fit) {
            this.bitmap = bitmap;
            this.fit = fit;
        }
    }

    /**
     * Guards strokes, pending pictures and both bitmaps, because paintBitmap may run on a worker
     * thread while touch and onDraw run on the UI thread.
     */
    private final Object mLock = new Object();
    private final List<Stroke> mStrokes = new ArrayList<Stroke>();
    private final List<Pending> mPending = new ArrayList<Pending>();
    private final Paint mPaint = new Paint();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Stroke mCurrent;
    /**
     * Pictures composed at the slate's size, drawn first on every redraw; null until a picture is
     * drawn in.
     */
    private Bitmap mBase;
    /**
     * What onDraw shows: the base plus all strokes. It is null until the view has a size, and
     * mCanvas draws into it.
     */
    private Bitmap mDrawing;
    private Canvas mCanvas;
    /**
     * Painted under the drawing in onDraw and copyBitmap but never into mDrawing, so the drawing
     * itself stays transparent where nothing was drawn.
     */
    private int mBackground = Color.TRANSPARENT;
    private int mPenColor = Color.BLACK;
    /**
     * Equal minimum and maximum by default give a fixed 2-pixel width whatever the pressure.
     */
    private float mPenMin = 2f;
    private float mPenMax = 2f;
    private int mPenType = TYPE_WHITEBOARD;
    /**
     * Set by pen-down, undo and setBitmap; cleared by clear() or setmChange. Adding a picture
     * through paintBitmap leaves it as it is.
     */
    private boolean mChange;
    /**
     * Id of the finger that began the stroke; move points are read from this finger only.
     */
    private int mPointerId;

    public Slate(Context context) {
        super(context);
    }

    public Slate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Slate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    /** Stroke width in pixels: min at no pressure, max at full pressure. */
    public void setPenSize(float min, float max) {
        // Sorted so that widthFor always runs from the smaller to the larger value: setPenSize(6,
        // 2) gives min 2 and max 6.
        mPenMin = Math.min(min, max);
        mPenMax = Math.max(min, max);
    }

    public void setPenType(int type) {
        mPenType = type;
    }

    public void setDrawingBackground(int color) {
        mBackground = color;
        postInvalidate();
    }

    public boolean isChange() {
        return mChange;
    }

    public void setmChange(boolean change) {
        mChange = change;
    }

    /** True when there is neither a stroke nor a picture on the slate. */
    public boolean isEmpty() {
        synchronized (mLock) {
            // A pending picture counts as content even before it is drawn.
            return mStrokes.isEmpty() && mBase == null && mPending.isEmpty();
        }
    }

    public void clear() {
        // Unlike recycle, this keeps the drawing bitmap and only wipes it, so drawing can go on
        // without a new size.
        synchronized (mLock) {
            mStrokes.clear();
            mPending.clear();
            mCurrent = null;
            if (mBase != null) {
                mBase.recycle();
                mBase = null;
            }
            if (mDrawing != null) {
                mDrawing.eraseColor(Color.TRANSPARENT);
            }
            mChange = false;
        }
        postInvalidate();
    }

    /** Takes back the last stroke. */
    public void undo() {
        synchronized (mLock) {
            if (mStrokes.isEmpty()) {
                return;
            }
            mStrokes.remove(mStrokes.size() - 1);
            mChange = true;
            // Rebuilds the drawing from the base and the remaining strokes, because the pixels of
            // one stroke cannot be taken out of the bitmap directly. Pictures are not undone.
            redraw();
        }
        postInvalidate();
    }

    /** Frees the bitmaps; the slate is empty afterwards. */
    public void recycle() {
        // Also drops mCanvas, so touches are refused and redraw does nothing until onSizeChanged
        // makes new bitmaps.
        synchronized (mLock) {
            mStrokes.clear();
            mPending.clear();
            mCurrent = null;
            if (mBase != null) {
                mBase.recycle();
                mBase = null;
            }
            if (mDrawing != null) {
                mDrawing.recycle();
                mDrawing = null;
                mCanvas = null;
            }
        }
    }

    /**
     * Lays a picture under the strokes, shrunk to fit the slate when it is larger. May be called
     * from any thread; a non-null handler then gets MSG_REDRAW to redraw the slate on its thread.
     */
    public void paintBitmap(Bitmap bitmap, Handler handler) {
        // The picture goes in under the lock first, then the redraw request follows. A handler
        // lets the caller pick the thread; otherwise postInvalidate is used, which may be called
        // from any thread.
        addPicture(bitmap, true);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REDRAW);
        } else {
            postInvalidate();
        }
    }

    public void paintBitmap(Bitmap bitmap) {
        paintBitmap(bitmap, null);
    }

    /** Lays a picture under the strokes at its own pixel size, from the top left corner. */
    public void paintBitmap2(Bitmap bitmap) {
        addPicture(bitmap, false);
        postInvalidate();
    }

    /** Replaces the whole content with the picture. */
    public void setBitmap(Bitmap bitmap) {
        // clear() recycles the old base, so the new picture is drawn onto a fresh transparent one.
        clear();
        if (bitmap != null) {
            addPicture(bitmap, true);
            mChange = true;
        }
        postInvalidate();
    }

    public Bitmap copyBitmap() {
        return copyBitmap(true);
    }

    /**
     * A copy of the drawing at the slate's size, or null when nothing is on it. With background,
     * the view background and the drawing background are under it; without, it is transparent
     * where nothing was drawn.
     */
    public Bitmap copyBitmap(boolean withBackground) {
        synchronized (mLock) {
            // isEmpty takes the same lock again; Java monitors are re-entrant, so this does not
            // block.
            if (mDrawing == null || isEmpty()) {
                return null;
            }
            // The copy has the size of the drawing bitmap, which is the view's size from the last
            // onSizeChanged.
            Bitmap out = Bitmap.createBitmap(mDrawing.getWidth(), mDrawing.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(out);
            if (withBackground) {
                Drawable bg = getBackground();
                if (bg != null) {
                    bg.setBounds(0, 0, out.getWidth(), out.getHeight());
                    bg.draw(c);
                }
                // The drawing background is laid over the view background, in the same order as on
                // screen.
                c.drawColor(mBackground);
            }
            c.drawBitmap(mDrawing, 0, 0, null);
            return out;
        }
    }

    private void addPicture(Bitmap bitmap, boolean fit) {
        if (bitmap == null) {
            return;
        }
        synchronized (mLock) {
            // Before the first size there is nothing to draw on, so the picture is kept and drawn
            // in by onSizeChanged.
            if (mDrawing == null) {
                mPending.add(new Pending(bitmap, fit));
                return;
            }
            drawIntoBase(bitmap, fit);
            // A full redraw puts the new picture under the strokes that are already there.
            redraw();
        }
    }

    private void drawIntoBase(Bitmap bitmap, boolean fit) {
        int w = mDrawing.getWidth();
        int h = mDrawing.getHeight();
        if (mBase == null) {
            // The base gets the drawing's size when created; onSizeChanged rebuilds it when the
            // size changes.
            mBase = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas c = new Canvas(mBase);
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float scale = 1f;
        // Only shrinks, never enlarges, and keeps the aspect ratio. A 2000 x 1000 picture on an
        // 800 x 600 slate gets scale min(0.4, 0.6) = 0.4 and fills 800 x 400 at the top left.
        if (fit && (bw > w || bh > h)) {
            scale = Math.min(w / bw, h / bh);
        }
        // Each picture is drawn over earlier ones in the base, from the top left corner.
        c.drawBitmap(bitmap, null, new RectF(0, 0, bw * scale, bh * scale), mBitmapPaint);
    }

    private void redraw() {
        if (mCanvas == null) {
            return;
        }
        // Erases to transparent rather than to the background colour, which is added only when the
        // drawing is shown or copied.
        mDrawing.eraseColor(Color.TRANSPARENT);
        if (mBase != null) {
            mCanvas.drawBitmap(mBase, 0, 0, null);
        }
        for (Stroke s : mStrokes) {
            for (int i = 0; i < s.n; i++) {
                drawPoint(s, i);
            }
        }
    }

    /** Draws point i of the stroke: a dot for the first point, else the segment leading to it. */
    private void drawPoint(Stroke s, int i) {
        float x = s.pts[3 * i];
        float y = s.pts[3 * i + 1];
        float w = s.pts[3 * i + 2];
        if (i == 0) {
            setupPaint(s, w);
            mCanvas.drawPoint(x, y, mPaint);
            return;
        }
        float px = s.pts[3 * i - 3];
        float py = s.pts[3 * i - 2];
        // A segment's width is the mean of its two end widths, so pressure changes step along the
        // line: ends of 2 and 6 give 4.
        float width = (w + s.pts[3 * i - 1]) / 2f;
        if (s.type == TYPE_FOUNTAIN_PEN) {
            // A nib held at 45 degrees: thin along the nib, full width across it.
            double angle = Math.atan2(y - py, x - px) - Math.PI / 4;
            // Screen y grows downwards. A move down and to the right runs along the nib: the angle
            // becomes 0, sin is 0 and the 1-pixel floor applies. A move up and to the right gives
            // minus 90 degrees and the full width.
            width = Math.max(1f, width * (float) Math.abs(Math.sin(angle)));
        }
        setupPaint(s, width);
        mCanvas.drawLine(px, py, x, y, mPaint);
    }

    private void setupPaint(Stroke s, float width) {
        // One Paint serves every point, so reset() keeps an eraser mode or blur from one stroke
        // from carrying into the next.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(width);
        if (Color.alpha(s.color) == 0) {
            // Alpha 0 clears the pixels under the line to transparent, strokes and pictures alike.
            // Because eraser strokes are replayed in redraw, the erasure lasts.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            return;
        }
        mPaint.setColor(s.color);
        switch (s.type) {
            case TYPE_FELTTIP:
                // Felt tip halves the colour's alpha with integer division: opaque 255 becomes
                // 127.
                mPaint.setAlpha(Color.alpha(s.color) / 2);
                break;
            case TYPE_AIRBRUSH:
                // The blur radius is half the width, at least 1: a 6-pixel segment gets radius 3.
                mPaint.setMaskFilter(new BlurMaskFilter(Math.max(1f, width / 2f),
                        BlurMaskFilter.Blur.NORMAL));
                break;
            default:
                break;
        }
    }

    private float widthFor(float pressure) {
        // Pressure is clamped to 0..1 before interpolating: with min 2 and max 6, pressure 0.5
        // gives 4 and pressure 1.3 gives 6.
        float p = Math.max(0f, Math.min(1f, pressure));
        return mPenMin + (mPenMax - mPenMin) * p;
    }

    private void addTouchPoint(float x, float y, float pressure) {
        mCurrent.add(x, y, widthFor(pressure));
        // Draws only the newest point onto the existing drawing instead of replaying the stroke,
        // so each move costs one segment.
        drawPoint(mCurrent, mCurrent.n - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero width or height, so a zero size keeps the old
        // bitmaps.
        if (w <= 0 || h <= 0) {
            return;
        }
        synchronized (mLock) {
            // Nothing is copied from the old bitmap; the redraw at the end rebuilds the new one
            // from the stored points.
            if (mDrawing != null) {
                mDrawing.recycle();
            }
            mDrawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mDrawing);
            // A base of another size is redrawn at its own pixel size into a new base of the new
            // size. A smaller slate crops it, and a larger one leaves empty space to the right and
            // below.
            if (mBase != null && (mBase.getWidth() != w || mBase.getHeight() != h)) {
                Bitmap old = mBase;
                mBase = null;
                drawIntoBase(old, false);
                old.recycle();
            }
            // Pending pictures go in after the old base, in the order they were given, so later
            // ones lie on top.
            for (Pending p : mPending) {
                drawIntoBase(p.bitmap, p.fit);
            }
            mPending.clear();
            redraw();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped when transparent, so the view's own background shows through.
        if (mBackground != Color.TRANSPARENT) {
            canvas.drawColor(mBackground);
        }
        synchronized (mLock) {
            if (mDrawing != null) {
                canvas.drawBitmap(mDrawing, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        synchronized (mLock) {
            // There is no drawing bitmap before the first size or after recycle; returning false
            // leaves the touch to other views.
            if (mCanvas == null) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Keeps pagers and lists from taking the stroke as a swipe.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    mCurrent = new Stroke(mPenColor, mPenType);
                    mPointerId = event.getPointerId(0);
                    // The stroke joins the list at pen-down, so a redraw during the gesture
                    // replays what has been drawn so far.
                    mStrokes.add(mCurrent);
                    addTouchPoint(event.getX(), event.getY(), event.getPressure());
                    mChange = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int index = event.findPointerIndex(mPointerId);
                    if (mCurrent == null || index < 0) {
                        break;
                    }
                    // Replays the batched samples in time order before the current position, so
                    // fast strokes keep their curves instead of becoming long straight segments.
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        addTouchPoint(event.getHistoricalX(index, h),
                                event.getHistoricalY(index, h),
                                event.getHistoricalPressure(index, h));
                    }
                    addTouchPoint(event.getX(index), event.getY(index), event.getPressure(index));
                    break;
                case MotionEvent.ACTION_UP:
                    // The lift adds a last point only while the stroke's own finger is still in
                    // the event.
                    if (mCurrent != null && event.findPointerIndex(mPointerId) >= 0) {
                        addTouchPoint(event.getX(), event.getY(), event.getPressure());
                    }
                    mCurrent = null;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mCurrent = null;
                    break;
                default:
                    break;
            }
        }
        // Runs on the UI thread here, so plain invalidate is enough; it is called after every
        // handled event, including moves that were ignored.
        invalidate();
        return true;
    }
}
