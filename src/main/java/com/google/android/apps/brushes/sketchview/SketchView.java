/*
 * Holds photos and freehand strokes in a SketchData and draws the photos first, in list order,
 * then the strokes, so strokes always lie on top. Touches go to one of two handlers by edit mode:
 * touchStroke builds a Path per gesture, and touchPhoto moves and scales the photo under the first
 * finger through its matrix. Photos added before the view has a size stay unplaced until
 * onSizeChanged centres them. getAddBitmap unites the mapped photo rectangles and the padded
 * stroke bounds, clips them to the view and renders the records, shifted, into a bitmap of that
 * size.
 */
package com.google.android.apps.brushes.sketchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.google.android.apps.brushes.sketchview.bean.SketchData;

/**
 * A sheet to put photos on and draw over them. In EDIT_PHOTO mode one finger drags the photo
 * under it and two fingers scale it; in EDIT_STROKE mode a finger draws. getAddBitmap() gives the
 * sheet cut to its content on white.
 */
public class SketchView extends View {
    public static final int EDIT_STROKE = 1;
    public static final int EDIT_PHOTO = 2;

    /**
     * Replaced whole by setSketchData; the view then edits that object's lists in place.
     */
    private SketchData mData = new SketchData();
    private int mEditMode = EDIT_STROKE;
    private int mStrokeColor = Color.RED;
    /**
     * 3 dp converted to pixels once at construction: on a screen of density 2 it is 6 pixels.
     */
    private float mStrokeWidth;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private SketchData.StrokeRecord mStroke;
    /**
     * The photo chosen at finger-down; null when the first finger hit no photo, and then the moves
     * of the gesture do nothing.
     */
    private SketchData.PhotoRecord mMoving;
    /**
     * Gesture state: the last focus point (one finger, or the midpoint of the first two) and the
     * last spread of two fingers, 0 when there is nothing to scale from.
     */
    private float mLastX, mLastY, mLastDist;
    private int mPointerId;

    public SketchView(Context context) {
        this(context, null);
    }

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
    }

    public void setSketchData(SketchData data) {
        mData = data;
        invalidate();
    }

    public void setEditMode(int mode) {
        mEditMode = mode;
    }

    /** Number of photos and strokes on the sheet. */
    public int getRecordCount() {
        return mData.photoRecordList.size() + mData.strokeRecordList.size();
    }

    /** Adds the picture file, read at no more than twice the sheet's size. */
    public void addPhotoByPath(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass reads only the size, without pixels, to choose a sample size.
        BitmapFactory.decodeFile(path, bounds);
        // The limit is twice the sheet's longer side but at least 1024, so a sheet with no size
        // yet still reads photos up to 1024.
        int limit = Math.max(1024, 2 * Math.max(getWidth(), getHeight()));
        int sample = 1;
        // Doubles the sample until both sides fit: a 5000 x 3000 photo with limit 2048 gets sample
        // 4 and is read at 1250 x 750.
        while (bounds.outWidth / sample > limit || bounds.outHeight / sample > limit) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        // decodeFile returns null when the file cannot be decoded, and addPhotoByBitmap then adds
        // nothing.
        addPhotoByBitmap(BitmapFactory.decodeFile(path, opts));
    }

    public void addPhotoByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        SketchData.PhotoRecord record = new SketchData.PhotoRecord(bitmap);
        mData.photoRecordList.add(record);
        place(record);
        invalidate();
    }

    /** Centres the photo, shrunk to fit the sheet when it is larger. */
    private void place(SketchData.PhotoRecord record) {
        int w = getWidth();
        int h = getHeight();
        // Without a size the matrix is left alone and placed stays false, so onSizeChanged tries
        // again.
        if (w <= 0 || h <= 0) {
            return;
        }
        float bw = record.bitmap.getWidth();
        float bh = record.bitmap.getHeight();
        // Only shrinks: a 400 x 300 photo on a 1000 x 800 sheet keeps scale 1 and is centred with
        // its corner at (300, 250).
        float scale = Math.min(1f, Math.min(w / bw, h / bh));
        record.matrix.setScale(scale, scale);
        record.matrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        // Later size changes do not move a placed photo.
        record.placed = true;
    }

    /** The sheet cut to the bounds of its photos and strokes, on white; null when empty. */
    public Bitmap getAddBitmap() {
        RectF bounds = null;
        for (SketchData.PhotoRecord p : mData.photoRecordList) {
            RectF r = photoBounds(p);
            if (bounds == null) {
                bounds = r;
            } else {
                // union grows the first rectangle in place; it is a new object from photoBounds,
                // so no record is changed.
                bounds.union(r);
            }
        }
        for (SketchData.StrokeRecord s : mData.strokeRecordList) {
            RectF r = new RectF();
            s.path.computeBounds(r, true);
            // The line is drawn centred on the path, so half the stroke width pads the path
            // bounds: a 6-pixel stroke adds 3 on each side.
            float pad = s.paint.getStrokeWidth() / 2f;
            r.inset(-pad, -pad);
            if (bounds == null) {
                bounds = r;
            } else {
                bounds.union(r);
            }
        }
        if (bounds == null) {
            return null;
        }
        // intersect clips bounds to the sheet in place and returns false when nothing lies on the
        // sheet, which gives null. Before layout no clipping is done.
        if (getWidth() > 0 && getHeight() > 0 && !bounds.intersect(0, 0, getWidth(), getHeight())) {
            return null;
        }
        // At least 1 pixel each way, since Bitmap.createBitmap rejects a zero size.
        int bw = Math.max(1, Math.round(bounds.width()));
        int bh = Math.max(1, Math.round(bounds.height()));
        Bitmap out = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(Color.WHITE);
        // Shifts the records so the top-left corner of the bounds lands at the bitmap's origin.
        c.translate(-bounds.left, -bounds.top);
        drawRecords(c);
        return out;
    }

    private RectF photoBounds(SketchData.PhotoRecord p) {
        RectF r = new RectF(0, 0, p.bitmap.getWidth(), p.bitmap.getHeight());
        // Maps the photo's own rectangle through its matrix, which holds only scales and moves
        // here, giving its rectangle on the sheet.
        p.matrix.mapRect(r);
        return r;
    }

    private void drawRecords(Canvas canvas) {
        for (SketchData.PhotoRecord p : mData.photoRecordList) {
            canvas.drawBitmap(p.bitmap, p.matrix, mBitmapPaint);
        }
        for (SketchData.StrokeRecord s : mData.strokeRecordList) {
            canvas.drawPath(s.path, s.paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Places the photos added before the view had a size; placed ones keep their position.
        for (SketchData.PhotoRecord p : mData.photoRecordList) {
            if (!p.placed) {
                place(p);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRecords(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Every event is consumed here, so this keeps a scrolling or paging parent from
                // taking the gesture.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (mEditMode == EDIT_PHOTO) {
            touchPhoto(event);
        } else {
            touchStroke(event);
        }
        invalidate();
        return true;
    }

    private void touchStroke(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(mStrokeColor);
                paint.setStrokeWidth(mStrokeWidth);
                // Each stroke keeps its own Paint, which drawRecords uses for its look and
                // getAddBitmap for its padding.
                mStroke = new SketchData.StrokeRecord(paint);
                mPointerId = event.getPointerId(0);
                mStroke.path.moveTo(x, y);
                // lineTo the same point gives the path a zero-length segment, so a tap still draws
                // a round dot through the round cap.
                mStroke.path.lineTo(x, y);
                mData.strokeRecordList.add(mStroke);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Only the finger that began the stroke extends it; the others are ignored.
                int index = event.findPointerIndex(mPointerId);
                if (mStroke != null && index >= 0) {
                    mStroke.path.lineTo(event.getX(index), event.getY(index));
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mStroke = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mStroke = null;
                break;
            default:
                break;
        }
    }

    private void touchPhoto(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // photoAt searches from the end of the list, so the topmost photo under the finger
                // is picked.
                mMoving = photoAt(event.getX(), event.getY());
                if (mMoving != null) {
                    // The touched photo comes to the front.
                    mData.photoRecordList.remove(mMoving);
                    mData.photoRecordList.add(mMoving);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // The spread is recorded only when the second finger lands; a third finger
                    // keeps the old spread.
                    mLastDist = distance(event);
                }
                // The focus moves to the midpoint of the first two fingers, so the next move does
                // not jump by half the distance to the new finger.
                mLastX = midX(event);
                mLastY = midY(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMoving == null) {
                    break;
                }
                float x = midX(event);
                float y = midY(event);
                // Moves by the focus shift, then scales about the new focus: fingers spreading
                // from 100 to 150 pixels apart enlarge the photo by 1.5 around their midpoint.
                mMoving.matrix.postTranslate(x - mLastX, y - mLastY);
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    // After a finger lifts, mLastDist is 0, so one move is skipped for scaling and
                    // only records the new spread.
                    if (mLastDist > 0 && d > 0) {
                        float s = d / mLastDist;
                        mMoving.matrix.postScale(s, s, x, y);
                    }
                    mLastDist = d;
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue with the fingers that stay down.
                int up = event.getActionIndex();
                // The lifting finger is still in the event, so the mean of the other fingers
                // becomes the new focus; n is 0 only when the event holds a single pointer.
                float sx = 0, sy = 0;
                int n = 0;
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (i != up) {
                        sx += event.getX(i);
                        sy += event.getY(i);
                        n++;
                    }
                }
                if (n > 0) {
                    mLastX = sx / n;
                    mLastY = sy / n;
                }
                // Makes the next two-finger move start scaling afresh instead of comparing with a
                // spread that included the lifted finger.
                mLastDist = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoving = null;
                break;
            default:
                break;
        }
    }

    private SketchData.PhotoRecord photoAt(float x, float y) {
        for (int i = mData.photoRecordList.size() - 1; i >= 0; i--) {
            SketchData.PhotoRecord p = mData.photoRecordList.get(i);
            if (photoBounds(p).contains(x, y)) {
                return p;
            }
        }
        return null;
    }

    private static float midX(MotionEvent e) {
        // With two or more fingers down, only pointers 0 and 1 are used.
        return e.getPointerCount() >= 2 ? (e.getX(0) + e.getX(1)) / 2f : e.getX();
    }

    private static float midY(MotionEvent e) {
        return e.getPointerCount() >= 2 ? (e.getY(0) + e.getY(1)) / 2f : e.getY();
    }

    private static float distance(MotionEvent e) {
        // Zero with one finger, which the move handler takes as no scaling.
        if (e.getPointerCount() < 2) {
            return 0;
        }
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
