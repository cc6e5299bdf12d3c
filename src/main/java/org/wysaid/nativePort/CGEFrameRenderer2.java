/*
 * Java wrapper around a native frame renderer: the constructor obtains a native handle and nearly
 * every method forwards to a native call carrying that handle. Most wrappers skip the call when
 * the handle is 0, so after release() or a failed create they do nothing, init returns false and
 * queryBufferTexture returns 0. The image-handler, filter, blend, FBO and process wrappers forward
 * the handle without that check. release() frees the native object and zeroes the handle.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.util.Log;

public class CGEFrameRenderer2 {

    static {
        // Runs once when the class is initialised, so the native library is loaded before any
        // native method below is called.
        NativeLibraryLoader.load();
    }

    /**
     * Handle to the native renderer; 0 means none exists, either because creation returned 0 or
     * because release() has run.
     */
    protected long mNativeAddress;

    public CGEFrameRenderer2() {
        mNativeAddress = nativeCreateRenderer();
    }

    public native long nativeCreateRenderer();

    /**
     * 不希望构造函数继承
     * @param disableInheritance an extra parameter to disable constructor inheritance
     */
    protected CGEFrameRenderer2(int disableInheritance) {

    }

    /**
     * Returns false without touching native code when no handle exists; otherwise returns whatever
     * the native init reports for the given source and destination sizes.
     */
    public boolean init(int srcW, int srcH, int dstW, int dstH) {
        if(mNativeAddress == 0) {
            return false;
        }
        return nativeInit(mNativeAddress, srcW, srcH, dstW, dstH);
    }

    public native boolean nativeInit(long nativeAddress, int srcW, int srcH, int dstW, int dstH);

    /**
     * Forwards the texture id and float matrix to native code; nothing on the Java side checks the
     * matrix for null or its length.
     */
    public void update(int texID, float[] matrix) {
        if(mNativeAddress != 0)
            nativeUpdate(mNativeAddress, texID, matrix);
    }
    /**
     * pos goes straight to the native effect update with no range check on the Java side.
     */
    public void updateEffect(float pos) {
        if(mNativeAddress != 0)
            nativupdateEffect(mNativeAddress, pos);
    }

   

    public void runProc() {
        if(mNativeAddress != 0)
            nativeRunProc(mNativeAddress);
    }

    public void render(int x, int y, int w, int h) {
        if(mNativeAddress != 0)
            nativeRender(mNativeAddress, x, y, w, h);
    }

    public native void nativeUpdate(long rendererHandle, int texID, float[] matrix);
    public native void nativupdateEffect(long rendererHandle, float pos);

    public native void nativeRunProc(long rendererHandle);
    public native void nativeRender(long rendererHandle, int x, int y, int w, int h);

    public void drawCache() {
        if(mNativeAddress != 0)
            nativeDrawCache(mNativeAddress);
    }
    public native void nativeDrawCache(long nativeHandle);

    public void setSrcRotation(float rad) {
        if(mNativeAddress != 0)
            nativeSetSrcRotation(mNativeAddress, rad);
    }

    public native void nativeSetSrcRotation(long nativeHandle, float rad);

    public void setSrcFlipScale(float x, float y) {
        if(mNativeAddress != 0)
            nativeSetSrcFlipScale(mNativeAddress, x, y);
    }
    public native void nativeSetSrcFlipScale(long nativeHandle, float x, float y);

    public void setRenderRotation(float rad) {
        if(mNativeAddress != 0)
            nativeSetRenderRotation(mNativeAddress, rad);
    }

    public native void nativeSetRenderRotation(long nativeHandle, float rad);

    public void setRenderFlipScale(float x, float y) {
        if(mNativeAddress != 0)
            nativeSetRenderFlipScale(mNativeAddress, x, y);
    }
    public native void nativeSetRenderFlipScale(long nativeHandle, float x, float y);
    /**
     * Logs the config string and how many milliseconds the native call took; the timing line is
     * logged even when the handle is 0 and nothing ran.
     */
    public void setFilterWidthConfig(final String config)
    {
        Log.d("pesan","config="+config);
        long waktu  = System.currentTimeMillis();
        if(mNativeAddress != 0)
            nativeSetFilterWithConfig(mNativeAddress, config);
        Log.d("pesan","waktu="+(System.currentTimeMillis()-waktu));
    }
    public native void nativeSetFilterWithConfig(long nativeHandle, String config);

    public void setMaskRotation(float rad) {
        if(mNativeAddress != 0)
            nativeSetMaskRotation(mNativeAddress, rad);
    }

    public native void nativeSetMaskRotation(long nativeHandle, float rad);

    public void setMaskFlipScale(float x, float y) {
        if(mNativeAddress != 0)
            nativeSetMaskFlipScale(mNativeAddress, x, y);
    }

    public native void nativeSetMaskFlipScale(long nativeHandle, float x, float y);

    public void setFilterIntensity(float intensity) {
        if(mNativeAddress != 0)
            nativeSetFilterIntensity(mNativeAddress, intensity);
    }

    public native void nativeSetFilterIntensity(long nativeHandle, float intensity);

    public void srcResize(int width, int height) {
        if(mNativeAddress != 0)
            nativeSrcResize(mNativeAddress, width, height);
    }

    public native void nativeSrcResize(long nativeHandle, int width, int height);

    

    /**
     * Zeroing the handle after the native release makes later calls to the guarded wrappers no-ops
     * and keeps a second release() from passing the same handle to native code again.
     */
    public void release() {
        if(mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            mNativeAddress = 0;
        }
    }

    public native void nativeRelease(long nativeHandle);

    public void setMaskTexture(int texID, float aspectRatio) {
        if(mNativeAddress != 0)
            nativeSetMaskTexture(mNativeAddress, texID, aspectRatio);
    }

    public native void nativeSetMaskTexture(long nativeHandle, int texID, float aspectRatio);

    public void setMaskTextureRatio(float ratio) {
        if(mNativeAddress != 0)
            nativeSetMaskTextureRatio(mNativeAddress, ratio);
    }

    public native void nativeSetMaskTextureRatio(long nativeHandle, float ratio);

    /**
     * 0 is also what comes back when no handle exists.
     */
    public int queryBufferTexture() {
        if(mNativeAddress != 0) {
            return nativeQueryBufferTexture(mNativeAddress);
        }
        return 0;
    }

    public native int nativeQueryBufferTexture(long nativeHandle);

    /**
     * Unlike the wrappers above, this one and those down to processWithFilter forward the handle
     * without checking it for 0, so they are not to be called after release().
     */
    public long getImageHandler() {
        return nativeGetImageHandler(mNativeAddress);
    }
    public void setNativeFilter(long filterAddress){
        nativeSetFilterWithAddr(mNativeAddress, filterAddress);
    }
    /**
     * The Bitmap and the TextureBlendMode enum object cross to native code as Java references,
     * together with the intensity.
     */
    public void SetFilterBlend(final Bitmap bmp, CGENativeLibrary.TextureBlendMode mode, float intensity)
    {
        Log.d("pesan","not native er");
        nativeSetFilterBlend(mNativeAddress,bmp,mode,intensity);
    }
    public void SetFilterBlendVideo(final String path )
    {
        Log.d("pesan","not native er");
        nativeSetFilterBlendVideo(mNativeAddress,path);
    }
    public void SetFilterBlendGif(final String gif,final int width,final int height,final float intentnsi){
        Log.d("pesan","not native er");
        nativeSetFilterBlendGif(mNativeAddress,gif,width,height,intentnsi);
    }
    public void SetFilterImage(final String path, float intensity){
        Log.d("pesan","not native er");
        nativeSetFilterImage(mNativeAddress,  path,  intensity);
    }
    public void ResetFilterBlendGif(){

        nativeResetFilterBlendGif(mNativeAddress);
    }
    public native void nativeResetFilterBlendGif(long id);
    public native void nativeSetFilterBlend(long id, final Bitmap bmp, CGENativeLibrary.TextureBlendMode mode, float intensity);
    public native void nativeSetFilterBlendVideo(long id,final String path);
    public native void nativeSetFilterBlendGif(long id,final String path,final int width,final int height,final float duration);
    public native void nativeSetFilterImage(long id,final String path,final float duration);

    public native long nativeGetImageHandler(long nativeHandle);

    public void bindImageFBO() {
        nativeBindImageFBO(mNativeAddress);
    }

    public native void nativeBindImageFBO(long nativeHandle);

    public void processWithFilter(long filterHandler) {
        nativeProcessWithFilter(mNativeAddress, filterHandler);
    }

    public native void nativeProcessWithFilter(long nativeHandleRenderer, long nativeHandleFilter);

    /**
     * Native counterpart of setNativeFilter, taking the renderer handle and a filter address.
     */
    public native void nativeSetFilterWithAddr(long rendererHandler, long source);
}
