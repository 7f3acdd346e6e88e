package com.drametec.pojo;

/**
 * A text colour pair: the top and bottom stop of a gradient, as "#RRGGBB" strings.
 */
public class GradientColor {
    private final String firstColor;
    private final String secondColor;

    public GradientColor(String firstColor, String secondColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    public String getFirstColor() {
        return firstColor;
    }

    public String getSecondColor() {
        return secondColor;
    }
}
