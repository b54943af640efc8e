/*
 * Adapts a decoded bitmap resource into one that yields BitmapDrawable objects for the given
 * Resources. Size, recycling and initialization are all forwarded to the wrapped resource, so this
 * wrapper holds no pixels of its own. Each get call builds a new drawable around the wrapped
 * bitmap.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapDrawableResource implements DecodedResource, Initializable {
   public final Resources resources;
   public final DecodedResource bitmapResource;

   public BitmapDrawableResource(Resources resources, DecodedResource bitmapResource) {
      super();
      this.resources = (Resources)NullChecks.checkNotNull(resources);
      this.bitmapResource = (DecodedResource)NullChecks.checkNotNull(bitmapResource);
   }

   /**
    * Returns null for a null input instead of letting the constructor's null check throw, so
    * optional decode results can be wrapped without a check.
    */
   public static DecodedResource obtain(Resources resources, DecodedResource bitmapResource) {
      if (bitmapResource == null) {
         bitmapResource = null;
      } else {
         bitmapResource = new BitmapDrawableResource(resources, bitmapResource);
      }

      return bitmapResource;
   }

   @Override
   public Class getResourceClass() {
      return BitmapDrawable.class;
   }

   @Override
   public BitmapDrawable get() {
      return new BitmapDrawable(this.resources, (Bitmap)this.bitmapResource.get());
   }

   @Override
   public int getSize() {
      return this.bitmapResource.getSize();
   }

   @Override
   public void recycle() {
      this.bitmapResource.recycle();
   }

   @Override
   public void initialize() {
      DecodedResource resource = this.bitmapResource;
      // Initialization is passed on only when the wrapped resource supports it; otherwise nothing
      // happens.
      if (resource instanceof Initializable) {
         ((Initializable)resource).initialize();
      }

   }
}
