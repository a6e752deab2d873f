/*
 * Holds candidate moves sorted from highest to lowest value, so iteration visits the best-rated
 * move first. add finds the slot by a linear scan, and the iterator reads the same backing list,
 * so its remove deletes the move last returned.
 */
package com.galtalix.checkers.engine.ai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class OrderedMoveList implements Iterable<jMove> {

    /**
     * Binds a move to the value it is sorted by.
     */
    private class Pair {
        private jMove m;
        private Double val;

        public Pair(jMove m, Double val) {
            this.m = m;
            this.val = val;
        }

        public jMove getMove() {
            return m;
        }

        public Double getVal() {
            return val;
        }
    }

    private class OrderedMoveListIterator implements Iterator<jMove> {
        private int index = 0;

        public boolean hasNext() {
            return index < list.size();
        }

        public jMove next() {
            jMove result = list.get(index).getMove();
            index += 1;
            return result;
        }

        public void remove() {
            // Steps back first, so the element that next() just returned is the one removed and
            // the following element is not skipped.
            index -= 1;
            list.remove(index);
        }

    }

    private List<Pair> list;

    public OrderedMoveList() {
        list = new ArrayList<Pair>();
    }

    // Keeps the list sorted by descending value
    public void add(jMove m, Double val) {
        ListIterator<Pair> iter = list.listIterator();
        while (iter.hasNext()) {
            if (iter.next().getVal() < val) {
                // Backs up so that iter.add puts the new pair before the smaller one; with no
                // break it appends at the end.
                iter.previous();
                break;
            }
        }
        iter.add(new Pair(m, val));
    }

    public int size() {
        return list.size();
    }

    public jMove get(int index) {
        return list.get(index).getMove();
    }

    @Override
    public Iterator<jMove> iterator() {
        return new OrderedMoveListIterator();
    }

    /**
     * Builds a new list each call, in descending value order.
     */
    public List<jMove> toList() {
        List<jMove> result = new ArrayList<jMove>();
        for (Pair p : list) {
            result.add(p.getMove());
        }
        return result;
    }
}
