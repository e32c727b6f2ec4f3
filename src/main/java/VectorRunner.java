/*
 * Runs a Processing sketch that draws a 3D grid scene with a player, AI players and holes, and
 * steers a camera that follows the player. setup configures rendering, input and looping sounds,
 * then BeginGame builds the player, the camera state and the starting AIs; ResetGame empties the
 * lists and calls BeginGame again. Each draw call eases the eye toward eyePositionGoal and the
 * rotation toward rotationGoal, then renders the grid, holes, player and AIs, and finally writes
 * the HUD lines gathered in Globals.HudText during that frame. Mouse and key handlers mostly
 * change the goals or Globals flags, so camera changes appear gradually over later frames.
 */
import java.awt.Frame;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import processing.core.PApplet;

public class VectorRunner extends PApplet {
	
	final int MAX_AIs = 15;
	final int STARTING_AIs = 5;
	Vertex eyePosition;
	Vertex eyeUp;
	Vertex eyePositionGoal;
	/**
	 * Eye position saved when a drag starts; mouseReleased passes it to SpringBackEye, which then
	 * sets it back to null.
	 */
	Vertex eyePositionSpringback;
	final float CAMERA_MOVE_SPEED = 30.0f;
	/**
	 * Camera rotation in radians per axis, applied around the focus position in SetRotation and
	 * eased toward rotationGoal.
	 */
	Vertex rotation;
	Vertex rotationGoal;
	Colour gridColour = new Colour(0, 32, 64);
	Vertex mouseDragStart;
	Player thePlayer;
	ArrayList<AI> AIs = new ArrayList <>();
	
	SoundManager backgroundSounds;
	SoundManager music;
	
	public String version = "1.3.4";
	ArrayList <Hole> holes = new ArrayList <>();
	final int MAX_HOLES = 20;
	public boolean hardMode = false;
	private boolean gameOverMode = false;

    public VectorRunner(Frame _frame) {
        super.init();
        frame = _frame;
    }
	
	public void Resized() {
		Character.ReloadImages();
	}
	
	public void setup() {
		
		Globals.mp = this;
        textFont(createFont("Comic Sans MS", 16));

		size(1024,768, P3D);
		smooth();
		
		textMode(SCREEN);
		
		SetupPerspective();
		
		// Wheel events reach mouseWheel as a signed rotation count, which zooms by moving the eye
		// goal.
		addMouseWheelListener(new MouseWheelListener() {
			
			@Override
			public void mouseWheelMoved(MouseWheelEvent evt) {
				mouseWheel(evt.getWheelRotation());
				
			}
		});
		
		
		if (SoundManager.soundEnabled) {
			backgroundSounds = new SoundManager("background.wav");
			backgroundSounds.StartLoop();
			music = new SoundManager("music2.mp3");
			music.StartLoop();
		}
		
		frameRate(60);
		
		BeginGame();
		
		
	}
	
	private void BeginGame() {
		// The player starts at the window centre at height 50, and the eye starts at z 200. The
		// goal is 500 higher, at 700, so the camera pulls back over the first frames.
		Vertex playerPosition = new Vertex(width/2.0f, height/2.0f, Globals.z);
		thePlayer = new Player(playerPosition);
		
		eyePosition = new Vertex(width/2.0f, height/2.0f, 200);
		eyeUp = new Vertex(0,1,0);
		eyePositionGoal = eyePosition.Clone();
		eyePositionGoal.z += 500;
		
		// A tilt of PI/2.5 about X, the same tilt that camera mode 0 restores in FixCamera.
		rotation = new Vertex((float)(Math.PI/2.5), 0, 0);
		rotationGoal = rotation.Clone();
		
		CreateAIPlayers(STARTING_AIs);
		
		gameOverMode = false;
	}
	
	private void ResetGame() {
		AIs.clear();
		holes.clear();
		thePlayer = null;
		
		BeginGame();
	}
	
	private void SetupPerspective() {
		float fov = THIRD_PI;
		// Distance at which a 60 degree field of view spans half the window height; the near and
		// far planes are a tenth of it and twenty times it. For a height of 768, cameraZ is about
		// 665, giving planes near 66.5 and 13300.
		float cameraZ = (height/2.0f) / (float)Math.tan(fov / 2.0f);
		perspective(fov, (width / height) * 1.5f,
				cameraZ/10.0f, cameraZ*20.0f);
	}
	
	public void CreateNewAI() {
		int maxAI = MAX_AIs;
		// In hard mode each full 100 of high score allows two more AIs once the score is above
		// 100; a score of 350 gives 15 + 2*3 = 21.
		if (hardMode) {
			int score = thePlayer.GetHighScore();
			if (  score > 100   ) {
				maxAI += 2 * (score / 100);
			}
		}
		
		// Each call adds at most one AI, with a 20 percent chance, and only while the count is
		// under the cap.
		if ((AIs.size() < maxAI) && (random(0,100) < 20)) {
			AIs.add(new AI());
		}
	}

	private void CreateAIPlayers(int quantity) {
		for (int i = 0; i < quantity; i++) {
			AIs.add(new AI());
		}
	}

	public ArrayList <AI> GetAIs() {
		return AIs;
	}
	public Player GetPlayer() {
		return thePlayer;
	}
	
	public void draw() {
		
		// The counter wraps from above 200 back to 100, so the lowered gains are applied only
		// while it is still under 100, before the first wrap.
		Globals.frameNum++;
		if (Globals.frameNum < 100 && backgroundSounds != null) {
			backgroundSounds.SetGain(-10);
			music.SetGain(-5);
		}
		else if (Globals.frameNum > 200) {
			Globals.frameNum = 100;
		}
		
		
		
		float drawStart = millis();
		try {
			
			// HUD lines are rebuilt every frame: cleared here, then added by the pause, game over
			// and debug code, and drawn near the end.
			if (Globals.HudText.size() > 0) {
				Globals.ClearHudText();
			}
			if (Globals.IsPaused()) {
				Globals.HudText.add("Paused, press P or Pause/Break to resume");
			}
			
			// While skipClearScreens is positive, the previous frame stays on screen and the HUD
			// is not drawn; it counts down by one per frame.
			if (Globals.skipClearScreens < 1) {
				background(0);
			}
			else {
				Globals.skipClearScreens--;
			}
			// The camera is set before SetRotation, whose transforms then apply to everything
			// drawn after them in this frame.
			SetCamera();
			SetRotation();
			DrawGrid();
			DrawHoles();
			
			pointLight(200, 200, 200, eyePosition.x,
				         eyePosition.y,
	                     eyePosition.z);
			ambientLight(128, 128, 128, eyePosition.x, eyePosition.y,
				         eyePosition.z);
			if (gameOverMode) {
				
				Globals.HudText.add("Game Over");
				int highscore = thePlayer.GetHighScore();
				Globals.HudText.add("Highest Score: " + highscore + " Point" + (highscore == 1 ? "" : "s"));
				Globals.HudText.add("Press ESC to play again");
			}
			else {
				// The player is drawn before Move, so it appears at the position from the previous
				// frame.
				thePlayer.Draw();
				thePlayer.Move();
				if (Globals.mouseDown) {
					TurnPlayer();
				}
				if (Globals.IsDebugDisplayOn()) {
					if (Globals.lastCollision != null) {
						DrawCollision();
					}
				}
			}
			// AIs keep drawing, moving and thinking during game over too.
			DrawAIs();

			
			if (Globals.IsDebugDisplayOn()) {
				DisplayDebugInfo();
			}
			
			if (Globals.HudText.size() > 0) {
				if (Globals.skipClearScreens < 1) {
					DrawHud();
				}
			}
			
			Debris.DrawDebris();
			
		}
		catch (Exception e) {
			//variety of unhandled things happen... no need to panic...
		}
		
		// Draw time is recorded even when an exception ended the frame early.
		Globals.SetDrawTime(millis() - drawStart);
		
	}
	
	private void DrawHud() {
		// Drawn flat on the screen with a plain camera and projection, then the 3D view is put
		// back for whatever is drawn after the HUD.
		pushMatrix();
		camera();
		ortho();
		hint(DISABLE_DEPTH_TEST);
		fill(255);
		// Lines start 50 pixels in and 50 down, and are spaced 20 pixels apart.
		int y = 50;
		for (String line : Globals.HudText) {
			text(line, 50, y);
			y += 20;
		}
		hint(ENABLE_DEPTH_TEST);
		SetupPerspective();
		popMatrix();
	}
	
	private void DisplayDebugInfo() {
		Vertex p = thePlayer.GetPosition();
		
		Globals.HudText.add("Draw Time: "+ Globals.GetDrawTime() + " / " + Globals.GetPeakDrawTime());
		Globals.HudText.add("Position:  " +
		        "(" + p.x + ", " + p.y + ", " + p.z + ")");
		
		
		
	}

	private void DrawAIs() {
		for (int i = 0; i < AIs.size(); i++) {
			AI ai = AIs.get(i);
			ai.Draw();
			ai.Move();
			ai.Think();
		}
	}
	
	void DrawCollision() {
		fill(255, 0, 0);
		noStroke();
		// Translating back by the negative offset keeps the sphere's offset from shifting later
		// drawing.
		translate(Globals.lastCollision.x, Globals.lastCollision.y, Globals.lastCollision.z);
		sphere(10);
		translate(-Globals.lastCollision.x, -Globals.lastCollision.y, -Globals.lastCollision.z);
	}
	
	void SetCamera() {
		
		// Eases a tenth of the remaining distance per frame; from z 200 toward 700 the first step
		// is 50.
		eyePosition.MoveToward(eyePositionGoal);
		
		Vertex focus;
		if (gameOverMode) {
			// During game over the camera looks at a fixed point in the middle of the 10000-unit
			// grid, matching the eye goal set by SetGameOver.
			focus = new Vertex(5000,5000,50);
		}
		else {
			focus = thePlayer.GetPosition();
		}
		
		camera(eyePosition.x, eyePosition.y, eyePosition.z,
				focus.x, focus.y, focus.z, eyeUp.x, eyeUp.y, eyeUp.z);
		
	}
	

	public void SetRotation() {
		
		float playerAngle = thePlayer.GetAngle();
		Vertex position;
		if (gameOverMode) {
			
			// The goal stays 0.001 radians ahead of the current spin, so the scene keeps turning
			// slowly around the eye during game over.
			rotationGoal.z = rotation.z + 0.001f;
			position = eyePosition;
			rotationGoal.x = QUARTER_PI;
			rotationGoal.y = 0;
			
		}
		else {
			position = thePlayer.GetPosition();
			// While the right button is dragging, MoveEye controls rotationGoal.z; otherwise the
			// goal follows PI/2 minus the player angle.
			if (Globals.mouseButton != 2) {
				rotationGoal.z = HALF_PI - playerAngle;
			}
		}
			
		
		// Rotation eases by a fixed 0.2 per call, which MoveToward splits across the axes.
		rotation.MoveToward(rotationGoal, 0.2f);
		// Rotations happen about the focus position: translate there, rotate, then translate back.
		translate(position.x, position.y, position.z);

		rotateX(rotation.x);
		rotateY(rotation.y);
		rotateZ(rotation.z);
		
		translate(-position.x, -position.y, -position.z);

	}
	

	/** Under P3D the wheel events reach the GL canvas, which Processing hands to this method. */
	public void mouseWheel(processing.event.MouseEvent event) {
		mouseWheel(event.getCount());
	}

	public void mouseWheel(int delta) {
		if (gameOverMode) return;
		eyePositionGoal.z += (delta * this.CAMERA_MOVE_SPEED);
		// Zooming in stops at z 300.
		if (eyePositionGoal.z < 300) {
			eyePositionGoal.z = 300;
		}
	}
	
	public void keyPressed() {
		if (key == 'p' || key == 'P' || keyCode == java.awt.event.KeyEvent.VK_PAUSE) {
			if (!gameOverMode) Globals.TogglePaused();
		}
		else if (key == '+' || key == '=')  {
			this.gridColour.Brighten(10);
		}
		else if (key == '-') {
			this.gridColour.Brighten(-10);
		}
		else if (key == 'm' || key == 'M') {
			if (music != null) {
				music.ToggleMute();
			}

		} else if ((key == ' ') && !gameOverMode) {
			this.FixCamera(false);
		} else if (key == '`' || key == '~') {
			Globals.toggleDebugDisplay();
		} else if (key == ESC) {
			// Clearing key stops Processing from quitting the sketch on ESC.
			key = 0; /*disable ESC*/
			if (gameOverMode) {
				ResetGame();
			}
			else {
				Globals.TogglePaused();
				if (Globals.IsPaused()) {
					MainClass.ShowKeys();
				}
			}
		} else if ( keyCode == TAB ) {
			thePlayer.ShowScoreInCorner();
		} else if (!Globals.IsPaused() && !gameOverMode) {
			this.thePlayer.HandleKeypress(key);
		}
	}

	public void keyReleased() {
		Globals.keyDown = false;
		this.thePlayer.HandleKeyReleased();
	}
	
	public void mousePressed() {
		
		if (gameOverMode) return;
		
		// The springback position is captured only on the first press of a drag, so pressing a
		// second button does not overwrite it.
		if (! Globals.mouseDown) {
			eyePositionSpringback = eyePosition.Clone();
		}
		mouseDragStart = new Vertex(mouseX, mouseY, 0);
		Globals.mouseDown = true;
		
		if (this.mouseButton == RIGHT) {
			Globals.mouseButton = 2;
		}
		else {
			Globals.mouseButton = 1;
		}
	}
	
	public void mouseReleased() {
		
		if (gameOverMode) return;
		
		Globals.mouseDown = false;
		Globals.mouseButton = 0;
		if (eyePositionSpringback != null)  {
			this.SpringBackEye();
		}
	}
	
	public void FixCamera(boolean keepExistingCameraMode) {
		if (keepExistingCameraMode) {
			this.FixCamera();
		}
		else {
			Globals.cameraMode++;
			// Space cycles the modes 0, 1, 2 and then back to 0.
			Globals.cameraMode %= 3; //0,1,2
			this.FixCamera();
		}
	}
	
	public void FixCamera() {
		// Each mode sets the eye goal above the player at its own height (500, 2000 or 3000) and
		// sets a tilt that falls from PI/2.5 to 0.
		switch (Globals.cameraMode) {
		case 0: //normal
			eyePositionGoal = thePlayer.GetPosition().Clone();
			eyePositionGoal.z += 500;

			rotationGoal = new Vertex((float)(Math.PI/2.5), 0, 0);
			break;
		case 1:
			eyePositionGoal = thePlayer.GetPosition().Clone();
			eyePositionGoal.z += 2000;

			rotationGoal = new Vertex(0.9353982f, 0, 0);
			break;
		case 2: //above
			eyePositionGoal = thePlayer.GetPosition().Clone();
			eyePositionGoal.z += 3000;

			rotationGoal = new Vertex(0, 0, 0);
			break;
		}

	}
	private void SpringBackEye() {
		// Only x follows the player; y returns to where the drag began, and z is left unchanged.
		eyePositionGoal.x = thePlayer.GetPosition().x;
		eyePositionGoal.y = eyePositionSpringback.y;
		eyePositionSpringback = null;
	}

	public void TurnPlayer() {
		if (this.mouseButton == RIGHT) {
			MoveEye();
		}
		else {
			// The drag start is not reset here, so holding the mouse away from it keeps turning
			// the player every frame; 100 pixels to the left gives 0.01 per frame.
			float xChange = mouseDragStart.x - mouseX;
			xChange *= 0.0001;
			thePlayer.Turn(xChange);
			
		}
	}
	
	public void MoveEye() {
		// Uses only the motion since the last call, because mouseDragStart moves to the mouse each
		// time. After halving, 20 pixels sideways adds 0.1 radians of spin.
		Vertex change = new Vertex(mouseDragStart.x - mouseX, mouseDragStart.y - mouseY, 0);
		
		change.Scale(0.5f);
		rotationGoal.z += (change.x * 0.01f);
		mouseDragStart.x = mouseX;
		mouseDragStart.y = mouseY;
		
		rotationGoal.x += (change.y * 0.005f);
		// The tilt is clamped between 0 and PI/2.
		if (rotationGoal.x < 0) rotationGoal.x = 0;
		if (rotationGoal.x > PI/2) rotationGoal.x = PI/2;
		
	}
	
	void DrawGrid() {
		noFill();
		gridColour.Stroke();
		// Draws 101 lines each way, every 100 units from 0 to 10000, on the z = 0 plane.
		for (float i = 0; i <= Globals.GRID_SIZE; i+=Globals.LINE_SPACING) {
			line(i,0,0, i, Globals.GRID_SIZE,0);
			line(0,i,0, Globals.GRID_SIZE,i,0);
		}
	}

	void DrawHoles() {
		for (Hole hole : holes) {
			hole.Draw();
		}
	}
	
	public void AddHole(Vertex location) {
		int score = thePlayer.GetHighScore();
		int maxHoles = MAX_HOLES;
		// Above a high score of 300, each point allows one more hole, up to 100; a score of 350
		// allows 70.
		if (score > 300) {
			maxHoles += (score - 300);
		}
		if (maxHoles > 100) maxHoles = 100;
		
		// When the list is full, the oldest hole is dropped first.
		if (holes.size() >= maxHoles) holes.remove(0);
		
		holes.add(new Hole(location));
		
	}
	public boolean CheckHole(Vertex location) {
		for (Hole hole : holes) {
			// A location counts as in a hole when it is within 50 units of the hole's location.
			if (Vertex.dist(location, hole.GetLocation()) < 50) return true;
		}
		return false;
	}
	public void ClearHoles() {
		holes.clear();
	}

	public void UpdateRotationGoal(float angle) {
		// Sets both the goal and the current spin, so the view jumps to the new angle instead of
		// easing.
		rotationGoal.z = rotation.z = HALF_PI - angle;
	}
	
	public void SetGameOver() {
		gameOverMode = true;
		eyePositionGoal.x = 5000;
		eyePositionGoal.y = 5000;
		eyePositionGoal.z = 2000;
	}

}
