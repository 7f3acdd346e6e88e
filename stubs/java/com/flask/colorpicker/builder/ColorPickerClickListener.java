// Stand-in for the colour picker library (not served by any registry here): the dialog's positive
// button, handed the chosen colour and all that were offered.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
