// Stand-in for BGAQRCode 1.3's barcode type, which no registry here serves.
package cn.bingoogolapple.qrcode.core;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;

public enum BarcodeType {
    /** The two-dimensional formats. */
    TWO_DIMENSION(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417);

    public final List<BarcodeFormat> formats;

    BarcodeType(BarcodeFormat... formats) {
        this.formats = Arrays.asList(formats);
    }
}
