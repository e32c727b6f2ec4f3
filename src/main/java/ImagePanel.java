/*
 * AWT panel that paints the image at the given path as its background, stretched over the panel.
 * The start page places it in a frame with no layout manager, so it sets its own bounds to cover
 * the whole 1024 by 768 window; its labels and buttons are placed on it with setBounds. Children
 * that set no colour of their own, such as the buttons, draw their text in white.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

import javax.swing.ImageIcon;

public class ImagePanel extends Panel
{
	private Image picture;

	public ImagePanel(String filename)
	{
		picture = new ImageIcon(filename).getImage();
		setBounds(0, 0, 1024, 768);
		setForeground(Color.white);
	}

	@Override
	public void paint(Graphics g)
	{
		g.drawImage(picture, 0, 0, getWidth(), getHeight(), this);
		super.paint(g);
	}
}
