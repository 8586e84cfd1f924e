// Replacement for the unserved cn.dreamtobe.threaddebugger: refreshes the counts on an interval and reports changes.
package cn.dreamtobe.threaddebugger;

public class ThreadDebugger {

    public interface ThreadChangedCallback {
        void onChanged(IThreadDebugger debugger);
    }

    public static void install(final IThreadDebugger debugger, final int updateMs,
                               final ThreadChangedCallback callback) {
        Thread watcher = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        debugger.refresh();
                        if (debugger.isChanged()) {
                            callback.onChanged(debugger);
                        }
                        Thread.sleep(updateMs);
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }, "ThreadDebugger");
        watcher.setDaemon(true);
        watcher.start();
    }
}
