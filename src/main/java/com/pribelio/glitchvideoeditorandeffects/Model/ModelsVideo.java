/*
 * Holds one video clip's source path, start and end values and two last-output strings as public
 * fields with matching getters and setters; the constructor sets only the path.
 */
package com.pribelio.glitchvideoeditorandeffects.Model;

public class ModelsVideo {
    public String lastOutA ="";
    public String lastOutV ="";

    public String getLastOutA() {
        return lastOutA;
    }

    public void setLastOutA(String lastOutA) {
        this.lastOutA = lastOutA;
    }

    public String getLastOutV() {
        return lastOutV;
    }

    public void setLastOutV(String lastOutV) {
        this.lastOutV = lastOutV;
    }

    public ModelsVideo(String vPath) {
        this.vPath = vPath;
    }

    public String vPath = null;

    public String getvPath() {
        return vPath;
    }

    public void setvPath(String vPath) {
        this.vPath = vPath;
    }

    public float getvStart() {
        return vStart;
    }

    public void setvStart(float vStart) {
        this.vStart = vStart;
    }

    public float getvEnd() {
        return vEnd;
    }

    public void setvEnd(float vEnd) {
        this.vEnd = vEnd;
    }

    /**
     * Both bounds begin at -1 until a setter or a direct write replaces them, and nothing here
     * checks that the start is below the end.
     */
    public float vStart =-1;
    public float vEnd = -1;


}
