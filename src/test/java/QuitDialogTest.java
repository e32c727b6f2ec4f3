/*
 * Checks that closing asks before quitting. ConfirmExit runs on its own thread because it waits
 * for an answer, while the test polls all windows every 50 ms, for up to 10 seconds, for a showing
 * dialog titled Leaving?. It checks the question label, clicks No on the Swing event thread, and
 * then ConfirmExit must return false within 10 seconds and the window must still be showing.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

public class QuitDialogTest
{
	/**
	 * Depth-first search for a button or label of the given type whose text matches exactly; null
	 * if none does.
	 */
	private static Component Find(Container container, Class<?> type, String text)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof AbstractButton && type.isInstance(c) && text.equals(((AbstractButton) c).getText())
					|| c instanceof JLabel && type.isInstance(c) && text.equals(((JLabel) c).getText()))
				return c;
			if (c instanceof Container && Find((Container) c, type, text) != null)
				return Find((Container) c, type, text);
		}
		return null;
	}

	@Test
	public void closingAsksToQuitAndNoKeepsTheGame() throws Exception
	{
		MainClass window = RunningGame.Open();
		FutureTask<Boolean> answer = new FutureTask<>(window::ConfirmExit);
		new Thread(answer).start();
		JDialog dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "Leaving?".equals(((JDialog) w).getTitle()))
					dialog = (JDialog) w;
		}
		assertTrue(Find(dialog, JLabel.class, "Are you sure you want to quit Vector Runner?") != null);
		AbstractButton no = (AbstractButton) Find(dialog, AbstractButton.class, "No");
		// Gives the dialog time to finish showing before the click.
		Thread.sleep(500);
		EventQueue.invokeLater(no::doClick);
		assertFalse(answer.get(10, TimeUnit.SECONDS));
		assertTrue(window.isShowing());
	}
}
