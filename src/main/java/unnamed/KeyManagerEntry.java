/*
 * Pairs a primitive class and a public class with a conversion from a CryptoKey to a primitive
 * object. create returns a FactoryKeyManagerEntry that does the conversion through the given
 * PrimitiveFactory.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class KeyManagerEntry {
   public final Class primitiveClass;
   public final Class publicClass;

   public KeyManagerEntry(Class primitiveClass, Class publicClass) {
      super();
      this.primitiveClass = primitiveClass;
      this.publicClass = publicClass;
   }

   /**
    * Ignores the token and delegates to the two-class constructor.
    */
   public KeyManagerEntry(Class primitiveClass, Class publicClass, EntryAccessToken token) {
      this(primitiveClass, publicClass);
   }

   public static KeyManagerEntry create(PrimitiveFactory factory, Class primitiveClass, Class publicClass) {
      return new FactoryKeyManagerEntry(primitiveClass, publicClass, factory);
   }

   /**
    * Subclasses build the primitive from the key and throw GeneralSecurityException when they
    * cannot.
    */
   public abstract Object toPrimitive(CryptoKey key) throws GeneralSecurityException;

   public final Class getPublicClass() {
      return this.publicClass;
   }

   public final Class getPrimitiveClass() {
      return this.primitiveClass;
   }
}
