// Replacement for the unserved cn.dreamtobe.threaddebugger: counts live threads by name prefix.
package cn.dreamtobe.threaddebugger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ThreadDebuggers implements IThreadDebugger {

    private final Map<String, String> prefixes = new LinkedHashMap<>();
    private Map<String, Set<String>> last = new LinkedHashMap<>();
    private Map<String, Set<String>> now = new LinkedHashMap<>();

    public static IThreadDebugger create() {
        return new ThreadDebuggers();
    }

    @Override
    public IThreadDebugger add(String startWithKey) {
        return add(startWithKey, startWithKey);
    }

    @Override
    public IThreadDebugger add(String startWithKey, String alias) {
        prefixes.put(startWithKey, alias);
        return this;
    }

    @Override
    public synchronized void refresh() {
        Map<String, Set<String>> groups = new LinkedHashMap<>();
        for (String alias : prefixes.values()) {
            groups.put(alias, new TreeSet<String>());
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (Map.Entry<String, String> e : prefixes.entrySet()) {
                if (thread.getName().startsWith(e.getKey())) {
                    groups.get(e.getValue()).add(thread.getName());
                    break;
                }
            }
        }
        last = now;
        now = groups;
    }

    private Set<String> before(String alias) {
        Set<String> set = last.get(alias);
        return set == null ? new TreeSet<String>() : set;
    }

    @Override
    public synchronized String drawUpEachThreadInfoDiff() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Set<String>> e : now.entrySet()) {
            Set<String> added = new TreeSet<>(e.getValue());
            added.removeAll(before(e.getKey()));
            Set<String> removed = new TreeSet<>(before(e.getKey()));
            removed.removeAll(e.getValue());
            if (!added.isEmpty() || !removed.isEmpty()) {
                sb.append(e.getKey()).append(" +").append(added).append(" -").append(removed).append('\n');
            }
        }
        return sb.toString();
    }

    @Override
    public synchronized String drawUpEachThreadSizeDiff() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Set<String>> e : now.entrySet()) {
            int diff = e.getValue().size() - before(e.getKey()).size();
            if (diff != 0) {
                sb.append(e.getKey()).append(diff > 0 ? " +" : " ").append(diff).append('\n');
            }
        }
        return sb.toString();
    }

    @Override
    public synchronized String drawUpEachThreadSize() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Set<String>> e : now.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue().size()).append('\n');
        }
        return sb.toString();
    }

    @Override
    public synchronized boolean isChanged() {
        return !now.equals(last);
    }
}
