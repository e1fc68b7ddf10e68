/*
 * A small stand-in written for this app, not the support library: the broadcast receiver base of
 * SplashReceiver.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;

/**
 * A plain BroadcastReceiver; subclasses implement onReceive.
 */
public abstract class e extends BroadcastReceiver {
}
