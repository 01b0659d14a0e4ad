// Stand-in for the Unity side of the Agora plugin (not served here): loads the native stand-in library
// (stubs/native/agora_unity.c, built by stubs/native/build.sh into target/native/libagora_unity.so) that
// receives AgoraEventHandler.sendMessage, and reads back what it received.
package io.agora.unity;

import java.io.File;

public final class AgoraUnityPlugin {
    public static final String LIBRARY = "agora_unity";
    private static boolean loaded;

    private AgoraUnityPlugin() {}

    /** Loads the library from java.library.path, else from target/native under the working directory. */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary(LIBRARY);
        } catch (UnsatisfiedLinkError e) {
            File lib = new File("target/native", System.mapLibraryName(LIBRARY));
            if (!lib.isFile()) {
                throw e;
            }
            System.load(lib.getAbsolutePath());
        }
        loaded = true;
    }

    /** The last message the library received, or null before the first. */
    public static native String lastMessage();

    /** How many messages the library has received. */
    public static native int messageCount();
}
