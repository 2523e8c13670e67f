package com.jalnorio.download;

import static org.junit.Assert.assertEquals;

import com.jalnorio.LoopbackServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DownloadTaskRunnerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadsTheTaskToItsPathAndFailsOnAnErrorAnswer() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/seg.ts", 200, "segment-bytes");
            // The course directory does not exist yet, so the test expects the runner to create
            // the parent directories.
            File saved = new File(folder.getRoot(), "course/seg.ts");
            DownloadTaskRunner runner = new DownloadTaskRunner(new DownloadTask(server.url("/seg.ts"), saved.getPath()));
            // run() executes on this thread, so the state is final when it returns.
            runner.run();
            assertEquals(DownloadState.Finished, runner.getDownloadState());
            assertEquals("segment-bytes", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

            // No answer is set for /missing.ts, so the server replies 404 and the task must end as
            // Failed.
            DownloadTaskRunner missing = new DownloadTaskRunner(
                    new DownloadTask(server.url("/missing.ts"), new File(folder.getRoot(), "m.ts").getPath()));
            missing.run();
            assertEquals(DownloadState.Failed, missing.getDownloadState());
        }
    }
}
