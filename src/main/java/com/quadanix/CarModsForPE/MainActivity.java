/*
 * Builds the mod list from three parallel string arrays: the titles feed a plain ListView, and a
 * tap takes the file name and image code at the same position. The three values then travel as
 * extras to IntroActivity, and every later screen is expected to pass them on unchanged.
 */
package com.quadanix.CarModsForPE;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The list of mods. Picking one starts IntroActivity with the mod's file name, title and image
 * code, under the keys that the following screens read.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list);

        // All three arrays are indexed by the tapped position, so they must keep the same length
        // and order; a shorter file or code array throws ArrayIndexOutOfBoundsException for a row
        // past its end.
        final String[] titles = getResources().getStringArray(R.array.mod_titles);
        final String[] fileNames = getResources().getStringArray(R.array.mod_files);
        final String[] imageCodes = getResources().getStringArray(R.array.mod_codes);

        ListView modList = findViewById(R.id.modList);
        modList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        modList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, IntroActivity.class);
                // These keys are the ones Screens.FILE, TITLE and CODE repeat in the tests, so
                // renaming one here means renaming it there and in every screen that reads it.
                intent.putExtra("qwbss4inoi4pauwx5", fileNames[position]);
                intent.putExtra("Ugykt1j4wn2lh", titles[position]);
                intent.putExtra("Qrsjsszt0v0w0agc", imageCodes[position]);
                startActivity(intent);
            }
        });
    }
}
