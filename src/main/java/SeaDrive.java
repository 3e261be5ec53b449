/*
 * A MIDlet game in which a rider towed behind a boat steers between two fences, dodging logs,
 * bottles and crocodiles and scoring on flags and ramps, with three full-screen canvases for the
 * intro and menu, the play field and the game-over screen. All three canvases read and write the
 * images, the four tone sounds and the score, lives, time, level and gameState fields kept on the
 * MIDlet. A single Timer fires Animator every 50 ms, and gameState chooses which canvas advances:
 * 1 drives Intro.animate, 2 drives GameCanvas.animate, and 0 or 3 do nothing. Screens change by
 * setting gameState together with Display.setCurrent. A key on the game-over screen saves a better
 * score in a record store and returns to the menu. GameCanvas.startGame must run before init,
 * because init places the rider from the boatY that startGame sets.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SeaDrive extends MIDlet {
    // Instances
    private Display disp;
    private Intro intro;
    private GameOver gameOver;
    /**
     * Each canvas is built once in the constructor, keeps a back reference to this MIDlet and is
     * reused for every game; a new game only resets fields.
     */
    private GameCanvas game;
    /**
     * gameState is 0 until startApp runs, 1 on the intro or menu, 2 while playing and 3 on the
     * game-over screen; lifes starts at 3 and gameTime counts down roughly one unit per second
     * from 180.
     */
    public int gameScore,gameTime,lifes, currentLevel, gameState;

    public Timer timer;
    public Animator animator;
    /**
     * Scratch space shared by the four loadSound calls below; it must stay declared above them
     * because field initializers run in textual order, and each sound copies its bytes out, so the
     * reuse does not mix tunes. At most 1000 bytes of each tune are kept.
     */
    byte[] buffer = new byte[1000];
    public boolean snd;          // Sound on/off state
    /**
     * Record store that holds the best score as one two-byte record.
     */
    static final String DBNAME = "SeaDrive7650";
    static final String DBNAME1 = "SeaDriveTime";
    /**
     * Scores are stored split into score / 15 and score % 15 so both parts fit in a byte; e.g. 47
     * is kept as 3 and 2.
     */
    static final int SCORE_DIV = 15;
    /**
     * The sounds load during instance creation, before the constructor body runs, and loadSound
     * returns null for a tune it cannot read.
     */
    Sound sound1=loadSound(this,"/intro.ott",buffer);      // Intro Sound
    Sound sound2=loadSound(this,"/over.ott",buffer);       // Game Over Sound
    Sound sound3=loadSound(this,"/score.ott",buffer);      // Game Action Sound
    Sound sound4=loadSound(this,"/sink.ott",buffer);       // Sinking Sound

    // Frequently used Images
    Image bottle,boat1,flag1,flag2,imgintro,imggameover,
            log,ramp,croc1,croc2,tube,usr1,usr2,u2tube,usr3,u3tube,w1,w2,w3,unit1,unit2,
            menuimg,uwon,tubeblack,joystick,loading,bg,m2w;

    /**
     * First-run setup loads the remaining images before the timer starts and before the intro is
     * shown, since the intro's first paint draws the loading image loaded here.
     */
    public void startApp() {
        // The platform calls startApp again when it resumes the MIDlet after pauseApp; the set-up
        // below runs only on the first start, so the timer and the game go on where they stood.
        if(gameState != 0) {
            return;
        }

        // Frequently used Images
        try{

            // One try block covers every load, so a failure prints the trace and leaves that image
            // and every later one in this list null.
            bg=Image.createImage("/bg.gif");
            bottle=Image.createImage("/batli.gif");
            boat1=Image.createImage("/boat1.gif");
            flag1=Image.createImage("/flag1.gif");
            flag2=Image.createImage("/flag2.gif");
            imggameover=Image.createImage("/gameover.gif");
            log=Image.createImage("/log.gif");
            ramp=Image.createImage("/log2.gif");
            croc1=Image.createImage("/muger1.png");
            croc2=Image.createImage("/muger2.png");
            tube=Image.createImage("/tube.gif");
            usr1=Image.createImage("/u1.gif");
            usr2=Image.createImage("/u2.gif");
            u2tube=Image.createImage("/u2tube.gif");
            usr3=Image.createImage("/u3.gif");
            u3tube=Image.createImage("/u3tube.gif");
            w1=Image.createImage("/w1.gif");
            w2=Image.createImage("/w2.gif");
            w3=Image.createImage("/w3.gif");
            unit1=Image.createImage("/unit1.gif");
            unit2=Image.createImage("/unit2.gif");
            uwon=Image.createImage("/uwon.gif");
            tubeblack=Image.createImage("/tubeblack.gif");
            loading=Image.createImage("/loading.gif");
            m2w=Image.createImage("/mobile2win.gif");
        }
        catch(IOException e){
            e.printStackTrace();
        }

        // Set Sound Volumes
        sound1.setGain(100);
        sound2.setGain(100);
        sound3.setGain(100);
        sound4.setGain(100);

        // Timer Used for Animations
        timer.schedule(animator, 0, 50);
        disp.setCurrent(intro);
        gameScore = 0;
        lifes = 3 ;
        currentLevel= 1;
        // gameState 1 routes the timer ticks to Intro.animate.
        gameState = 1;
        // Resets the description scroll, the tick counter and the open sub screen before the first
        // tick reaches the intro.
        intro.introScreen();
    }

    public void pauseApp() {

    }

    public void destroyApp(boolean unconditional) {

    }

    /**
     * Timer task that forwards each tick to the canvas chosen by gameState; it runs on the Timer's
     * background thread, not on the thread that delivers key events and paints.
     */
    static class Animator extends TimerTask {
        private final SeaDrive app;
        Animator(SeaDrive app) {
            this.app = app;
        }

        /**
         * gameState 0 before startApp and 3 on the game-over screen match no branch with work, so
         * the game-over screen changes only when the platform repaints it.
         */
        public void run() {
            if(app.gameState == 1) //Intro Page
            {
                app.intro.animate();
            }
            else if(app.gameState == 2) //Game Page
            {
                app.game.animate();
            }
            else if(app.gameState == 3) //GameOver Page
            {

            }
        }
    }

    // Constructor
    public SeaDrive() {

        // Images which are frequecly used
       try{
        imgintro=Image.createImage("/intro.gif");
        menuimg=Image.createImage("/menuname.gif");
        joystick=Image.createImage("/joystick.png");
       }
        catch(IOException e){
            e.printStackTrace();
        }

        // Animation Update Timer
        timer = new Timer();
        animator = new Animator(this);

        intro = new Intro(this);
        game = new GameCanvas(this);
        gameOver = new GameOver(this);
        disp = Display.getDisplay(this);

        // Initial Sound as on
        snd = true;

        // Initialise game state
        game.startGame();
        game.init();
    }

    // Saves Highscore
    public void HighScore(int score) {

        RecordStore database = null;

        byte[] rec = new byte[2];

        try {
            database = RecordStore.openRecordStore(DBNAME,true);

            //if high score 1
            try {
                // The first record added to a fresh store gets ID 1, so a missing record 1 means
                // nothing was saved yet and counts as 0.
                rec = database.getRecord(1);

            }
            catch(InvalidRecordIDException e) {
                rec[0] = 0;
                rec[1] = 0;
            }

            // Score is stored as quotient and remainder of SCORE_DIV
            int prevScore = rec[0]*SCORE_DIV + rec[1];
            int scoreDiv = score / SCORE_DIV;
            int scoreRem = score % SCORE_DIV;

            database.closeRecordStore();

            rec = null;

            // Deleting and recreating the store instead of updating it makes the single new record
            // get ID 1 again, which is the ID HighScoreDisplayDB reads.
            RecordStore.deleteRecordStore(DBNAME);

            database = RecordStore.openRecordStore(DBNAME,true);

            rec = new byte[2];
            // The byte cast keeps the quotient exact only up to 127, so scores up to 127 * 15 + 14
            // = 1919 read back as written; e.g. 250 is stored as 16 and 10 and read back as 16 *
            // 15 + 10 = 250.
            rec[0] = (byte)scoreDiv;
            rec[1] = (byte)scoreRem;
            database.addRecord(rec,0,rec.length);

            database.closeRecordStore();
        }

        catch(RecordStoreException e) {

        }
    }

    // Returns Highscore
    public int HighScoreDisplayDB() {
        // Opening with create set to true means the first call makes an empty store, whose
        // getRecord(1) throws InvalidRecordIDException and gives 0.
        RecordStore database = null;
        byte[] rec = new byte[2];
        try {
            database = RecordStore.openRecordStore(DBNAME,true);

            //if high score 1
            try {
                rec = database.getRecord(1);

                database.closeRecordStore();
                database = null;

                // Inverse of the split in HighScore: bytes 3 and 2 give 3 * 15 + 2 = 47.
                return rec[0]*SCORE_DIV + rec[1];
            }
            catch(InvalidRecordIDException e) {
                rec[0] = 0;
                database.closeRecordStore();
                database = null;
                return(0);
            }
        }

        catch(RecordStoreException e) {
            // Any other record store failure also reads as a best score of 0.
            return 0;
        }
    }

    // Sound Loader
    public static Sound loadSound(MIDlet midlet, String fileName, byte[] buffer) {
        // Reads the tune with one read call into the shared buffer and sizes the copy by the count
        // it returns, at most buffer.length; a missing resource or a read returning -1 makes a
        // later step throw, and the catch returns null instead of a Sound.
        try {
            DataInputStream sndstr = new DataInputStream (midlet.getClass().getResourceAsStream (fileName));
            byte[] sndtemp = new byte[sndstr.read (buffer)];
            System.arraycopy (buffer, 0, sndtemp, 0, sndtemp.length);
            Sound tempsound = new Sound (sndtemp, Sound.FORMAT_TONE);
            sndstr.close();
            return tempsound;
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The play screen: animate, driven by the timer, scrolls obstacles and fences down at
     * usrSpeed, applies steering and collisions and runs the clock, paint draws the current
     * positions, and the key handlers only set steering flags or pause.
     */
    static class GameCanvas extends FullCanvas{

        // Game Elements
        private Vector elements;
        /**
         * Screen size read once at construction; every position below is in these pixels.
         */
        private int WD;
        private int HT;
        private Random r;

        // State
        private int ctr;
        /**
         * Set by gameOver; while true, animate skips all game work and only counts and repaints.
         */
        private boolean gOver;
        private boolean gameBG;
        private boolean flagState;
        private int noElm;
        private int boatState;

        // Moving Elements
        private int usrState, usrX, usrY, boatX, boatY, usrPos, usrLeft,
                usrRight, objSpacing, dispX, waveState;

        // Level Positions
        private boolean initAnimation, finalAnimation;
        /**
         * Screen x of the two fences. Both always move by the same dispX, so rightFence -
         * leftFence stays 245 - (-70) = 315. startFenceY is the y of the first fence tile and
         * cycles between about -50 and 0 so the 30 px tile columns appear to scroll.
         */
        private int leftFence, rightFence, startFenceY;
        /**
         * levelY is the y of the level message: -20 puts it just above the screen, and animate
         * moves it down until it passes the bottom.
         */
        private int levelX, levelY;
        private boolean levelAnimation;

        // Obstacles
        private int obsTemp;
        /**
         * A new row of obstacles every 40 ticks, about every 2 seconds at the 50 ms timer period.
         */
        final private int  obsInterval = 40;
        /**
         * Ramps crossed while short of 3 lives; every fifth one adds a life.
         */
        private int noOfRamp;


        // Temporary variables
        private int tempX, tempY;

        // Level Message And User Position
        private String levelText;
        /**
         * Size table indexed by element id, filled by init: [id][0] is the width and [id][1] the
         * height in pixels, used for the spawn height and the hit tests. Ids 0, 1, 2, 4 and 5 are
         * spawned and drawn; addObstacle turns 3 into 1.
         */
        private int [][]elemMass;
        /**
         * Pixels that obstacles, fences and the level message scroll down per move step: 8 at the
         * start, then 10, 14 and 18 once gameTime drops below 120, 60 and 30.
         */
        private int usrSpeed;

        private final SeaDrive app;
        GameCanvas(SeaDrive app) {
            this.app = app;
            WD = getWidth();
            HT = getHeight();
            r=new Random();
            gameBG = false;
        }

        // Just sets intializing animations
        // and resets variables if needed
        public void startGame() {
            // Resets the per-game values that init leaves alone: the clock, the speed, the boat
            // start below the screen and the entry animation flags; it must run before init.
            ctr = 0;
            app.gameTime = 180;
            usrSpeed = 8;
            boatY = HT + 60;
            levelY = -20;
            levelAnimation = true;
            initAnimation = true;
            finalAnimation = false;
            levelText = "Easy Rider";
        }

        // Init Game Variables
        public void init() {
            // Puts the play field back to its start. Called after startGame for a new game and
            // again after each lost life; then it clears every obstacle and recentres the rider
            // but keeps boatY, gameTime and initAnimation, so play goes on without the entry
            // animation.
            usrState = 0;
            objSpacing = 50;
            elemMass= new int[6][2];
            elements = new Vector();

            elemMass[0][0]=29;    //Log
            elemMass[1][0]=10;    //Bottle
            elemMass[2][0]=15;  //Crocodile
            elemMass[3][0]=23;    //Ternaker
            elemMass[4][0]=17;    //Flag
            elemMass[5][0]=49;    //Ramp

            elemMass[0][1]=23;    //Log
            elemMass[1][1]=20;    //Bottle
            elemMass[2][1]=45;  //Crocodile
            elemMass[3][1]=14;    //Ternaker
            elemMass[4][1]=26;    //Flag
            elemMass[5][1]=32;    //Ramp

            usrPos = 0;
            usrLeft = 0;
            usrRight = 0;
            dispX = 0;

            startFenceY = -48;

            boatX = WD/2;
            usrX = WD/2;
            // With boatY = HT + 60 from startGame, this puts the rider at HT + 185, below the
            // screen. The entry animation lifts both by 10 until usrY reaches HT - 65 (25 steps),
            // leaving boatY at HT - 190, so after a lost life the same formula gives HT - 65 at
            // once.
            usrY = boatY+125;
            // The fences start 70 px left of the screen and at x 245, 315 px apart.
            leftFence = -70;
            rightFence = 245;

            obsTemp = 0;
            noOfRamp = 0;
            flagState = true;
            waveState = 0 ;
            gOver = false;
        }

        // Pause Functionality
        public void pauseGame() {
            // Shows the menu with row 0 relabelled Continue2play and the list already complete
            // (mnuIndex = length skips the slide-in). The game canvas keeps all its fields, so
            // choosing row 0 resumes exactly where play stopped, and gameState 1 sends the ticks
            // to the intro, freezing the clock and the obstacles.
            app.intro.setContinue2play();
            app.intro.mnu = true;
            app.intro.option = -1;
            app.intro.mnuIndex = app.intro.menu.length;
            app.intro.startAnimator();
            app.disp.setCurrent(app.intro);
            app.gameState = 1;
            ctr = 0;
        }

        // Resume Functionality
        public void resumeGame() {
            // Only clears the tick counter; pauseGame changes no other game field.
            ctr = 0;
        }

        // Called when the game ends, won or lost
        private void gameOver(boolean win) {
            // gOver stops animate's game logic, gameState 3 stops the timer driving any canvas,
            // and win selects the image GameOver shows. The score is saved later, on the first key
            // press on that screen.
            gOver = true;
            app.gameOver.win = win;
            app.disp.setCurrent(app.gameOver);
            app.gameState = 3;
        }

        // Paint Function
        public void paint(Graphics g) {
            // DirectGraphics is used only to draw horizontally mirrored images.
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, WD, HT);
            g.drawImage(app.bg, 0, 0, g.TOP | g.LEFT);
            // Sea Waves

            if(waveState == 0 ) {
                // The wake is drawn as a pair: the image to the left of the boat's centre and its
                // mirror starting at boatX + 1. waveState, advanced by animate, picks one of three
                // frames.
                g.drawImage(app.w1, boatX - 75, boatY + 48, g.TOP | g.LEFT);
                dg.drawImage(app.w1, boatX +1, boatY + 48, g.TOP | g.LEFT, dg.FLIP_HORIZONTAL);
            } else
            if(waveState == 1 ) {
                g.drawImage(app.w2, boatX - 75, boatY + 48, g.TOP | g.LEFT);
                dg.drawImage(app.w2, boatX +1, boatY + 48, g.TOP | g.LEFT, dg.FLIP_HORIZONTAL);
            } else
            if(waveState == 2 ) {
                g.drawImage(app.w3, boatX - 75, boatY + 48, g.TOP | g.LEFT);
                dg.drawImage(app.w3, boatX +1, boatY + 48, g.TOP | g.LEFT, dg.FLIP_HORIZONTAL);
            }

            // Obstacles stay hidden during the entry animation; animate spawns none then.
            if(!initAnimation) {
                drawObstacles(g);
            }

            // Main Boat
            if(boatX +20 >0 && boatX -20 <WD)
                g.drawImage(app.boat1, boatX, boatY, g.TOP | g.HCENTER);

            // User Animation and Ski Tube
            g.setColor(0, 0, 0);

            // During the entry and exit animations the rider is drawn upright without steering
            // flips, and usrState 0 or 1 only shifts it by 2 px.
            if(initAnimation || finalAnimation) {

                g.drawLine( boatX, boatY+35, usrX,
                        usrY+8 );

                if(usrState == 0) {
                    g.drawImage(app.usr1, usrX, usrY, g.TOP
                            | g.HCENTER);
                }
                else {
                    if(usrState == 1) {
                        g.drawImage(app.usr1, usrX+2, usrY, g.TOP
                                | g.HCENTER);
                    }
                }
            }
            else {
                // The tow rope runs from 35 px below the top of the boat to 8 px below the top of
                // the rider.
                g.drawLine( boatX, boatY+35, usrX,
                        usrY+8 );

                // usrState 0 and 1 are the upright frames, 2 px apart, mirrored while usrLeft is
                // above 0 (steering left). 3 and 4 draw the rider at usrY, 5 at usrY + 5 and 6 at
                // usrY + 10; 7 to 11 draw usr3 on u3tube at usrY + 15. 12 and 13 mark the jump
                // after a flag or ramp.
                if(usrState == 0) {
                    if(usrLeft > 0) {
                        dg.drawImage(app.usr1, usrX, usrY, g.TOP
                                | g.HCENTER, dg.FLIP_HORIZONTAL);
                    }
                    else
                        g.drawImage(app.usr1, usrX, usrY, g.TOP
                                | g.HCENTER);
                }
                else {
                    if(usrState == 1) {
                        if(usrLeft > 0) {
                            dg.drawImage(app.usr1, usrX+2, usrY, g.TOP
                                    | g.HCENTER, dg.FLIP_HORIZONTAL);
                        }
                        else
                            g.drawImage(app.usr1, usrX+2, usrY, g.TOP
                                    | g.HCENTER);
                    }
                    else {
                        if(usrState == 3) {
                            g.drawImage(app.u2tube, usrX, usrY, g.TOP
                                    | g.HCENTER);
                            g.drawImage(app.usr2, usrX, usrY, g.TOP
                                    | g.HCENTER);
                        }

                        else if(usrState == 4) {
                            g.drawImage(app.u2tube, usrX, usrY, g.TOP
                                    | g.HCENTER);
                            g.drawImage(app.usr2, usrX, usrY , g.TOP
                                    | g.HCENTER);
                        }

                        else if(usrState == 5) {
                            g.drawImage(app.u2tube, usrX, usrY, g.TOP
                                    | g.HCENTER);
                            g.drawImage(app.usr2, usrX, usrY + 5, g.TOP
                                    | g.HCENTER);
                        }

                        else if(usrState == 6) {
                            g.drawImage(app.u2tube, usrX, usrY, g.TOP
                                    | g.HCENTER);
                            g.drawImage(app.usr2, usrX, usrY + 10, g.TOP
                                    | g.HCENTER);
                        }

                        else if(usrState > 6 && usrState < 12) {
                            g.drawImage(app.u3tube, usrX, usrY, g.TOP
                                    | g.HCENTER);
                            g.drawImage(app.usr3, usrX, usrY + 15, g.TOP
                                    | g.HCENTER);
                        }

                        else if(usrState >= 12) {
                            g.drawImage(app.u2tube, usrX, usrY, g.TOP
                                    | g.HCENTER);
                            g.drawImage(app.usr2, usrX, usrY, g.TOP
                                    | g.HCENTER);
                        }
                    }
                }
            }

            // Drawn last so fences, message and panels lie over the play field.
            drawConstant(g,dg);
        }

        // Draws fences, level message and info panel
        public void drawConstant(Graphics g,DirectGraphics dg) {

            // the fences
            if(leftFence >= 0) {
                // Each fence is a column of tiles every 30 px from startFenceY until past the
                // bottom edge. The left column is drawn only once leftFence is at or right of 0,
                // placed 27 px left of it; the right column only while rightFence is at or left of
                // WD.
                for(int i = startFenceY; i < HT+20; i += 30)
                {
                    g.drawImage(app.tubeblack, leftFence - 27, i, g.TOP | g.LEFT);
                }
            }

            if(rightFence <= WD) {

                for(int i = startFenceY; i < HT+20; i += 30)
                {
                    g.drawImage(app.tubeblack, rightFence , i, g.TOP | g.LEFT);
                }
            }

            // Message
            if(levelY < HT) {
                // The message follows levelY down and is drawn until it passes the bottom; animate
                // resets levelY to -20 when a new level begins.
                g.setColor(0, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString(levelText, WD/2, levelY, Graphics.TOP | Graphics.HCENTER);
            }

            // Units
            g.drawImage(app.unit1, 0, 0, g.TOP | g.LEFT);
            // The top bar is unit1 on the left half plus its mirror image starting at WD/2.
            dg.drawImage(app.unit1, WD/2, 0, g.TOP | g.LEFT,dg.FLIP_HORIZONTAL);
            g.drawImage(app.unit2, 0, HT - 22, g.TOP | g.LEFT);

            // One tube icon per remaining life, 22 px apart along the bottom bar.
            for(int i = 0; i < app.lifes; i++) {
                g.drawImage(app.tube, (i * 22), HT - 18, g.TOP | g.LEFT);
            }

            // Info Panel
            g.setColor(255, 255, 255);

            g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));

            g.drawString("Pts " + app.gameScore, 5, 5, g.TOP | g.LEFT);
            g.drawString("Time", 80, 5, g.TOP | g.LEFT);
            g.setColor(255,0,0);
            // Elapsed-time bar: width (180 - gameTime) / 3 grows from 0 at the start to 60 when
            // time is up, inside the 61 px frame drawn next; e.g. gameTime 90 gives 30 px.
            g.fillRect(WD-64 , 10, (180-app.gameTime)/3 , 5);
            g.setColor(0,0,0);
            g.drawRect(WD-65,9,61,6);

        }

        // Draws Obstacles on screen
        private void drawObstacles(Graphics g) {
            // Ids without a case draw nothing. Any exception ends the obstacle drawing for this
            // frame and the rest of paint still runs.
            try {
                for(int i = 0; i < elements.size(); i++) {
                    GameElement obs = (GameElement)elements.elementAt(i);

                    switch(obs.getId()) {
                        case 0:
                            g.drawImage(app.log, obs.getX(), obs.getY(), g.TOP | g.LEFT);
                            break;

                        case 1:
                            g.drawImage(app.bottle, obs.getX(), obs.getY(), g.TOP | g.LEFT);
                            break;

                        case 2:
                            g.drawImage(app.croc1, obs.getX(), obs.getY(), g.TOP | g.LEFT);
                            // The crocodile is two images: croc2 drawn 30 px above croc1.
                            g.drawImage(app.croc2, obs.getX(), obs.getY()-30 , g.TOP | g.LEFT);
                            break;

                        case 4:
                            // animate flips flagState every 4 ticks, so flags alternate between
                            // two images.
                            if(flagState) {
                                g.drawImage(app.flag1, obs.getX(), obs.getY(), g.TOP | g.LEFT);
                            }
                            else {
                                g.drawImage(app.flag2, obs.getX(), obs.getY(), g.TOP | g.LEFT);
                            }
                            break;

                        case 5:
                            g.drawImage(app.ramp, obs.getX(), obs.getY(), g.TOP | g.LEFT);
                            break;
                    }
                }
            }
            catch(Exception e) { }
        }

        // Add one of a random sequence of three object which move with increasing
        // speed towards the bottom of the screen
        private void addObstacle() {

            // Get x position and keep resueing as required
            tempX = r.nextInt()%105;

            // nextInt may be negative, so the remainder lies in -104 to 104 and is folded to 0 to
            // 104. This offset from leftFence places the first of three slots; the others are 105
            // and 210 px further right.
            tempX = (tempX < 0? tempX*-1 : tempX);

            // Each slot gets its own random type and start height; e.g. leftFence -70 and tempX 30
            // put the slots at x -40, 65 and 170.
            for(int i=0;i<3;i++)
            {
                // After the fold t is 0 to 5. A 3 becomes a bottle, and while gameTime is above
                // 120 a crocodile becomes a log, so crocodiles appear only once the clock reaches
                // 120.
                int t = r.nextInt()%6;
                t = (t < 0 ? t*-1 : t);
                if(t==3)                            //Ternaker is replaced by a bottle
                    t=1;

                if(app.gameTime > 120 && t == 2)
                    t = 0;

                // tempY becomes 0 to -19 (a positive remainder is negated), and subtracting the
                // element height starts the element wholly above the top edge; e.g. a log (height
                // 23) with remainder 7 starts at y -30.
                tempY = r.nextInt()%20;
                tempY = (tempY > 0? tempY*-1 : tempY);
                tempY -= elemMass[t][1];

                // Flags and ramps (ids 4 and 5) get scr true so they score once; the other ids are
                // hazards and get scr false.
                if(t > 3) { // score
                    if(i == 0) {
                        elements.addElement(new GameElement(leftFence + tempX, tempY,
                                elemMass[t][0], elemMass[t][1], t, true));
                    }
                    else if(i == 1) {
                        elements.addElement(new GameElement(leftFence + tempX + 105, tempY,
                                elemMass[t][0], elemMass[t][1], t, true));
                    }
                    else if(i == 2) {
                        // The third slot is added only if it starts left of the right fence.
                        if(leftFence + tempX + 210 < rightFence) {
                            elements.addElement(new GameElement(leftFence + tempX + 210, tempY,
                                    elemMass[t][0], elemMass[t][1], t, true));
                        }
                    }
                }
                else { // no score
                    if(i == 0) {
                        elements.addElement(new GameElement(leftFence + tempX, tempY,
                                elemMass[t][0], elemMass[t][1], t, false));
                    }

                    else if(i == 1) {
                        elements.addElement(new GameElement(leftFence + tempX + 105, tempY,
                                elemMass[t][0], elemMass[t][1], t, false));
                    }
                    else if(i == 2) {
                        if(leftFence + tempX + 210 < rightFence) {
                            elements.addElement(new GameElement(leftFence + tempX + 210, tempY,
                                    elemMass[t][0], elemMass[t][1], t, false));
                        }
                    }
                }
            }
            noElm ++;
            if(noElm >100)
                noElm = 0;
        }

        // Finds for intersection between user and obstacles
        private void checkCollision()
        {
            // Nothing is tested while sinking (3 to 11) or jumping (12, 13), so a hit cannot
            // restart the sinking sequence.
            if(usrState >= 2)
                return;

            for(int i = 0; i < elements.size(); i++) {

                try {
                    GameElement temp = (GameElement)elements.elementAt(i);

                    if(temp.getId() < 3) { // Obstacle

                        // The rider's left edge is taken as usrX - 23. A hazard hits when that
                        // edge is less than 38 px left of it or inside its width, its bottom is
                        // below usrY + 10 and its top is less than 35 px below usrY. E.g. usrX 88
                        // and a log at x 50 (width 29): 65 - 50 = 15 lies in -38..29; with usrY
                        // 143 and the log at y 135 (height 23), 158 > 153 and -8 < 35, so it hits.
                        if(((usrX -23) - temp.getX() > -38 && (usrX -23) - temp.getX() < temp.getWD()) &&
                                ((temp.getY() + temp.getHT() - (usrY+10) > 0) && (temp.getY() - usrY < 35)) ) {
                            // State 3 starts the sinking sequence run by animate; the return ends
                            // the scan at the first hit and skips the fence tests.
                            usrState = 3;

                            try {
                                if(app.snd){
                                    // All four sounds are stopped before one is played, so only
                                    // the sinking tune sounds.
                                    app.sound4.stop();
                                    app.sound1.stop();
                                    app.sound2.stop();
                                    app.sound3.stop();
                                    app.sound4.play(1);}
                            }
                            catch(Exception e) { }
                            return;
                        }
                    }
                    else if (temp.getId() == 4|| temp.getId() == 5){

                        // Flags and ramps use a wider window, 40 px in each test, and always start
                        // the jump (state 12); points come only while scr is still true.
                        if(((usrX -23) - temp.getX() > -40 && (usrX -23) - temp.getX() < temp.getWD()) &&
                                ((temp.getY() + temp.getHT() - (usrY+10) > 0) && (temp.getY() - usrY < 40)) ) {
                            usrState = 12;

                            if(temp.scr) {
                                if(temp.getId() == 4) {
                                    app.gameScore += 5;
                                }
                                else if(temp.getId() == 5) {

                                    // Ramps are counted only while short of 3 lives, and the fifth
                                    // counted one adds a life and restarts the count; e.g. at 2
                                    // lives, five ramps give the third life, and ramps crossed at
                                    // 3 lives are not counted.
                                    if(app.lifes < 3) {
                                        noOfRamp ++;
                                        if(noOfRamp == 5) {
                                            app.lifes++;
                                            noOfRamp = 0;
                                        }
                                    }
                                    app.gameScore += 10;
                                }

                                try {
                                    if(app.snd){
                                        app.sound4.stop();
                                        app.sound1.stop();
                                        app.sound2.stop();
                                        app.sound3.stop();
                                        app.sound3.play(1);
                                    }

                                }
                                catch(Exception e) { }
                                // Clearing scr makes each flag or ramp score once although the
                                // rider stays over it for several steps.
                                temp.scr = false;
                                return;
                            }
                        }
                    }
                }
                catch(Exception e) {
                    System.out.println("Array Exception");
                    e.printStackTrace();
                }
            }

            // Check for Fence Detection
            if(leftFence - usrX >= -16 && usrState < 2) {

                // Coming within 16 px of a fence counts as a hit: leftFence - usrX >= -16 holds
                // once usrX is at most 16 px right of the left fence, e.g. fence at 27 and usrX
                // 43; the right-fence test mirrors it with rightFence - usrX < 16.
                usrState = 3;
                try {
                    if(app.snd){
                        app.sound4.stop();
                        app.sound1.stop();
                        app.sound2.stop();
                        app.sound3.stop();
                        app.sound4.play(1);}
                }
                catch(Exception e) { }
            }

            if(rightFence - usrX < 16 && usrState < 2) {

                usrState = 3;
                try {
                    if(app.snd){
                        app.sound4.stop();
                        app.sound1.stop();
                        app.sound2.stop();
                        app.sound3.stop();
                        app.sound4.play(1);}
                }
                catch(Exception e) { }
            }
        }

        // User Movement Keys
        public void keyPressed(int keyCode) {
            // Keys do nothing until the entry animation ends.
            if(initAnimation) {
                return;
            }

            switch(getGameAction(keyCode)) {
                case Canvas.LEFT:
                case Canvas.KEY_NUM4:

                    // Steering is ignored while sinking. Pressing the opposite way first zeroes
                    // both ramp-up counters and dispX, so the turn starts from the slowest drift;
                    // pressing the same way again keeps the current counter.
                    if(!(usrState >= 2 && usrState <= 11)) {

                        if(usrRight > 0) {
                            usrRight = 0;
                            usrLeft = 0;
                            dispX = 0;
                        }
                        // usrPos holds the direction being held, 1 left, 2 right, 0 none; animate
                        // reads it to grow usrLeft or usrRight.
                        usrPos = 1;
                    }
                    break;

                case Canvas.RIGHT:
                case Canvas.KEY_NUM6:

                    if(!(usrState >= 2 && usrState <= 11)) {

                        if(usrLeft > 0) {
                            usrRight = 0;
                            usrLeft = 0;
                            dispX = 0;
                        }
                        usrPos = 2;
                    }
                    break;

                default:
                    // Soft key 1 pauses and switches to the menu.
                    if(keyCode == FullCanvas.KEY_SOFTKEY1) {
                        pauseGame();
                    }
            }
        }

        public void keyReleased(int keyCode) {
            if(initAnimation) {
                return;
            }

            switch(getGameAction(keyCode)) {
                case Canvas.LEFT:
                case Canvas.RIGHT:

                case Canvas.KEY_NUM4:
                case Canvas.KEY_NUM6:
                    // Release only clears usrPos so the counter stops growing; usrLeft, usrRight
                    // and dispX keep their values, so the drift goes on at the speed reached until
                    // the opposite key or init resets them.
                    usrPos = 0;
                default:

                    break;
            }
        }

        // Main Animation Function
        public void animate() {

            // Exactly one phase runs per tick: the entry animation, the exit animation after time
            // runs out, or normal play. A caught exception skips the rest of the tick, including
            // the repaint.
            try {
                if(!gOver) {

                    if(initAnimation) {

                        // Entry: every second tick the boat and rider rise 10 px. usrY starts at
                        // HT + 185 and is clamped at HT - 65, ending the entry after 25 steps,
                        // about 2.5 s, after which keys and obstacles come in.
                        if(ctr % 2 == 0) {
                            boatY-=10;
                            usrY-=10;
                            if(usrY <= HT - 65) {
                                usrY = HT - 65;
                                initAnimation = false;
                            }
                            waveState++;
                            if(waveState > 2)
                                waveState = 0 ;

                        }
                    }

                    else if(finalAnimation) {
                        // Exit: the rider is held upright and both rise 10 px every tick rather
                        // than every second one, until usrY reaches -40; only then is the winning
                        // game-over screen shown. The clock is not advanced in this phase.
                        usrState = 0;

                        boatY-=10;
                        usrY-=10;

                        if(usrY <= -40) {
                            finalAnimation = false;
                            gameOver(true);
                        }
                        waveState++;
                        if(waveState > 2)
                        {waveState = 0 ;}

                    }

                    else {

                        // obsTemp counts every tick; rows spawn every 40 ticks but stop once 4 or
                        // fewer seconds remain, so the water clears before the exit.
                        obsTemp++;

                        if(app.gameTime > 4 && obsTemp >= obsInterval) {
                            obsTemp = 0;

                            addObstacle();
                        }

                        // All movement below runs on even ticks only, so one move step is about
                        // 100 ms.
                        if(ctr % 2 == 0) {

                            // Move Elements
                            if(levelY <= HT)
                                levelY += usrSpeed;
                            // startFenceY wraps from above 0 back to -50, keeping the first tile
                            // above the top edge so the tile column has no gap at the top.
                            startFenceY += usrSpeed;

                            if(startFenceY > 0)
                                startFenceY = -50;

                            // While steering is allowed, the held direction raises its counter up
                            // to 4, and the counter picks the drift per step: 1, 2, 3 and 4 give
                            // 2, 5, 8 and 12 px, positive for left and negative for right.
                            if(!(usrState >= 2 && usrState <= 11)) {
                                if(usrPos == 1) {
                                    usrLeft = (usrLeft + 1 > 4 ? 4 : usrLeft + 1);
                                }
                                else if(usrPos == 2) {
                                    usrRight = (usrRight + 1 > 4 ? 4 : usrRight + 1);
                                }

                                if(usrLeft > 0) {
                                    if(usrLeft == 1) {
                                        dispX = 2;
                                    }
                                    else if(usrLeft == 2) {
                                        dispX = 5;
                                    }
                                    else if(usrLeft == 3) {
                                        dispX = 8;
                                    }
                                    else if(usrLeft == 4) {
                                        dispX = 12;
                                    }
                                }

                                else if(usrRight > 0) {
                                    if(usrRight == 1) {
                                        dispX = -2;
                                    }
                                    else if(usrRight == 2) {
                                        dispX = -5;
                                    }
                                    else if(usrRight == 3) {
                                        dispX = -8;
                                    }
                                    else if(usrRight == 4) {
                                        dispX = -12;
                                    }
                                }
                            }

                            // Drift moves either the world or the rider. While leftFence < 27 and
                            // rightFence > 149 the boat, fences and obstacles shift by dispX and
                            // the rider stays put; past either limit the rider moves by -dispX
                            // instead, and if that carries it back across the screen centre it is
                            // pinned at WD/2 and the world shifts again. E.g. dispX 12 with
                            // leftFence 0 moves the fences to 12 and 327, so the rider appears to
                            // move 12 px left.
                            if(dispX != 0 && !(usrState >= 2 && usrState <= 11)) {
                                if(leftFence < 27 && rightFence > 149) {
                                    boatX += dispX;
                                    leftFence += dispX;
                                    rightFence += dispX;
                                }
                                else {
                                    usrX -= dispX;
                                    if(leftFence >= 27 && usrX > WD/2) {
                                        usrX = WD/2;
                                        boatX += dispX;
                                        leftFence += dispX;
                                        rightFence += dispX;
                                    }
                                    else if(rightFence <= 149 && usrX < WD/2) {
                                        usrX = WD/2;
                                        boatX += dispX;
                                        leftFence += dispX;
                                        rightFence += dispX;
                                    }
                                }
                            }

                            // Rock,Log and Collision Movement
                            if(!(usrState >= 2 && usrState <= 11)) {
                                // Skipped while sinking, so the world stops under a sinking rider.
                                for(int i = 0; i < elements.size(); i++) {

                                    GameElement temp = (GameElement)elements.elementAt(i);

                                    // Obstacles scroll down usrSpeed px per step and take the
                                    // world's sideways shift under the same fence test as above.
                                    temp.setY(temp.getY() + usrSpeed);
                                    if(dispX != 0 && leftFence < 27 && rightFence > 149) {
                                        temp.setX(temp.getX() + dispX);
                                    }
                                    if(temp.getY() > HT + 50) {
                                        // Elements more than 50 px below the bottom are dropped,
                                        // and i-- keeps the loop from skipping the element that
                                        // moves into the freed slot.
                                        elements.removeElementAt(i);
                                        i--;
                                    }
                                }
                            }

                            // Collision Detection
                            if(usrState == 12) {
                                // A jump lasts two steps: 12 becomes 13, then 0, and the
                                // checkCollision call below may start a new jump in that same step
                                // if the rider is still over the item.
                                usrState ++ ;
                            }
                            else if(usrState == 13) {
                                usrState = 0;
                            }

                            checkCollision();
                            // A hit sets 3 and this step already moves it to 4; five more steps
                            // take it through 5 to 8 and then to 9, where the life is lost in the
                            // same step. With lives left, init restarts the run from the centre;
                            // otherwise the losing game-over screen is shown.
                            if(usrState >= 3 && usrState <= 8) {
                                usrState ++;
                            }
                            if(usrState > 8 && usrState < 12) {
                                app.lifes--;
                                if(app.lifes > 0)
                                    init();
                                else
                                    gameOver(false);
                            }

                            waveState++;

                            if(waveState > 2)
                            {waveState = 0 ;}

                        }

                        // Flag state update
                        if(ctr % 4 == 0) {
                            // Flags swap image every 4 ticks, about every 200 ms.
                            flagState = !flagState;
                        }

                        if(ctr % 8 == 0) {
                            // Every 8 ticks usrState toggles between 0 and 1 for the upright
                            // frames; states 3 and above are left to the sinking and jump code.
                            if(usrState < 3) {
                                usrState++;

                                if(usrState > 1)
                                    usrState = 0;
                            }
                        }
                        // Time and level update
                        if(ctr % 20 == 0) {
                            // Every 20 ticks, about once a second, the clock drops by 1. Reaching
                            // 0 with lives left starts the exit animation, which is the only way
                            // to win.
                            app.gameTime -- ;
                            if(app.gameTime <= 0 && app.lifes > 0)// checks weather the time is over or not.
                            {
                                finalAnimation = true;
                            }

                            // Speed and level follow the remaining time, checked from the lowest
                            // band up. A new level's text starts only after the previous message
                            // has passed the bottom (levelY > HT), and currentLevel only rises;
                            // e.g. at gameTime 119 the speed becomes 10, level 2 begins and its
                            // text restarts at y -20.
                            if (app.gameTime < 30){
                                usrSpeed = 18;
                                if(levelY > HT && app.currentLevel < 4) {
                                    app.currentLevel = 4;
                                    levelText = "Sea Sick";
                                    levelY = -20;
                                }
                            }
                            else if(app.gameTime < 60) {

                                usrSpeed = 14;
                                if(levelY > HT && app.currentLevel < 3) {
                                    app.currentLevel = 3;
                                    levelText = "Making Waves";
                                    levelY = -20;
                                }
                            }
                            else if(app.gameTime < 120) {
                                usrSpeed = 10;
                                if(levelY > HT && app.currentLevel < 2) {
                                    app.currentLevel = 2;
                                    levelText = "Surfs Up";
                                    levelY = -20;
                                }
                            }
                        }
                    }
                }

                // ctr wraps to 0 after passing 1000 and is then advanced to 1.
                if(ctr > 1000)
                    ctr =0;

                ctr++;
                // Repaints every tick, also after gOver is set.
                repaint();
            }

            catch(Exception e)
            {}
        }

        // Container used for Game Element Representations
        class GameElement {
            /**
             * One obstacle's top-left corner in screen pixels, its size from elemMass and its id;
             * animate moves x and y as the world scrolls and shifts.
             */
            int x, y, wd, ht, id;
            /**
             * True while a flag or ramp can still award points; checkCollision clears it on the
             * first scoring touch.
             */
            public boolean scr;
            GameElement(int x, int y, int wd, int ht, int id, boolean scr) {
                this.x = x;
                this.y = y;
                this.wd = wd;
                this.ht = ht;
                this.id = id;
                this.scr = scr;
            }

            public int getX()
            {
                return x;
            }

            public int getY()
            {
                return y;
            }
            public int getWD()
            {
                return wd;
            }
            public int getHT()
            {
                return ht;
            }
            public int getId()
            {
                return id;
            }
            public void set(int x,int y,int id)
            {
                this.x = x;
                this.y = y;
                this.id = id;
            }

            public void setX(int x)
            {
                this.x = x;
            }
            public void setY(int y)
            {
                this.y = y;
            }
            public void setId(int id)
            {
                this.id = id;
            }
        }
    }

    // Intro Canvas
    static class Intro extends FullCanvas {

        // Member Strings
        public String menu[];
        public String game2Play[];
        public String how2Play[];

        // Option Details
        public int option;
        /**
         * Highlighted menu row, 0 to menu.length - 1. pressFire stores it negated while the sub
         * screen of row 1, 2 or 4 is open, and the next fire press makes it positive again.
         */
        private int selOption;

        // Menu Specific Variables
        public String mnuState;
        /**
         * mnuIndex counts the rows already slid into place; it equals menu.length once the list is
         * complete, which is also when keyPressed handles menu keys.
         */
        public int mnuIndex;
        /**
         * Position of the row still sliding in.
         */
        private int mnuX, mnuY;
        private boolean gameBG;
        public boolean con2play;
        private int WD, HT;

        /**
         * Flipped every 4 ticks to move the cursor tube between x 22 and 24.
         */
        private boolean tubeState;
        /**
         * g2pY is the top y of the scrolling description text, at most 70, moved in steps of
         * g2pLine px.
         */
        private int ctr, g2pY, g2pLine;
        /**
         * lnding stays true while the loading bar fills; loadctr counts its steps.
         */
        private boolean lnding ;
        private int loadctr;
        /**
         * False on the loading and splash screens, true once the menu is active.
         */
        public boolean mnu;
        /**
         * Flipped every 5 ticks to blink the joystick on the splash.
         */
        private boolean visible;

        private final SeaDrive app;
        Intro(SeaDrive app) {

            this.app = app;

            // Rows are identified by index in paint and pressFire: 0 start or continue, 1
            // description, 2 keys, 3 sound toggle, 4 top score, 5 exit. Rows 0 and 3 are
            // relabelled in place.
            menu = new String[] {"Start2play",
                    "Game2play",
                    "How2play",
                    "Sound (on)",
                    "Top Score",
                    "Exit"};

            // Menu Text Information
            game2Play = new String[] {"Water Sports are fun. You are",
                    "surfing on a swimming tube,",
                    "being dragged by a motorboat.",
                    "Avoid logs, crocs and garbage.",
                    "Score points by surfing over",
                    "ramps and flags. You have 3 ",
                    "lives and 180 seconds to survive.",
                    "You get one life for every 5 ",
                    "ramps you ski over."};

            how2Play = new String[] {"Surf Left: LEFT",
                    "Surf Right: RIGHT"};

            // Member Variables
            mnu = false;                    // Is menu displayed
            selOption = 0;                  // Selected menu item
            option = -1;                    // Get User selected option

            WD = getWidth();
            HT = getHeight();
            visible = true;

            ctr = 0;
            con2play = false;

            lnding = true;
            loadctr = 0;
        }

        // Start Intro Animation
        public void introScreen() {
            startAnimator();
        }

        // Actually start Intro Animations
        public void startAnimator() {
            // Resets the description scroll to its top, the tick counter and the open sub screen,
            // so a menu reached from pause or game over opens on the list.
            g2pY = 70;
            g2pLine = 12;
            ctr = 0;
            option = -1;
        }

        public void setPlayAgain() {
            menu[0] = "Play Again";
        }

        public void setContinue2play() {
            menu[0] = "Continue2play";
            con2play = true;
        }

        // Implements Paint
        public synchronized void paint(Graphics g) {
            // paint and keyPressed are both synchronized on this canvas, so a key's changes never
            // land partway through a paint of this screen.
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, getWidth(), getHeight());

            if(!mnu) {

                // Loading bar: a 105 px red strip filled black by loadctr * 5 px, full at loadctr
                // 21, the step at which animate ends loading.
                if(lnding){
                    g.drawImage(app.loading,0,0,g.TOP|g.LEFT);
                    g.setColor(255,0,0);
                    g.fillRect(39,194,105,8);
                    g.setColor(0,0,0);
                    g.fillRect(39,194,loadctr*5,8);}
                else{
                    g.drawImage(app.imgintro, 0, 0, g.TOP | g.LEFT);
                    if(visible)
                        g.drawImage(app.joystick, 42, 162, g.TOP | g.LEFT);}
            }
            else {

                g.setColor(96, 155, 243);
                g.fillRect(0, 0, getWidth(), (getHeight()));

                // A complete list (mnuIndex == menu.length) lets option choose the body: -1 the
                // list with the cursor, 1 the scrolling description, 2 the key help, 4 the stored
                // best score.
                if(mnuIndex == menu.length) {
                    if(option == 1) {

                        Menu.drawGame2Play(g, game2Play, getWidth(), getHeight(), g2pY);
                    }
                    else if(option == 2) {

                        Menu.drawHow2Play(g, how2Play, getWidth(), getHeight());
                    }
                    else if(option == 3)
                    {  if(app.snd)
                    {   app.snd = false;
                        menu[3] = "Sound (off)";}
                    else
                    {   app.snd = true;
                        menu[3] = "Sound (on)";}

                        // Resetting option within the same paint makes the toggle happen once per
                        // selection and lets the check below draw the list right away.
                        option = -1;
                    }

                    else if(option == 4)
                    {   g.setColor(0,0,0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
                        g.drawString("Top Score",getWidth()/2,95,Graphics.TOP | Graphics.HCENTER);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                        // The best score is read from the record store on every paint of this
                        // screen, which the animator triggers each tick.
                        g.drawString("Score : "+String.valueOf(app.HighScoreDisplayDB()),getWidth()/2,115,Graphics.TOP | Graphics.HCENTER);
                    }
                    if(option == -1) {

                        Menu.drawMenu(g, menu, 60, 95, selOption, getWidth());
                        if(tubeState) {

                            // The cursor sits at y 95 + selOption * 16, matching rows 16 px apart
                            // from y 95.
                            g.drawImage(app.tube, 22, 95 + selOption*16, g.TOP | g.LEFT);
                        }
                        else {
                            g.drawImage(app.tube, 24, 95 + selOption*16, g.TOP | g.LEFT);
                        }
                    }
                }
                else if(mnuIndex < menu.length) {

                    // Rows below mnuIndex are drawn settled at x 60, each with a 1 px white
                    // shadow; the row at mnuIndex is drawn at mnuX, mnuY with a tube 120 px to its
                    // right. If anything here throws, the slide-in jumps to the finished list.
                    try {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));

                        for(int i = 0; i < mnuIndex; i++) {

                            g.setColor(255,255,255);
                            g.drawString(menu[i], 60 + 1, 95 + i*16 +1, Graphics.TOP | Graphics.LEFT);

                            g.setColor(0,0,128);
                            g.drawString(menu[i], 60, 95 + i*16, Graphics.TOP | Graphics.LEFT);
                        }

                        g.setColor(255,255,255);
                        g.drawString(menu[mnuIndex], mnuX + 1, mnuY +1, Graphics.TOP | Graphics.LEFT);

                        g.setColor(0,0,128);

                        g.drawString(menu[mnuIndex], mnuX, mnuY, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(app.tube, mnuX + 120, mnuY, g.TOP |g.LEFT);
                    }
                    catch(Exception e) {

                        mnuIndex = menu.length;
                    }
                }

                // Drawn last, the title strip covers whatever reached the top 35 px, such as
                // description lines scrolled up.
                g.setColor(96,155,243);
                g.fillRect(0,0,getWidth(),35);
                g.drawImage(app.menuimg,0,0,g.TOP|g.LEFT);
                g.fillRect(0,HT-5,(getWidth()),5);
                g.drawImage(app.m2w,WD/2,HT-11,g.TOP|g.HCENTER);
            }
        }

        // Key Listener
        protected synchronized void keyPressed(int keyCode) {
            try {
                // Menu keys work only once the list is complete; before that, only FIRE or soft
                // key 1 on the splash after loading do anything.
                if(mnuIndex == menu.length) {

                    switch(getGameAction(keyCode)) {
                        case Canvas.UP:
                        case Canvas.KEY_NUM2:

                            if(mnu && option == -1){
                                // Up wraps from the first row to the last: from 0 it goes to 0 +
                                // (6 - 1) = 5. On the description screen it scrolls back by one
                                // line until g2pY is 70.
                                selOption = (selOption <= 0 ? selOption + (menu.length - 1) : selOption -1);
                                repaint();
                            }
                            else if(mnu && option == 1) {
                                if(g2pY < 70 ) {
                                    g2pY += g2pLine;

                                }
                            }
                            repaint();

                            break;

                        case Canvas.DOWN:
                        case Canvas.KEY_NUM8:

                            if(mnu && option == -1) {
                                // Down wraps from the last row to 0.
                                selOption = (selOption >= menu.length-1 ? 0 : selOption + 1);
                                repaint();
                            }
                            else if(mnu && option == 1) {
                                // Down scrolls the description up only while its bottom, g2pY + 12
                                // px times the line count + 20, is still below HT - 5.
                                if(g2pY + g2pLine*game2Play.length + 20 > getHeight() - 5) {
                                    g2pY -= g2pLine;
                                }
                            }
                            repaint();

                            break;

                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:
                            pressFire();

                            break;

                        default:
                            if(keyCode == FullCanvas.KEY_SOFTKEY1) {
                                pressFire();
                            }

                            break;
                    }
                }
                else {
                    // On the splash after loading, FIRE or soft key 1 starts the slide-in with row
                    // 0 at x -100, y 95; a leftover negative selection is made positive first.
                    if((keyCode == FullCanvas.KEY_SOFTKEY1 || (getGameAction(keyCode) == Canvas.FIRE))
                            && !mnu && !lnding) {
                        selOption = (selOption < 0 ? (selOption*-1) : selOption);
                        option = -1;
                        mnu = true;
                        mnuIndex = 0;
                        mnuX = -100;
                        mnuY = 95;
                        startAnimator();
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * While a sub screen is open selOption is negative, matches no case, and the check at the
         * end returns to the list instead.
         */
        public void pressFire() {
            if(!mnu) {
                selOption = (selOption < 0 ? (selOption*-1) : selOption);
                option = -1;

                mnuIndex = menu.length;
                mnuX = -100;
                mnuY = 95;
            }
            else if(mnu) {
                switch(selOption) {

                    // Start Game
                    case 0:{
                        // Row 0 starts a new game or continues a paused one; the game canvas was
                        // reset by the constructor or GameOver, or left as it was by pauseGame, so
                        // only the state and the shown screen change.
                        app.gameState = 2;
                        app.disp.setCurrent(app.game);
                        return;
                    }
                    // Show info

                    case 1:{
                        // Opening the description starts its scroll at the top.
                        g2pY = 70;
                        option = selOption;
                        selOption = selOption * -1;
                        return;
                    }
                    case 2:{
                        option = selOption;
                        selOption = selOption * -1;
                        return;
                    }
                    // Row 3 is not negated: paint performs the sound toggle and resets option
                    // itself.
                    case 3:{
                        option = selOption;
                        return;
                    }
                    case 4:{
                        option = selOption;
                        selOption = selOption * -1;
                        return;
                    }

                    // Quit Game
                    case 5:
                        app.destroyApp(false);
                        // notifyDestroyed tells the platform the MIDlet has ended.
                        app.notifyDestroyed();
                        break;
                }
                // A negative selection means a sub screen is open; go back to the menu
                if(selOption < 0) {
                    selOption = selOption * -1;
                    option = -1;
                }
            }
        }

        // Main Animation Code For Intro Screen
        public void animate() {
            try {
                // Three phases: sliding rows in while mnuIndex is below the length, blinking the
                // menu cursor once the list is complete, or on the splash filling the loading bar
                // and blinking the joystick.
                if(mnu) {

                    if(mnuIndex < menu.length) {

                        // Each tick moves the sliding row 20 px right; reaching x 60 settles it
                        // and starts the next row at -140, 16 px lower. Row 0 starts at -100 and
                        // settles after 8 ticks, each later row after 10, so six rows take 58
                        // ticks, about 3 s.
                        mnuX += 20;
                        if(mnuX >= 60) {

                            mnuX = -140;

                            mnuY += 16;
                            mnuIndex ++;
                        }
                    }
                    else {
                        if(ctr % 4 == 0) {

                            tubeState = ! tubeState;
                        }
                    }
                }
                else {
                    // Every second tick the bar grows; when loadctr passes 20 (21 steps, about 2.1
                    // s) loading ends and, with sound on, the intro tune starts after every tune
                    // is stopped.
                    if(ctr%2 == 0 && lnding){
                        loadctr ++;
                        if(loadctr > 20){
                            lnding = false;
                            try{
                                if(app.snd){
                                    app.sound1.stop();
                                    app.sound2.stop();
                                    app.sound3.stop();
                                    app.sound4.stop();
                                    app.sound1.play(1);}                                   }
                            catch(Exception e) {  }
                        }
                    }
                    if(ctr%5==0) {
                        visible =!visible;
                    }

                }

                repaint();

                // ctr wraps back to 0 once it reaches 1000.
                if(ctr >= 1000) {

                    ctr = 0;
                }
                ctr ++;
            }

            catch(Exception e) { }
        }
    }

    // Class for GameOver
    static class GameOver extends FullCanvas {
        /**
         * Set by GameCanvas.gameOver; chooses between the uwon image and the game-over image.
         */
        public boolean win;
        private Image gamewin;
        private final SeaDrive app;
        GameOver(SeaDrive app) {
            this.app = app;
        }

        /**
         * Each paint draws the win or loss screen with the final score and, with sound on, stops
         * every tune and starts sound2 again.
         */
        public void paint(Graphics g) {
            if(win) {
                drawGameWin(g);
            }
            else {
                drawGameOver(g);
            }

            if(app.snd){
                try {
                    app.sound3.stop();
                    app.sound1.stop();
                    app.sound2.stop();
                    app.sound4.stop();
                    app.sound2.play(1);
                }
                catch(Exception e) { }}
        }

        private void drawGameOver(Graphics g) {
            g.drawImage(app.imggameover , 0, 0 , g.TOP |g.LEFT );
            g.setColor( 0, 0, 0 );
            g.fillRect( 0, getHeight()-20, getWidth(), 20 );

            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
            g.drawString("Score " + app.gameScore, getWidth()/2, getHeight()-15, Graphics.TOP | Graphics.HCENTER);
        }

        private void drawGameWin(Graphics g) {
            g.drawImage(app.uwon , 0 , 0 , g.TOP | g.LEFT );
            g.setColor(0, 0, 0 );
            g.fillRect(0, getHeight()-20, getWidth(), 20);

            g.setColor(255,255,255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
            g.drawString("Score " + app.gameScore, getWidth()/2, getHeight()-15, Graphics.TOP | Graphics.HCENTER);
        }

        /**
         * Any key first saves the score if it beats the stored best; only FIRE or soft key 1 then
         * leave this screen.
         */
        protected void keyPressed(int keyCode) {
            if(app.HighScoreDisplayDB() < app.gameScore)
            {
                app.HighScore(app.gameScore);
            }

            switch(getGameAction(keyCode)) {
                case Canvas.FIRE:
                case Canvas.KEY_NUM5:
                    // Returns to a complete menu with row 0 relabelled Play Again. startGame then
                    // init reset the game canvas, in that order because init uses the boatY that
                    // startGame sets, and the shared score, lives and level go back to 0, 3 and 1.
                    app.intro.mnu = true;
                    app.intro.setPlayAgain();
                    app.game.startGame();
                    app.game.init();
                    app.intro.option = -1;
                    app.intro.mnuIndex = app.intro.menu.length;
                    app.intro.startAnimator();
                    app.disp.setCurrent(app.intro);
                    app.gameState = 1;
                    app.intro.con2play = false;
                    app.gameScore = 0;
                    app.lifes = 3 ;
                    app.currentLevel= 1;
                    break;
                default:
                    if(keyCode == FullCanvas.KEY_SOFTKEY1) {
                        // Soft key 1 performs the same reset as FIRE.
                        app.intro.mnu = true;
                        app.intro.setPlayAgain();
                        app.game.startGame();
                        app.game.init();
                        app.intro.option = -1;
                        app.intro.mnuIndex = app.intro.menu.length;
                        app.intro.startAnimator();
                        app.disp.setCurrent(app.intro);
                        app.gameState = 1;
                        app.intro.con2play = false;
                        app.gameScore = 0 ;
                        app.lifes = 3 ;
                        app.currentLevel= 1;
                    }
            }
        }
    }

}
