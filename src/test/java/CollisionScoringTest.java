/*
 * Plays one Normal game from its first beam hit to a restart. Frames run until the first GetAIs
 * entry, whose beam lies across the moving player's path, scores, and the player must have lost a
 * life and be holding position again. AddPoint reaching 100 must give no message, while reaching
 * 200 with an equal high score grants an extra life. Three falls end the game, W cannot leave the
 * game-over screen, and Esc brings a new player with five GetAIs entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollisionScoringTest
{
	@Test
	public void beamHitsPayTheOwnerAndLivesRunOutIntoGameOverUntilEsc() throws Exception
	{
		VectorRunner game = RunningGame.Start("Normal");
		Player player = game.GetPlayer();
		AI owner = game.GetAIs().get(0);
		RunningGame.Press('w', 87);
		RunningGame.BeamAcrossPlayerPath(owner);
		// Capped at 100 frames so a missed hit fails the asserts instead of hanging.
		for (int i = 0; i < 100 && RunningGame.Call(owner::GetScore) == 0; i++)
			RunningGame.Frames(1);
		assertEquals(1, owner.GetScore());
		assertEquals(0, player.GetScore());
		assertEquals("2 lives", player.additionalTextToDrawWithScore);
		assertTrue(player.drawScoreFrames > 0);
		RunningGame.Frames(1);
		assertTrue(RunningGame.Hud().contains("Holding Position"));

		RunningGame.Run(() -> {
			player.myScore = 99;
			player.highScore = 150;
			player.AddPoint();
		});
		assertEquals(null, player.additionalTextToDrawWithScore);
		RunningGame.Run(() -> {
			player.myScore = 199;
			player.highScore = 199;
			player.AddPoint();
		});
		assertEquals("Extra Life: 3 lives", player.additionalTextToDrawWithScore);

		for (int life = 3; life > 0; life--)
		{
			RunningGame.Press('w', 87);
			RunningGame.Run(() -> player.GetPosition().z = -1001);
			RunningGame.Frames(2);
		}
		String hud = RunningGame.Hud();
		assertTrue(hud, hud.contains("Game Over\nHighest Score: 200 Points\nPress ESC to play again"));
		RunningGame.Press('w', 87);
		assertTrue(RunningGame.Hud().contains("Game Over"));

		RunningGame.Press(27, 27);
		RunningGame.Frames(1);
		assertFalse(RunningGame.Hud().contains("Game Over"));
		assertNotSame(player, game.GetPlayer());
		assertEquals(5, game.GetAIs().size());
	}
}
