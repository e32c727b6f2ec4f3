/*
 * Stand-in for a sound device, for machines with no sound card (it is not a real mixer). Java
 * Sound finds it through META-INF/services on the start and test classpath only. Its one mixer
 * hands out output lines that accept any PCM format, take the written audio at the real-time
 * pace of that format and discard it, and keep the gain, pan and mute values set on them.
 */
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class StubMixerProvider extends MixerProvider
{
	private static final Mixer.Info INFO = new Mixer.Info("Stub mixer", "Vector Runner stubs",
			"Discards audio at the pace it is played", "1") {};
	private static final Mixer MIXER = new StubMixer();

	@Override
	public Mixer.Info[] getMixerInfo()
	{
		return new Mixer.Info[] { INFO };
	}

	@Override
	public Mixer getMixer(Mixer.Info info)
	{
		if (INFO.equals(info)) return MIXER;
		throw new IllegalArgumentException("Unknown mixer " + info);
	}

	/** Base for the mixer and its lines: no listeners, only the controls given. */
	private abstract static class StubLine implements Line
	{
		protected Control[] controls = new Control[0];
		protected boolean open = false;

		public void open() { open = true; }
		public void close() { open = false; }
		public boolean isOpen() { return open; }
		public Control[] getControls() { return controls; }
		public boolean isControlSupported(Control.Type type)
		{
			for (Control c : controls) if (c.getType().equals(type)) return true;
			return false;
		}
		public Control getControl(Control.Type type)
		{
			for (Control c : controls) if (c.getType().equals(type)) return c;
			throw new IllegalArgumentException(type + " is not supported");
		}
		/**
		 * Listeners are ignored here, while real Java Sound lines send them OPEN, CLOSE, START and
		 * STOP events.
		 */
		public void addLineListener(LineListener listener) {}
		public void removeLineListener(LineListener listener) {}
	}

	private static class StubMixer extends StubLine implements Mixer
	{
		private static final Line.Info SOURCE = new DataLine.Info(SourceDataLine.class, null);

		public Mixer.Info getMixerInfo() { return INFO; }
		public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
		public Line.Info[] getSourceLineInfo() { return new Line.Info[] { SOURCE }; }
		public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
		public Line.Info[] getSourceLineInfo(Line.Info info)
		{
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}
		public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }

		public boolean isLineSupported(Line.Info info)
		{
			if (info.getLineClass() != SourceDataLine.class) return false;
			if (info instanceof DataLine.Info)
			{
				for (AudioFormat f : ((DataLine.Info) info).getFormats())
					if (!IsPcm(f)) return false;
			}
			return true;
		}

		public Line getLine(Line.Info info)
		{
			if (!isLineSupported(info)) throw new IllegalArgumentException(info + " is not supported");
			return new StubOutputLine();
		}

		public int getMaxLines(Line.Info info) { return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0; }
		public Line[] getSourceLines() { return new Line[0]; }
		public Line[] getTargetLines() { return new Line[0]; }
		public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException(); }
		public void unsynchronize(Line[] lines) {}
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
	}

	private static boolean IsPcm(AudioFormat f)
	{
		return f.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)
				|| f.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED);
	}

	private static class StubOutputLine extends StubLine implements SourceDataLine
	{
		private AudioFormat format;
		private int bufferSize;
		private boolean running = false;
		private long framesWritten = 0;

		StubOutputLine()
		{
			controls = new Control[] {
				new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6f, 0.01f, -1, 0f, "dB") {},
				new FloatControl(FloatControl.Type.PAN, -1f, 1f, 0.01f, -1, 0f, "") {},
				new BooleanControl(BooleanControl.Type.MUTE, false) {} };
		}

		public Line.Info getLineInfo() { return new DataLine.Info(SourceDataLine.class, format); }

		public void open(AudioFormat f, int size)
		{
			if (!IsPcm(f)) throw new IllegalArgumentException(f + " is not supported");
			format = f;
			bufferSize = size;
			open = true;
		}

		public void open(AudioFormat f)
		{
			open(f, (int) f.getFrameRate() * f.getFrameSize() / 2);
		}

		/**
		 * A real SourceDataLine throws IllegalArgumentException when len is not a whole number of
		 * frames and returns as soon as the bytes fit in its buffer; this stub drops any partial
		 * frame from the count and sleeps for the full play time of what it got.
		 */
		public int write(byte[] b, int off, int len)
		{
			// Sleeps as long as the written frames would take to play, then drops them.
			int frames = len / format.getFrameSize();
			try
			{
				Thread.sleep((long) (frames * 1000L / format.getFrameRate()));
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			framesWritten += frames;
			return frames * format.getFrameSize();
		}

		public void drain() {}
		public void flush() {}
		public void start() { running = true; }
		public void stop() { running = false; }
		public boolean isRunning() { return running; }
		public boolean isActive() { return running; }
		public AudioFormat getFormat() { return format; }
		public int getBufferSize() { return bufferSize; }
		/**
		 * Always the whole buffer, unlike a real line, where free space shrinks as unplayed data
		 * queues.
		 */
		public int available() { return bufferSize; }
		public int getFramePosition() { return (int) framesWritten; }
		public long getLongFramePosition() { return framesWritten; }
		public long getMicrosecondPosition() { return (long) (framesWritten * 1000000L / format.getFrameRate()); }
		public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
	}
}
