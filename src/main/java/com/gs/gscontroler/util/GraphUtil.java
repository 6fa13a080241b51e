/*
 * Enumerates paths through a graph given as an adjacency matrix (1 marks an edge) by depth-first
 * search. createPathList stores the matrix in static fields, then starts a search from the lowest
 * node not yet reached until every node has been visited. Each search extends the current path
 * along edges not yet used in that path and records the path when no such edge remains. All state
 * is static and the returned list is the same instance that the next call clears, so callers that
 * keep results must copy them.
 */
package com.gs.gscontroler.util;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class GraphUtil {
    private static int[][] adj;
    /**
     * Completed paths, reused and cleared on each createPathList call.
     */
    private static List<List<Integer>> pathList = new ArrayList<>();
    /**
     * Nodes no search has visited yet; each DSP call removes its node.
     */
    private static List<Integer> unLinkPosition = new ArrayList<>();

    public static List<List<Integer>> createPathList(int[][] g) {
        adj = g;
        pathList.clear();
        initUnLinkPosition();
        // A node reached by an earlier search is not used as a start, so a graph with two separate
        // parts gets at least one path from each part.
        while (unLinkPosition.size() != 0) {
            DSP(unLinkPosition.get(0), new ArrayList<>());
        }
        return pathList;
    }

    private static void initUnLinkPosition() {
        for (int i = 0; i < adj.length; i++) {
            unLinkPosition.add(i);
        }
    }

    /**
     * Copies the path before appending so sibling branches each extend their own prefix.
     */
    private static void DSP(int index, List<Integer> passingList) {
        List<Integer> newPassingList = new ArrayList<>();
        newPassingList.addAll(passingList);
        newPassingList.add(index);
        removePosition(index);
        boolean isEnd = true;
        for (int j = 0; j < adj[index].length; j++) {
            boolean isHave = adj[index][j] == 1;
            Debug.d("zyx", "index: " + index + " j: " + j + "adj[index][j]" + adj[index][j]);
            Debug.d("zyx", "isHave: " + (isHave && !isHave(index, j, newPassingList)));

            // A step is taken only along an existing edge whose ordered pair index→j is not
            // already consecutive in the path; nodes may repeat but a directed edge is used at
            // most once per path.
            if (isHave && !isHave(index, j, newPassingList)) {
                DSP(j, newPassingList);
                isEnd = false;
            }
        }

        // A path is recorded only at a node with no usable edge left, so prefixes are never stored
        // separately.
        if (isEnd) {
            pathList.add(newPassingList);
        }
    }

    private static boolean isHave(int index, int j, List<Integer> newPassingList) {

        // The reduce carries each element forward and locks to -1 once a consecutive pair (index,
        // j) is seen. Example: path [0,1,0], index 0, j 1: pair (0,1) gives -1, which then stays,
        // so the result is true. A one-element list reduces to its own node index, which is not
        // -1, so the result is false.
        return Observable.from(newPassingList)
                .reduce(new Func2<Integer, Integer, Integer>() {
                    @Override
                    public Integer call(Integer currentValue, Integer nextValue) {
                        if (currentValue == -1) {
                            return -1;
                        }
                        if (currentValue == index && nextValue == j) {
                            return -1;
                        }
                        return nextValue;
                    }
                })
                .exists(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer == -1;
                    }
                })
                .toBlocking()
                .firstOrDefault(false);

    }

    private static void removePosition(int position) {
        for (int i = 0; i < unLinkPosition.size(); i++) {
            if (position == unLinkPosition.get(i)) {
                unLinkPosition.remove(i);
                break;
            }
        }
    }
}
