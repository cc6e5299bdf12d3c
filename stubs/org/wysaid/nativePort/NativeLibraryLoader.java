// Stand-in for gpuimage-plus's NativeLibraryLoader (not served): the native renderer library does
// not exist here, so there is nothing to load.
package org.wysaid.nativePort;

public class NativeLibraryLoader {
    public static void load() {
    }
}
