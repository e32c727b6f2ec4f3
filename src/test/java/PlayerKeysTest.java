/*
 * Checks the player's keys and mouse turning in one Normal game. W gives speed -3.3 and Up presses
 * stop at -10; S then moves it 0.3, to -9.7, and Down presses stop at -3. D held over two press
 * events turns only one quarter, Left then A turn back two quarters, a left drag leaves the angle
 * between quarters, and R returns it to the angle before the drag and sets the camera spin from
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

import processing.core.PConstants;

public class PlayerKeysTest
{
	@Test
	public void keysSpeedUpSlowDownTurnOncePerPressAndDragTurnsUntilSnapped() throws Exception
	{
		VectorRunner game = RunningGame.Start("Normal");
		Player player = game.GetPlayer();
		RunningGame.Press('w', 87);
		assertEquals(-3.3f, player.mySpeed, 0.0001);
		for (int i = 0; i < 30; i++)
			RunningGame.Press(PConstants.CODED, KeyEvent.VK_UP);
		assertEquals(-10, player.mySpeed, 0);
		RunningGame.Press('s', 83);
		assertEquals(-9.7f, player.mySpeed, 0.0001);
		for (int i = 0; i < 30; i++)
			RunningGame.Press(PConstants.CODED, KeyEvent.VK_DOWN);
		assertEquals(-3, player.mySpeed, 0);

		float angle = player.GetAngle();
		// Two press events with no release between them must count as one turn.
		RunningGame.Hold('d', 68);
		RunningGame.Hold('d', 68);
		RunningGame.Release();
		assertEquals(angle + PConstants.HALF_PI, player.GetAngle(), 0.0001);
		RunningGame.Press(PConstants.CODED, KeyEvent.VK_LEFT);
		RunningGame.Press('a', 65);
		assertEquals(angle - PConstants.HALF_PI, player.GetAngle(), 0.0001);

		RunningGame.Drag(PConstants.LEFT, 500, 400, 300, 400);
		RunningGame.Frames(3);
		RunningGame.Run(() -> game.mouseReleased());
		float turned = player.GetAngle();
		assertNotEquals(0, Math.IEEEremainder(turned, PConstants.HALF_PI), 0.01);
		RunningGame.Press('r', 82);
		assertEquals(angle - PConstants.HALF_PI, player.GetAngle(), 0.0001);
		assertEquals(Math.PI / 2 - player.GetAngle(), game.rotationGoal.z, 0.0001);
	}
}
