// Stand-in for the phone maker's com.nokia.mid.sound.Sound, which no registry serves; written from
// SeaDrive's calls. The phone's speaker is a device and is not rebuilt: play and stop make no sound.
package com.nokia.mid.sound;

/**
 * One tone, made from its data in the given format.
 */
public class Sound
    {
    /** Format of tone data such as the game's .ott files. */
    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type)
        {
        }

    public void setGain(int gain)
        {
        }

    /** Plays the tone loop times; silent here. */
    public void play(int loop)
        {
        }

    public void stop()
        {
        }
    }
