// Stand-in for gpuimage-plus's UpdateCallback (org.wysaid:gpuimage-plus is not served):
// VideoPlayerGLSurfaceView2 calls it once per frame while its player plays.
package org.wysaid.callback;

public interface UpdateCallback {
    void callbackCall();
}
