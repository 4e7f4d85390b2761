/*
 * Reuses MeizuPushReceiver unchanged and gives the app its own receiver class for Meizu push
 * messages.
 */
package com.valneza.sanguo.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
