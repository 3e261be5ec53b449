/*
 * Checks the rules that play rests on by reading and setting GameCanvas's private fields through
 * Host's reflection helpers, after play() has started a round and finished the entry run.
 * Obstacles are placed or cleared by hand, so each rule is seen without random interference.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that play rests on: steering, crashes, bonus lives, levels and the top score store. */
public class RulesTest extends Host {

    @Test
    public void steeringScrollsTheWorldUntilAFenceIsNearThenMovesTheRider() throws Exception {
        play();
        SeaDrive.GameCanvas game = game();
        // While a fence is far off, LEFT scrolls the world: usrX stays at 88 and leftFence climbs
        // to 27 or more, and the rider is drawn mirrored through drawRegion.
        hold(LEFT, 20);
        assertEquals(88, geti(game, "usrX"));
        int fence = geti(game, "leftFence");
        assertTrue(fence >= 27);
        assertTrue(shown().mirrored.contains(app.usr1));
        // Once the fence stops, the rider itself moves off 88.
        tick(2);
        assertTrue(geti(game, "usrX") < 88);
        assertEquals(fence, geti(game, "leftFence"));

        hold(RIGHT, 10);
        assertEquals(88, geti(game, "usrX"));
        assertTrue(geti(game, "leftFence") < fence);
        assertEquals(3, app.lifes);
    }

    @Test
    public void fencesOnEitherSideCrashAndTakeOneLifeEach() throws Exception {
        play();
        SeaDrive.GameCanvas game = game();
        Tone[] t = tones();
        set(game, "leftFence", 88 - 16);
        ride(14);
        assertEquals(2, app.lifes);
        assertEquals(-70, geti(game, "leftFence"));
        set(game, "rightFence", 88 + 15);
        ride(14);
        assertEquals(1, app.lifes);
        assertEquals(2, t[3].plays);
        ride(20);
        assertEquals(1, app.lifes);
    }

    @Test
    public void everyFifthRampWhileALifeIsMissingGivesItBack() throws Exception {
        play();
        // Ramps taken with all three lives count for nothing; with a life missing, the fifth ramp
        // gives it back, and all nine ramps at 10 points each give 90.
        for (int i = 0; i < 4; i++) {
            ramp();
        }
        assertEquals(3, app.lifes);
        app.lifes = 2;
        for (int i = 0; i < 4; i++) {
            ramp();
        }
        assertEquals(2, app.lifes);
        ramp();
        assertEquals(3, app.lifes);
        assertEquals(90, app.gameScore);
    }

    void ramp() throws Exception {
        obstacles().removeAllElements();
        place(5);
        // Six ticks are enough to reach and score a ramp placed by place(5).
        tick(6);
    }

    @Test
    public void speedAndLevelStepUpAsTimeRunsDown() throws Exception {
        play();
        SeaDrive.GameCanvas game = game();
        assertEquals(8, geti(game, "usrSpeed"));
        ride(60);
        app.gameTime = 120;
        ride(20);
        assertEquals(10, geti(game, "usrSpeed"));
        assertEquals(2, app.currentLevel);
        assertEquals("Surfs Up", get(game, "levelText"));

        // the speed changes at once, the level only once the last message has scrolled off
        app.gameTime = 60;
        ride(20);
        assertEquals(14, geti(game, "usrSpeed"));
        assertEquals(2, app.currentLevel);
        ride(60);
        assertEquals(3, app.currentLevel);
        assertEquals("Making Waves", get(game, "levelText"));

        app.gameTime = 30;
        ride(80);
        assertEquals(18, geti(game, "usrSpeed"));
        assertEquals(4, app.currentLevel);
        assertEquals("Sea Sick", get(game, "levelText"));
    }

    @Test
    public void theTopScoreIsZeroOnAnEmptyStoreAndReadsBackWhatWasStored() throws Exception {
        assertEquals(0, app.HighScoreDisplayDB());
        app.HighScore(100);
        assertEquals(100, app.HighScoreDisplayDB());
        app.HighScore(1919);
        assertEquals(1919, app.HighScoreDisplayDB());
        // HighScore stores whatever it is given, even 7 after 1919, and HighScoreDisplayDB reads
        // back the last value written.
        app.HighScore(7);
        assertEquals(7, app.HighScoreDisplayDB());
    }
}
