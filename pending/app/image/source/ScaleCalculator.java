/*
 * Arithmetic for fitting a source size into a destination size under FILL or FIT. FILL picks the
 * larger scale, which is the smaller sample size, and FIT the opposite.
 */
package app.image.source;

import androidx.annotation.Px;

import df.n_2;

import sf.f_2;

import z1.i_2;

public final class ScaleCalculator {
    static {
        new ScaleCalculator();
    }

    private ScaleCalculator() {
    }

    public static final int calculateSampleSize(@Px int srcWidth, @Px int srcHeight, @Px int dstWidth, @Px int dstHeight, i_2 scale) {
        // Integer division and then highestOneBit round each ratio down to a power of two. With
        // source 4000x3000 and destination 1000x1000, width gives 4 and height 3 becomes 2, so
        // FILL yields 2 and FIT 4. A zero destination side throws ArithmeticException.
        int widthSampleSize = Integer.highestOneBit(srcWidth / dstWidth);
        int heightSampleSize = Integer.highestOneBit(srcHeight / dstHeight);
        int sampleSize = 0;
        switch (scale) {
            case FILL:
                sampleSize = Math.min(widthSampleSize, heightSampleSize);
                break;
            case FIT:
                sampleSize = Math.max(widthSampleSize, heightSampleSize);
                break;
            default:
                throw new n_2();
        }
        return f_2.b(sampleSize, 1);
    }

    public static final double calculateScale(@Px int srcWidth, @Px int srcHeight, @Px int dstWidth, @Px int dstHeight, i_2 scale) {
        // Destination over source: 1000/4000 = 0.25 and 1000/3000 ≈ 0.333, so FILL returns 0.333
        // and FIT 0.25. A zero source side gives Infinity or NaN, not an exception.
        double widthPercent = (double) dstWidth / (double) srcWidth;
        double heightPercent = (double) dstHeight / (double) srcHeight;

        double scaleFactor = 0;
        switch (scale) {
            case FILL:
                scaleFactor = Math.max(widthPercent, heightPercent);
                break;
            case FIT:
                scaleFactor = Math.min(widthPercent, heightPercent);
                break;
            default:
                throw new n_2();
        }
        return scaleFactor;
    }

    public static final double calculateFitScale(@Px double srcWidth, @Px double srcHeight, @Px double dstWidth, @Px double dstHeight, i_2 scale) {
        // Same rule as calculateScale, applied to double sizes.
        double widthPercent = (double) dstWidth / (double) srcWidth;
        double heightPercent = (double) dstHeight / (double) srcHeight;
        double scaleFactor = 0;
        switch (scale) {
            case FILL:
                scaleFactor = Math.max(widthPercent, heightPercent);
                break;
            case FIT:
                scaleFactor = Math.min(widthPercent, heightPercent);
                break;
            default:
                throw new n_2();
        }
        return scaleFactor;
    }
}
