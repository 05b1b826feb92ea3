package a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the crash-report kit's entry point, called by its shrunk name: no report service
 * exists here, so starting it with its kits does nothing.
 */
public class f {
    public static void a(Context context, Object... kits) {
    }
}
