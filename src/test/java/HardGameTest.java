/*
 * Checks Hard mode in one game. At score 20, W sets the player's speed to -5. With the high score
 * at 200, a hit by the first GetAIs entry's beam must drop the player from 20 to 10 points, give
 * that owner 1 and leave one hole near Globals.lastCollision. A rider placed on that hole must end
 * below Globals.z while the player stays level, and with the high score at 250 the list may fill
 * only to 19.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HardGameTest
{
	@Test
	public void paceRisesWithScoreAndCollisionsAtHighScore200LeaveHolesToFallThrough() throws Exception
	{
		VectorRunner game = RunningGame.Start("Hard");
		assertTrue(game.hardMode);
		Player player = game.GetPlayer();
		RunningGame.Run(() -> player.myScore = 20);
		RunningGame.Press('w', 87);
		assertEquals(-5, player.mySpeed, 0.0001);

		AI owner = game.GetAIs().get(0);
		RunningGame.Run(() -> {
			player.highScore = 200;
			owner.myScore = 0;
		});
		RunningGame.BeamAcrossPlayerPath(owner);
		// The game is paused on the frame of the first hit, so later hits cannot race the checks.
		int[] scores = {20, 0};
		for (int i = 0; i < 100 && scores[0] == 20; i++)
		{
			RunningGame.Frames(1);
			scores = RunningGame.Call(() -> {
				if (player.GetScore() != 20)
					Globals.TogglePaused();
				return new int[] {player.GetScore(), owner.GetScore()};
			});
		}
		assertEquals(10, scores[0]);
		assertEquals(1, scores[1]);
		assertEquals(1, game.holes.size());
		Vertex hole = game.holes.get(0).GetLocation();
		assertEquals(Globals.lastCollision.x, hole.x, 10);
		assertEquals(Globals.lastCollision.y, hole.y, 10);
		// Unpauses so the frames below can run.
		RunningGame.Run(Globals::TogglePaused);

		AI rider = new AI();
		RunningGame.Run(() -> {
			game.GetAIs().add(rider);
			rider.myPosition = hole.Clone();
		});
		RunningGame.Frames(3);
		assertTrue(rider.GetPosition().z < Globals.z);
		assertTrue(player.GetPosition().z == Globals.z);

		int added = RunningGame.Call(() -> {
			player.highScore = 250;
			for (int i = 0; i < 300; i++)
				game.CreateNewAI();
			return game.GetAIs().size();
		});
		assertEquals(15 + 2 * 2, added);
	}
}
