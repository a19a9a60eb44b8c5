package com.DalviRia.MakerProV4New.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FontCategory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;


/** Font packs: the list with each font's state, the sizes it shows. */
@RunWith(RobolectricTestRunner.class)
public class FontPackScreensTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("font " + exchange.getRequestURI().getPath()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        font("Serif", "31", 1);
        font("Script", "32", 0);
    }

    private void font(String name, String key, int complete) {
        FontCategory row = new FontCategory();
        row.setName(name);
        row.setKey(key);
        row.setFont(base + "fonts/" + key + ".ttf");
        row.setFilename(key + ".ttf");
        row.setSize(2048L);
        row.setTopImage(base + "fonts/" + key + ".png");
        row.setComplete(complete);
        row.save();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // the downloader is one per process: let the next test's application bind a fresh service
        com.liulishuo.filedownloader.FileDownloader.getImpl().unBindService();
    }

    @Test
    public void listShowsEachFontsStateAndOpensTheTappedOne() {
        Font_DownloadActivity activity = Robolectric.setupActivity(Font_DownloadActivity.class);
        ListView list = activity.findViewById(R.id.lstview);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Serif", ((TextView) first.findViewById(R.id.textcatname)).getText().toString());
        assertEquals("Use now", ((Button) first.findViewById(R.id.angry_btn)).getText().toString());
        assertEquals("Free", ((Button) second.findViewById(R.id.angry_btn)).getText().toString());

        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadFont.class.getName(), next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("catname"));
    }

    @Test
    public void sizesUse1024BasedUnits() {
        assertEquals("0.0", DownloadFont.formatFileSize(0));
        assertEquals("1,023 B", DownloadFont.formatFileSize(1023));
        assertEquals("1.5 KB", DownloadFont.formatFileSize(1536));
        assertEquals("4.8 MB", DownloadFont.formatFileSize(5000000));
    }
}
