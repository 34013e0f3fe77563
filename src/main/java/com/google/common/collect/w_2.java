/*
 * Static helpers for maps: mappers that extract an entry's key or value, a factory for
 * identity-keyed maps, and equality and string forms worked out from a map's entry set.
 */
package com.google.common.collect;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class w_2 {

  static base.Mapper b() {
    return a_2.KEY;
  }

  static base.Mapper e() {
    return a_2.VALUE;
  }

  /**
   * Each constant's apply casts its argument to Map.Entry, so any other input fails with
   * ClassCastException.
   */
  private enum a_2 implements base.Mapper {
    KEY {
      public Object a(Map.Entry entry) {
        return entry.getKey();
      }

      @Override
      public Object apply(Object o) {
        return a((Map.Entry) o);
      }
    },
    VALUE {
      public Object a(Map.Entry entry) {
        return entry.getValue();
      }

      @Override
      public Object apply(Object o) {
        return a((Map.Entry) o);
      }
    }
  }

  /**
   * 创建一个IdentityHashMap
   */
  public static <K, V> IdentityHashMap<K, V> c() {
    return new IdentityHashMap<K, V>();
  }

  static boolean a(Map<?, ?> map, Object object) {
    if (map == object) {
      return true;
    } else if (object instanceof Map) {
      Map<?, ?> o = (Map<?, ?>) object;
      // Two maps are equal when their entry sets are equal, whatever their classes.
      return map.entrySet().equals(o.entrySet());
    }
    return false;
  }

  static String d(Map<?, ?> map) {
    // The builder comes from g_2.a given the map's size. Entries are written in iteration order,
    // so a map holding a=1 and b=2 gives {a=1, b=2}.
    StringBuilder sb = g_2.a(map.size()).append('{');
    boolean first = true;
    for (Map.Entry<?, ?> entry : map.entrySet()) {
      if (!first) {
        sb.append(", ");
      }
      first = false;
      sb.append(entry.getKey()).append('=').append(entry.getValue());
    }
    return sb.append('}').toString();
  }
}
