/*
 * Stand-in for the support library's RenderScript, which no registry serves: only the members that
 * Yeffects and its callers use. The blur itself is plain Java in ScriptIntrinsicBlur.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Does nothing; library releases the context.
     */
    public void destroy() {
    }
}
