/*
 * Checks the goals the camera eye eases toward in one Normal game. Space steps through three
 * heights above the player's floor, each with its own tilt, and the wheel shifts the height goal.
 * A right drag tilts the view, and moving the held mouse elsewhere sets the tilt to 0 and adds 1
 * to the spin. Releasing the button puts the goal's x back on the player and its y back where the
 * eye was before the drag, and the next frame sets the spin to PI/2 minus the player's angle.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import processing.core.PConstants;
import processing.event.MouseEvent;

public class CameraTest
{
	@Test
	public void spaceCyclesHeightsWheelZoomsToAtLeast300AndRightDragTiltsAndSpringsBack() throws Exception
	{
		VectorRunner game = RunningGame.Start("Normal");
		float floor = game.GetPlayer().GetPosition().z;
		float[][] modes = {{2000, 0.9353982f}, {3000, 0}, {500, (float) (Math.PI / 2.5)}};
		for (float[] mode : modes)
		{
			RunningGame.Press(' ', 32);
			assertEquals(floor + mode[0], game.eyePositionGoal.z, 0);
			assertEquals(mode[1], game.rotationGoal.x, 0.0001);
		}

		// From the 500 height, three wheel steps give 590, so each step adds 30.
		RunningGame.Run(() -> game.mouseWheel(new MouseEvent(null, 0, MouseEvent.WHEEL, 0, 0, 0, 0, 3)));
		assertEquals(floor + 590, game.eyePositionGoal.z, 0);
		RunningGame.Run(() -> game.mouseWheel(new MouseEvent(null, 0, MouseEvent.WHEEL, 0, 0, 0, 0, -30)));
		assertEquals(300, game.eyePositionGoal.z, 0);

		float eyeY = game.eyePosition.y;
		RunningGame.Drag(PConstants.RIGHT, 500, 400, 500, 100);
		RunningGame.Frames(2);
		assertEquals(Math.PI / 2, game.rotationGoal.x, 0.0001);
		float spin = game.rotationGoal.z;
		RunningGame.Run(() -> {
			game.mouseX = 300;
			game.mouseY = 1000;
		});
		RunningGame.Frames(2);
		assertEquals(0, game.rotationGoal.x, 0);
		assertEquals(spin + 1, game.rotationGoal.z, 0.0001);

		RunningGame.Run(() -> {
			game.eyePositionGoal.x += 400;
			game.eyePositionGoal.y += 400;
			game.mouseReleased();
		});
		assertEquals(game.GetPlayer().GetPosition().x, game.eyePositionGoal.x, 0);
		assertEquals(eyeY, game.eyePositionGoal.y, 0);
		RunningGame.Frames(1);
		assertEquals(Math.PI / 2 - game.GetPlayer().GetAngle(), game.rotationGoal.z, 0.0001);
	}
}
