// Replacement for the unserved cn.dreamtobe.threaddebugger: the watched thread groups and their counts.
package cn.dreamtobe.threaddebugger;

public interface IThreadDebugger {

    IThreadDebugger add(String startWithKey);

    IThreadDebugger add(String startWithKey, String alias);

    /** Takes a new count of the live threads of each group. */
    void refresh();

    /** Threads started and ended in each group since the previous refresh. */
    String drawUpEachThreadInfoDiff();

    /** Change of each group's size since the previous refresh. */
    String drawUpEachThreadSizeDiff();

    /** Each group's size now. */
    String drawUpEachThreadSize();

    /** Whether the last refresh saw any change. */
    boolean isChanged();
}
