/*
 * Presents a CameraX CameraCaptureResult as an ImageInfo. Exif data, tag bundle and timestamp come
 * from the capture result, while the sensor-to-buffer matrix and the rotation are fixed values
 * that never consult it.
 */
package camera.zoom;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

/**
 * Wraps a {@link CameraCaptureResult}, delegating metadata queries to it.
 */
@RequiresApi(21)
public final class CameraCaptureResultImageInfo implements ImageInfo {
    /**
     * Every metadata query except getSensorToBufferTransformMatrix() and getRotationDegrees() is
     * forwarded to this delegate.
     */
    public final CameraCaptureResult delegate;

    /**
     * The delegate is stored without a check; a null one fails at the first forwarded call.
     */
    public CameraCaptureResultImageInfo(@NonNull CameraCaptureResult delegate) {
        this.delegate = delegate;
    }

    /**
     * Exif fields are filled entirely by the capture result; nothing is added here.
     */
    @Override
    public void populateExifData(@NonNull ExifData.Builder builder) {
        delegate.populateExifData(builder);
    }

    @NonNull
    @Override
    public TagBundle getTagBundle() {
        return delegate.getTagBundle();
    }

    @Override
    public long getTimestamp() {
        return delegate.getTimestamp();
    }

    /**
     * Always returns an identity matrix.
     */
    @NonNull
    @Override
    public Matrix getSensorToBufferTransformMatrix() {
        // A new Matrix is built on each call, so a caller that changes it cannot affect later
        // results.
        return new Matrix();
    }

    @Override
    public int getRotationDegrees() {
        // Always returns the fixed 0 rather than asking the delegate.
        return 0;
    }

    /**
     * Returns the same object as the public delegate field.
     */
    @NonNull
    public CameraCaptureResult getDelegate() {
        return delegate;
    }
}
