// Stand-in for the colour picker library (not served by any registry here): told of a touched colour.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
