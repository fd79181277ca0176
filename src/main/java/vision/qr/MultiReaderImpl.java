/*
 * Finds several barcodes in one image by decoding with a single-result Reader, then recursively
 * decoding the strips to the left of, above, to the right of and below the bounding box of each
 * hit. decodeMultiple starts the recursion at depth 0 with zero offsets and a shared result list.
 * Each call adds its hit unless the same text is already listed, and shifts the hit's points by
 * the offsets so they refer to the full image. An empty list after the recursion becomes a
 * NotFoundException.
 */
package vision.qr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

/**
 * 实现了多二维码解码器接口 MultiReader
 * 通过递归地划分图像，尝试识别图像中可能存在的多个二维码，并且避免重复识别
 */
public final class MultiReaderImpl implements MultiReader {  // 定义名为 MultiReaderImpl 的类，并实现 MultiReader 接口
    public static final int MIN_SIZE = 100;  // 声明 MIN_SIZE 常量，表示继续划分所需的最小边距
    public static final int MAX_DEPTH = 4;  // 声明 MAX_DEPTH 常量，表示最大的递归深度
    public final Reader delegate;  // 用于实际解码二维码的 Reader 实现类

    public MultiReaderImpl(Reader delegate) {
        this.delegate = delegate;
    }

    public static Result shiftResult(Result result, int offsetX, int offsetY) {  // 移动 Result 对象的点坐标，返回一个新的 Result 对象
        ResultPoint[] points = result.getResultPoints();
        // With no points there is nothing to shift, so the original result is returned as it is.
        if (points == null) return result;
        ResultPoint[] newPoints = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            // A null entry stays null in the new array, so the indices still match the original
            // points.
            if (points[i] != null) {
                newPoints[i] = new ResultPoint(points[i].getX() + offsetX, points[i].getY() + offsetY);
            }
        }
        Result newResult = new Result(result.getText(), result.getRawBytes(), result.getNumBits(), newPoints, result.getBarcodeFormat(), result.getTimestamp());//用移动后的坐标构造新的结果
        newResult.putAllMetadata(result.getResultMetadata());
        return newResult;
    }

    public final void decodeRecursive(BinaryBitmap image, Map<DecodeHintType, ?> hints, List<Result> results, int offsetX, int offsetY, int depth) {  // 递归解码方法，参数包括图像、解码提示、结果列表、X 和 Y 偏移量以及当前递归深度
        // Depths 0 to 4 decode, which allows at most five nested levels; a call at depth 5 returns
        // at once.
        if (depth > MAX_DEPTH) return;  // 如果递归深度超过最大值，返回
        Result result;
        try {
            result = delegate.decode(image, hints);  // 尝试解码图像
        } catch (ReaderException re) {
            // Any decode failure in this region quietly ends this branch, while the other branches
            // carry on.
            return;
        }
        // 检查结果是否重复
        boolean found = false;
        for (Result res : results) {
            // Duplicates are matched by text only; a repeat is not stored again, but the area
            // around it is still searched below.
            if (res.getText().equals(result.getText())) {
                found = true;
                break;
            }
        }
        if (!found) {
            results.add(shiftResult(result, offsetX, offsetY));
        }
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0) return;  // 如果没有点信息，返回
        int width = image.getWidth();  // 获取图像宽度和高度
        int height = image.getHeight();
        // The box starts inverted so that any point shrinks it. Example: in a 400x300 image with
        // points spanning x 150 to 250 and y 100 to 200, the left strip (width 150) is searched.
        // The top is skipped because 100 is not above 100. The right strip from x 250 is searched
        // with offsetX raised by 250. The bottom is skipped because 200 is not below 300 minus
        // 100.
        float minX = width, minY = height, maxX = 0, maxY = 0;
        for (ResultPoint point : points) {
            if (point == null) continue;
            float x = point.getX();  // 遍历结果中的点，更新最小和最大 X、Y 坐标
            float y = point.getY();
            if (x < minX) minX = x;
            if (y < minY) minY = y;
            if (x > maxX) maxX = x;
            if (y > maxY) maxY = y;
        }
        // 递归检查图像的不同区域，可能的二维码位于这些区域
        if (minX > MIN_SIZE)
            decodeRecursive(image.crop(0, 0, (int) minX, height), hints, results, offsetX, offsetY, depth + 1);
        if (minY > MIN_SIZE)
            decodeRecursive(image.crop(0, 0, width, (int) minY), hints, results, offsetX, offsetY, depth + 1);
        // The left and top strips start at the crop's origin, so only the right and bottom strips
        // add to the offsets.
        if (maxX < width - MIN_SIZE)
            decodeRecursive(image.crop((int) maxX, 0, width - (int) maxX, height), hints, results, offsetX + (int) maxX, offsetY, depth + 1);
        if (maxY < height - MIN_SIZE)
            decodeRecursive(image.crop(0, (int) maxY, width, height - (int) maxY), hints, results, offsetX, offsetY + (int) maxY, depth + 1);
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultiple(image, null);  // 调用 decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) 方法，传入 null 提示
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {  // 解码多个二维码，参数为图像和解码提示，返回 Result 对象数组
        List<Result> results = new ArrayList<>();  // 创建一个结果列表
        decodeRecursive(image, hints, results, 0, 0, 0);  // 调用递归解码方法
        if (results.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();  // 如果没有找到二维码，抛出异常
        }
        return results.toArray(new Result[results.size()]);  // 将结果列表转换为数组并返回
    }
}
