/*
 * Lists other apps from AppFirst's ad lists, each with a name and an icon, and opens a row's "url"
 * through AppFirst.openUrl when it is tapped. listedApps decides which entries appear, and
 * subclasses such as AdScreen override it to show a subset while keeping the same list and click
 * handling.
 */
package com.talletor.slideshowmaker.MovieMaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletor.slideshowmaker.MovieMaker.utils.RowAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreTools extends AppCompatActivity {

    protected ArrayList<HashMap<String, String>> listedApps() {
        // Copies mainAds into a new list before adding otherAds, so the shared static lists in
        // AppFirst are not extended on each call.
        ArrayList<HashMap<String, String>> apps = new ArrayList<>(AppFirst.mainAds);
        apps.addAll(AppFirst.otherAds);
        return apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the click listener can index into it; names and icons are built in the same
        // order, so a row position picks the matching entry here.
        final ArrayList<HashMap<String, String>> apps = this.listedApps();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> icons = new ArrayList<>();
        for (HashMap<String, String> app : apps) {
            names.add(app.get("appname"));
            // The icon address is imageBaseUrl with the entry's "name" value appended.
            icons.add(AppFirst.imageBaseUrl + app.get("name"));
        }
        ListView list = new ListView(this);
        list.setAdapter(new RowAdapter(this, names, icons));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppFirst.openUrl(MoreTools.this, apps.get(position).get("url"));
            }
        });
        this.setContentView(list);
    }
}
