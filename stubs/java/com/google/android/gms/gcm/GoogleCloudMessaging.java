/*
 * Stand-in for Google Cloud Messaging (a push service that can't be had here; not served by the
 * registries). getMessageType reads the message's own "message_type" extra, as GCM sends it, and
 * register hands out a registration id for this app and sender made on the device.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0)
            throw new IOException("No sender id");
        return UUID.nameUUIDFromBytes((context.getPackageName() + ":" + senderIds[0]).getBytes())
                + ":" + UUID.randomUUID();
    }
}
