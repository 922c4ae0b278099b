/*
 * Stand-in for the support library's ScriptIntrinsicBlur: a separable Gaussian blur in plain Java
 * over each 8-bit channel, edges clamped.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private Allocation input;
    private float radius = 5;

    /**
     * Ignores the element; the library rejects types other than 8-bit ones.
     */
    public static ScriptIntrinsicBlur create(RenderScript renderScript, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            // The library throws RSIllegalArgumentException here, which is not an
            // IllegalArgumentException.
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void forEach(Allocation output) {
        int r = (int) Math.ceil(radius);
        // Sigma is radius / 2 here, not the library's formula, so output differs from it.
        double sigma = radius / 2.0;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int[] across = pass(input.pixels, kernel, input.width, input.height, 1, input.width);
        int[] down = pass(across, kernel, input.height, input.width, input.width, 1);
        System.arraycopy(down, 0, output.pixels, 0, Math.min(down.length, output.pixels.length));
    }

    // One direction: lines of length pixels, step apart within a line and lineStep between lines.
    private static int[] pass(int[] src, float[] kernel, int length, int lines, int step, int lineStep) {
        int r = kernel.length / 2;
        int[] dst = new int[src.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, red = 0, green = 0, blue = 0;
                for (int k = -r; k <= r; k++) {
                    int p = src[start + Math.min(length - 1, Math.max(0, i + k)) * step];
                    float w = kernel[k + r];
                    a += w * (p >>> 24);
                    red += w * ((p >> 16) & 0xff);
                    green += w * ((p >> 8) & 0xff);
                    blue += w * (p & 0xff);
                }
                dst[start + i * step] = Math.round(a) << 24 | Math.round(red) << 16 | Math.round(green) << 8 | Math.round(blue);
            }
        }
        return dst;
    }
}
