/*
 * The user-controlled Character: it waits in place until a forward key, turns in quarter turns by
 * key or in small clamped steps through Turn, and keeps its speed between -3 and -10. Move passes
 * the inherited movement through and shifts the camera eye, its goal and its springback by the
 * same vector so the view follows. Score, high score and lives live here; Respawn ends the game
 * when the lives run out. Its messages are pushed into Globals.HudText each frame.
 */
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import processing.core.PConstants;
import processing.core.PVector;

public class Player extends Character
{	
	private SoundManager mySound;
	private boolean holdPosition = false;
	private boolean showScoreInCornerOn = false;
	private int lives = 3;
	
	public Player(Vertex startingPosition)
	{
		super(startingPosition);
		Init();
		
		
		// mySound stays null when sound is off, which Move checks.
		if(SoundManager.soundEnabled)
		{
			mySound = new SoundManager("PlayerEngine.wav");
			mySound.StartLoop();
		}
	}
	
	
	private void Init()
	{
		myAngle = PConstants.PI;
		
		SetColour(new Colour(0, 255, 0));
		CalcVelocityVector();
		// Runs again on each Respawn, so the player waits for a forward key after every death.
		holdPosition = true;
	}

	@Override
	public void Draw()
	{
		super.Draw();
		
		if(Globals.IsDebugDisplayOn())
			DrawAxis();
		
		if(holdPosition)
		{
			Globals.HudText.add("Holding Position... " +
					"Press 'W' or UP to begin.");
		}
		
		if(this.showScoreInCornerOn)
		{
			ShowScoreInCorner();
		}
	}


	@Override
	public void AddPoint()
	{
		myScore ++;
		
		additionalTextToDrawWithScore = null;
		
		// A life is added only when a new high score lands on a multiple of 100, e.g. 99 to 100
		// above any earlier high; points earned below an old high never count.
		if(myScore > highScore)
		{
			highScore = myScore;
		
			if(highScore % 100 == 0){
				lives++;
				additionalTextToDrawWithScore = "Extra Life: " + lives + " " + (lives==1?"life":"lives");
			
			}
			
		}
		drawScoreFrames = MAX_DRAW_SCORE_FRAMES;
	}
	
	
	public void ShowScoreInCorner()
	{
		// The flag stays set until a key is released, so Draw repeats this every frame.
		this.showScoreInCornerOn = true;
		
		if(myScore == 0)
			Globals.HudText.add("Current Score: No points, be careful!");
		else
			Globals.HudText.add("Current Score: " + myScore + " Point" + (myScore == 1 ? "" : "s"));
		
		Globals.HudText.add("High Score: " + highScore + " Point" + (highScore == 1 ? "" : "s"));
		Globals.HudText.add(lives + " " + (lives==1?"life":"lives"));
	}


	private void DrawAxis()
	{
		float x = myPosition.x;
		float y = myPosition.y;
		
		Globals.mp.stroke(255, 0, 0);	
		Globals.mp.line(x, y, Globals.z, x + 200, y, Globals.z);


		Globals.mp.stroke(0, 255, 0);
		Globals.mp.line(x, y, Globals.z, x, y + 200, Globals.z);
		Globals.mp.stroke(0, 0, 255);

		Globals.mp.line(x, y, Globals.z, x, y, Globals.z + 200);
	}
	

	//Has the original function call and then updates the camera position
	@Override
	public PVector Move()
	{
		if(mySound != null)
			mySound.SetGain(-10);
		
		// Returns null while holding or paused, after setting the engine gain to -10.
		if(holdPosition || Globals.IsPaused())
			return null;


		PVector v = super.Move();
		Globals.mp.eyePosition.add(v);
		Globals.mp.eyePositionGoal.add(v);
		if(Globals.mp.eyePositionSpringback != null)
		Globals.mp.eyePositionSpringback.add(v);
		
		return v;
	}
	
	
	@Override
	protected void Respawn()
	{
		// On the last life the game ends and the player is not moved.
		lives --;
		if(lives <1)
		{
			Globals.mp.SetGameOver();
			return;
		}
		
		additionalTextToDrawWithScore = lives + " " + (lives==1?"life":"lives");
		drawScoreFrames = MAX_DRAW_SCORE_FRAMES;
		
		myPosition = new Vertex(Globals.mp.random(50, 9950),
				Globals.mp.random(50, 9950), Globals.z);
		// A fresh beam drops the old trail.
		myLightBeam = new LightBeam();
		myLightBeam.SetColour(myColour);
		myVelocity.z = 0; // take out of z if knocked up
		myAngle = Globals.mp.random(0, PConstants.TWO_PI);
		mySpeed = MIN_SPEED; //negative just means forward
		
		Init();
		
		Globals.mp.FixCamera(true);
		Globals.mp.ClearHoles();
		
		ResetAIsToRightAnglesOnly();
	}


	private void ResetAIsToRightAnglesOnly() 
	{
		AI.smoothTurnAllowed = false;

		ArrayList<AI> AIs = Globals.mp.GetAIs();
	
		for(int i = 0; i < AIs.size(); i++)
		{
			AI ai = AIs.get(i);
			ai.SnapToGrid();
		}
	}


	public void HandleKeyReleased()
			{
				showScoreInCornerOn = false;
				speedBoost = 0;
				CalcVelocityVector();
			}


	public void HandleKeypress(char key)
	{
		// The keyCode tests let the arrow keys work alongside the letters; only the first matching
		// branch runs.
		if(key == 'w' || key == 'W' || Globals.mp.keyCode == KeyEvent.VK_UP) 
		{
			holdPosition = false;

			// Example: -9.9 minus 0.3 is -10.2, which sets speedBoost before the clamp below pulls
			// speed back to -10.
			mySpeed -= acceleration; //negative just means forward
			if(mySpeed < MAX_SPEED)
				speedBoost = -1;
		}
		else if(key == 's' || key == 'S' || Globals.mp.keyCode == KeyEvent.VK_DOWN) 
		{
			mySpeed += acceleration; //positive just means reverse
		}
		
		else if (key == 'a' || key == 'A' || Globals.mp.keyCode == KeyEvent.VK_LEFT)
		{
			// Globals.keyDown blocks repeats until it is cleared, so one press turns once.
			if(!Globals.keyDown)
			{
				Globals.keyDown = true;
				myAngle-=PConstants.HALF_PI; //quarter of a circle
			}
		}
		else if (key == 'd' || key == 'D' || Globals.mp.keyCode == KeyEvent.VK_RIGHT)
		{
			if(!Globals.keyDown)
			{
				Globals.keyDown = true;
	
				myAngle+=PConstants.HALF_PI; //quarter of a circle
			}
		}
		// Snap back onto the grid
		else if(key == '\n' || key == 'r' || key == 'R')
		{
			SnapToGrid();
		}
		
		// Keeps speed in -10 to -3; S can only slow the player back to -3, e.g. -3 plus 0.3 is
		// -2.7 and is reset to -3.
		if(mySpeed > MIN_SPEED) mySpeed = MIN_SPEED;
		if(mySpeed < MAX_SPEED) mySpeed = MAX_SPEED;
		CalcVelocityVector();
	}
	
	
	public void Turn(float change)
	{
		AI.smoothTurnAllowed = true;
		// Each call turns at most 0.03 radians; the eye goal moves 100 times the change, at most 3
		// units, and only while the eye is within 200 in x.
		if(change < -turningSpeed)
			change = -turningSpeed;
		if(change > turningSpeed)
			change = turningSpeed;
		
		if(Math.abs(Globals.mp.eyePosition.x - myPosition.x) < 200) // only move the eye while it is close to the player
		{
			Globals.mp.eyePositionGoal.x += change * 100;
		}
		
		myAngle-=change;
		CalcVelocityVector();
	}
	
	
	@Override
	protected void SnapToGrid()
	{
		super.SnapToGrid();
		Globals.mp.UpdateRotationGoal(myAngle);
	}
}
