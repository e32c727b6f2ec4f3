/*
 * Checks the start page and the switch to the game. The window must be titled Vector Runner, with
 * an ImagePanel as first child covering 1024 by 768 and holding each label and both mode buttons
 * fully inside it, and Hard must have a listener. Clicking Normal must leave the game as the
 * window's only child, not in hard mode, with a player and five GetAIs entries, and keyboard focus
 * must reach it within about five seconds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class StartPageTest
{
	/**
	 * True when the focus owner is the game or lies inside it.
	 */
	private static boolean HasFocus(Component game)
	{
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return owner != null && SwingUtilities.isDescendingFrom(owner, game);
	}

	@Test
	public void startPageOffersBothModesAndNormalReplacesItWithTheGame() throws Exception
	{
		MainClass window = RunningGame.Open();
		assertEquals("Vector Runner", window.getTitle());
		Component page = window.getComponent(0);
		assertTrue(page instanceof ImagePanel);
		assertEquals(new Rectangle(0, 0, 1024, 768), page.getBounds());
		for (String text : new String[] {"Select Game Mode", "Game difficulty remains constant",
				"Game difficulty increases as your score increases", "Version 1.3.4", "Normal", "Hard"})
		{
			Component c = RunningGame.Find(window, text);
			assertNotNull(text, c);
			assertSame(page, c.getParent());
			assertTrue(text, c.isShowing() && page.getBounds().contains(c.getBounds()));
		}
		assertTrue(((Button) RunningGame.Find(window, "Hard")).getActionListeners().length > 0);

		VectorRunner game = RunningGame.Start("Normal");
		assertFalse(game.hardMode);
		assertEquals(1, window.getComponentCount());
		assertSame(game, window.getComponent(0));
		assertNotNull(game.GetPlayer());
		assertEquals(5, game.GetAIs().size());
		for (int i = 0; i < 100 && !HasFocus(game); i++)
			Thread.sleep(50);
		assertTrue("keys go to the game", HasFocus(game));
	}
}
