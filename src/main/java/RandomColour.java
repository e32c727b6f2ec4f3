/**
 * Picks r, g and b each in 32 to 255 with Processing's random; the two-argument constructor then
 * passes Brighten the gap to the given brightness range, negative when too bright.
 */
public class RandomColour extends Colour
{
	public RandomColour()
	{
		this.r = Globals.mp.random(32, 255);
		this.g = Globals.mp.random(32, 255);
		this.b = Globals.mp.random(32, 255);
	}

	public RandomColour(float minBrightness, float maxBrightness)
	{
		this();
		float brightness = GetBrightness();
		
		if(brightness < minBrightness)
		{
			float diff = minBrightness - brightness;
			if(diff > 0)
				this.Brighten(diff);
		}
		else if(brightness > maxBrightness)
		{
			float diff = maxBrightness - brightness;
			if(diff < 255)
				this.Brighten(diff);
		}
	}
}
