// Stand-in for the phone maker's com.nokia.mid.ui.FullCanvas, which no registry serves; written from
// SeaDrive's calls. It hands the full screen on to MIDP 2.0's Canvas.setFullScreenMode.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas that covers the whole screen, with no title or soft key labels.
 */
public abstract class FullCanvas extends Canvas
    {
    /** Key code of the left soft key, as MicroEmulator delivers it (F1 in its window). */
    public static final int KEY_SOFTKEY1 = -6;

    protected FullCanvas()
        { setFullScreenMode(true);
        }
    }
