/*
 * Delivers Firebase data messages to MyFirebaseMessagingService and checks the notification it
 * posts. A ContentServer started before each test serves pack files, so the message's image link
 * can be loaded over HTTP or can fail to load. Each message is handed over on a separate thread
 * and awaited. The posted notification, id 1, is then read from the NotificationManager shadow.
 */
package com.DalviRia.MakerProV4New.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.Splash;
import com.google.firebase.messaging.RemoteMessage;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private ContentServer server;
    private String files;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose any free port, which the link below then reads back.
        server = new ContentServer(0, new File("stubs/contentserver/packs"), ContentServer.DEFAULT_KEY);
        // the content server's host is the app's setting; the port is the one this server got
        String host = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getHost();
        // Image links use the host from the app's base_url with this server's port, so the service
        // loads images from the running server.
        files = "http://" + host + ":" + server.getPort() + "/files/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Delivers the data message as Firebase does, off the main thread, and waits for it. */
    private NotificationManager receive(String image) throws InterruptedException {
        final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        final RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "New stickers").addData("message", "Shapes are in").addData("image", image).build();
        Thread delivery = new Thread(new Runnable() {
            @Override
            public void run() {
                service.onMessageReceived(message);
            }
        });
        delivery.start();
        delivery.join(30000);
        // If the delivery is still running after 30 seconds, the test fails here instead of
        // hanging.
        assertFalse(delivery.isAlive());
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageWithAnImagePostsItsNotificationWhichOpensSplash() throws Exception {
        Notification notification = shadowOf(receive(files + "stickers/6-shapes/heart.png")).getNotification(1);
        assertNotNull(notification);
        assertEquals("New stickers", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Shapes are in", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // When the image loads, it is attached as the notification's large picture.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification starts Splash.
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void messageWhoseImageCantBeLoadedPostsItsTitleAndText() throws Exception {
        Notification notification = shadowOf(receive(files + "stickers/6-shapes/missing.png")).getNotification(1);
        assertNotNull(notification);
        assertEquals("New stickers", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Shapes are in", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // When the image link returns nothing, the notification is still posted with its title and
        // text, only without the picture.
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }
}
