/*
 * Test helper: opens the game's window as MainClass.main does, presses Normal or Hard on the start
 * page, and runs test steps on the sketch's own animation thread just before a draw, where
 * Processing also hands the game its key and mouse events.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Button;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class RunningGame
{
	static MainClass window;
	static VectorRunner game;
	private static final ConcurrentLinkedQueue<FutureTask<?>> steps = new ConcurrentLinkedQueue<>();

	static MainClass Open() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			window = new MainClass();
			window.setVisible(true);
		});
		return window;
	}

	/** Clicks the start page's button with this label and waits for the game's first frames. */
	static VectorRunner Start(String mode) throws Exception
	{
		if (window == null)
			Open();
		Button button = (Button) Find(window, mode);
		while (!button.isShowing())
			Thread.sleep(50);
		Thread.sleep(500);
		Point at = button.getLocationOnScreen();
		Robot mouse = new Robot();
		mouse.mouseMove(at.x + 10, at.y + 10);
		mouse.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		mouse.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		long end = System.currentTimeMillis() + 60000;
		while (Globals.mp == null || Globals.mp.frameCount < 3)
		{
			assertTrue("the game never drew", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		game = Globals.mp;
		game.registerMethod("pre", new RunningGame());
		Frames(2);
		return game;
	}

	/** Called by Processing before each draw. */
	public void pre()
	{
		FutureTask<?> step;
		while ((step = steps.poll()) != null)
			step.run();
	}

	static <T> T Call(Callable<T> step) throws Exception
	{
		FutureTask<T> task = new FutureTask<>(step);
		steps.add(task);
		return task.get(30, TimeUnit.SECONDS);
	}

	static void Run(Runnable step) throws Exception
	{
		Call(() -> { step.run(); return null; });
	}

	static void Frames(int count) throws Exception
	{
		int target = Call(() -> game.frameCount) + count;
		while (Call(() -> game.frameCount) < target)
			Thread.sleep(1);
	}

	/** A key press as Processing hands it to the game; the key stays held until Release. */
	static void Hold(int key, int keyCode) throws Exception
	{
		Run(() -> {
			game.key = (char) key;
			game.keyCode = keyCode;
			game.keyPressed();
		});
	}

	static void Release() throws Exception
	{
		Run(() -> game.keyReleased());
	}

	static void Press(int key, int keyCode) throws Exception
	{
		Hold(key, keyCode);
		Release();
	}

	/** Presses a mouse button at one point and moves the mouse on to another while it is held. */
	static void Drag(int button, int fromX, int fromY, int toX, int toY) throws Exception
	{
		Run(() -> {
			game.mouseButton = button;
			game.mouseX = fromX;
			game.mouseY = fromY;
			game.mousePressed();
			game.mouseX = toX;
			game.mouseY = toY;
		});
	}

	/** The HUD lines of the last frame drawn. */
	static String Hud() throws Exception
	{
		return Call(() -> String.join("\n", Globals.HudText));
	}

	/** Gives the AI a five-point beam standing across the player's path, 40 units ahead. */
	static void BeamAcrossPlayerPath(AI ai) throws Exception
	{
		Run(() -> {
			Vertex p = game.GetPlayer().GetPosition();
			Vertex v = new Vertex(game.GetPlayer().GetVelocity().x, game.GetPlayer().GetVelocity().y, 0);
			v.normalize();
			ai.myLightBeam = new LightBeam();
			for (int i = -2; i <= 3; i++)
				ai.myLightBeam.AddVertex(new Vertex(p.x + 40 * v.x - 30 * i * v.y, p.y + 40 * v.y + 30 * i * v.x, 50));
			ai.myPosition = ai.myLightBeam.GetPoints().get(5).Clone();
			ai.SetAngle(game.GetPlayer().GetAngle() + (float) Math.PI / 2);
			game.GetAIs().retainAll(java.util.List.of(ai));
		});
	}

	static Component Find(Container container, String text)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof Label && ((Label) c).getText().equals(text)
					|| c instanceof Button && ((Button) c).getLabel().equals(text))
				return c;
			if (c instanceof Container && Find((Container) c, text) != null)
				return Find((Container) c, text);
		}
		return null;
	}
}
