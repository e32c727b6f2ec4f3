/*
 * Short-lived burst effect left where a collision happens. Creating a Debris registers it in a
 * static list, and DrawDebris, called each frame, draws every entry. Each Draw grows the burst by
 * one step and unregisters it after its last step.
 */
import java.util.ArrayList;

import processing.core.PConstants;

public class Debris
{
    /** A list of all active Debris. Call the static DrawDebris function every frame to draw everything */
    private static ArrayList<Debris> ActiveDebris = new ArrayList<Debris>();

    private Vertex location;
    private int step = 0;
    private final int MAX_STEPS = 10;

    public Debris(Vertex _location)
    {
        location = _location;
        ActiveDebris.add(this);
    }

    public static void DrawDebris()
    {
        // Iterate over a copy, since Draw may remove finished debris from the list
        for (Debris debris : new ArrayList<Debris>(ActiveDebris))
        {
            debris.Draw();
        }
    }

    public void Draw()
    {
        ++step;

        Globals.mp.noFill();
        (new RandomColour()).Stroke();

        // The loop count reuses MAX_STEPS, giving ten lines per frame.
        for (int i = 0; i < MAX_STEPS; ++i)
        {
            // Lines lengthen by 3 units per step and rise by the same amount in z; x and y use
            // separate random angles.
            float mag = 3 * step;

            float x = location.x + (float) (mag * Math.cos(Globals.mp.random(0, PConstants.TWO_PI)));
            float y = location.y + (float) (mag * Math.sin(Globals.mp.random(0, PConstants.TWO_PI)));
            float z = location.z + mag;

            Globals.mp.line(
                location.x, location.y, location.z,
                x, y, z);
        }

        // Removal comes on the eleventh Draw, when step reaches 11, so each burst is drawn eleven
        // times.
        if (step > MAX_STEPS)
        {
            ActiveDebris.remove(this);
        }
    }
}
