/*
 * Turns each incoming Firebase data message into one system notification that opens Splash when
 * tapped. onMessageReceived reads the message, image and title keys and passes them to
 * showNotification. showNotification builds the notification and blocks while Glide downloads the
 * image for an expanded big-picture style. onNewToken subscribes the device to the new topic
 * whenever a token is issued.
 */
package com.DalviRia.MakerProV4New.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.Splash;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Blocks the calling thread on the image download, which is allowed because onMessageReceived
     * runs off the main thread; an InterruptedException from that wait passes up to the caller.
     * Every call posts with notification id 1, so each new message replaces the one shown before.
     */
    private void showNotification(String message, String title, String image) throws InterruptedException, ExecutionException {
        Intent intent = new Intent(this, Splash.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // ACTION_MAIN with the launcher category, plus CLEAR_TOP, makes a tap bring up Splash and
        // close any activities stacked above an existing Splash instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        BitmapFactory.decodeResource(getResources(), R.drawable.text5);
        new RequestOptions().centerCrop();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle(title);
        builder.setContentText(message);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setSound(soundUri);
        builder.setContentIntent(pendingIntent);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        RequestBuilder<Bitmap> imageRequest = Glide.with(getApplicationContext()).asBitmap();
        imageRequest.load(image);
        // waits for the image here. If it can't be loaded (or there is none), the notification
        // is posted with its title and text alone.
        try {
            // Integer.MIN_VALUE for both sides is Glide's original-size value, so the bitmap keeps
            // its downloaded dimensions.
            bigPictureStyle.bigPicture(imageRequest.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);
            builder.setStyle(bigPictureStyle);
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("MyFirebaseMsgService", "onMessageReceived: jkjjjj.....");
        // getData() returns null for absent keys, and those nulls pass unchanged to
        // showNotification.
        String message = remoteMessage.getData().get("message");
        String image = remoteMessage.getData().get("image");
        String title = remoteMessage.getData().get("title");
        Log.e("image", image + ":" + message + "::" + title);
        // only the two checked exceptions from the image wait are caught; an interrupted wait
        // drops the message without retry.
        try {
            showNotification(message, title, image);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("MyFirebaseMsgService", "onNewToken: " + token);
        // Runs on every token refresh; the token itself is only logged.
        FirebaseMessaging.getInstance().subscribeToTopic("new");
    }
}
