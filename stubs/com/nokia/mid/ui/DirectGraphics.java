// Stand-in for the phone maker's com.nokia.mid.ui.DirectGraphics, which no registry serves; written
// from SeaDrive's calls. DirectUtils.getDirectGraphics hands out the implementation.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Drawing beyond MIDP's Graphics: images drawn with a manipulation such as a mirror.
 */
public interface DirectGraphics
    {
    /** Mirrors the image left to right. */
    int FLIP_HORIZONTAL = 1;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
    }
