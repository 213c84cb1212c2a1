/*
 * Reuses MoreTools but lists only otherAds; Back sends message 1 to AppFirst's uiHandler before
 * finishing.
 */
package com.talletor.slideshowmaker.MovieMaker.eclass;

import com.talletor.slideshowmaker.MovieMaker.AppFirst;
import com.talletor.slideshowmaker.MovieMaker.MoreTools;

import java.util.ArrayList;
import java.util.HashMap;

// The vendor's apps the home screen does not show; leaving it asks to exit
public class AdScreen extends MoreTools {

    @Override
    protected ArrayList<HashMap<String, String>> listedApps() {
        // Returns the shared list itself; MoreTools only reads from it.
        return AppFirst.otherAds;
    }

    @Override
    public void onBackPressed() {
        AppFirst.uiHandler.sendEmptyMessage(1);
        this.finish();
    }
}
