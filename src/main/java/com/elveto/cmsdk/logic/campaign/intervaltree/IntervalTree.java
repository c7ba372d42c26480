package com.elveto.cmsdk.logic.campaign.intervaltree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data items with a time interval each [start, end] (inclusive); get(t) answers the items whose
 * interval holds t. Kept sorted by start, so the search stops at the first later start.
 */
public class IntervalTree<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static class Interval<T> implements Serializable {
        private static final long serialVersionUID = 1L;
        final long start;
        final long end;
        final T data;

        Interval(long start, long end, T data) {
            this.start = start;
            this.end = end;
            this.data = data;
        }
    }

    private final ArrayList<Interval<T>> intervals = new ArrayList<>();

    public void addInterval(long start, long end, T data) {
        int i = 0;
        while (i < intervals.size() && intervals.get(i).start <= start) i++;
        intervals.add(i, new Interval<>(start, end, data));
    }

    /** The items whose interval holds the time; an empty list when none does. */
    public List<T> get(long time) {
        List<T> result = new ArrayList<>();
        for (Interval<T> interval : intervals) {
            // Sorted by start, so no later interval can hold the time.
            if (interval.start > time) break;
            // Both ends are inclusive: [10, 20] holds both 10 and 20.
            if (time <= interval.end) result.add(interval.data);
        }
        return result;
    }

    /** All items, in order of their start. */
    public List<T> getAll() {
        List<T> result = new ArrayList<>(intervals.size());
        for (Interval<T> interval : intervals) result.add(interval.data);
        return result;
    }
}
