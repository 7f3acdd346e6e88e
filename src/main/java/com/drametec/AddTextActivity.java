/*
 * Lets the user write a short message and style it in a live preview, then returns it to the
 * calling screen as an activity result. onCreate reads the starting message, colours, opacity,
 * size and gradient index from the intent extras and builds the fixed palette. initView then
 * connects the editor, seek bars, colour strip, background and font pickers and date button to one
 * preview TextView. Font, text colour, background colour and date pattern are also written to
 * default SharedPreferences and read back on the next start. The add menu action packs the final
 * state into a result intent and finishes.
 */
package com.drametec;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.drametec.Adapter.ColorAdapter;
import com.drametec.pojo.GradientColor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Listeners change txt_viewText directly, while addTextView reads only the fields txtColor,
 * txtBackGroundColor, firstColor, secondColor, indexColor and alpha, plus the editor and the size
 * seek bar. A new control therefore has to update one of these to reach the result.
 */
public class AddTextActivity extends AppCompatActivity {

    /**
     * Preview of the styled message; its paint carries the gradient shader, and its text,
     * typeface, colours, opacity and size follow the controls.
     */
    TextView txt_viewText;
    /**
     * Editor whose text is the message that addTextView returns.
     */
    EditText edt_message;
    ImageView img_changeTextColor, img_changeBackgroudColor, img_changeFont, img_date;
    /**
     * seekbar maps opacity onto 0-100; the progress of textsizeSeekbar is the size that is
     * returned.
     */
    SeekBar seekbar,textsizeSeekbar;
    /**
     * Size used when the intent has no "textsize" extra; setTextSize treats the int as scaled
     * pixels.
     */
    public static int textSizeDefult=40 ;
    /**
     * Starting size from the intent; it seeds the preview and the size bar, and the result later
     * reads the bar, not this field.
     */
    private int textsize;
    /**
     * Colour strip, shown by the text colour button and hidden by the font and background buttons.
     */
    RecyclerView recyclerviewColorItem;
    /**
     * Horizontal manager installed last by setColorAdapter, so it is the one the strip ends up
     * using.
     */
    LinearLayoutManager HorizontalLayout;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    String fontName = "";

    /**
     * -1 means "not chosen yet". The preview then falls back to the saved preference, and the
     * background after that to transparent. -1 is also the int for opaque white (0xFFFFFFFF), so a
     * white passed in is previewed as unset; the background is returned even when it is -1.
     */
    private int txtColor = -1, txtBackGroundColor = -1;
    /**
     * Message passed in by the caller; initView copies it into both the preview and the editor,
     * after which the editor holds the message.
     */
    private String addText = "";
    /**
     * Palette shared by the colour strip and setGradient: 19 two-colour gradients, then 16 entries
     * whose two colours are equal. Valid indexColor values are therefore 0 to 34.
     */
    private ArrayList<GradientColor> arraryList_gradient = new ArrayList<>();
    /**
     * Colours last passed to setGradient and returned with the result; they are empty only until
     * initView makes its setGradient call.
     */
    private String firstColor = "", secondColor = "";
    /**
     * Position in arraryList_gradient of the gradient drawn on the preview. An out-of-range value
     * from the intent makes the get call at the end of initView throw IndexOutOfBoundsException.
     */
    public int indexColor = 0;
    /**
     * Preview opacity from 0 to 1, mirrored by the opacity bar as progress / 100.
     */
    private float alpha = 1.0f;

    /**
     * Index into the date pattern list built in initView, seeded from the "pre_date_pattern"
     * preference.
     */
    private int datePatternIndex = 0;

    /**
     * Default preferences that carry PRE_TEXTFONT, PRE_TEXTCOLOR, PRE_BACKGROUNDCOLOR and
     * pre_date_pattern across launches.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_theme));
        Utility.setStatusBarGradiant(AddTextActivity.this);
        setContentView(R.layout.activity_add_text);

        // Must be loaded before initView, which reads the font, colour and date settings from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setTitle("Add Message");
        // Without extras the fields keep their defaults: -1 colours, alpha 1, gradient 0 and an
        // empty message.
        if (getIntent().getExtras() != null) {
            indexColor = getIntent().getIntExtra("indexColor", 0);
            addText = getIntent().getStringExtra("addText");
            alpha = getIntent().getFloatExtra("alpha", 1.0f);
            txtColor = getIntent().getIntExtra("txtColorString", getResources().getColor(R.color.white));
            txtBackGroundColor = getIntent().getIntExtra("txtBackGroundColorString", getResources().getColor(R.color.white));
            textsize = getIntent().getIntExtra("textsize", textSizeDefult);
        }

        // loadGradient has to run before initView, because initView indexes arraryList_gradient
        // with indexColor to draw the first gradient.
        loadGradient();
        initView();
        initAds();

    }

    /**
     * Finds the banner by id, so it needs the layout set in onCreate; the request carries a test
     * device id from Utility before it is loaded.
     */
    private void initAds() {

        MobileAds.initialize(this, Utility.AddUnitKey);
        AdView mAdView = findViewById(R.id.adView_addText);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Utility.AdTestKey)
                .build();

        mAdView.loadAd(adRequest);
    }

    /**
     * Appends rather than replaces, and the order of entries defines the indices that indexColor
     * and the colour strip use. A second call would double the list to 70 entries.
     */
    private void loadGradient() {

        arraryList_gradient.add(new GradientColor("#ec2c78", "#f2c211"));
        arraryList_gradient.add(new GradientColor("#F095FF", "#F64848"));
        arraryList_gradient.add(new GradientColor("#E8C3FD", "#86C5FC"));
        arraryList_gradient.add(new GradientColor("#EAFCED", "#FFFCFC"));
        arraryList_gradient.add(new GradientColor("#64A1FF", "#BBFCFE"));
        arraryList_gradient.add(new GradientColor("#9ABDEB", "#80F9B7"));
        arraryList_gradient.add(new GradientColor("#FC7B7B", "#A6C1FF"));
        arraryList_gradient.add(new GradientColor("#D278F2", "#FCC989"));
        arraryList_gradient.add(new GradientColor("#9DBFFD", "#C4ECFB"));
        arraryList_gradient.add(new GradientColor("#F5D961", "#FE9C88"));
        arraryList_gradient.add(new GradientColor("#FF8EB2", "#97E69F"));
        arraryList_gradient.add(new GradientColor("#B2FEFA", "#0ED2F7"));
        arraryList_gradient.add(new GradientColor("#30E8BF", "#FF8235"));
        arraryList_gradient.add(new GradientColor("#D66D75", "#E29587"));
        arraryList_gradient.add(new GradientColor("#20002c", "#cbb4d4"));
        arraryList_gradient.add(new GradientColor("#C33764", "#1D2671"));
        arraryList_gradient.add(new GradientColor("#bc4e9c", "#f80759"));
        arraryList_gradient.add(new GradientColor("#fc4a1a", "#f7b733"));
        arraryList_gradient.add(new GradientColor("#F2994A", "#F2C94C"));

        // From here both colours of each entry are equal, so setGradient draws a flat colour;
        // these are indices 19 to 34.
        arraryList_gradient.add(new GradientColor("#FFFFFF", "#FFFFFF"));
        arraryList_gradient.add(new GradientColor("#C0C0C0", "#C0C0C0"));
        arraryList_gradient.add(new GradientColor("#808080", "#808080"));
        arraryList_gradient.add(new GradientColor("#000000", "#000000"));
        arraryList_gradient.add(new GradientColor("#FF0000", "#FF0000"));
        arraryList_gradient.add(new GradientColor("#800000", "#800000"));
        arraryList_gradient.add(new GradientColor("#FFFF00", "#FFFF00"));
        arraryList_gradient.add(new GradientColor("#808000", "#808000"));
        arraryList_gradient.add(new GradientColor("#00FF00", "#00FF00"));
        arraryList_gradient.add(new GradientColor("#008000", "#008000"));
        arraryList_gradient.add(new GradientColor("#00FFFF", "#00FFFF"));
        arraryList_gradient.add(new GradientColor("#008080", "#008080"));
        arraryList_gradient.add(new GradientColor("#0000FF", "#0000FF"));
        arraryList_gradient.add(new GradientColor("#000080", "#000080"));
        arraryList_gradient.add(new GradientColor("#FF00FF", "#FF00FF"));
        arraryList_gradient.add(new GradientColor("#800080", "#800080"));

    }

    private void initView() {

        img_date = findViewById(R.id.img_date);

        txt_viewText = findViewById(R.id.txt_viewText);
        edt_message = findViewById(R.id.edt_message);
        img_changeTextColor = findViewById(R.id.img_changeTextColor);
        img_changeBackgroudColor = findViewById(R.id.img_changeBackgroudColor);
        img_changeFont = findViewById(R.id.img_changeFont);
        seekbar = findViewById(R.id.seekbar);
        textsizeSeekbar = findViewById(R.id.textsizeSeekbar);
        recyclerviewColorItem = findViewById(R.id.recyclerviewColorItem);

        // The editor's TextWatcher is not attached yet, so both views are seeded explicitly.
        txt_viewText.setText(addText);
        edt_message.setText(addText);
        txt_viewText.setAlpha(alpha);
        // Maps alpha onto the 0-100 bar, e.g. 0.35 becomes 35; the cast truncates, so 0.357 also
        // shows as 35.
        seekbar.setProgress((int) (alpha * 100));

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress 0 makes the preview fully transparent. Otherwise alpha is progress /
                // 100, so 60 gives 0.6; the float conversion avoids integer division, which would
                // give 0 for every value below 100.
                if (progress <= 0) {
                    alpha = 0f;
                    txt_viewText.setAlpha(alpha);
                } else {
                    alpha = Float.valueOf(progress) / 100;
                    txt_viewText.setAlpha(alpha);
                    Log.i("alpha", "" + alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Anton is the fallback while PRE_TEXTFONT is empty, which means no font has been picked.
        Typeface antonfont = Typeface.createFromAsset(getAssets(), "fonts/Anton-Regular.ttf");

        if (prefs.getString("PRE_TEXTFONT", "").equalsIgnoreCase("")) {
            txt_viewText.setTypeface(antonfont);
        } else {
            // The saved value is an asset path written by dialogSelectFont, e.g.
            // "fonts/Oswald-Regular.ttf", and is loaded the same way.
            Typeface fontFromPref = Typeface.createFromAsset(getAssets(), prefs.getString("PRE_TEXTFONT", ""));
            txt_viewText.setTypeface(fontFromPref);
        }

        // Opening the font dialog hides the colour strip, so only one picker is visible at a time.
        img_changeFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectFont();
                recyclerviewColorItem.setVisibility(View.GONE);
            }
        });

        // Text colour is picked from the strip, so tapping here only reveals it.
        img_changeTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerviewColorItem.setVisibility(View.VISIBLE);

            }
        });

        img_changeBackgroudColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerviewColorItem.setVisibility(View.GONE);
                dialog_colorBackGround();

            }
        });

        // The date button cycles through these patterns in this order. The saved
        // "pre_date_pattern" index refers to this list, so reordering or removing entries changes
        // what a saved index means.
        ArrayList<String> datePattern = new ArrayList<>();
        datePattern.add("dd/MM/yyyy");
        datePattern.add("dd/MM/yy");
        datePattern.add("MM/dd/yy");
        datePattern.add("yyyy/MM/dd");
        datePattern.add("dd/MM/yyyy - HH:mm");
        datePattern.add("dd/MM/yyyy - h:mm a");


        datePatternIndex = prefs.getInt("pre_date_pattern",0);

        img_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces the message with the current date. Setting edt_message also fires its
                // TextWatcher, which writes the same string into the preview.
                String currentDate = new SimpleDateFormat(datePattern.get(datePatternIndex), Locale.getDefault()).format(new Date());
                txt_viewText.setText(currentDate);
                edt_message.setText(currentDate);
                // Saves the pattern just used, before advancing, so the next launch starts with
                // the pattern shown last. At index 5, the last entry, 5 is saved and the in-memory
                // index wraps to 0.
                prefs.edit().putInt("pre_date_pattern",datePatternIndex).commit();

                // cycle to the next date pattern for the following tap
                if(datePatternIndex>=datePattern.size()-1)
                {
                    datePatternIndex=0;
                }else {
                    datePatternIndex++;
                }
            }
        });

        try {
            // Preview colour order is intent value, then saved PRE_TEXTCOLOR, then white; a saved
            // -1 counts as none, the same as a missing key.
            if (txtColor == -1) {
                if (prefs.getInt("PRE_TEXTCOLOR", -1) != -1) {
                    txt_viewText.setTextColor(prefs.getInt("PRE_TEXTCOLOR", getResources().getColor(R.color.white)));
                } else {
                    txt_viewText.setTextColor(getResources().getColor(R.color.white));
                }

            } else {
                txt_viewText.setTextColor(txtColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Same order for the background, except that any saved value is used whenever the key
            // exists, and nothing saved means transparent. txtBackGroundColor itself stays -1
            // here; only the preview changes.
            if (txtBackGroundColor == -1) {
                if (prefs.contains("PRE_BACKGROUNDCOLOR")) {
                    txt_viewText.setBackgroundColor(prefs.getInt("PRE_BACKGROUNDCOLOR", getResources().getColor(android.R.color.transparent)));
                } else {
                    txt_viewText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }

            } else {
                txt_viewText.setBackgroundColor(txtBackGroundColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Mirrors every edit into the preview; the result reads the editor, not the preview.
        edt_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                txt_viewText.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Set before the setGradient call below, because the gradient's height comes from the line
        // height, which follows the text size.
        txt_viewText.setTextSize(textsize);

        // The listener ignores changes not made by the user, so this only positions the thumb.
        textsizeSeekbar.setProgress(textsize);

        textsizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags resize the preview. Values up to 5 are clamped to 5, so progress
                // 3 shows size 5, while addTextView still returns the raw progress of 3.
                if(fromUser){

                    if(progress<=5){


                        txt_viewText.setTextSize(5);

                    }else {

                        txt_viewText.setTextSize(progress);
                    }
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Passing the same entry that setGradient reads keeps firstColor and secondColor in line
        // with indexColor.
        setGradient(arraryList_gradient.get(indexColor).getFirstColor(), arraryList_gradient.get(indexColor).getSecondColor());
        setColorAdapter();

    }


    /**
     * Builds the strip over the shared palette list and gives the adapter this activity. The
     * vertical manager set first is replaced by the horizontal one before the adapter is attached,
     * so the strip scrolls sideways.
     */
    private void setColorAdapter()
    {
        RecyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerviewColorItem.setLayoutManager(RecyclerViewLayoutManager);
        ColorAdapter recyclerViewadapter = new ColorAdapter(AddTextActivity.this, arraryList_gradient);
        HorizontalLayout = new LinearLayoutManager(AddTextActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewColorItem.setLayoutManager(HorizontalLayout);
        recyclerviewColorItem.setAdapter(recyclerViewadapter);
    }


    /**
     * Stores the two colours for the result, then installs a vertical linear shader on the
     * preview's paint. The shader's colours come from the entry at indexColor, not from the
     * arguments, so indexColor has to point at the matching entry before this call.
     */
    public void setGradient(String upColor, String downColor) {
        firstColor = upColor;
        secondColor = downColor;
        // At 90 degrees cos is about 0 and sin is 1, so the gradient runs straight down from y=0
        // to twice the line height. With a 60 px line it spans 0 to 120 px, and CLAMP fills
        // everything lower with the second colour.
        double angle = 90;
        double x = Math.cos(Math.toRadians(angle)) * txt_viewText.getLineHeight();
        double y = Math.sin(Math.toRadians(angle)) * txt_viewText.getLineHeight();

        txt_viewText.getPaint()
                .setShader(
                        new LinearGradient(0f, 0f, (float) x, (float) y * 2,
                                Color.parseColor(arraryList_gradient.get(indexColor).getFirstColor()), Color.parseColor(arraryList_gradient.get(indexColor).getSecondColor()),
                                Shader.TileMode.CLAMP));
        // Setting the text again makes the preview redraw with the new shader; it also copies the
        // editor text into the preview.
        txt_viewText.setText(edt_message.getText().toString());
    }

    /**
     * Opens a colour wheel for the text, starting from the same fallback order as the preview. The
     * fallback is written into txtColor before the dialog opens, so even a cancel leaves it set
     * and addTextView includes it, unless it resolved to white, which is -1 itself.
     */
    private void dialog_color() {

        try {
            if (txtColor == -1) {
                if (prefs.getInt("PRE_TEXTCOLOR", -1) != -1) {
                    txtColor = prefs.getInt("PRE_TEXTCOLOR", getResources().getColor(R.color.white));
                } else {
                    txtColor = getResources().getColor(R.color.white);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(txtColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        // Accepting updates the field, the saved preference and the preview
                        // together; commit writes synchronously.
                        txtColor=selectedColor;
                        prefs.edit().putInt("PRE_TEXTCOLOR", selectedColor).commit();

                        txt_viewText.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Same flow for the background colour. As with the text colour, the starting colour goes into
     * txtBackGroundColor before the dialog shows, so cancelling still changes the returned value.
     */
    private void dialog_colorBackGround() {

        try {
            if (txtBackGroundColor == -1) {
                // Unlike the preview in initView, a saved -1 is treated here as no saved colour.
                if (prefs.getInt("PRE_BACKGROUNDCOLOR", -1) != -1) {
                    txtBackGroundColor = prefs.getInt("PRE_BACKGROUNDCOLOR", getResources().getColor(R.color.white));
                    // A saved transparent background (0) is replaced by white as the wheel's
                    // starting colour.
                    if (txtBackGroundColor == getResources().getColor(android.R.color.transparent)) {
                        txtBackGroundColor = getResources().getColor(R.color.white);
                    }
                } else {
                    txtBackGroundColor = getResources().getColor(R.color.white);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(txtBackGroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        txtBackGroundColor=selectedColor;
                        prefs.edit().putInt("PRE_BACKGROUNDCOLOR", selectedColor).commit();
                        txt_viewText.setBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The add action returns the message; any other item goes to the superclass.
        if (id == R.id.action_add) {
            addTextView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty message blocks the result and keeps the activity open. The text colour is added
     * only when chosen, so the receiver must handle its key being absent; the background always.
     */
    private void addTextView() {
        // isEmpty does not trim, so a message made only of spaces passes and is returned.
        if (edt_message.getText().toString().isEmpty()) {
            Toast.makeText(AddTextActivity.this, "Please type message", Toast.LENGTH_SHORT).show();
        } else {

            Intent intent = new Intent();
            if (txtColor != -1) {
                intent.putExtra("txtColorString", txtColor);
            }
            intent.putExtra("txtBackGroundColorString", txtBackGroundColor);
            // Both were set by setGradient during initView, so they hold the colours of the entry
            // drawn.
            intent.putExtra("firstColor", firstColor);
            intent.putExtra("secondColor", secondColor);
            intent.putExtra("indexColor", indexColor);
            intent.putExtra("alpha", alpha);
            intent.putExtra("AddText_text", edt_message.getText().toString());
            // Uses the bar's raw progress, not the preview, so values below 5 come back unchanged,
            // and the intent's size comes back if the bar was never moved.
            intent.putExtra("textsize", textsizeSeekbar.getProgress());
            // The caller gets these under the keys it passes in, except the message, which comes
            // back as AddText_text rather than addText.
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Shows a dialog of fifteen bundled fonts, each row drawn in its own typeface with a sample of
     * the message. Picking a row saves its asset path under PRE_TEXTFONT, applies it to the
     * preview and dismisses the dialog. initView loads that saved path on the next start, so each
     * path has to stay a valid asset.
     */
    void dialogSelectFont() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_font);
        dialog.setTitle("Pick up font");
        TextView antonRegular = dialog.findViewById(R.id.antonRegular);
        TextView bellefair = dialog.findViewById(R.id.bellefair);
        TextView cookie = dialog.findViewById(R.id.cookie);
        TextView dancingScript = dialog.findViewById(R.id.dancingScript);
        TextView greateVibes = dialog.findViewById(R.id.greateVibes);
        TextView indieFlower = dialog.findViewById(R.id.indieFlower);
        TextView lobsterRegular = dialog.findViewById(R.id.lobsterRegular);
        TextView openSansCondensed = dialog.findViewById(R.id.openSansCondensed);
        TextView oswald = dialog.findViewById(R.id.oswald);
        TextView pacifico = dialog.findViewById(R.id.pacifico);
        TextView poiretOne = dialog.findViewById(R.id.poiretOne);
        TextView roboto = dialog.findViewById(R.id.roboto);
        TextView sacramento = dialog.findViewById(R.id.sacramento);
        TextView slabo = dialog.findViewById(R.id.slabo);
        TextView yellowtail = dialog.findViewById(R.id.yellowtail);

        // Each typeface is loaded from assets when the dialog opens, and loaded again in its row's
        // click handler.
        Typeface antonfont = Typeface.createFromAsset(getAssets(), "fonts/Anton-Regular.ttf");
        Typeface bellefairFont = Typeface.createFromAsset(getAssets(), "fonts/Bellefair-Regular.ttf");
        Typeface cookieFont = Typeface.createFromAsset(getAssets(), "fonts/Cookie-Regular.ttf");
        Typeface dancingScriptFont = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.ttf");
        Typeface greatVibesFont = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.ttf");
        Typeface indieFlowerFont = Typeface.createFromAsset(getAssets(), "fonts/IndieFlower.ttf");
        Typeface lobsterRegularFont = Typeface.createFromAsset(getAssets(), "fonts/Lobster-Regular.ttf");
        Typeface openSansCondensedFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSansCondensed-LightItalic.ttf");
        Typeface oswaldFont = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Regular.ttf");
        Typeface pacificoFont = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
        Typeface poiretOneFont = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        Typeface robotoFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface sacramentoFont = Typeface.createFromAsset(getAssets(), "fonts/Sacramento-Regular.ttf");
        Typeface sloboFont = Typeface.createFromAsset(getAssets(), "fonts/Slabo27px-Regular.ttf");
        Typeface yellowtailFont = Typeface.createFromAsset(getAssets(), "fonts/Yellowtail-Regular.ttf");

        antonRegular.setTypeface(antonfont);
        bellefair.setTypeface(bellefairFont);
        cookie.setTypeface(cookieFont);
        dancingScript.setTypeface(dancingScriptFont);
        greateVibes.setTypeface(greatVibesFont);
        indieFlower.setTypeface(indieFlowerFont);
        lobsterRegular.setTypeface(lobsterRegularFont);
        openSansCondensed.setTypeface(openSansCondensedFont);
        oswald.setTypeface(oswaldFont);
        pacifico.setTypeface(pacificoFont);
        poiretOne.setTypeface(poiretOneFont);
        roboto.setTypeface(robotoFont);
        sacramento.setTypeface(sacramentoFont);
        slabo.setTypeface(sloboFont);
        yellowtail.setTypeface(yellowtailFont);

        // A blank or whitespace-only message shows the fixed sample; otherwise each row previews
        // the current text. The check reads the editor and the rows read the preview, which hold
        // the same text through the TextWatcher.
        if (edt_message.getText().toString().trim().isEmpty()) {
            antonRegular.setText("abcdefghijk");
            bellefair.setText("abcdefghijk");
            cookie.setText("abcdefghijk");
            dancingScript.setText("abcdefghijk");
            greateVibes.setText("abcdefghijk");
            indieFlower.setText("abcdefghijk");
            lobsterRegular.setText("abcdefghijk");
            openSansCondensed.setText("abcdefghijk");
            oswald.setText("abcdefghijk");
            pacifico.setText("abcdefghijk");
            poiretOne.setText("abcdefghijk");
            roboto.setText("abcdefghijk");
            sacramento.setText("abcdefghijk");
            slabo.setText("abcdefghijk");
            yellowtail.setText("abcdefghijk");
        } else {
            antonRegular.setText(txt_viewText.getText().toString());
            bellefair.setText(txt_viewText.getText().toString());
            cookie.setText(txt_viewText.getText().toString());
            dancingScript.setText(txt_viewText.getText().toString());
            greateVibes.setText(txt_viewText.getText().toString());
            indieFlower.setText(txt_viewText.getText().toString());
            lobsterRegular.setText(txt_viewText.getText().toString());
            openSansCondensed.setText(txt_viewText.getText().toString());
            oswald.setText(txt_viewText.getText().toString());
            pacifico.setText(txt_viewText.getText().toString());
            poiretOne.setText(txt_viewText.getText().toString());
            roboto.setText(txt_viewText.getText().toString());
            sacramento.setText(txt_viewText.getText().toString());
            slabo.setText(txt_viewText.getText().toString());
            yellowtail.setText(txt_viewText.getText().toString());
        }

        antonRegular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The path saved here must match the one loaded below and in initView;
                // createFromAsset throws if the asset does not exist.
                prefs.edit().putString("PRE_TEXTFONT", "fonts/Anton-Regular.ttf").commit();
                Typeface antonfont = Typeface.createFromAsset(getAssets(), "fonts/Anton-Regular.ttf");
                txt_viewText.setTypeface(antonfont);


                dialog.dismiss();
            }
        });

        bellefair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/Bellefair-Regular.ttf").commit();
                Typeface bellefairFont = Typeface.createFromAsset(getAssets(), "fonts/Bellefair-Regular.ttf");
                txt_viewText.setTypeface(bellefairFont);


                dialog.dismiss();
            }
        });

        cookie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/Cookie-Regular.ttf").commit();
                Typeface cookieFont = Typeface.createFromAsset(getAssets(), "fonts/Cookie-Regular.ttf");
                txt_viewText.setTypeface(cookieFont);


                dialog.dismiss();
            }
        });

        dancingScript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/DancingScript-Regular.ttf").commit();
                Typeface dancingScriptFont = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.ttf");
                txt_viewText.setTypeface(dancingScriptFont);


                dialog.dismiss();
            }
        });

        greateVibes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/GreatVibes-Regular.ttf").commit();
                Typeface greatVibesFont = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.ttf");
                txt_viewText.setTypeface(greatVibesFont);


                dialog.dismiss();
            }
        });

        indieFlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/IndieFlower.ttf").commit();
                Typeface indieFlowerFont = Typeface.createFromAsset(getAssets(), "fonts/IndieFlower.ttf");
                txt_viewText.setTypeface(indieFlowerFont);

                dialog.dismiss();
            }
        });

        lobsterRegular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/Lobster-Regular.ttf").commit();
                Typeface lobsterRegularFont = Typeface.createFromAsset(getAssets(), "fonts/Lobster-Regular.ttf");
                txt_viewText.setTypeface(lobsterRegularFont);


                dialog.dismiss();
            }
        });

        openSansCondensed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/OpenSansCondensed-LightItalic.ttf").commit();
                Typeface openSansCondensedFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSansCondensed-LightItalic.ttf");
                txt_viewText.setTypeface(openSansCondensedFont);


                dialog.dismiss();
            }
        });

        oswald.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/Oswald-Regular.ttf").commit();
                Typeface oswaldFont = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Regular.ttf");
                txt_viewText.setTypeface(oswaldFont);


                dialog.dismiss();
            }
        });

        pacifico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/Pacifico-Regular.ttf").commit();
                Typeface pacificoFont = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
                txt_viewText.setTypeface(pacificoFont);


                dialog.dismiss();
            }
        });

        poiretOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/PoiretOne-Regular.ttf").commit();
                Typeface poiretOneFont = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
                txt_viewText.setTypeface(poiretOneFont);

                dialog.dismiss();
            }
        });

        roboto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/Roboto-Regular.ttf").commit();
                Typeface robotoFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
                txt_viewText.setTypeface(robotoFont);


                dialog.dismiss();
            }
        });

        sacramento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/Sacramento-Regular.ttf").commit();
                Typeface sacramentoFont = Typeface.createFromAsset(getAssets(), "fonts/Sacramento-Regular.ttf");
                txt_viewText.setTypeface(sacramentoFont);


                dialog.dismiss();
            }
        });

        slabo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/Slabo27px-Regular.ttf").commit();
                Typeface sloboFont = Typeface.createFromAsset(getAssets(), "fonts/Slabo27px-Regular.ttf");
                txt_viewText.setTypeface(sloboFont);
                dialog.dismiss();
            }
        });

        yellowtail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putString("PRE_TEXTFONT", "fonts/Yellowtail-Regular.ttf").commit();
                Typeface yellowtailFont = Typeface.createFromAsset(getAssets(), "fonts/Yellowtail-Regular.ttf");
                txt_viewText.setTypeface(yellowtailFont);

                dialog.dismiss();
            }
        });

        // Dismissing without a pick changes nothing, and PRE_TEXTFONT keeps its previous font.
        dialog.show();
    }

}
