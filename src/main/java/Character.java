/*
 * Base class for riders that move across the grid and leave a light beam behind them. Move
 * advances the position by the velocity scaled to frame time, appends to the beam and handles beam
 * collisions with debris, sound, scoring and an optional hole. It also detects falling and calls
 * Respawn once a rider drops too far or its score goes below zero. CalcVelocityVector turns
 * heading and speed into a velocity with a mode-dependent minimum pace, and Draw renders the floor
 * glow, sphere, the player's fading score and the beam. Speeds are negative, so the velocity
 * points opposite myAngle.
 */
import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PImage;
import processing.core.PVector;

public abstract class Character
{
    protected static final float acceleration = 0.3f;
    protected static final float turningSpeed = 0.03f;
    /**
     * Speeds are negative, so MAX_SPEED is the fastest allowed value and MIN_SPEED the slowest; a
     * valid speed lies between -10 and -3.
     */
    protected static final float MAX_SPEED = -10;
    protected static final float MIN_SPEED = -3;

    protected Vertex myPosition;
    /**
     * Null until the first CalcVelocityVector; its z part holds the fall speed and survives
     * recomputation.
     */
    protected PVector myVelocity;
    protected float mySpeed = MIN_SPEED;
    protected float myAngle;
    protected LightBeam myLightBeam;
    protected Colour myColour = new Colour();
    protected int myScore = 0;
    protected int highScore = 0;

    /**
     * Added to the speed only for Player instances, and only when building the velocity.
     */
    protected float speedBoost = 0.0f;

    protected SoundManager myZapSound;

    /**
     * Loaded once and shared by all characters; ReloadImages replaces it.
     */
    protected static PImage glowImage;
    protected static float nextGlowImageDepth = 1;
    protected float myGlowImageDepth;

    protected final int MAX_DRAW_SCORE_FRAMES = 60;
    protected int drawScoreFrames = 0;
    protected String additionalTextToDrawWithScore;

    /**
     * While this is positive, Move skips the hole check, so a rider does not fall into a hole it
     * has just made.
     */
    protected int holeImmunityFrames = 0;

    
    /** Default constructor */
    public Character()
    {
        myLightBeam = new LightBeam();
        myAngle = 0;

        if (SoundManager.soundEnabled)
        {
            myZapSound = new SoundManager("zap.wav");
        }

        if (glowImage == null)
        {
            glowImage = Globals.mp.loadImage("images/glow.png");
        }

        myGlowImageDepth = nextGlowImageDepth;
        nextGlowImageDepth += 1;
    }

    public Character(Vertex startingPosition)
    {
        this();
        myPosition = startingPosition;
    }

    public static void ReloadImages()
    {
        glowImage = Globals.mp.loadImage("images/glow.png");
    }

    protected void CalcVelocityVector()
    {
        float z = 0;
        if (myVelocity != null)
        {
            z = myVelocity.z;
        }

        float speed = mySpeed;
        // The boost affects only this call's velocity; mySpeed keeps its value.
        if (speedBoost != 0.0f && this instanceof Player)
        {
            speed += speedBoost;
        }

        float myAdjustedMinimumSpeed;
        if (Globals.mp.hardMode)
        {
            // In hard mode, until the player's high score reaches 100, the required pace grows
            // with this rider's score: a score of 20 gives -3 - 2 = -5. After that the pace is
            // fixed at about -4.33 (-3 * 1.4444445).
            if (Globals.mp.GetPlayer() != null && Globals.mp.GetPlayer().GetHighScore() < 100)
            {
                // Speed increases with score
                myAdjustedMinimumSpeed = MIN_SPEED - (0.1f * myScore);
            }
            else
            {
                myAdjustedMinimumSpeed = MIN_SPEED * 1.4444445f;
            }
            
            // The pace never goes past MAX_SPEED: a score of 80 would give -11 and is held at -10.
            if (myAdjustedMinimumSpeed < MAX_SPEED)
            {
                myAdjustedMinimumSpeed = MAX_SPEED;
            }
        }
        else
        {
            myAdjustedMinimumSpeed = MIN_SPEED;
        }

        // A speed slower than the required pace (a larger number) is pulled to it, and the
        // velocity below uses the pulled speed, keeping any boost.
        if (mySpeed > myAdjustedMinimumSpeed)
        {
            speed += myAdjustedMinimumSpeed - mySpeed;
            mySpeed = myAdjustedMinimumSpeed;
        }

        // z is carried over so that the fall from Move builds up across frames.
        myVelocity = new PVector(
            speed * PApplet.cos(myAngle),
            speed * PApplet.sin(myAngle),
            z);
    }

    public void SetColour(Colour colour)
    {
        myColour = colour;
        myLightBeam.SetColour(colour);
    }

    public void Draw()
    {
        Globals.mp.noStroke();
        myColour.Fill();

        // Everything up to the matching translate below is drawn relative to the rider.
        Globals.mp.translate(myPosition.x, myPosition.y, myPosition.z);

        // Draw glow on the floor
        if (myPosition.z == Globals.z
            && myPosition.x >= 0
            && myPosition.x <= Globals.GRID_SIZE
            && myPosition.y >= 0
            && myPosition.y <= Globals.GRID_SIZE)
        {
            // Offset the glow image so it sits under the sphere
            Globals.mp.translate(-96.0f, -96.0f, -myPosition.z - myGlowImageDepth); // The last arg is to prevent z-fighting
            // The glow's net offset is -96 + 64 = -32 on x and y at floor level; the next line
            // undoes the translation.
            Globals.mp.image(glowImage, 64, 64);
            Globals.mp.translate(96.0f, 96.0f, myPosition.z + myGlowImageDepth);
        }

        Globals.mp.sphere(10);        

        // Draw the score
        if (this instanceof Player && drawScoreFrames > 0)
        {
            // Draw the score only if it is near the camera.
            Vertex camera = Globals.mp.eyePosition;
            if (PVector.dist(camera, myPosition) <= 1000)
            {
                Globals.mp.textMode(PApplet.MODEL);

                // These rotations stand the text up and turn it to the rider's heading; the
                // rotations below undo them in reverse order.
                Globals.mp.rotateX(-PConstants.HALF_PI);
                Globals.mp.rotateY(PConstants.HALF_PI - myAngle);

                // The fill darkens as the popup ages: with 60 frames left nothing is subtracted,
                // and with 10 left each channel loses 250.
                myColour.Fill((MAX_DRAW_SCORE_FRAMES - drawScoreFrames) * -5);

                // The text moves one unit per frame: y is -15 with 60 frames left and -74 with 1
                // left.
                Globals.mp.text(
                    "" + myScore + " / " + highScore,
                    -20,
                    -75 + drawScoreFrames);

                if (additionalTextToDrawWithScore != null)
                {
                    int length = additionalTextToDrawWithScore.length();
                    // Shifting left by three units per character roughly centres the extra line.
                    Globals.mp.text(
                        additionalTextToDrawWithScore,
                        -length * 3,
                        -100 + drawScoreFrames);
                }

                Globals.mp.rotateY(-(PConstants.HALF_PI - myAngle));
                Globals.mp.rotateX(PConstants.HALF_PI);
                // The countdown only advances while the rider is within 1000 units of the camera.
                --drawScoreFrames;

                Globals.mp.textMode(PApplet.SCREEN);
            }
        }

        // Undoes the position translation so that the beam is drawn from the untranslated matrix.
        Globals.mp.translate(-myPosition.x, -myPosition.y, -myPosition.z);

        myLightBeam.Draw(myPosition);
    }

    public PVector Move()
    {
        // Returns null while paused, so callers must handle a null step.
        if (Globals.IsPaused())
        {
            return null;
        }

        if (myVelocity == null)
        {
            CalcVelocityVector();
        }

        if (holeImmunityFrames > 0)
        {
            --holeImmunityFrames;
        }

        // Motion scales with frame time: a draw time of 33 gives a factor of 3.3, and draw times
        // below 10 give 1, so each call moves at least one full velocity.
        float delay = Globals.GetDrawTime();
        delay *= 0.1d;
        if (delay < 1)
        {
            delay = 1;
        }

        PVector v = new PVector(myVelocity.x, myVelocity.y, myVelocity.z);
        v.mult(delay);
        myPosition.add(v);

        myLightBeam.AddVertex(myPosition);
        // The collision test runs on the new head position after it has been appended to the beam.
        Character collidedWith = myLightBeam.CheckCollisions(Globals.mp.GetAIs(), myPosition);

        if (collidedWith != null)
        {
            // Draw debris
            new Debris(myPosition.Clone());

            // Skip clearing the screen for a few frames when the player is hit
            if (this instanceof Player)
            {
                Globals.skipClearScreens = 10;
            }

            // Zap sound
            if (myZapSound != null)
            {
                myZapSound.Play();
            }

            // Scoring

            if (Globals.mp.hardMode && myScore > 1)
            {
                // Hard mode costs up to 10 points but never more than the score: 25 becomes 15 and
                // 7 becomes 0. With a score of 1 or less, or outside hard mode, one point is lost,
                // so 0 becomes -1 and triggers the respawn below.
                myScore -= Math.min(myScore, 10);
            }
            else
            {
                --myScore;
            }

            // Hitting your own beam only costs points; hitting another rider's beam also gives its
            // owner a point.
            if (collidedWith != this)
            {
                collidedWith.AddPoint();
            }

            // Create hole
            if (Globals.mp.hardMode && Globals.mp.GetPlayer().GetHighScore() >= 200)
            {
                // Holes appear only in hard mode once the player's high score reaches 200, and the
                // rider that made one gets 30 frames of immunity.
                Globals.mp.AddHole(myPosition.Clone());
                holeImmunityFrames = 30;
            }

            // New beam
            myLightBeam = new LightBeam();
            myLightBeam.SetColour(myColour);
            myLightBeam.AddVertex(myPosition);
        }
        else
        {
            // Setting z below floor height makes IsOnGrid false, which starts the fall below.
            if (holeImmunityFrames < 1 && Globals.mp.CheckHole(myPosition))
            {
                // Fall into hole
                myPosition.z = -1;
            }
        }

        if (!IsOnGrid())
        {
            // Off the grid the z velocity drops by drawTime / 50 per call; a draw time of 20 adds
            // -0.4 each call.
            myVelocity.z -= Globals.GetDrawTime() / 50.0f;
        }

        // Both ways out, falling below -1000 or a negative score, zero the score before Respawn.
        if (myPosition.z < -1000 || myScore < 0)
        {
            myScore = 0;
            Respawn();
        }

        return v;
    }

    protected boolean IsOnGrid()
    {
        // A rider is on the grid when it is at or above floor height Globals.z and within
        // 0..GRID_SIZE on x and y; the edges count as on the grid.
        return !(
            myPosition.z < Globals.z
            || myPosition.x < 0
            || myPosition.x > Globals.GRID_SIZE
            || myPosition.y < 0
            || myPosition.y > Globals.GRID_SIZE);
    }

    protected void Respawn()
    {
        // Overridden by subclasses
    }

    public void AddPoint()
    {
        // highScore follows the running score whenever the score passes it.
        ++myScore;
        if (myScore > highScore)
        {
            highScore = myScore;
        }
    }

    public int GetScore()
    {
        return myScore;
    }

    public int GetHighScore()
    {
        return highScore;
    }

    public Vertex GetPosition()
    {
        return myPosition;
    }

    public PVector GetVelocity()
    {
        return myVelocity;
    }

    public LightBeam GetLightBeam()
    {
        return myLightBeam;
    }

    public float GetAngle()
    {
        return myAngle;
    }

    public void SetAngle(float angle)
    {
        myAngle = angle;
    }

    /** Snap the object to the nearest perpendicular angle */
    protected void SnapToGrid()
    {
        // Picks the velocity's dominant axis. Since speed is negative, the heading points opposite
        // the motion: moving toward +x needs angle PI, because cos(PI) times a negative speed is
        // positive.
        if (PApplet.abs(myVelocity.x) > PApplet.abs(myVelocity.y))
        {
            if (myVelocity.x > 0)
            {
                SetAngle(PConstants.PI);
            }
            else
            {
                SetAngle(0);
            }
        }
        else
        {
            if (myVelocity.y > 0)
            {
                SetAngle(PConstants.HALF_PI * 3);
            }
            else
            {
                SetAngle(PConstants.HALF_PI);
            }
        }
    }
}
