// Stand-in for B4A's Map (insertion-ordered), written from this app's calls.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<Map.MyMap> {
    /** The map object B4A code passes around: keeps keys in insertion order. */
    public static class MyMap extends LinkedHashMap<Object, Object> {
        Object keyAt(int index) {
            return entryAt(index).getKey();
        }

        Object valueAt(int index) {
            return entryAt(index).getValue();
        }

        private java.util.Map.Entry<Object, Object> entryAt(int index) {
            if (index < 0 || index >= size()) throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
            Iterator<java.util.Map.Entry<Object, Object>> it = entrySet().iterator();
            for (int i = 0; i < index; i++) it.next();
            return it.next();
        }
    }

    public void Initialize() {
        setObject(new MyMap());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public Object Remove(Object key) {
        return getObject().remove(key);
    }

    public void Clear() {
        getObject().clear();
    }

    public int getSize() {
        return getObject().size();
    }

    public Object GetKeyAt(int index) {
        return getObject().keyAt(index);
    }

    public Object GetValueAt(int index) {
        return getObject().valueAt(index);
    }
}
