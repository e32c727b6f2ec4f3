/*
 * Marks a spot on the floor where riders fall through, drawn as a 64-unit image centred on its
 * location. The image is loaded on the first construction and shared by all holes.
 */
import processing.core.PImage;

public class Hole
{
    private static PImage holeImage;

    private Vertex myLocation;
    private static final int imgSize = 64;

    public Hole(Vertex location)
    {
        myLocation = location;

        if (holeImage == null)
        {
            holeImage = Globals.mp.loadImage("images/hole.jpg");
        }
    }

    public Vertex GetLocation()
    {
        return myLocation;
    }

    public void Draw()
    {
        // Offsets by half the image size so the image is centred, lifted 1 unit in z; the third
        // translate reverses this so later drawing is unaffected.
        Globals.mp.translate(myLocation.x - imgSize * 0.5f, myLocation.y - imgSize * 0.5f, 1);
        Globals.mp.image(holeImage, 0, 0, imgSize, imgSize);
        Globals.mp.translate(-(myLocation.x - imgSize * 0.5f), -(myLocation.y - imgSize * 0.5f), -1);
    }
}
