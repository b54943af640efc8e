/*
 * Abstract base that passes the given list straight to the ListBase constructor.
 */
package unnamed;

import java.util.List;

public abstract class BaseListWrapper extends ListBase {
   public BaseListWrapper(List list) {
      super(list);
   }
}
