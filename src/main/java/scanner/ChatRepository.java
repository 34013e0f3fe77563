package scanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes a bar code or QR code from a camera preview frame (NV21/YUV, luminance first), reading
 * only the given window of the frame.
 */
public class ChatRepository {
    private final MultiFormatReader mReader = new MultiFormatReader();

    /**
     * Returns the code found in the window (left, top, width, height) of the frame, or null when
     * there is none.
     */
    public ChatNode scan(byte[] data, int frameWidth, int frameHeight, int left, int top, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, frameWidth, frameHeight, left, top, width, height, false);
        try {
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return new ChatNode(symbolType(result.getBarcodeFormat()), result.getText());
        } catch (NotFoundException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    // The symbol types the app's BarcodeFormat and handlers use (the same values as the ML Kit mapping
    // in BarcodeScanningFragment).
    private static int symbolType(BarcodeFormat format) {
        switch (format) {
            case QR_CODE: return 64;
            case EAN_13: return 13;
            case EAN_8: return 8;
            case CODE_128: return 128;
            case UPC_A: return 12;
            case CODE_93: return 93;
            case UPC_E: return 9;
            default: return 0;
        }
    }
}
