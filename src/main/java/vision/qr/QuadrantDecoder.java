/*
 * Wraps another Reader and decodes one barcode by trying the four quarter-size crops of the image
 * in turn (top-left, top-right, bottom-left, bottom-right), then a centred crop of the same size.
 * When a decode succeeds inside an offset crop, its points are moved by that crop's origin so they
 * refer to the whole image. Only a NotFoundException moves the search on to the next crop;
 * checksum and format errors, and a miss in the centre crop, leave decode as they were thrown.
 */
package vision.qr;

import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

/**
 * 二维码解析器的包装类，将图像划分为四个象限（第二、第一、第三、第四象限），分别尝试解析每个象限，
 * 都失败时再尝试解析图像的中心区域。
 */
public final class QuadrantDecoder implements Reader {  // 定义名为 QuadrantDecoder 的类，并实现 Reader 接口
    public final Reader delegate;  // 用于实际解码的 Reader 对象

    public QuadrantDecoder(Reader delegate) {
        this.delegate = delegate;
    }

    /**
     * Rewrites the entries of the given array in place with shifted copies, skipping nulls, so no
     * new array is returned.
     */
    public static void shiftPoints(ResultPoint[] points, int dx, int dy) {  // 移动二维码中各点的坐标，通过两个整数 dx 和 dy 进行偏移
        if (points != null) {  // 检查输入的点数组是否为空
            for (int i = 0; i < points.length; i++) {  // 遍历每个点，调整其 x 和 y 坐标
                ResultPoint point = points[i];
                if (point == null) continue;
                points[i] = new ResultPoint(point.getX() + dx, point.getY() + dy);  // 创建新的 ResultPoint 对象并赋值给数组
            }
        }
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        int width = image.getWidth();  // 获取图像的宽度和高度
        int height = image.getHeight();  // 获取图像的宽度和高度
        // Integer halving drops any remainder; for example, 101x80 gives 50x40 quadrants starting
        // at x 0 and x 50.
        int halfWidth = width / 2;  // 计算图像的半宽和半高
        int halfHeight = height / 2;  // 计算图像的半宽和半高

        // 第二象限
        try {
            // The top-left crop shares the image's origin, so its points need no shift.
            return delegate.decode(image.crop(0, 0, halfWidth, halfHeight), hints);  // 尝试解码图像的左上角区域（第二象限），如果成功则返回结果
        } catch (NotFoundException re) {
            // continue
        }

        // 第一象限
        try {
            Result result = delegate.decode(image.crop(halfWidth, 0, halfWidth, halfHeight), hints);  // 尝试解码图像的右上角区域（第一象限），如果成功则移动坐标并返回结果
            shiftPoints(result.getResultPoints(), halfWidth, 0);  // 移动结果坐标
            return result;
        } catch (NotFoundException re) {
            // continue
        }

        // 第三象限
        try {
            Result result = delegate.decode(image.crop(0, halfHeight, halfWidth, halfHeight), hints);  // 尝试解码图像的左下角区域（第三象限），如果成功则移动坐标并返回结果
            shiftPoints(result.getResultPoints(), 0, halfHeight);  // 移动结果坐标
            return result;
        } catch (NotFoundException re) {
            // continue
        }

        // 第四象限
        try {
            Result result = delegate.decode(image.crop(halfWidth, halfHeight, halfWidth, halfHeight), hints);  // 尝试解码图像的右下角区域（第四象限），如果成功则移动坐标并返回结果
            shiftPoints(result.getResultPoints(), halfWidth, halfHeight);  // 移动结果坐标
            return result;
        } catch (NotFoundException re) {
            // continue
        }

        int quarterWidth = halfWidth / 2;  // 计算图像的四分之一宽度和高度
        int quarterHeight = halfHeight / 2;  // 计算图像的四分之一宽度和高度
        // The centre crop is another half-size region starting a quarter of the way in; with
        // 101x80 it starts at (25, 20) and spans 50x40.
        BinaryBitmap centerImage = image.crop(quarterWidth, quarterHeight, halfWidth, halfHeight);  // 裁剪出图像的中心区域
        Result result = delegate.decode(centerImage, hints);  // 尝试解码中心区域的图像，如果成功则移动坐标并返回结果
        shiftPoints(result.getResultPoints(), quarterWidth, quarterHeight);  // 移动结果坐标
        return result;
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // Null hints are passed through to the delegate unchanged.
        return decode(image, null);  // 作为 decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) 的简便调用
    }

    @Override
    public void reset() {
        // Only the delegate holds state to clear.
        delegate.reset();  // 调用 delegate 的 reset() 方法
    }

}
