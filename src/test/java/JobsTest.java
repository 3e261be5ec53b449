/*
 * Drives each menu choice and in-game action the way a player would, through Host's launch, key
 * and tick helpers, then checks SeaDrive's fields and what its paint drew into the recording
 * Screen. Each test starts from the memory-store MIDlet that Host's @Before launches, with its
 * timer cancelled, so the game moves only when tick, ride or hold runs the animator. Tests that
 * relaunch cancel the new timer themselves once they no longer need it. The helpers marker,
 * ticksToNextRow, lastCrash and assertEndScreen read the menu cursor, count ticks between obstacle
 * rows, and set up and check the end of a round.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test for each thing a player does with the game, driven the way a player drives it. */
public class JobsTest extends Host {

    /** The y of the tube marker in the menu: 95 plus 16 a row. */
    int marker() throws Exception {
        // The cursor's y is found by pairing lists: Screen.drawImage adds to images and imageY
        // together, so the index of the first tube drawing in one gives its y in the other; if no
        // tube is drawn, indexOf returns -1 and get throws.
        Screen s = shown();
        return s.imageY.get(s.images.indexOf(app.tube));
    }

    /**
     * Relaunches and lets this MIDlet's own timer run, since the loading bar and the intro tone
     * are timed in real time here.
     */
    @Test
    public void startLoadsThenShowsTheIntroAndPlaysItsToneOnce() throws Exception {
        long started = System.currentTimeMillis();
        app = launch("memory");
        assertNotNull(app.sound1);
        assertNotNull(app.sound4);
        assertNotNull(app.joystick);
        assertNotNull(app.m2w);
        // The counting tones go in only after launch returns, so only plays from this point on are
        // counted.
        Tone[] t = tones();
        assertTrue(current() instanceof SeaDrive.Intro);
        assertEquals(176, current().getWidth());
        assertEquals(208, current().getHeight());
        assertTrue(shown().images.contains(app.loading));

        // 21 steps of the bar, one every other 50 ms tick
        for (int i = 0; i < 400 && t[0].plays == 0; i++) {
            // Polls every 25 ms for at most 400 rounds, about 10 seconds, until the first tone has
            // played once.
            Thread.sleep(25);
        }
        // With the timer stopped, tick(100) below is the only thing that can still play the tone,
        // so the second check shows the intro tone is not repeated.
        app.timer.cancel();
        assertTrue(System.currentTimeMillis() - started >= 1500);
        assertEquals(1, t[0].plays);
        assertTrue(shown().images.contains(app.imgintro));
        tick(100);
        assertEquals(1, t[0].plays);
    }

    /**
     * The first FIRE comes during the loading bar and leaves mnu false; after 45 ticks SOFTKEY1
     * opens the menu, which grows one row at a time: one row after 8 ticks, two after 18, all rows
     * after 58.
     */
    @Test
    public void fireOrTheLeftSoftKeyOnTheIntroSlidesTheMenuIn() throws Exception {
        SeaDrive.Intro intro = intro();
        press(FIRE);
        assertFalse(intro.mnu);
        tick(45);
        press(SOFTKEY1);
        assertTrue(intro.mnu);
        tick(8);
        assertEquals(1, intro.mnuIndex);
        tick(10);
        assertEquals(2, intro.mnuIndex);
        tick(40);
        assertEquals(intro.menu.length, intro.mnuIndex);
        String text = shown().text.toString();
        // Screen.drawString ends each string with a newline, so matching item plus newline checks
        // whole drawn strings, not just a prefix such as "Sound".
        for (String item : new String[] {"Start2play", "Game2play", "How2play", "Sound (on)", "Top Score", "Exit"}) {
            assertTrue(item, text.contains(item + "\n"));
        }
        assertEquals(95, marker());
    }

    /**
     * The menu has six rows, so UP from the first wraps to the last at 95 + 5 * 16 = 175, and DOWN
     * from there wraps back to 95; two more DOWNs reach row 2, which FIRE opens as option 2.
     */
    @Test
    public void upAndDownMoveTheSelectionAndWrapAtBothEnds() throws Exception {
        menu();
        press(UP);
        assertEquals(95 + 5 * 16, marker());
        press(DOWN);
        assertEquals(95, marker());
        press(DOWN, DOWN, FIRE);
        assertEquals(2, intro().option);
    }

    /**
     * DOWN then FIRE from the first row opens option 1, the help text.
     */
    @Test
    public void game2playShowsTheHelpAndScrollsItWithinItsLimits() throws Exception {
        menu();
        press(DOWN, FIRE);
        SeaDrive.Intro intro = intro();
        assertEquals(1, intro.option);
        assertTrue(shown().text.toString().contains("Water Sports are fun. You are\n"));
        // all nine lines fit on the 208 px screen, so DOWN has nothing to scroll
        press(DOWN);
        assertEquals(70, geti(intro, "g2pY"));
        set(intro, "g2pY", 58);
        press(UP);
        assertEquals(70, geti(intro, "g2pY"));
        press(UP);
        assertEquals(70, geti(intro, "g2pY"));
        // FIRE closes the help, resets option to -1 and leaves the cursor on the second row, 95 +
        // 16 = 111.
        press(FIRE);
        assertEquals(-1, intro.option);
        assertEquals(95 + 16, marker());
    }

    @Test
    public void how2playShowsTheControls() throws Exception {
        menu();
        press(DOWN, DOWN, FIRE);
        assertEquals(2, intro().option);
        assertTrue(shown().text.toString().contains("Surf Left: LEFT\nSurf Right: RIGHT\n"));
        press(FIRE);
        assertEquals(-1, intro().option);
        assertFalse(shown().text.toString().contains("Surf Left"));
    }

    @Test
    public void soundFlipsAndPlaysNoToneWhenOff() throws Exception {
        menu();
        // Three DOWNs from the first row reach the Sound row, index 3, and FIRE turns sound off
        // and relabels the row.
        press(DOWN, DOWN, DOWN, FIRE);
        sync();
        assertFalse(app.snd);
        assertEquals("Sound (off)", intro().menu[3]);

        // Three UPs return to the first row; FIRE starts a round and 50 ticks run the entry, then
        // place(0) and 14 ticks cause a crash that costs one life yet plays none of the four
        // tones.
        press(UP, UP, UP, FIRE);
        tick(50);
        Tone[] t = tones();
        place(0);
        tick(14);
        assertEquals(2, app.lifes);
        for (Tone tone : t) {
            assertEquals(0, tone.plays);
        }

        // SOFTKEY1 pauses back to the menu, where the same three DOWNs and FIRE turn sound back
        // on.
        press(SOFTKEY1);
        press(DOWN, DOWN, DOWN, FIRE);
        sync();
        assertTrue(app.snd);
        assertEquals("Sound (on)", intro().menu[3]);
    }

    @Test
    public void topScoreShowsTheStoredScore() throws Exception {
        menu();
        // Two UPs from the first row wrap round to row 4, Top Score.
        press(UP, UP, FIRE);
        assertEquals(4, intro().option);
        assertTrue(shown().text.toString().contains("Score : 0\n"));
        // The screen shows the newly stored 25 on its next paint, so it reflects the store at
        // paint time.
        app.HighScore(25);
        assertTrue(shown().text.toString().contains("Score : 25\n"));
        press(FIRE);
        assertEquals(-1, intro().option);
    }

    @Test
    public void exitEndsTheMIDlet() throws Exception {
        menu();
        // One UP wraps to the last row, Exit.
        press(UP, FIRE);
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void playRunsTheEntryThenSendsRowsOfObstacles() throws Exception {
        menu();
        press(FIRE);
        assertTrue(current() instanceof SeaDrive.GameCanvas);
        assertEquals(2, app.gameState);
        SeaDrive.GameCanvas game = game();
        // Holding LEFT for 10 ticks and then ticking 40 more adds up to the same 50 ticks play()
        // uses for the entry.
        hold(LEFT, 10);
        tick(40);
        // steering is ignored during the entry run, which ends with the rider at HT-65
        assertEquals(-70, geti(game, "leftFence"));
        assertEquals(143, geti(game, "usrY"));
        assertEquals(0, obstacles().size());
        Screen s = shown();
        assertTrue(s.text.toString().contains("Pts 0\nTime\n"));
        assertEquals(3, s.images.stream().filter(i -> i == app.tube).count());

        // a row of three every 40 ticks, entering from above; each is cleared before it can reach
        // the rider
        assertTrue(ticksToNextRow() <= 40);
        assertEquals(3, obstacles().size());
        obstacles().removeAllElements();
        assertEquals(40, ticksToNextRow());
        assertEquals(3, obstacles().size());
        for (Object o : obstacles()) {
            assertTrue(((SeaDrive.GameCanvas.GameElement) o).getY() < 0);
        }
    }

    /**
     * Counts single ticks until a row appears, stopping at 100 so that a missing row makes the
     * caller's check fail instead of looping forever.
     */
    int ticksToNextRow() throws Exception {
        int ticks = 0;
        while (obstacles().isEmpty() && ticks < 100) {
            tick(1);
            ticks++;
        }
        return ticks;
    }

    /**
     * A flag (id 4) adds 5 points within 2 ticks, and 10 more ticks with it still in the list add
     * nothing; a ramp (id 5) then adds 10, giving 15.
     */
    @Test
    public void flagsAndRampsScoreOnceEach() throws Exception {
        play();
        place(4);
        tick(2);
        assertEquals(5, app.gameScore);
        tick(10);
        assertEquals(5, app.gameScore);
        obstacles().removeAllElements();
        place(5);
        tick(12);
        assertEquals(15, app.gameScore);
    }

    /** A crash on the last life, with the given score. */
    void lastCrash(int score) throws Exception {
        app.gameScore = score;
        app.lifes = 1;
        place(0);
        tick(14);
    }

    void assertEndScreen(Image picture, int score) throws Exception {
        assertTrue(current() instanceof SeaDrive.GameOver);
        assertEquals(3, app.gameState);
        Screen s = shown();
        assertTrue(s.images.contains(picture));
        assertTrue(s.text.toString().contains("Score " + score + "\n"));
    }

    /**
     * The rider is moved to 80 before the crash, so seeing usrX at 88 afterwards shows the reset
     * position rather than the old one.
     */
    @Test
    public void crashSinksTakesOneLifeAndEndsTheGameAtNone() throws Exception {
        play();
        SeaDrive.GameCanvas game = game();
        Tone[] t = tones();
        set(game, "usrX", 80);
        place(0);
        // Two ticks after the hit, the fourth tone has played once and usrState is 3 or more while
        // lifes is still 3; the life goes only when the sinking ends, 12 ticks after the hit.
        tick(2);
        assertEquals(1, t[3].plays);
        assertTrue(geti(game, "usrState") >= 3);
        assertEquals(3, app.lifes);
        tick(10);
        assertEquals(2, app.lifes);
        assertEquals(0, geti(game, "usrState"));
        assertEquals(88, geti(game, "usrX"));
        assertEquals(143, geti(game, "usrY"));
        // Riding 20 ticks with the obstacles cleared proves the crash does not take a second life.
        ride(20);
        assertEquals(2, app.lifes);

        lastCrash(35);
        assertEquals(0, app.lifes);
        assertEndScreen(app.imggameover, 35);
    }

    @Test
    public void theClockRunsDownToTheWinScreen() throws Exception {
        play();
        assertEquals(180, app.gameTime);
        // 20 ticks take one second off the 180-second clock.
        ride(20);
        assertEquals(179, app.gameTime);
        app.gameScore = 60;
        // At 1 second the next 20 ticks reach 0, yet the round is still in state 2; the win screen
        // comes within 25 more ticks.
        app.gameTime = 1;
        ride(20);
        assertEquals(0, app.gameTime);
        assertEquals(2, app.gameState);
        ride(25);
        assertEndScreen(app.uwon, 60);
    }

    @Test
    public void theLeftSoftKeyPausesAndContinue2playGoesOn() throws Exception {
        play();
        ride(30);
        app.gameScore = 20;
        int time = app.gameTime;
        press(SOFTKEY1);
        assertTrue(current() instanceof SeaDrive.Intro);
        assertEquals(1, app.gameState);
        assertEquals("Continue2play", intro().menu[0]);
        // 100 ticks on the pause menu leave gameTime unchanged, so the clock runs only while
        // playing.
        tick(100);
        assertEquals(time, app.gameTime);
        press(FIRE);
        assertTrue(current() instanceof SeaDrive.GameCanvas);
        assertEquals(2, app.gameState);
        assertEquals(20, app.gameScore);
        ride(20);
        assertEquals(time - 1, app.gameTime);

        // MicroEmulator pauses the MIDlet when its window is minimised and starts it on restore
        MIDletBridge.getMIDletAccess(app).pauseApp();
        MIDletBridge.getMIDletAccess(app).startApp();
        assertTrue(current() instanceof SeaDrive.GameCanvas);
        assertEquals(2, app.gameState);
        assertEquals(20, app.gameScore);
    }

    @Test
    public void leavingGameOverStoresABetterScoreAndStartsAFreshRound() throws Exception {
        play();
        lastCrash(40);
        // After UP the end screen is still showing, but 40 is already stored.
        press(UP);
        assertTrue(current() instanceof SeaDrive.GameOver);
        assertEquals(40, app.HighScoreDisplayDB());
        // FIRE leaves to the menu, now labelled Play Again, and every round value is back at its
        // start: score 0, three lives, level 1, 180 seconds.
        press(FIRE);
        assertTrue(current() instanceof SeaDrive.Intro);
        assertEquals("Play Again", intro().menu[0]);
        assertEquals(1, app.gameState);
        assertEquals(0, app.gameScore);
        assertEquals(3, app.lifes);
        assertEquals(1, app.currentLevel);
        assertEquals(180, app.gameTime);

        // A second round that ends with 10 and is left with SOFTKEY1 keeps the stored 40, since 10
        // is lower.
        press(FIRE);
        tick(50);
        lastCrash(10);
        press(SOFTKEY1);
        assertTrue(current() instanceof SeaDrive.Intro);
        assertEquals(40, app.HighScoreDisplayDB());
    }

    @Test
    public void theTopScoreSurvivesARestart() throws Exception {
        // A score of 1 to 1000 taken from the clock makes it unlikely that a value left in the
        // file store by an earlier run matches by chance.
        int score = 1 + (int) (System.currentTimeMillis() % 1000);
        app = launch("file");
        app.timer.cancel();
        app.HighScore(score);
        // The second launch reads the file store the first one wrote, so the score must have been
        // written to the store, not kept in the MIDlet.
        app = launch("file");
        app.timer.cancel();
        assertEquals(score, app.HighScoreDisplayDB());
        assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains("SeaDrive7650"));
    }
}
