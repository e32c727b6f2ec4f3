/*
 * Wraps one Minim player per file under "sounds/", adding each instance to a static list until
 * Dispose so MuteAll reaches every live sound. stayMuted records a user toggle so that
 * MuteAll(false) leaves that sound silent. ComputeSpatial pans and attenuates by an AI's angle
 * and distance from the player.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import java.util.ArrayList;

public class SoundManager
{
	Minim minim;
	AudioPlayer audioPlayer;
	public static boolean soundEnabled = true;
	
	private static ArrayList<SoundManager> activeSounds = new ArrayList<SoundManager>();
	private static boolean allMuted = false;
	private boolean stayMuted = false;
	
	
	public SoundManager(String filename)
	{
		activeSounds.add(this);
		filename = "sounds/" + filename;
		minim = new Minim(Globals.mp);
		audioPlayer = minim.loadFile(filename, 8192);
		
		System.out.println("Sound effect '" + filename + "' loaded with a buffer size of "
				+ audioPlayer.bufferSize());

		audioPlayer.shiftGain(-80, 0, 1);
	}
	
	
	public static void MuteAll(boolean silence)
	{
		allMuted = silence;
		for(SoundManager man: activeSounds)
		{
			man.Mute(silence);
		}
	}
	
	
	public void ToggleMute()
	{
		if(audioPlayer.isMuted())
		{
			stayMuted = false;
			audioPlayer.unmute();
		}
		else
		{
			stayMuted = true;
			audioPlayer.mute();
		}
	}
	
	public void Mute(boolean silence)
	{
		if(silence)
			audioPlayer.mute();
		else if(!stayMuted)
			audioPlayer.unmute();
	}

	
	public void StartLoop()
	{
		audioPlayer.loop();
	}
	
	public void Play()
	{
		audioPlayer.rewind();
		audioPlayer.play();
	}
	
	
	public void Dispose()
	{
		activeSounds.remove(this);
		audioPlayer.mute();
		audioPlayer.close();
		audioPlayer = null;
		minim.stop();
		minim = null;
	}

		
	public void ComputeSpatial(Player player, AI ai)
	{
		// Runs only every fifth frame.
		if(Globals.frameNum % 5 != 0)
			return;

		float angle = Vertex.angleBetween(player.GetPosition(), ai.GetPosition());
		float distance = Vertex.dist(player.GetPosition(), ai.GetPosition());
		
		// Bring into the range of PI radians
		angle = angle % 3.14159f;
		
		float percentage = angle / 3.14159f; 
		float center = 0;
		
		// Example: an angle of 2.36 gives 0.75 and a pan of -0.75; exactly 0.5 leaves the pan at
		// 0.
		if(percentage > .5)
			center = -percentage; 
		else if(percentage < .5)
			center = percentage;
		
		if(audioPlayer.getPan() != center)
			audioPlayer.setPan(center);
		
		float maxDistance = 5000f;
		percentage = distance / maxDistance;
		percentage = 1 - percentage;		
		// Example: 1000 units gives 0.8 and -12 dB; beyond 2500 units gain drops under -30 and the
		// sound is muted.
		float gain = -60 + (60 * percentage);
		if(gain < -30)
		{
			audioPlayer.mute();
			return;
		}
		if(gain > 0)
				gain = 0;
		SetGain(gain);		
	}


	public void SetGain(float gain)
	{
		// Only acts on a changed gain, and then also unmutes, so a sound muted for distance plays
		// again once its gain changes; a sound the user muted or MuteAll silenced stays muted.
		if(audioPlayer.getGain() != gain)
		{
			audioPlayer.setGain(gain);
			if(audioPlayer.isMuted())
				Mute(allMuted);
		}
	}
}
