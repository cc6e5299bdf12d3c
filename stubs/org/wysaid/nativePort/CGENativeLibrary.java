// Stand-in for gpuimage-plus's CGENativeLibrary (not served): only the blend mode type that
// CGEFrameRenderer2 names.
package org.wysaid.nativePort;

public class CGENativeLibrary {
    public enum TextureBlendMode {
        CGE_BLEND_MIX,
        CGE_BLEND_OVERLAY
    }
}
