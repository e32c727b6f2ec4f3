/*
 * Shared static state for the whole game: grid size, the sketch instance in mp, pause and debug
 * flags, input state, frame timing and HUD text. Other classes read and write these fields
 * directly, so mp must be set before any character, hole or colour code calls through it.
 */
import java.util.ArrayList;

public class Globals
{
    private static boolean paused = false;
    
    public static final float LINE_SPACING = 100;
    public static final int NUM_GRID_LINES = 100;
    /**
     * 100 lines spaced 100 apart give a 10000-unit square.
     */
    public static final float GRID_SIZE = LINE_SPACING * NUM_GRID_LINES;
    /**
     * Floor height: riders start here and count as falling once below it.
     */
    public static final float z = 50;

    public static VectorRunner mp = null;

    public static Vertex lastCollision;

    public static boolean IsPaused()
    {
        return paused;
    }

    public static void TogglePaused()
    {
        paused = !paused;
        // Sound is muted while paused and unmuted on resume.
        SoundManager.MuteAll(paused);
    }

    // Input
    public static boolean mouseDown = false;
    public static int mouseButton = 0;
    public static boolean keyDown = false;

    public static int cameraMode = 0;

    private static boolean debugDisplayOn = false;
    public static boolean IsDebugDisplayOn()
    {
        return debugDisplayOn;
    }
    public static void toggleDebugDisplay()
    {
        debugDisplayOn = !debugDisplayOn;
        if (debugDisplayOn)
        {
            // The peak restarts from zero each time the debug display is turned on, and
            // SetDrawTime tracks it only while the display is on.
            peakDrawTime = 0;
        }
    }

    // The amount of time between frames is variable. Anything that moves on the screen
    // should be based on this number times a multiple for best results.
    private static float drawTime = 0;
    private static float peakDrawTime = 0;
    public static void SetDrawTime(float dt)
    {
        drawTime = dt;
        if (debugDisplayOn && dt > peakDrawTime)
        {
            peakDrawTime = dt;
        }
    }
    public static float GetPeakDrawTime()
    {
        return peakDrawTime;
    }
    public static float GetDrawTime()
    {
        return drawTime;
    }
    /** Number of frames to draw without clearing the screen. */
    public static int skipClearScreens = 0;

    public static int frameNum = 0;

    /**
     * Entries build up until ClearHudText empties the list.
     */
    public static ArrayList<String> HudText = new ArrayList<String>();
    public static void ClearHudText()
    {
        HudText.clear();
    }
}
