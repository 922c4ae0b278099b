/* Stand-in for the support library's RenderScript Element: only the 8-bit RGBA element is used. */
package android.support.v8.renderscript;

public class Element {

    public static Element U8_4(RenderScript renderScript) {
        return new Element();
    }
}
