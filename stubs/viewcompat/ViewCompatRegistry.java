// Stand-in for androidx.core's ViewCompat view map.
package viewcompat;

import java.util.WeakHashMap;

public final class ViewCompatRegistry {
    public static final WeakHashMap<Object, Object> viewMap = new WeakHashMap<>();
}
