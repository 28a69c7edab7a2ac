/*
 * Keeps one static list of InviteBean entries shared by all callers, created lazily by whichever
 * mutator runs first. Mutators delegate to the matching List call, so the index-based ones throw
 * IndexOutOfBoundsException for out-of-range positions.
 */
package com.symebex.carpool.bean;

import java.util.ArrayList;
import java.util.List;

public class CheckListCache {
    public static List<InviteBean> checkList;

    /**
     * Returns the stored list itself when one exists, so changes made through it reach the cache.
     * Before any mutator has run, it returns a new empty list that is not stored.
     */
    public static ArrayList<InviteBean> getCheckList() {
        return checkList == null ? new ArrayList<>() : (ArrayList<InviteBean>) checkList;
    }

    public static void add(InviteBean s) {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        checkList.add(s);
    }

    public static void add(int position, InviteBean s) {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        checkList.add(position, s);
    }

    public static void addAll(List<InviteBean> s) {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        checkList.addAll(s);
    }

    public static void addAll(int position, List<InviteBean> s) {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        checkList.addAll(position, s);
    }

    public static void remove(InviteBean s) {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        checkList.remove(s);
    }

    /**
     * Compares accounts case-insensitively. With accounts [Ab, aB, C], removeId("AB") removes
     * index 0 and steps i back to -1. It then rechecks index 0, now aB, and removes it, leaving
     * [C].
     */
    public static void removeId(String s) {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getAccount().toLowerCase().equals(s.toLowerCase())) {
                checkList.remove(checkList.get(i));
                // the next entry has shifted into this index
                i--;
            }
        }
    }

    public static void removeAt(int position) {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        checkList.remove(position);
    }

    public static void clear() {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        checkList.clear();
    }


}
