/*
 * Checks the HUD and pausing in one Normal game. Holding Tab shows the score block, and releasing
 * it hides it. P freezes the moving player, shows the resume hint and mutes music, background and
 * zap sounds; Pause/Break resumes and unmutes the background. Esc pauses and opens the keys
 * window, and closing that window leaves the game paused until a second Esc.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

import processing.core.PConstants;

public class HudPauseTest
{
	/**
	 * Looks the keys window up by title among this JVM's frames; null if none matches.
	 */
	private static Frame KeysWindow()
	{
		for (Frame frame : Frame.getFrames())
			if (frame.getTitle().equals("Vector Runner Keys"))
				return frame;
		return null;
	}

	@Test
	public void tabShowsScorePausingStopsAndMutesAndEscShowsTheKeys() throws Exception
	{
		VectorRunner game = RunningGame.Start("Normal");
		Player player = game.GetPlayer();
		RunningGame.Hold(PConstants.TAB, KeyEvent.VK_TAB);
		RunningGame.Frames(1);
		assertTrue(RunningGame.Hud().contains(
				"Current Score: No points, be careful!\nHigh Score: 0 Points\n3 lives"));
		RunningGame.Release();
		RunningGame.Frames(1);
		assertFalse(RunningGame.Hud().contains("High Score"));

		RunningGame.Press('w', 87);
		RunningGame.Press('p', 80);
		Vertex paused = player.GetPosition().Clone();
		RunningGame.Frames(3);
		assertEquals(0, paused.dist(player.GetPosition()), 0);
		assertTrue(RunningGame.Hud().contains("Paused, press P or Pause/Break to resume"));
		assertTrue(game.music.audioPlayer.isMuted() && game.backgroundSounds.audioPlayer.isMuted()
				&& player.myZapSound.audioPlayer.isMuted());
		RunningGame.Press(PConstants.CODED, KeyEvent.VK_PAUSE);
		RunningGame.Frames(2);
		assertTrue(paused.dist(player.GetPosition()) > 0);
		assertFalse(RunningGame.Hud().contains("Paused"));
		assertFalse(game.backgroundSounds.audioPlayer.isMuted());

		RunningGame.Press(27, 27);
		// In Processing a key still at 27 after keyPressed closes the sketch, so Esc must be
		// cleared to 0.
		assertEquals(0, game.key);
		assertTrue(Globals.IsPaused());
		Frame keys = KeysWindow();
		assertTrue(keys.isShowing());
		keys.dispatchEvent(new WindowEvent(keys, WindowEvent.WINDOW_CLOSING));
		assertFalse(keys.isVisible());
		RunningGame.Press(27, 27);
		assertFalse(Globals.IsPaused());
	}
}
