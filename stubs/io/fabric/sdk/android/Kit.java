// Stand-in for Fabric's kit type (a crash-report service, not served): a kit Fabric starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onStart(Context context);
}
