/*
 * Checks sound on one shared Normal game. M mutes only the music, and that mute outlasts a pause
 * that mutes and unmutes the background. SoundManager gain changes keep user and pause mutes, a
 * disposed sound leaves MuteAll working, and ComputeSpatial sets pan and gain from bearing and
 * distance.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ddf.minim.AudioPlayer;

public class SoundTest
{
	private static VectorRunner game;

	@BeforeClass
	public static void StartGame() throws Exception
	{
		game = RunningGame.Start("Normal");
	}

	@Test
	public void musicMutedByMStaysMutedThroughPauseAndResume() throws Exception
	{
		AudioPlayer music = game.music.audioPlayer;
		AudioPlayer background = game.backgroundSounds.audioPlayer;
		assertTrue(music.isLooping() && background.isLooping());
		RunningGame.Press('m', 77);
		assertTrue(music.isMuted());
		assertFalse(background.isMuted());
		RunningGame.Press('p', 80);
		assertTrue(background.isMuted());
		RunningGame.Press('p', 80);
		assertFalse(background.isMuted());
		assertTrue(music.isMuted());
		RunningGame.Press('M', 77);
		assertFalse(music.isMuted());
	}

	@Test
	public void gainChangesKeepUserAndPauseMutesAndDisposedSoundsLeaveMuteAll() throws Exception
	{
		RunningGame.Run(() -> {
			SoundManager sound = new SoundManager("AIengine.wav");
			AudioPlayer audio = sound.audioPlayer;
			sound.ToggleMute();
			sound.SetGain(-20);
			assertTrue(audio.isMuted());
			sound.ToggleMute();
			SoundManager.MuteAll(true);
			sound.SetGain(-25);
			assertTrue(audio.isMuted());
			SoundManager.MuteAll(false);
			assertFalse(audio.isMuted());

			// After Dispose, MuteAll in both directions must still run without error.
			sound.Dispose();
			SoundManager.MuteAll(true);
			SoundManager.MuteAll(false);
		});
	}

	@Test
	public void aiSoundPansAndFadesWithAngleAndDistanceAndIsMutedFarAway() throws Exception
	{
		RunningGame.Run(() -> {
			SoundManager sound = new SoundManager("AIengine.wav");
			AudioPlayer audio = sound.audioPlayer;
			Player player = new Player(new Vertex(500, 0, 0));
			AI ai = new AI();
			// ComputeSpatial does not update on every frame: at frame 6 the pan stays at -0.75,
			// while frame 10 moves it.
			Globals.frameNum = 5;
			// The points are 1000 apart in x and 500 in y, so the distance is about 1118 and the
			// gain -60 + 60 × (1 - 1118 / 5000), about -13.4 dB.
			ai.myPosition = new Vertex(-500, 500, 0);
			sound.ComputeSpatial(player, ai);
			assertEquals(-0.75f, audio.getPan(), 0.01);
			assertEquals(-60 + 60 * (1 - Math.hypot(1000, 500) / 5000), audio.getGain(), 0.01);
			assertFalse(audio.isMuted());

			// Now only 500 apart in y, so gain is -60 + 60 × (1 - 500 / 5000) = -6 dB.
			ai.myPosition = new Vertex(500, 500, 0);
			Globals.frameNum = 6;
			sound.ComputeSpatial(player, ai);
			assertEquals(-0.75f, audio.getPan(), 0.01);
			Globals.frameNum = 10;
			sound.ComputeSpatial(player, ai);
			assertEquals(0.25f, audio.getPan(), 0.01);
			assertEquals(-6, audio.getGain(), 0.01);

			ai.myPosition = new Vertex(500, 3000, 0);
			sound.ComputeSpatial(player, ai);
			assertTrue(audio.isMuted());
			ai.myPosition = new Vertex(500, 600, 0);
			sound.ComputeSpatial(player, ai);
			assertFalse(audio.isMuted());
		});
	}
}
