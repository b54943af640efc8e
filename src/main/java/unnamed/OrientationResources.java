/*
 * One-element styleable array holding the platform orientation attribute; orientationIndex stays
 * 0.
 */
package unnamed;

public abstract class OrientationResources {
   public static int orientationIndex;
   public static int[] orientationAttrs = new int[]{android.R.attr.orientation};
}
