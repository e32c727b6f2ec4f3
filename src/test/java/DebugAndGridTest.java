/*
 * Shares one Normal game between two tests. Backquote must add the draw time and the player's
 * exact position to the HUD and record a peak draw time, and tilde, sent with the same key code,
 * must hide them; plus and equals each raise the grid brightness by 10, minus lowers it by 10, and
 * DrawGrid must then stroke with the brightened colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class DebugAndGridTest
{
	private static VectorRunner game;

	@BeforeClass
	public static void StartGame() throws Exception
	{
		game = RunningGame.Start("Normal");
	}

	@Test
	public void backquoteShowsDrawTimeAndPositionAndTildeHidesThem() throws Exception
	{
		RunningGame.Press('`', 192);
		RunningGame.Frames(2);
		Vertex p = game.GetPlayer().GetPosition();
		String hud = RunningGame.Hud();
		assertTrue(hud, hud.contains("Draw Time: "));
		assertTrue(hud, hud.contains("Position:  (" + p.x + ", " + p.y + ", " + p.z + ")"));
		assertTrue(Globals.GetPeakDrawTime() > 0);
		RunningGame.Press('~', 192);
		RunningGame.Frames(1);
		assertFalse(RunningGame.Hud().contains("Draw Time"));
	}

	@Test
	public void plusAndEqualsBrightenTheGridAndMinusDarkensIt() throws Exception
	{
		float start = game.gridColour.GetBrightness();
		RunningGame.Press('+', 521);
		RunningGame.Press('=', 61);
		assertEquals(start + 20, game.gridColour.GetBrightness(), 0.0001);
		RunningGame.Press('-', 45);
		assertEquals(start + 10, game.gridColour.GetBrightness(), 0.0001);
		RunningGame.Frames(1);
		// Runs inside a frame step so the stroke read is the one DrawGrid just set.
		int stroke = RunningGame.Call(() -> {
			game.DrawGrid();
			return game.g.strokeColor;
		});
		assertEquals(game.color(10, 42, 74), stroke);
	}
}
