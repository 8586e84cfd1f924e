/*
 * Checks the crash-log cycle end to end. An uncaught exception on a new thread must leave an
 * errorlog-*.log file under welvitor/log on external storage. Starting CrashService afterwards
 * must then upload that file to the test server and delete it, while leaving other files in the
 * folder untouched. The uploaded copy is read from the folder named by the inventoryserver.uploads
 * system property, which defaults to target/uploads.
 */
package com.welvitor.androidlib.crash;

import android.Manifest;
import android.os.Environment;

import com.welvitor.jsdx.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void crashLeavesALogThatTheNextStartUploads() throws Exception {
        // The server is started before the crash so that the service started later has somewhere
        // to upload to.
        TestServer.start();
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread sets no handler of its own, so this exception goes to the
                // process-wide default handler. The message is the marker searched for below.
                throw new IllegalStateException("盘点任务崩溃");
            }
        });
        crashing.start();
        // join returns only after the thread has died, and a dying thread runs its
        // uncaught-exception handler first, so the log is written before the folder is read.
        crashing.join();
        File dir = new File(Environment.getExternalStorageDirectory(), "welvitor/log");
        File log = null;
        String text = null;
        // Older logs may also be in the folder. A file counts only if its name fits errorlog-*.log
        // and its text holds the marker; if several match, the last one listed wins.
        for (File file : dir.listFiles()) {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (file.getName().matches("errorlog-.*\\.log") && content.contains("盘点任务崩溃")) {
                log = file;
                text = content;
            }
        }
        assertNotNull(log);
        final File crashLog = log;
        // An unrelated file that the upload must leave in place.
        File other = new File(dir, "notes.txt");
        Files.write(other.toPath(), "keep".getBytes(StandardCharsets.UTF_8));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildService(CrashService.class).create().startCommand(0, 1);
        // Pumps the main looper until the service has removed the log. TestServer.idleUntil gives
        // up after 10 seconds.
        TestServer.idleUntil(() -> !crashLog.exists());
        File uploaded = new File(System.getProperty("inventoryserver.uploads", "target/uploads"), log.getName());
        assertEquals(text, new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.UTF_8));
        assertTrue(other.exists());
    }
}
