package lantevik.android.radio.Receiver;

import android.graphics.Bitmap;

/**
 * Box blur in plain Java: each pixel becomes the mean of the pixels up to radius away, first along
 * rows, then along columns.
 */
public class BlurBuilder {

    /**
     * Returns a blurred copy of bitmap scaled by scale; the given bitmap is left unchanged.
     */
    public static Bitmap blur(Bitmap bitmap, float scale, int radius) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        // copy gives a mutable ARGB_8888 bitmap, which setPixels needs and the four 8-bit channel
        // sums assume.
        Bitmap output = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows first (neighbours 1 apart, rows width apart), then columns (neighbours width apart,
        // columns 1 apart).
        pass(pixels, width, height, radius, 1, width);
        pass(pixels, height, width, radius, width, 1);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Blurs lines of n pixels, step apart, whose starts are stride apart, using running sums of
     * each of the four 8-bit channels.
     */
    private static void pass(int[] pixels, int n, int lines, int radius, int step, int stride) {
        // sum[k][i] holds the total of the first i values; the extra slot keeps sum[k][0] at 0 for
        // every line.
        int[][] sum = new int[4][n + 1];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < n; i++) {
                int color = pixels[line * stride + i * step];
                for (int k = 0; k < 4; k++) {
                    sum[k][i + 1] = sum[k][i] + ((color >>> (k * 8)) & 0xff);
                }
            }
            for (int i = 0; i < n; i++) {
                // The window is clipped at the edges; with radius 2, pixel 0 averages pixels 0 to
                // 2 only. Radius 0 leaves pixels unchanged.
                int low = Math.max(0, i - radius), high = Math.min(n, i + radius + 1), color = 0;
                for (int k = 0; k < 4; k++) {
                    // Each channel's mean is at most 255, so shifting it into place never spills
                    // into the next channel.
                    color |= (sum[k][high] - sum[k][low]) / (high - low) << (k * 8);
                }
                pixels[line * stride + i * step] = color;
            }
        }
    }
}
