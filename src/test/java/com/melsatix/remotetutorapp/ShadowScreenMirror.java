package com.melsatix.remotetutorapp;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.media.Image;
import android.media.ImageReader;
import android.os.SystemClock;
import android.view.Surface;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the device's screen compositor under Robolectric's legacy graphics, which queue no
 * frames and make no planes: an ImageReader (the app's screen mirror) gets one new frame of the
 * screen for each new moment of the clock, and a frame is one RGBA plane of the reader's size,
 * blank, as legacy graphics draw no pixels. Registered in robolectric.properties.
 */
@Implements(ImageReader.class)
public class ShadowScreenMirror extends ShadowImageReader {
    @RealObject private ImageReader reader;
    private long composed = -1;

    @Implementation
    @Override
    protected int nativeImageSetup(Image image) {
        if (composed != SystemClock.uptimeMillis()) {
            composed = SystemClock.uptimeMillis();
            Surface surface = reader.getSurface();
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
        }
        return super.nativeImageSetup(image);
    }

    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class Frame extends ShadowSurfaceImage {
        @RealObject private Image image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws Exception {
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object planes = Array.newInstance(plane, 1);
            Array.set(planes, 0, ReflectionHelpers.callConstructor(plane, from(image.getClass(), image),
                    from(int.class, image.getWidth() * 4), from(int.class, 4),
                    from(ByteBuffer.class, ByteBuffer.allocate(image.getWidth() * image.getHeight() * 4))));
            return planes;
        }
    }
}
