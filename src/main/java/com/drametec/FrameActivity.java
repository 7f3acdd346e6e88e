/*
 * Shows a staggered grid of frame images and returns the one the user taps. onCreate fills
 * frameArray with fixed image addresses and hands the list to the grid's adapter. On a tap it puts
 * the chosen address in the result intent under "frameURL", sets RESULT_OK and closes, so a caller
 * only receives it when it started this screen for a result.
 */
package com.drametec;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.etsy.android.grid.StaggeredGridView;
import com.drametec.Adapter.Adpt_Frame;

import java.util.ArrayList;

public class FrameActivity extends AppCompatActivity {

    private ArrayList<String> frameArray = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_dialog);
        setTitle("Select Frame");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_theme));

        initAds();
        // Runs before the adapter is built, so the list it is given already holds every entry.
        loadFrameArrary();

        StaggeredGridView gridview = findViewById(R.id.frame_view);
        Adpt_Frame adapter = new Adpt_Frame(this, frameArray);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The class named in this intent does not route anything; setResult delivers it to
                // whichever activity started this one for a result.
                Intent intent = new Intent(FrameActivity.this, MainActivity.class);
                // position indexes frameArray directly, so the grid's item order has to match the
                // list order.
                intent.putExtra("frameURL", frameArray.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void initAds() {
    }

    /**
     * Appends 29 entries in display order; it runs once per activity instance on a fresh list, so
     * recreation does not duplicate them.
     */
    private void loadFrameArrary() {

        frameArray.add("https://i.imgur.com/8AwKTXT.png");
        frameArray.add("https://i.imgur.com/IHzDCY1.png");
        frameArray.add("https://i.imgur.com/oTttb93.png");
        frameArray.add("https://i.imgur.com/ll8boTh.png");
        frameArray.add("https://i.imgur.com/Yzs08uH.png");
        frameArray.add("https://i.imgur.com/7OtaIML.png");
        frameArray.add("https://i.imgur.com/ssGriGL.png");
        frameArray.add("https://i.imgur.com/wGj8V0C.png");
        frameArray.add("https://i.imgur.com/8uXvXn5.png");
        frameArray.add("https://i.imgur.com/swJiAfj.png");
        frameArray.add("https://i.imgur.com/Pt7fB3y.png");
        frameArray.add("https://i.imgur.com/82oBmOo.png");
        frameArray.add("https://i.imgur.com/dFAtZ06.png");
        frameArray.add("https://i.imgur.com/gecDdv7.png");
        frameArray.add("https://i.imgur.com/hPTbD7v.png");
        frameArray.add("https://i.imgur.com/wDxHeJY.png");
        frameArray.add("https://i.imgur.com/ijdKbih.png");
        frameArray.add("https://i.imgur.com/CBcdgFV.png");
        frameArray.add("https://i.imgur.com/NTrw8yJ.png");
        frameArray.add("https://i.imgur.com/UddTVAw.png");
        frameArray.add("https://i.imgur.com/8tFtB0e.png");
        frameArray.add("https://i.imgur.com/wyOvmFc.png");
        frameArray.add("https://i.imgur.com/coF4ow2.png");
        frameArray.add("https://i.imgur.com/8rLYiye.png");
        frameArray.add("https://i.imgur.com/Fkf3Wf3.png");
        frameArray.add("https://i.imgur.com/9JAOGUB.png");
        frameArray.add("https://i.imgur.com/CtXWzPr.png");
        frameArray.add("https://i.imgur.com/6OBnEYH.png");
        frameArray.add("https://i.imgur.com/sW4z129.png");
    }
}
