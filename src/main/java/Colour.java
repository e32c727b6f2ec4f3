/**
 * Holds an RGB colour as unbounded floats and applies it to the sketch's stroke or fill, clamping
 * each channel into 0..255 on the way out without changing the stored values. The brightness
 * variants differ in order: Stroke(float) adds before clamping, while Fill(int) clamps, adds, then
 * clamps again, so a channel of 300 with -100 gives 200 in Stroke and 155 in Fill.
 */
public class Colour
{
	public float r = 0, g = 0, b = 0;
	
	public Colour() { }
	
	public Colour(float _r, float _g, float _b)
	{
		r = _r;
		g = _g;
		b = _b;
	}
	
	public Colour(Colour other)
	{
		r = other.r;
		g = other.g;
		b = other.b;
	}
	
	public void Stroke()
	{
		float[] c = Normalize();
		Globals.mp.stroke(c[0], c[1], c[2]);
	}
	
	public void Stroke(float addedBrightness)
	{
		float[] c = Normalize(addedBrightness);
		Globals.mp.stroke(c[0], c[1], c[2]);
	}
	
	public void Stroke(boolean on)
	{
		if (on)
		{
			Stroke();
		}
		else
		{
			Globals.mp.noStroke();
		}
	}
	
	public void Fill()
	{
		float[] c = Normalize();
		Globals.mp.fill(c[0], c[1], c[2]);
	}
	
	private float[] Normalize()
	{
		float _r = r;
		float _g = g;
		float _b = b;
		
		if (_r < 0) _r = 0;
		else if (_r > 255) _r = 255;
		
		if (_g < 0) _g = 0;
		else if (_g > 255) _g = 255;
		
		if (_b < 0) _b = 0;
		else if (_b > 255) _b = 255;
		
		return new float[] {_r, _g, _b};
	}
	
	private float[] Normalize(float addedBrightness)
	{
		float _r = r + addedBrightness;
		float _g = g + addedBrightness;
		float _b = b + addedBrightness;
		
		if (_r < 0) _r = 0;
		else if (_r > 255) _r = 255;
		
		if (_g < 0) _g = 0;
		else if (_g > 255) _g = 255;
		
		if (_b < 0) _b = 0;
		else if (_b > 255) _b = 255;
		
		return new float[] {_r, _g, _b};
	}
	
	public void Fill(boolean on)
	{
		if (on)
		{
			Fill();
		}
		else
		{
			Globals.mp.noFill();
		}
	}
	
	public void Fill(int addedBrightness)
	{
		float[] c = Normalize();
		for (int i = 0; i < 3; ++i)
		{
			c[i] += addedBrightness;
			if (c[i] < 0) c[i] = 0;
			else if (c[i] > 255) c[i] = 255;
		}

		Globals.mp.fill(c[0], c[1], c[2]);
	}
	
	public void Brighten(float amount)
	{
		// Changes the stored channels with no clamp; values outside 0..255 are clamped only when
		// drawn.
		r += amount;
		g += amount;
		b += amount;
	}
	
	public float GetBrightness()
	{
		// Plain average of the stored, unclamped channels.
		return (r + g + b) / 3.0f;
	}
}
