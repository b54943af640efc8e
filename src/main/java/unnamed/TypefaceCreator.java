/*
 * Base for typeface builders. Stream and resource sources are copied into a temporary file, loaded
 * with Typeface.createFromFile, and the file is deleted afterwards; any failure along the way
 * gives null. Subclasses supply creation from font-info arrays and family entries.
 * selectBestFontInfo picks the font entry closest to a style using a shared score of weight and
 * italic flag.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TypefaceCreator {
   public ConcurrentHashMap cache = new ConcurrentHashMap();

   public Typeface createFromInputStream(Context context, InputStream stream) {
      File tempFile = TypefaceFileUtils.getTempFile(context);
      // A null temporary file means nothing can be copied, so null is returned before the stream
      // is read.
      if (tempFile == null) {
         return null;
      } else {
         Typeface typeface;
         try {
            // A failed copy returns null. The finally block deletes the temporary file on that
            // path, on success and when a RuntimeException is turned into null.
            if (!TypefaceFileUtils.copyStreamToFile(tempFile, stream)) {
               return null;
            }

            typeface = Typeface.createFromFile(tempFile.getPath());
         } catch (RuntimeException e) {
            return null;
         } finally {
            tempFile.delete();
         }

         return typeface;
      }
   }

   public abstract Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontContract.FontEntry[] fonts, int style);

   public abstract Typeface createFromFamilyEntry(Context context, FontResourceParser.FamilyEntry entry, Resources resources, int style);

   public Typeface createFromResources(Context context, Resources resources, int id, String path, int style) {
      File tempFile = TypefaceFileUtils.getTempFile(context);
      if (tempFile == null) {
         return null;
      } else {
         Typeface typeface;
         try {
            // Same flow as for streams, but the bytes come from the resource id; the path and
            // style arguments are not used here.
            if (!TypefaceFileUtils.copyResourceToFile(tempFile, resources, id)) {
               return null;
            }

            typeface = Typeface.createFromFile(tempFile.getPath());
         } catch (RuntimeException e) {
            return null;
         } finally {
            tempFile.delete();
         }

         return typeface;
      }
   }

   public FontContract.FontEntry selectBestFontInfo(FontContract.FontEntry[] fonts, int style) {
      // The anonymous scorer reads weight and italic flag from each FontEntry, so the generic
      // matcher can rank them.
      return (FontContract.FontEntry)selectBestMatch(fonts, style, new TypefaceCreator.FontScorer() {
         @Override
         public int getWeight(Object font) {
            return this.weightOf((FontContract.FontEntry)font);
         }

         @Override
         public boolean isItalic(Object font) {
            return this.italicOf((FontContract.FontEntry)font);
         }

         public int weightOf(FontContract.FontEntry font) {
            return font.getWeight();
         }

         public boolean italicOf(FontContract.FontEntry font) {
            return font.isItalic();
         }
      });
   }

   public Typeface createFromFontInfoWithFallback(Context context, CancellationSignal cancellationSignal, List fontInfos, int style) {
      // This base has no fallback path; calling it always throws IllegalStateException.
      throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
   }

   public static Object selectBestMatch(Object[] candidates, int style, TypefaceCreator.FontScorer scorer) {
      // Style bit 1 sets a target weight of 700 instead of 400, and bit 2 asks for italic; style 3
      // therefore targets 700 italic and style 0 targets 400 upright.
      int weight = (style & 1) == 0 ? 400 : 700;
      boolean italic = (style & 2) != 0;
      return selectClosest(candidates, weight, italic, scorer);
   }

   /**
    * Scores each candidate as twice the weight gap plus 1 for an italic mismatch, so weight
    * matters most. Targeting 700 italic, a 700 upright font scores 1 and a 600 italic font scores
    * 200. Only a strictly lower score replaces the best, so on a tie the earlier candidate wins;
    * an empty array returns null.
    */
   public static Object selectClosest(Object[] candidates, int weight, boolean italic, TypefaceCreator.FontScorer scorer) {
      Object best = null;
      int bestScore = Integer.MAX_VALUE;
      int count = candidates.length;

      for(int index = 0; index < count; ++index) {
         Object candidate = candidates[index];
         int weightScore = Math.abs(scorer.getWeight(candidate) - weight) * 2;
         int italicScore;
         if (scorer.isItalic(candidate) == italic) {
            italicScore = 0;
         } else {
            italicScore = 1;
         }

         int score = weightScore + italicScore;
         if (best == null || bestScore > score) {
            best = candidate;
            bestScore = score;
         }
      }

      return best;
   }

   /**
    * Lets selectClosest score any font type through its weight and italic flag.
    */
   public interface FontScorer {
      int getWeight(Object font);

      boolean isItalic(Object font);
   }
}
