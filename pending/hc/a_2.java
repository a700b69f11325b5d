/*
 * Decodes a MaxiCode symbol only when the hints carry PURE_BARCODE: the image's enclosing
 * rectangle is sampled into a fixed module grid, and that grid goes to the shared decoder. The
 * decoder's output is wrapped in a result with no points and an optional error-correction level.
 * Without that hint it throws m_2.a(), and so does every call to c, because c passes null hints.
 */
package hc;

import ac.b;

import ic.c_2;

import java.util.Map;

import tb.d_2;
import tb.e_2;
import tb.h_2;
import tb.m_2;
import tb.o_2;
import tb.q_2;
import tb.r_2;
import tb.s_2;

public final class a_2 implements o_2 {

   /**
    * Shared empty array, so results report no symbol points.
    */
   private static final s_2[] b = new s_2[0];
   private final c_2 a = new c_2();

   // Samples the symbol into a 30x33 module grid; odd rows are shifted by half a module.
   private static b d(b image) throws m_2 {
      int[] enclosingRectangle = image.h();
      if(enclosingRectangle == null) {
         throw m_2.a();
      } else {
         int left = enclosingRectangle[0];
         int top = enclosingRectangle[1];
         int width = enclosingRectangle[2];
         int height = enclosingRectangle[3];
         b bits = new b(30, 33);

         for(int y = 0; y < 33; ++y) {
            // Picks the centre of row y: with height 330, row 0 maps to top + (0 + 165) / 33 = top
            // + 5.
            int iy = top + (y * height + height / 2) / 33;

            for(int x = 0; x < 30; ++x) {
               // The clamp keeps shifted odd rows inside the rectangle: with width 300, x 29 and y
               // 1 give (8700 + 150 + 150) / 30 = 300, which is cut to 299.
               int ix = left + Math.min((x * width + width / 2 + (y & 1) * width / 2) / 30, width - 1);
               if(image.f(ix, iy)) {
                  bits.p(x, y);
               }
            }
         }

         return bits;
      }
   }

   @Override
   public void a() {}

   @Override
   public q_2 b(tb.c_2 image, Map<e_2, ?> hints) throws m_2, d_2, h_2 {
      if(hints != null && hints.containsKey(e_2.PURE_BARCODE)) {
         b bits = d(image.a());
         ac.e_2 decoderResult = this.a.b(bits, hints);
         q_2 result = new q_2(decoderResult.h(), decoderResult.e(), b, tb.a_2.MAXICODE);
         String ecLevel = decoderResult.b();
         if(ecLevel != null) {
            result.h(r_2.ERROR_CORRECTION_LEVEL, ecLevel);
         }

         return result;
      } else {
         throw m_2.a();
      }
   }

   @Override
   public q_2 c(tb.c_2 image) throws m_2, d_2, h_2 {
      return this.b(image, null);
   }
}
