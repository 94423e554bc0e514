/*
 * Loads the jniutils native library when the class initializes, then exposes two native methods
 * returning strings.
 */
package nav;

public class JniUtils {
    static {
        // If loading fails, class initialization fails and neither native method can run.
        System.loadLibrary("jniutils");
    }

    public native String eckey();

    public native String eciv();
}
