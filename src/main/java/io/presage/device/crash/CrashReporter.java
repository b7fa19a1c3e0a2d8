/*
 * Contract for delivering a batch of crash reports under a package name.
 */
package io.presage.device.crash;

import android.content.Context;

import java.util.Collection;

public interface CrashReporter {

    void send(Collection<CrashReport> reports, String packageName, Context context);
}
