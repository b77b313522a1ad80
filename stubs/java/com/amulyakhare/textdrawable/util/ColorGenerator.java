// Stand-in for com.amulyakhare.textdrawable.util.ColorGenerator (TextDrawable library), which no
// registry serves. Written from the app's callers only.
package com.amulyakhare.textdrawable.util;

import java.util.Random;

/**
 * Picks colours from a fixed palette, either stably for a key or at random.
 */
public class ColorGenerator {

    /** A palette of Material Design colours. */
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[] {
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd,
            0xff7986cb, 0xff64b5f6, 0xff4fc3f7, 0xff4dd0e1,
            0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f,
            0xff90a4ae
    });

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    /** The same key always gives the same colour. */
    public int getColor(Object key) {
        // Math.abs(Integer.MIN_VALUE) stays negative, so the sign is cleared with a mask instead.
        return colors[(key.hashCode() & 0x7fffffff) % colors.length];
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
