/*
 * Accumulates, for one app id, the outcome of evaluating filters: applyResult folds each query
 * into bit sets of results and of presence, a per-filter latest timestamp and per-filter timestamp
 * lists, and toProto turns that state into an output message. The first constructor starts empty
 * and marks the state new; the second resumes from stored data and keeps the earlier results for
 * output. Timestamps are integer-divided by 1000 before they are stored.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.f5_2;
import com.google.android.gms.internal.measurement.t7_2;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.collection.BaseArrayMap;
import app.collection.HashArrayMap;
import app.collection.MapKeySet;

public final class FilterState {

    public final FilterProcessor processor;
    public final String appId;
    /**
     * Written into the output; true only for the empty-start constructor.
     */
    public final boolean isNew;
    public final BitSet resultBits;
    public final BitSet presentBits;
    public final HashArrayMap latestTimestamps;
    /**
     * Per filter id, a list of Long timestamps; it may hold duplicates unless the dedup flag is
     * on.
     */
    public final HashArrayMap timestampLists;
    public com.google.android.gms.internal.measurement.l3_2 previousResults;

    public FilterState(FilterProcessor processor, String appId) {
        this.processor = processor;
        this.appId = appId;
        this.isNew = true;
        this.resultBits = new BitSet();
        this.presentBits = new BitSet();
        this.latestTimestamps = new HashArrayMap(0);
        this.timestampLists = new HashArrayMap(0);
    }

    public FilterState(FilterProcessor processor, String appId, com.google.android.gms.internal.measurement.l3_2 previousResults, BitSet resultBits, BitSet presentBits, HashArrayMap latestTimestamps, HashArrayMap timestamps) {
        this.processor = processor;
        this.appId = appId;
        // The bit sets and the latest map are kept by reference, so later applyResult calls change
        // the caller's objects.
        this.resultBits = resultBits;
        this.presentBits = presentBits;
        this.latestTimestamps = latestTimestamps;
        this.timestampLists = new HashArrayMap(0);
        // Each stored timestamp becomes a one-element list under the same filter id.
        Iterator it = ((MapKeySet) timestamps.keySet()).iterator();
        while (it.hasNext()) {
            Integer filterId = (Integer) it.next();
            ArrayList list = new ArrayList();
            list.add((Long) timestamps.get(filterId));
            this.timestampLists.put(filterId, list);
        }
        this.isNew = false;
        this.previousResults = previousResults;
    }

    /**
     * Folds one evaluated query into the state; each null field of the query leaves its part of
     * the state unchanged.
     */
    public final void applyResult(PreferenceQuery query) {
        int filterId;
        // Type 0 and every other type carry different filter classes, and the id is read from
        // whichever one applies.
        switch (query.type) {
            case 0:
                filterId = ((com.google.android.gms.internal.measurement.n1_2) query.filter).q();
                break;
            default:
                filterId = ((com.google.android.gms.internal.measurement.u1_2) query.filter).q();
                break;
        }
        // query.matched only has to be non-null to set the present bit.
        if (query.matched != null) {
            this.presentBits.set(filterId, true);
        }
        Boolean result = query.result;
        if (result != null) {
            this.resultBits.set(filterId, result.booleanValue());
        }
        if (query.latestTimestamp != null) {
            Integer key = Integer.valueOf(filterId);
            BaseArrayMap latest = this.latestTimestamps;
            Long stored = (Long) latest.get(key);
            long value = query.latestTimestamp / 1000;
            // Keeps the largest value per filter: with 5 stored, 7000 becomes 7 and replaces it,
            // while 4999 becomes 4 and is dropped.
            if (stored == null || value > stored.longValue()) {
                latest.put(key, Long.valueOf(value));
            }
        }
        if (query.timestamp != null) {
            Integer listKey = Integer.valueOf(filterId);
            BaseArrayMap lists = this.timestampLists;
            List list = (List) lists.get(listKey);
            if (list == null) {
                list = new ArrayList();
                lists.put(listKey, list);
            }
            boolean replace = false;
            switch (query.type) {
                case 0:
                    break;
                default:
                    replace = true;
                    break;
            }
            // Any type other than 0 clears the list, so such filters keep only their newest
            // timestamp.
            if (replace) {
                list.clear();
            }
            t7_2.a();
            AppState app = (AppState) this.processor.service;
            MeasurementConfig config = app.config;
            ConfigFlag flag = ConfigFlags.TIMESTAMP_DEDUP;
            // With the flag on, a type 0 filter whose v() is true also clears the list first.
            if (config.isEnabled(this.appId, flag)) {
                switch (query.type) {
                    case 0:
                        if (((com.google.android.gms.internal.measurement.n1_2) query.filter).v()) {
                            list.clear();
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
            t7_2.a();
            // With the flag on, a value already in the list is skipped: [3] plus 3500 stays [3];
            // with the flag off the same input gives [3, 3].
            if (app.config.isEnabled(this.appId, flag)) {
                long value = query.timestamp / 1000;
                if (list.contains(Long.valueOf(value))) {
                    return;
                }
                list.add(Long.valueOf(value));
                return;
            }
            list.add(Long.valueOf(query.timestamp.longValue() / 1000));
        }
    }

    /**
     * Builds the output message for this state at the given index, always including the result and
     * presence bit sets.
     */
    public final com.google.android.gms.internal.measurement.s2_2 toProto(int index) {
        f5_2 builder = com.google.android.gms.internal.measurement.s2_2.q();
        builder.b();
        ((com.google.android.gms.internal.measurement.s2_2) builder.s).r(index);
        builder.b();
        ((com.google.android.gms.internal.measurement.s2_2) builder.s).u(this.isNew);
        com.google.android.gms.internal.measurement.l3_2 previous = this.previousResults;
        if (previous != null) {
            builder.b();
            ((com.google.android.gms.internal.measurement.s2_2) builder.s).t(previous);
        }
        f5_2 resultsBuilder = com.google.android.gms.internal.measurement.l3_2.w();
        ArrayList resultList = ProtoUtils.toLongList(this.resultBits);
        resultsBuilder.b();
        ((com.google.android.gms.internal.measurement.l3_2) resultsBuilder.s).A(resultList);
        ArrayList presentList = ProtoUtils.toLongList(this.presentBits);
        resultsBuilder.b();
        ((com.google.android.gms.internal.measurement.l3_2) resultsBuilder.s).y(presentList);
        HashArrayMap latest = this.latestTimestamps;
        ArrayList timestampProtos;
        // A null latest map, possible only through the restoring constructor, omits the timestamp
        // entries; null values inside it are skipped.
        if (latest == null) {
            timestampProtos = null;
        } else {
            timestampProtos = new ArrayList<>(latest.count);
            for (Integer key : (Iterable<Integer>) (MapKeySet) latest.keySet()) {
                int filterId = key;
                Long latestValue = (Long) latest.get(key);
                if (latestValue != null) {
                    f5_2 entry = com.google.android.gms.internal.measurement.y2_2.t();
                    entry.b();
                    ((com.google.android.gms.internal.measurement.y2_2) entry.s).u(filterId);
                    long value = latestValue;
                    entry.b();
                    ((com.google.android.gms.internal.measurement.y2_2) entry.s).v(value);
                    timestampProtos.add((com.google.android.gms.internal.measurement.y2_2) entry.e());
                }
            }
        }
        if (timestampProtos != null) {
            resultsBuilder.b();
            ((com.google.android.gms.internal.measurement.l3_2) resultsBuilder.s).C(timestampProtos);
        }
        HashArrayMap lists = this.timestampLists;
        List listProtos;
        // A null lists map writes an empty list rather than omitting the field.
        if (lists == null) {
            listProtos = Collections.EMPTY_LIST;
        } else {
            ArrayList built = new ArrayList<>(lists.count);
            for (Integer key : (Iterable<Integer>) (MapKeySet) lists.keySet()) {
                f5_2 entry = com.google.android.gms.internal.measurement.n3_2.t();
                int filterId = key;
                entry.b();
                ((com.google.android.gms.internal.measurement.n3_2) entry.s).u(filterId);
                // A key whose list is null still yields an entry carrying just the filter id.
                List values = (List) lists.get(key);
                if (values != null) {
                    // Sorting is in place, so the stored lists stay sorted after output.
                    Collections.sort(values);
                    entry.b();
                    ((com.google.android.gms.internal.measurement.n3_2) entry.s).v(values);
                }
                built.add((com.google.android.gms.internal.measurement.n3_2) entry.e());
            }
            listProtos = built;
        }
        resultsBuilder.b();
        ((com.google.android.gms.internal.measurement.l3_2) resultsBuilder.s).E(listProtos);
        // The results message is built and attached before the outer message is built.
        builder.b();
        ((com.google.android.gms.internal.measurement.s2_2) builder.s)
                .s((com.google.android.gms.internal.measurement.l3_2) resultsBuilder.e());
        return (com.google.android.gms.internal.measurement.s2_2) builder.e();
    }
}
