package com.symebex.carpool.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

/**
 * 二维码编码工具类
 */
object QrCodeUtils {

    /**
     * 将字符串content生成二维码Bitmap
     * @param content 字符串内容
     * @param width 二维码宽度
     * @param height 二维码高度
     * @param characterSet 字符集
     * @param errorCorrectionLevel 容错率 L：7% M：15% Q：25% H：35%
     * @param margin 白边大小
     * @param foregroundColor 前景色（二维码点的颜色）
     * @param backgroundColor 背景色
     * @param logo 二维码中心的Logo图标（可以为null）
     * @param logoScale logo所占比例
     * @return 二维码图片，参数错误或生成失败时返回null
     */
    fun encodeQrCode(content: String, width: Int, height: Int, characterSet: String, errorCorrectionLevel: String, margin: String,
                     foregroundColor: Int, backgroundColor: Int, logo: Bitmap?, logoScale: Float): Bitmap? {
        // Only empty content and zero or negative sizes are rejected here; an encoding failure leads to
        // null through the catch below.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null
        }

        val qrCodeWriter = QRCodeWriter()
        try {
            // 二维码生成属性
            val hints = Hashtable<EncodeHintType, Any>()
            // A blank hint string is left out, so the writer keeps its own default for that
            // setting.
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet)
            }
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel)
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin)
            }
            // 生成二维码矩阵格式
            val matrix = qrCodeWriter.encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints)
            // 设置二维码每一个像素的颜色
            val pixels = IntArray(width * height)
            // Pixels are filled row by row: (x, y) goes to index y * width + x, so (3, 2) in a
            // 100-wide image lands at 203.
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = foregroundColor
                    } else {
                        pixels[y * width + x] = backgroundColor
                    }
                }
            }
            // 将像素点的颜色填充到Bitmap中
            val qrCodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals width because the array holds rows back to back with no padding.
            qrCodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            if (logo == null) {
                return qrCodeBitmap
            }
            // 生成带图标的二维码
            val logoQrCodeBitmap = overlayLogo(qrCodeBitmap, logo, logoScale)
            // If the overlay gives null, the plain code is returned instead.
            return logoQrCodeBitmap ?: qrCodeBitmap
        } catch (e: WriterException) {
            // The failure is only printed; the method then returns null.
            e.printStackTrace()
        }
        return null
    }

    /**
     * 在qrCode图片上覆盖一层logo
     * @param qrCodeBitmap 二维码图片
     * @param logo logo图片
     * @param logoScale logo所占比例，超出0~1时按0.2处理
     * @return 覆盖logo图片后的二维码图片
     */
    private fun overlayLogo(qrCodeBitmap: Bitmap?, logo: Bitmap?, logoScale: Float): Bitmap? {
        qrCodeBitmap ?: return null
        logo ?: return qrCodeBitmap


        val scale = if (logoScale < 0 || logoScale > 1) 0.2f else logoScale

        val qrCodeWidth = qrCodeBitmap!!.width
        val qrCodeHeight = qrCodeBitmap.height
        val logoWidth = logo.width
        val logoHeight = logo.height

        val logoQrCodeBitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888)
        val qrCodeCanvas = Canvas(logoQrCodeBitmap)

        // The code is drawn before the canvas is scaled, so it keeps its full size and only the
        // logo is scaled.
        qrCodeCanvas.drawBitmap(qrCodeBitmap, 0f, 0f, null)
        // Scaling about the centre makes the centred logo span scale of each side; a 400 px code,
        // scale 0.2 and a 100 px logo give factor 0.8, so the logo is 80 px.
        qrCodeCanvas.scale(qrCodeWidth * scale / logoWidth, qrCodeHeight * scale / logoHeight, (qrCodeWidth / 2).toFloat(), (qrCodeHeight / 2).toFloat())
        qrCodeCanvas.drawBitmap(logo!!, (qrCodeWidth / 2 - logoWidth / 2).toFloat(), (qrCodeHeight / 2 - logoHeight / 2).toFloat(), null)

        return logoQrCodeBitmap
    }

}
