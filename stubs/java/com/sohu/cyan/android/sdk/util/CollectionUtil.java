// Stand-in for CollectionUtil of the Changyan comment SDK (com.sohu.cyan), written from this app's
// callers.
package com.sohu.cyan.android.sdk.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
