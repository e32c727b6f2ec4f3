/*
 * Drives a computer-controlled rider. Each Think call updates its positional sounds, steers by
 * drifting toward a random goal heading or by rare random quarter turns, and dodges edges, holes
 * and light beams by looking ahead along the velocity; it then rebuilds the velocity through the
 * Character base. Init randomizes position, heading, turning habit and colour, and Respawn reruns
 * it so the rider reappears at a new random spot. The static smoothTurnAllowed flag is shared by
 * every AI. Every avoidance step ends in Evade, which makes a quarter turn and drops any pending
 * goal heading.
 */
import java.util.ArrayList;

import processing.core.PConstants;
import processing.core.PVector;

public class AI extends Character
{
    private SoundManager mySound;
    /**
     * Shared by every AI: when true, headings start at any angle and steering drifts toward goal
     * angles; when false, headings start on one of the four axis directions.
     */
    public static boolean smoothTurnAllowed = false;

    /**
     * Heading that MoveTowardGoalAngle turns myAngle toward; Evade sets it equal to myAngle so
     * leftover steering does not undo the turn.
     */
    private float myGoalAngle;
    /**
     * Percent chance, from 10 to 50 and fixed per Init, that an AI already on its goal heading
     * picks a new one on a given call.
     */
    private float angleChangeBehavior;

    public AI()
    {
        Init();
        
        // mySound stays null when sound is off, which is why Think checks it before use.
        if (SoundManager.soundEnabled)
        {
            mySound = new SoundManager("AIengine.wav");
            mySound.StartLoop();
        }
    }

    public AI(Vertex startingPosition)
    {
        super(startingPosition);
        Init();
        myPosition = startingPosition;
        
        if (SoundManager.soundEnabled)
        {
            mySound = new SoundManager("AIengine.wav");
            mySound.StartLoop();
        }
    }

    private void Init()
    {
        // The random start keeps half a line spacing (50 units) in from each side of the grid and
        // sits at floor height Globals.z so IsOnGrid holds.
        myPosition = new Vertex(
            Globals.mp.random(
                Globals.LINE_SPACING * 0.5f,
                Globals.GRID_SIZE - Globals.LINE_SPACING * 0.5f),
            Globals.mp.random(
                Globals.LINE_SPACING * 0.5f,
                Globals.GRID_SIZE - Globals.LINE_SPACING * 0.5f),
            Globals.z);

        if (smoothTurnAllowed)
        {
            myAngle = Globals.mp.random(0, PConstants.TWO_PI);
        }
        else
        {
            // Truncating random(0, 4) gives 0 to 3, one case per axis direction; for example 2.7
            // becomes 2 and the heading is PI.
            int r = (int) Globals.mp.random(0, 4);
            switch (r)
            {
                case 0: myAngle = 0; break;
                case 1: myAngle = PConstants.PI * 0.5f; break;
                case 2: myAngle = PConstants.PI; break;
                case 3: myAngle = PConstants.PI * 1.5f; break;

                default: break;
            }
        }

        myGoalAngle = myAngle;
        angleChangeBehavior = Globals.mp.random(10, 50);
        // The first goal is offset from the starting heading, so smooth turning starts at once.
        ComputeNewGoalAngle();

        myColour = new RandomColour(128, 192);
        myLightBeam.SetColour(myColour);
    }

    public void Think()
    {
        if (mySound != null)
        {
            mySound.ComputeSpatial(Globals.mp.GetPlayer(), this);
        }

        if (myZapSound != null)
        {
            myZapSound.ComputeSpatial(Globals.mp.GetPlayer(), this);
        }

        // Steering only happens on the grid; an AI that is falling keeps its heading while Move
        // pulls it down.
        if (IsOnGrid())
        {
            MoveRandomly();

            if (Globals.mp.hardMode)
            {
                AvoidHoles();
            }

            AvoidEdges();

            AvoidBeams();
        }

        // Recomputed on every call so that heading and speed changes from the steps above reach
        // Move.
        CalcVelocityVector();
    }

    private void MoveRandomly()
    {
        // Smooth steering runs when it is enabled globally, or in hard mode once the player's high
        // score reaches 100. Otherwise an AI rarely turns on its own: 10 out of 2000, about 0.5%
        // per call, triggers a quarter turn.
        if (smoothTurnAllowed || (Globals.mp.hardMode && Globals.mp.GetPlayer().GetHighScore() >= 100))
        {
            MoveTowardGoalAngle();
        }
        else
        {
            if (Globals.mp.random(0, 2000) < 10)
            {
                Evade();
            }
        }
    }

    private void MoveTowardGoalAngle()
    {
        // Each call closes the gap by at most turningSpeed (0.03 radians) without overshooting; a
        // goal 0.1 above the heading is reached in four calls of 0.03, 0.03, 0.03 and 0.01.
        if (myGoalAngle < myAngle)
        {
            myAngle -= Math.min(turningSpeed, Math.abs(myAngle - myGoalAngle));
        }
        else if (myGoalAngle > myAngle)
        {
            myAngle += Math.min(turningSpeed, Math.abs(myAngle - myGoalAngle));
        }
        else if (Globals.mp.random(0, 100) < angleChangeBehavior)
        {
            // A new goal is picked only once the heading equals the goal, with angleChangeBehavior
            // as the percent chance.
            ComputeNewGoalAngle();
        }
    }

    private void ComputeNewGoalAngle()
    {
        // The goal drifts by up to a quarter of PI either way from its previous value, not from
        // the current heading, and it is never wrapped into 0..TWO_PI.
        myGoalAngle += Globals.mp.random(-0.25f * PConstants.PI, 0.25f * PConstants.PI);
    }

    private void Evade()
    {
        // Equal odds of turning by HALF_PI one way or the other.
        if (Globals.mp.random(0, 100) < 50)
        {
            myAngle += PConstants.HALF_PI;
        }
        else
        {
            myAngle -= PConstants.HALF_PI;
        }

        myGoalAngle = myAngle;
    }

    private void AvoidEdges()
    {
        final float edgeBoundary = Globals.LINE_SPACING * 0.5f;

        // Speed jitters by up to acceleration on each call before the clamp below.
        mySpeed += Globals.mp.random(-acceleration, acceleration);

        // Tests the next step, position plus one velocity, against a 50-unit band inside each
        // edge; an AI near a corner can Evade twice in one call, once per axis.
        if (myPosition.x + myVelocity.x < edgeBoundary)
        {
            Evade();
        }
        else if (myPosition.x + myVelocity.x > Globals.GRID_SIZE - edgeBoundary)
        {
            Evade();
        }
        if (myPosition.y + myVelocity.y < edgeBoundary)
        {
            Evade();
        }
        else if (myPosition.y + myVelocity.y > Globals.GRID_SIZE - edgeBoundary)
        {
            Evade();
        }

        // Speeds are negative, so this keeps mySpeed between MAX_SPEED (-10) and MIN_SPEED (-3):
        // -12 becomes -10 and -1 becomes -3.
        if (mySpeed < MAX_SPEED)
        {
            mySpeed = MAX_SPEED;
        }
        if (mySpeed > MIN_SPEED)
        {
            mySpeed = MIN_SPEED;
        }
    }

    private void AvoidHoles()
    {
        // Looks two velocity steps ahead, closer than the four steps AvoidBeams uses.
        Vertex future = myPosition.Clone();
        PVector v = new PVector(myVelocity.x, myVelocity.y, myVelocity.z);
        v.mult(2);
        future.add(v);

        if (Globals.mp.CheckHole(future))
        {
            Evade();
        }
    }

    private void AvoidBeams()
    {
        Vertex future = myPosition.Clone();
        PVector v = new PVector(myVelocity.x, myVelocity.y, myVelocity.z);
        v.mult(4);
        boolean futureBad = false;
        // Tests the player's beam first, then each beam from GetAIs, and stops at the first hit.
        future.add(v);

        if (WillHitBeam(Globals.mp.GetPlayer().GetLightBeam(), future))
        {
            futureBad = true;
        }
        else
        {
            ArrayList<AI> AIs = Globals.mp.GetAIs();
            for (int i = 0; i < AIs.size(); ++i)
            {
                AI ai = AIs.get(i);
                if (WillHitBeam(ai.GetLightBeam(), future))
                {
                    futureBad = true;
                    break;
                }
            }
        }

        if (futureBad)
        {
            Evade();
        }
    }

    private boolean WillHitBeam(LightBeam beam, Vertex position)
    {
        ArrayList<Vertex> points = beam.GetPoints();
        // Beams with fewer than five points never count as a hit, which also keeps last from going
        // negative for this AI's own beam.
        if (points.size() < 5)
        {
            return false;
        }

        int last;
        // The newest points of this AI's own beam lie just behind it and would otherwise always
        // count as a hit.
        if (beam == myLightBeam)
        {
            // Ignore last four points in my own beam
            last = points.size() - 5;
        }
        else
        {
            last = points.size() - 1;
        }

        for (int i = 0; i <= last; ++i)
        {
            Vertex p = points.get(i);
            // A hit is any beam point within 20 units of the look-ahead position.
            if (PVector.dist(p, position) < 20)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void Respawn()
    {        
        // The beam is replaced before Init, so the old trail is dropped and Init's SetColour
        // applies to the new one.
        myLightBeam = new LightBeam();
        myVelocity.z = 0;
        // CalcVelocityVector carries z over from the old velocity, so the fall speed must be
        // zeroed here.
        mySpeed = MIN_SPEED;
        
        this.Init();

        // Reached from Character.Move once the AI has dropped below -1000 in z or its score has
        // gone negative.
        Globals.mp.CreateNewAI();
    }
}
