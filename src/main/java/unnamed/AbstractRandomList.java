/*
 * Abstract list base joining BaseList with the list interfaces and RandomAccess.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractRandomList extends BaseList implements ListInterface, CollectionInterface, RandomAccess {}
