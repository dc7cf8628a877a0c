/*
 * Keeps screen metrics as writable static defaults that other code can overwrite, alongside fixed
 * 400 by 400 QR dimensions.
 */
package com.sybelia.brinolin.constant;

public class LayoutValue {
    public static int TITLEHEIGHT = 40;

    public static int SCREEN_WIDTH = 300;
    public static int SCREEN_HEIGHT = 800;
    public static float SCREEN_DENSITY = 1.0f;

    public static int SCREEN_BOTTOMHIGHT = 0;

    public static final int QR_WIDTH = 400;
    public static final int QR_HEIGHT = 400;
}
