/*
 * Checks the game's rules against one shared Normal game, which supplies the sketch that color and
 * the drawing state need. Colour clamping, Vertex easing, LightBeam crossings on hand-made beams,
 * and turning and pace with fixed positions and a fixed random seed are each tested directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PConstants;

public class RulesTest
{
	private static VectorRunner game;

	@BeforeClass
	public static void StartGame() throws Exception
	{
		game = RunningGame.Start("Normal");
	}

	/**
	 * Takes x, y pairs and places every point at height 50, so xy must have an even length.
	 */
	private static LightBeam Beam(float... xy)
	{
		LightBeam beam = new LightBeam();
		for (int i = 0; i < xy.length; i += 2)
			beam.AddVertex(new Vertex(xy[i], xy[i + 1], 50));
		return beam;
	}

	@Test
	public void colourClampsOnlyWhenDrawnAndFillClampsBeforeAddingBrightness() throws Exception
	{
		RunningGame.Run(() -> {
			Colour c = new Colour(300, -20, 100);
			c.Stroke();
			assertEquals(game.color(255, 0, 100), game.g.strokeColor);
			// With a brightness, raw channels shift before clamping: 300 - 100 = 200, while -20 -
			// 100 and 100 - 100 both give 0.
			c.Stroke(-100f);
			assertEquals(game.color(200, 0, 0), game.g.strokeColor);
			// Fill clamps first: 300 becomes 255, and 255 - 100 = 155.
			c.Fill(-100);
			assertEquals(game.color(155, 0, 0), game.g.fillColor);
			c.Stroke(false);
			assertFalse(game.g.stroke);
			assertEquals(300, c.r, 0);
		});
	}

	@Test
	public void vertexEasesATenthPerStepSplitsFixedStepsAndNeverOvershoots()
	{
		// 200 to 700 is 500 away; a tenth of that is 50, giving 250.
		Vertex eye = new Vertex(0, 0, 200);
		eye.MoveToward(new Vertex(0, 0, 700));
		assertEquals(250, eye.z, 0.001);
		// Half a unit away a tenth would be only 0.05, yet z must land on 700 exactly, so a small
		// remainder snaps to the goal.
		eye = new Vertex(0, 0, 699.5f);
		eye.MoveToward(new Vertex(0, 0, 700));
		assertEquals(700, eye.z, 0);

		Vertex v = new Vertex();
		// A fixed step of 1 toward (-3, 4), length 5, moves along (-0.6, 0.8).
		v.MoveToward(new Vertex(-3, 4, 0), 1);
		assertEquals(-0.6f, v.x, 0.0001);
		assertEquals(0.8f, v.y, 0.0001);
		v.MoveToward(new Vertex(-3, 4, 0), 100);
		assertEquals(-3, v.x, 0);
		assertEquals(4, v.y, 0);
	}

	@Test
	public void beamsCrossOnlyOnTheFloorBetweenSegmentsWithDifferentSlopes()
	{
		LightBeam mine = Beam(100, 0, 200, 0);
		LightBeam diagonal = Beam(0, 0, 30, 30, 60, 60, 90, 90, 120, 120);
		assertTrue(mine.IsInCollision(diagonal, new Vertex(0, 100, 50)));
		assertEquals(50, Globals.lastCollision.x, 0.001);
		// Raising the third point from 50 to 51 loses the hit, so crossings count only at the
		// beams' height.
		assertFalse(mine.IsInCollision(diagonal, new Vertex(0, 100, 51)));
		assertFalse(mine.IsInCollision(diagonal, new Vertex(0, -100, 50)));
		assertFalse(mine.IsInCollision(Beam(0, 0, 30, 30, 60, 60, 90, 90), new Vertex(0, 100, 50)));
		assertFalse(Beam(100, 0).IsInCollision(diagonal, new Vertex(0, 100, 50)));

		LightBeam upright = Beam(50, 0, 50, 30, 50, 60, 50, 90, 50, 120);
		assertTrue(mine.IsInCollision(upright, new Vertex(0, 100, 50)));
		assertFalse(Beam(50, 150, 0, 0).IsInCollision(upright, new Vertex(50, 10, 50)));
		assertTrue(Beam(40, 100, 0, 0).IsInCollision(diagonal, new Vertex(40, 0, 50)));

		LightBeam loop = Beam(0, -300, 0, 0, 100, 0, 100, 100, 0, 100);
		assertTrue(loop.IsInCollision(loop, new Vertex(-50, -100, 50)));
		assertFalse(loop.IsInCollision(loop, new Vertex(20, -50, 50)));
		assertTrue(Beam(100, 100, 200, 200).IsInCollision(loop, new Vertex(20, -50, 50)));

		// A point 10 units past the last one is not kept, so the count stays 2.
		mine.AddVertex(new Vertex(210, 0, 50));
		assertEquals(2, mine.GetPoints().size());
	}

	/**
	 * Puts the rider at a copy of the point, facing angle 0 at speed -3, seeds Processing's random
	 * generator with 7 so any random choice repeats, calls Think once and returns the angle it
	 * leaves.
	 */
	private static float Turn(AI ai, Vertex at)
	{
		ai.myPosition = at.Clone();
		ai.SetAngle(0);
		ai.mySpeed = -3;
		ai.CalcVelocityVector();
		game.randomSeed(7);
		ai.Think();
		return ai.GetAngle();
	}

	@Test
	public void aisTurnAQuarterForEdgesBeamsAndInHardModeHolesAhead() throws Exception
	{
		RunningGame.Run(() -> {
			game.GetAIs().clear();
			AI ai = new AI();
			Vertex middle = new Vertex(5000, 5000, 50);
			assertEquals(0, Turn(ai, middle), 0);
			assertEquals(PConstants.HALF_PI, Math.abs(Turn(ai, new Vertex(30, 5000, 50))), 0.0001);

			// The hole sits 6 units toward smaller x from the middle point; it must change the
			// angle only once hardMode is on.
			game.AddHole(new Vertex(4994, 5000, 50));
			assertEquals(0, Turn(ai, middle), 0);
			game.hardMode = true;
			assertEquals(PConstants.HALF_PI, Math.abs(Turn(ai, middle)), 0.0001);
			game.hardMode = false;
			game.ClearHoles();

			game.GetAIs().add(ai);
			ai.myLightBeam = Beam(4988, 5000, 4988, 5100, 4988, 5200, 4988, 5300, 4988, 5400, 4988, 5500);
			assertEquals(PConstants.HALF_PI, Math.abs(Turn(ai, middle)), 0.0001);
			ai.myLightBeam = Beam(4988, 5100, 4988, 5200, 4988, 5300, 4988, 5000, 4988, 5400);
			assertEquals(0, Turn(ai, middle), 0);
		});
	}

	@Test
	public void paceFollowsModeAndScoreAndRidersOffTheGridFallAndComeBack() throws Exception
	{
		RunningGame.Run(() -> {
			Vertex start = new Vertex(200, 300, 50);
			assertSame(start, new AI(start).GetPosition());
			AI ai = new AI();
			ai.mySpeed = -1;
			ai.CalcVelocityVector();
			assertEquals(-3, ai.mySpeed, 0);
			game.hardMode = true;
			ai.myScore = 80;
			ai.CalcVelocityVector();
			assertEquals(-10, ai.mySpeed, 0);
			// With the player's high score at 100, the same call turns -3 into -3 × 1.4444445,
			// about -4.33.
			game.GetPlayer().highScore = 100;
			ai.mySpeed = -3;
			ai.CalcVelocityVector();
			assertEquals(-3 * 1.4444445f, ai.mySpeed, 0.0001);
			game.hardMode = false;

			ai.myPosition = new Vertex(10010, 5000, 50);
			ai.SetAngle(PConstants.PI);
			ai.CalcVelocityVector();
			Globals.SetDrawTime(20);
			ai.Move();
			ai.Move();
			assertTrue(ai.GetPosition().z < 50);
			ai.GetPosition().z = -1001;
			ai.Move();
			assertEquals(50, ai.GetPosition().z, 0);
			assertEquals(0, ai.GetScore());

			ai.myScore = -1;
			Vertex before = ai.GetPosition().Clone();
			ai.Move();
			assertEquals(0, ai.GetScore());
			assertTrue(before.dist(ai.GetPosition()) > 10);
		});
	}
}
