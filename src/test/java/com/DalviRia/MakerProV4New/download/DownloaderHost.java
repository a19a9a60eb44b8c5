package com.DalviRia.MakerProV4New.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** What the device does for FileDownloader in the pack tests: starts its service, runs its messages. */
public final class DownloaderHost {
    private DownloaderHost() {
    }

    /** A server on this machine's loopback that answers every path with a small file naming it. */
    static HttpServer serveFiles() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("file " + exchange.getRequestURI().getPath()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The content server stand-in on the sample packs, on a free port, with the app pointed at it. */
    public static ContentServer samplePackServer() throws IOException {
        ContentServer server = new ContentServer(0, new File("stubs/contentserver/packs"), ContentServer.DEFAULT_KEY);
        System.setProperty("base_url", "http://localhost:" + server.getPort() + "/");
        return server;
    }

    /** Stops what samplePackServer started and leaves the downloader as a new process has it. */
    public static void stop(ContentServer server) throws ReflectiveOperationException {
        server.stop();
        System.clearProperty("base_url");
        newProcess();
    }

    /** Runs the main looper, starting the download service when asked, until done holds (20 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The downloader lives once per process, but Robolectric drops the main looper's messages after
     * each test: a message batch it had posted is lost and its station waits for it for ever. Each
     * test starts the downloader's message station and task list empty, as a new process would.
     */
    public static void newProcess() throws ReflectiveOperationException {
        FileDownloadMessageStation station = FileDownloadMessageStation.getImpl();
        for (String name : new String[]{"waitingQueue", "disposingList"}) {
            Field field = FileDownloadMessageStation.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Collection<?>) field.get(station)).clear();
        }
        Field tasks = FileDownloadList.class.getDeclaredField("mList");
        tasks.setAccessible(true);
        ((Collection<?>) tasks.get(FileDownloadList.getImpl())).clear();
    }
}
