import com.nokia.mid.sound.Sound;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a fresh SeaDrive the way the host does, in-process and windowless, then cancels the
 * MIDlet's own timer so that each test ticks its animator by hand. Keys go in through the host with
 * the codes MicroEmulator delivers.
 */
abstract class Host {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFTKEY1 = -6;

    SeaDrive app;

    @Before
    public void start() throws Exception {
        app = launch("memory");
        app.timer.cancel();
    }

    /** Starts SeaDrive in MicroEmulator with the given record store (memory or file). */
    static SeaDrive launch(String rms) throws Exception {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--resizableDevice", "176", "208", "--rms", rms,
                "--appclassloader", "system", "SeaDrive"});
        for (int i = 0; i < 400; i++) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m != before && m instanceof SeaDrive && ((SeaDrive) m).gameState == 1) {
                return (SeaDrive) m;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("SeaDrive did not start");
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) {
            app.animator.run();
        }
    }

    /** Waits until the host has handled every key, screen change and repaint asked for so far. */
    void sync() throws InterruptedException {
        final Object done = new Object();
        synchronized (done) {
            Display.getDisplay(app).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notifyAll();
                    }
                }
            });
            done.wait(5000);
        }
    }

    DisplayAccess keys() {
        return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
    }

    void press(int... codes) throws InterruptedException {
        for (int code : codes) {
            keys().keyPressed(code);
            keys().keyReleased(code);
        }
        sync();
    }

    /** Holds a key down for the given number of ticks. */
    void hold(int code, int ticks) throws InterruptedException {
        keys().keyPressed(code);
        sync();
        tick(ticks);
        keys().keyReleased(code);
        sync();
    }

    Displayable current() throws InterruptedException {
        sync();
        return Display.getDisplay(app).getCurrent();
    }

    SeaDrive.Intro intro() throws Exception {
        return (SeaDrive.Intro) get(app, "intro");
    }

    SeaDrive.GameCanvas game() throws Exception {
        return (SeaDrive.GameCanvas) get(app, "game");
    }

    /** Past the loading bar, FIRE on the intro, and the menu slid in. */
    void menu() throws Exception {
        tick(45);
        press(FIRE);
        tick(60);
    }

    /** Start2play from a fresh menu, and the entry run over. */
    void play() throws Exception {
        menu();
        press(FIRE);
        tick(50);
    }

    /** Ticks with no random obstacles in the rider's way. */
    void ride(int ticks) throws Exception {
        for (int i = 0; i < ticks; i++) {
            obstacles().removeAllElements();
            tick(1);
        }
    }

    Vector obstacles() throws Exception {
        return (Vector) get(game(), "elements");
    }

    /** Puts a fresh element of the given id where the rider meets it on the next move. */
    void place(int id) throws Exception {
        SeaDrive.GameCanvas g = game();
        int[][] mass = (int[][]) get(g, "elemMass");
        obstacles().addElement(g.new GameElement(geti(g, "usrX") - 28, geti(g, "usrY") - 10,
                mass[id][0], mass[id][1], id, id > 3));
    }

    /** Replaces the four tones with ones that count how often they are played. */
    Tone[] tones() {
        Tone[] t = {new Tone(), new Tone(), new Tone(), new Tone()};
        app.sound1 = t[0];
        app.sound2 = t[1];
        app.sound3 = t[2];
        app.sound4 = t[3];
        return t;
    }

    static class Tone extends Sound {
        int plays;

        Tone() {
            super(new byte[1], Sound.FORMAT_TONE);
        }

        public void play(int loop) {
            plays++;
        }
    }

    /** Paints the current screen and returns what it drew. */
    Screen shown() throws Exception {
        Screen s = new Screen();
        Displayable d = current();
        d.getClass().getMethod("paint", Graphics.class).invoke(d, s);
        return s;
    }

    /** A Graphics that keeps the strings and images drawn into it. */
    static class Screen extends Graphics {
        final StringBuilder text = new StringBuilder();
        final List<Image> images = new ArrayList<Image>();
        final List<Integer> imageY = new ArrayList<Integer>();
        final List<Image> mirrored = new ArrayList<Image>();

        public void drawString(String s, int x, int y, int anchor) {
            text.append(s).append('\n');
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            images.add(img);
            imageY.add(y);
        }

        public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y,
                int anchor) {
            mirrored.add(img);
        }

        public void setColor(int rgb) { }

        public void setColor(int r, int g, int b) { }

        public void setFont(Font font) { }

        public void fillRect(int x, int y, int w, int h) { }

        public void drawRect(int x, int y, int w, int h) { }

        public void drawLine(int x1, int y1, int x2, int y2) { }
    }

    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int geti(Object o, String name) throws Exception {
        return (Integer) get(o, name);
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
