/*
 * Runs one Normal game from its opening frames. The player must hold still under the holding
 * prompt until W, while the first GetAIs entry already moves and lays a beam of more than one
 * point. An entry dropped below -1000 must come back at Globals.z and stay in the list, and 200
 * CreateNewAI calls must fill the list to exactly 15.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class NormalGameTest
{
	@Test
	public void playerWaitsForForwardWhileAIsRideAndFallenAIsComeBackUpToFifteen() throws Exception
	{
		VectorRunner game = RunningGame.Start("Normal");
		Player player = game.GetPlayer();
		ArrayList<AI> AIs = game.GetAIs();
		Vertex start = player.GetPosition().Clone();
		Vertex aiStart = AIs.get(0).GetPosition().Clone();
		RunningGame.Frames(5);
		assertTrue(RunningGame.Hud().contains("Holding Position... Press 'W' or UP to begin."));
		assertEquals(0, start.dist(player.GetPosition()), 0);
		assertTrue(aiStart.dist(AIs.get(0).GetPosition()) > 10);
		assertTrue(AIs.get(0).GetLightBeam().GetPoints().size() > 1);

		RunningGame.Press('w', 87);
		RunningGame.Frames(5);
		assertFalse(RunningGame.Hud().contains("Holding Position"));
		assertTrue(start.dist(player.GetPosition()) > 10);

		AI fallen = AIs.get(1);
		RunningGame.Run(() -> fallen.GetPosition().z = -1001);
		RunningGame.Frames(2);
		assertEquals(Globals.z, fallen.GetPosition().z, 0);
		assertTrue(AIs.contains(fallen));
		assertTrue(AIs.size() == 5 || AIs.size() == 6);

		// All 200 calls and both size reads run in one step on the animation thread, so no frame
		// changes the list between them.
		int added = RunningGame.Call(() -> {
			int before = AIs.size();
			for (int i = 0; i < 200; i++)
				game.CreateNewAI();
			return AIs.size() - before;
		});
		assertTrue(added > 0);
		assertEquals(15, AIs.size());
	}
}
