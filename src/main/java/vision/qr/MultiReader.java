package vision.qr;

import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

/**
 * Reader contract that returns several results for one image. NotFoundException is the declared
 * signal for no result.
 */
public interface MultiReader {  // 定义名为 MultiReader 的接口

    Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException;  // 声明 decodeMultiple(BinaryBitmap image) 方法，返回多个 Result 对象

    Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException;

}
