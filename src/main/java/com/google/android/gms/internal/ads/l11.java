/*
 * Gathers entries from a set of m11 collectors into one new HashMap. Each of the three methods
 * creates an empty map, hands that same map to every collector in the set's iteration order
 * through a different m11 call, and returns the filled map.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class l11{

    public final Set a;
    public final p11 b;

    public l11(p11 producer, Set collectors) {
        this.a = collectors;
        this.b = producer;
    }

    public final HashMap a() {
        final HashMap hashMap = new HashMap();
        Iterator iterator = this.a.iterator();
        while (iterator.hasNext()) {
            ((m11) iterator.next()).c(hashMap);
        }
        return hashMap;
    }

    /**
     * This is the same pass as a(), except each collector also receives the caller's Context and
     * View. An empty set yields an empty map.
     */
    public final HashMap b(Context context, View view) {
        final HashMap hashMap = new HashMap();
        Iterator iterator = this.a.iterator();
        while (iterator.hasNext()) {
            ((m11) iterator.next()).d(hashMap, context, view);
        }
        return hashMap;
    }

    public final HashMap c() {
        final HashMap hashMap = new HashMap();
        Iterator iterator = this.a.iterator();
        while (iterator.hasNext()) {
            ((m11) iterator.next()).b(hashMap);
        }
        return hashMap;
    }
}
