package com.google.android.apps.brushes.sketchview.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * What a SketchView shows: the photos (drawn first, in list order) and the strokes over them.
 */
public class SketchData {
    public final List<PhotoRecord> photoRecordList = new ArrayList<PhotoRecord>();
    public final List<StrokeRecord> strokeRecordList = new ArrayList<StrokeRecord>();

    public static class PhotoRecord {
        public Bitmap bitmap;
        /** Maps the bitmap onto the view. */
        public final Matrix matrix = new Matrix();
        /** False until the photo got its first place in the view. */
        public boolean placed;

        public PhotoRecord(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public static class StrokeRecord {
        public final Path path = new Path();
        public final Paint paint;

        public StrokeRecord(Paint paint) {
            this.paint = paint;
        }
    }
}
