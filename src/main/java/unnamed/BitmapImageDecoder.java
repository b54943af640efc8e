/*
 * Decodes an ImageDecoder source into a bitmap resource backed by a DefaultBitmapStore that each
 * decoder instance creates for itself. The generic handles and decode entry points cast their
 * Object source and delegate to the typed methods. A HeaderSizeListener built from the requested
 * size and options is passed to the platform decoder, and the bitmap is wrapped together with the
 * store.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import java.io.IOException;

public final class BitmapImageDecoder implements SourceDecoder {
   public final BitmapStore pool;

   public BitmapImageDecoder() {
      super();
      this.pool = new DefaultBitmapStore();
   }

   @Override
   public boolean handles(Object source, DecodeOptions options) {
      return this.canDecodeSource((ImageDecoder.Source)source, options);
   }

   @Override
   public DecodedResource decode(Object source, int requestedWidth, int requestedHeight, DecodeOptions options) throws IOException {
      return this.decodeSource((ImageDecoder.Source)source, requestedWidth, requestedHeight, options);
   }

   public boolean canDecodeSource(ImageDecoder.Source source, DecodeOptions options) {
      // Accepts every source, though the cast in handles still throws for objects that are not an
      // ImageDecoder.Source.
      return true;
   }

   public DecodedResource decodeSource(ImageDecoder.Source source, int requestedWidth, int requestedHeight, DecodeOptions options) throws IOException {
      Bitmap bitmap = ImageDecoder.decodeBitmap(source, new HeaderSizeListener(requestedWidth, requestedHeight, options));
      // Level 2 is Log.VERBOSE, so the decoded and requested sizes are logged only when verbose
      // logging is on for this tag, in the form "Decoded [WxH] for [WxH]".
      if (Log.isLoggable("BitmapImageDecoder", 2)) {
         StringBuilder sb = new StringBuilder();
         sb.append("Decoded [");
         sb.append(bitmap.getWidth());
         sb.append("x");
         sb.append(bitmap.getHeight());
         sb.append("] for [");
         sb.append(requestedWidth);
         sb.append("x");
         sb.append(requestedHeight);
         sb.append("]");
         Log.v("BitmapImageDecoder", sb.toString());
      }

      return new BitmapResourceHolder(bitmap, this.pool);
   }
}
