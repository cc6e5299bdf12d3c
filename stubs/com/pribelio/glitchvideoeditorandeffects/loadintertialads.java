// Stand-in for the app's ad service (not rebuilt): it shows no ads; an interstitial request
// calls back at once, a native ad leaves its frame empty and a banner is an empty Space (a
// plain View would fill the room its wrap_content container leaves, hiding the screen's list).
package com.pribelio.glitchvideoeditorandeffects;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

public class loadintertialads {
    private static final loadintertialads instance = new loadintertialads();

    public interface MyCallback {
        void callbackCall();
    }

    public static loadintertialads getInstance() {
        return instance;
    }

    public void showNative(Activity activity, FrameLayout frameLayout, int height) {
    }

    public void displayInterstitial(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }

    public View banner(Activity activity) {
        return new Space(activity);
    }
}
