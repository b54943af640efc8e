/*
 * Holds a version number, a name and two lists, exposed through getters. The lists are stored as
 * passed, so changes made through the caller's references are visible here.
 */
package unnamed;

import java.util.List;

public final class TokenBundle {
   public final int version;
   public final String name;
   public final List items;
   public final List extras;

   public TokenBundle(int version, String name, List items, List extras) {
      super();
      this.version = version;
      this.name = name;
      this.items = items;
      this.extras = extras;
   }

   public final int getVersion() {
      return this.version;
   }

   public final String getName() {
      return this.name;
   }

   public final List getItems() {
      return this.items;
   }

   public final List getExtras() {
      return this.extras;
   }
}
