/*
 * Obtains protobuf extension registries through reflection from a registry class that may be
 * absent at run time, and falls back to LiteRegistry.EMPTY whenever reflection yields nothing.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ExtensionRegistryLoader {
   /**
    * Resolved once during class initialization; it is null when the class is missing, and after
    * that every registry lookup returns null.
    */
   public static final Class<?> registryClass = loadRegistryClass();

   public static LiteRegistry getEmptyRegistry() {
      LiteRegistry registry = invokeStaticRegistry("getEmptyRegistry");
      if (registry != null) {
         return registry;
      }

      return LiteRegistry.EMPTY;
   }

   // Calls the named static method of the optional registry class, if it is present.
   public static final LiteRegistry invokeStaticRegistry(String method) {
      Class<?> cls = registryClass;
      if (cls == null) return null;

      try {
         Method regMethod = cls.getDeclaredMethod(method);
         return (LiteRegistry)regMethod.invoke(null);
      } catch (Exception e) {
         return null;
      }
   }

   public static Class<?> loadRegistryClass() {
      try {
         return Class.forName("androidx.datastore.preferences.protobuf.ExtensionRegistry");
      } catch (ClassNotFoundException e) {
         return null;
      }
   }

}
