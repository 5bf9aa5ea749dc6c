/*
 * Null-tolerant collection checks, where a null collection counts as having no items and as empty.
 */
package games.colonier.ld40.game.level.util;

import java.util.Collection;

public class CollectionUtil {
    public static final boolean hasItems(Collection coll){
        if(coll == null){
            return false;
        }

        return !coll.isEmpty();
    }

    public static final boolean isEmpty(Collection coll){
        if(coll == null){
            return true;
        }

        return coll.isEmpty();
    }
}
