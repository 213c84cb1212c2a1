/*
 * Checks the home screen against the local vendor server and the ad classes under stubs: the tile
 * labels and permission request, the privacy menu, the promoted apps built from the product list,
 * interstitial timing, and what back does with and without a network. Each test calls start, which
 * builds a new home screen but reuses the server. Statics on AppFirst and AdManager carry over
 * between start calls within one test.
 */
package com.talletor.slideshowmaker.MovieMaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talletor.slideshowmaker.MovieMaker.AppHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talletor.slideshowmaker.MovieMaker.eclass.AdManager;
import com.talletor.slideshowmaker.MovieMaker.eclass.AdScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import videoeditor.slowmotion.videotool.videoeditorallinone.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void startShowsSixLabelledTilesAndAsksForPermissions() throws Exception {
        AppFirst home = start();
        assertArrayEquals(new String[]{"Music Video Maker", "Video to MP3", "Video Editor", "Reverse Video", "Video Merger", "Saved Files"}, tileLabels(home));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The app asks once, with request code 1, for exactly its permissions array.
        assertEquals(1, request.requestCode);
        assertArrayEquals(home.permissions, request.requestedPermissions);
    }

    @Test
    public void privacyMenuShowsThePolicy() throws Exception {
        AppFirst home = start();
        shadowOf(home).getOptionsMenu().performIdentifierAction(R.id.privacy, 0);
        DisplayPData policy = Robolectric.buildActivity(DisplayPData.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) ((ViewGroup) shadowOf(policy).getContentView()).getChildAt(0)).getText().toString().startsWith("Privacy Policy"));
    }

    @Test
    public void promotedAppsLeaveOutThisAppAndInstalledOnesAndPutUids1To3First() throws Exception {
        // The package is installed before start so that it is already known when the product list
        // is fetched and filtered.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.toolbox.gifmaker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        AppFirst home = start();
        assertEquals(Arrays.asList("Music Tag", "Photo Cut", "Stickers"), AppFirst.adAppNames);
        // otherAds keeps the products that did not go into adAppNames. The test expects "Screen
        // Recorder" to be first.
        assertEquals("Screen Recorder", AppFirst.otherAds.get(0).get("appname"));
        assertEquals("Photo Cut", ((TextView) home.findViewById(R.id.topadname)).getText().toString());
        RecyclerView grid = home.findViewById(R.id.recyler_grid_ads);
        // A RecyclerView has no child views until it is measured and laid out. The 1000 by 1000
        // area leaves room for all three, so getChildAt(2) exists.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(2).performClick();
        // A tap on the third tile opens a view intent for the third entry of adUrls.
        assertEquals(AppFirst.adUrls.get(2), shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clearNextStartedActivities();
        // A file: link must start nothing.
        AppFirst.openUrl(home, "file:///sdcard/secret.txt");
        assertNull(shadowOf(home).getNextStartedActivity());
        // A server that can't be reached gives an empty reply, which AppFirst reads unguarded
        AppFirst.productsUrl = "http://127.0.0.1:1/";
        // Nothing is asserted after this, so the test passes only if the inline fetch and its
        // main-thread result complete without throwing.
        home.new ProductFetchTask().execute();
        idle();
    }

    @Test
    public void interstitialIsShownWhenLoadedOnlyAfterTheTimeGap() throws Exception {
        // lastAdTime is reset to 0 so the time gap has surely passed by the first start.
        AdManager.lastAdTime = 0L;
        start();
        long shown = AdManager.lastAdTime;
        assertTrue(shown > 0L);
        // This second start falls within the gap, so no ad is shown and the recorded time stays
        // the same.
        start();
        assertEquals(shown, AdManager.lastAdTime);
        // The ad is still loaded because the second start did not show it.
        assertTrue(AdManager.adHolder.interstitialAd.isLoaded());
        AdManager.adHolder.showAd();
        assertEquals(shown, AdManager.lastAdTime);
        // Moving the last time back by a full adGap makes the gap count as passed, so the next
        // showAd shows the ad. Showing clears loaded, and any reload posted to the main looper has
        // not run, because nothing idles.
        AdManager.lastAdTime -= AdManager.adGap;
        AdManager.adHolder.showAd();
        assertFalse(AdManager.adHolder.interstitialAd.isLoaded());
    }

    @Test
    public void backOfflineAsksToExit() throws Exception {
        AppFirst home = start();
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.onBackPressed();
        assertEquals("Do you wan to Exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // -1 is DialogInterface.BUTTON_POSITIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        idle();
        assertTrue(home.isFinishing());
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backOnlineGoesThroughAdScreenToTheExitDialog() throws Exception {
        AppFirst home = start();
        home.onBackPressed();
        AdScreen adScreen = Robolectric.buildActivity(AdScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Online, back first opens AdScreen, which shows a one-row list.
        assertEquals(1, ((ListView) shadowOf(adScreen).getContentView()).getCount());
        adScreen.onBackPressed();
        assertTrue(adScreen.isFinishing());
        // After AdScreen finishes, idling lets home show the exit dialog, which becomes the latest
        // dialog.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.othertools).performClick();
        MoreTools moreTools = Robolectric.buildActivity(MoreTools.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView apps = (ListView) shadowOf(moreTools).getContentView();
        // The test expects MoreTools to list five apps, with the fifth row opening the URL of
        // otherAds' first entry.
        assertEquals(5, apps.getCount());
        shadowOf(apps).performItemClick(4);
        assertEquals(AppFirst.otherAds.get(0).get("url"), shadowOf(moreTools).getNextStartedActivity().getDataString());
        Dialog exitDialog = this.exitDialog();
        // Rate us opens the store page for this package and closes the dialog.
        exitDialog.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(exitDialog.isShowing());
        exitDialog = this.exitDialog();
        // No closes the dialog and leaves home running. Only Yes finishes it.
        exitDialog.findViewById(R.id.no).performClick();
        assertFalse(exitDialog.isShowing());
        assertFalse(home.isFinishing());
        this.exitDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Message 1 on AppFirst's static uiHandler brings up the exit dialog. Each call idles the
     * looper and then returns the newest dialog, so every button is tried on a fresh dialog.
     */
    private Dialog exitDialog() {
        AppFirst.uiHandler.sendEmptyMessage(1);
        idle();
        return ShadowDialog.getLatestDialog();
    }
}
