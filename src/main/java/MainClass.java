/*
 * Builds a fixed 1024 by 768 AWT window that first shows a start page and, once Normal or Hard is
 * chosen, replaces it with the VectorRunner component with hardMode set. Image paths are built
 * from the location the classes were loaded from, held in a static field so the inner keys viewer
 * can reach it. A separate hidden frame holds the keys image and is shown through the static
 * ShowKeys. Closing the main window asks for confirmation before exiting.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MainClass extends Frame
{

	private static ImageViewer keysViewer;
	private static String rootDir;
	private VectorRunner game;


	public MainClass()
	{
	    super("Vector Runner") ;
	    // Must be set first: the keys viewer and icon paths below append file names to it.
	    rootDir = getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
		keysViewer = new ImageViewer(rootDir + "images/keys.jpg");
		// With no layout manager every child must be placed with setBounds.
		setLayout(null);
	    setSize(1024, 768) ;
	    setIconImage(Toolkit.getDefaultToolkit().getImage(rootDir + "images/icon.jpg"));
	    // Created before SetupStartPage because the start page reads game.version.
	    game = new VectorRunner(this);
	    addWindowListener(new WindowAdapter()
	    	    {public void windowClosing(WindowEvent e) 
	    	      {if (ConfirmExit())System.exit(0);}});
	    setResizable(false);
	    addComponentListener( new ComponentAdapter()
	    {
	    	 public void componentResized( ComponentEvent e )
	    	 {
	    		game.Resized();
	    	 }
	    });
	    SetupStartPage();
	 }

	
	/**
	 * Hidden 800 by 530 frame that paints the keys image 20 pixels down; closing it only hides the
	 * shared viewer, so ShowKeys can open it again.
	 */
	private class ImageViewer extends JFrame
	{
		private Image picture;

		public ImageViewer(String filename)
		{
			setSize(800,530);
			setVisible(false);
			setResizable(false);
			setTitle("Vector Runner Keys");
		    setIconImage(Toolkit.getDefaultToolkit().getImage(rootDir + "images/icon.jpg"));
			picture = new ImageIcon(filename).getImage();
			
			 addWindowListener(new WindowAdapter()
		    	    {public void windowClosing(WindowEvent e) 
		    	      {keysViewer.setVisible(false);}});
		}

		public void ShowImage()
		{
			setVisible(true);
		}

		@Override
		public void paint(Graphics g)
		{
			if (picture != null)
			{
				g.drawImage(picture,0,20,this);
			}
		}
	}
	
	private void SetupStartPage()
	{
	    ImagePanel startPage = new ImagePanel(rootDir + "images/loaderbkg.jpg");
	    startPage.setBackground(Color.black);
	    startPage.setLayout(null);
	    Label label = new Label("Select Game Mode");
	    label.setForeground(new Color(0xffffff));
	    label.setBounds(100,50,150,50);
	    startPage.add(label);
	    
	    label = new Label("Game difficulty remains constant");
	    label.setBounds(220,90,230,50);
	    label.setForeground(new Color(0xffffff));
	    startPage.add(label);
	    Button normalButton = new Button("Normal");
	    normalButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
					StartGame(false);
			}});
	    normalButton.setBounds(100,100,100,25);
	    startPage.add(normalButton);
	    
	    Button hardButton = new Button("Hard");
	    hardButton.setBounds(100,220,100,25);
	    hardButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				StartGame(true);
			}});
	    startPage.add(hardButton);
	    label = new Label("Game difficulty increases as your score increases");
	    label.setBounds(220,210,330,50);
	    label.setForeground(new Color(0xffffff));
	    startPage.add(label);
	    
	    
	    label = new Label("Version " + game.version);
	    label.setBounds(900,700,100,50);
	    label.setForeground(new Color(0x00ff00));
	    startPage.add(label);
	    
	    
	    add(startPage);
	}

	
	private void StartGame(boolean hardMode)
	{
		// Clears the start page so the game is the window's only child.
		removeAll();
		game.hardMode = hardMode;
		add(game);
		game.requestFocus();
	}


	public static void main(String[] args)
	{
	    MainClass m = new MainClass() ;
	    m.setVisible(true) ;
	}
	
	
	public boolean ConfirmExit() 
	{
	      int response = JOptionPane.showConfirmDialog(null,
	         "Are you sure you want to quit Vector Runner?",
	         "Leaving?",
	         JOptionPane.YES_NO_OPTION);
	      // Any answer other than No, including closing the dialog, counts as yes.
	      if (response != JOptionPane.NO_OPTION)
	         return true;
	      else 
	         return false;
	}
	
	public static void ShowKeys()
	{
		// keysViewer is assigned in the MainClass constructor, so this needs a MainClass to exist
		// first.
		keysViewer.ShowImage();
	}
}
