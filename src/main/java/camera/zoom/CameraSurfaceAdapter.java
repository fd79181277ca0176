package camera.zoom;

import android.graphics.Matrix;

import androidx.camera.core.d2_2;

import annotation.NonNull;
import annotation.RequiresApi;

import capture.CaptureResult;
import capture.TagBundle;

/**
 * Wraps a {@link CaptureResult}, delegating metadata queries to it.
 */
@RequiresApi(21)
public final class CameraSurfaceAdapter implements d2_2 {
    /**
     * Every metadata query except e() and d() is forwarded to this delegate.
     */
    public final CaptureResult delegate;

    public CameraSurfaceAdapter(@NonNull CaptureResult delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(@NonNull metadata.ImageMetadata.Builder builder) {
        delegate.a(builder);
    }

    @NonNull
    @Override
    public TagBundle b() {
        return delegate.b();
    }

    @Override
    public long c() {
        return delegate.c();
    }

    /**
     * Always returns an identity matrix.
     */
    @NonNull
    @Override
    public Matrix e() {
        // A new Matrix is built on each call, so a caller that changes it cannot affect later
        // results.
        return new Matrix();
    }

    @Override
    public int d() {
        // Always returns the fixed 0 rather than asking the delegate.
        return 0;
    }

    @NonNull
    public CaptureResult getDelegate() {
        return delegate;
    }
}
