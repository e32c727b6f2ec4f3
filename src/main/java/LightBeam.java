/*
 * Records a trail of points behind a moving object, tests the newest segment of a trail against
 * other trails for crossings, and draws the trail as a curve. AddVertex feeds the point list,
 * spacing points apart and capping their count. CheckCollisions walks the player's beam and then
 * each AI's beam through IsInCollision, which tests the segment from a live end point to the
 * second-last stored point via the beam-level GetIntersection. That method hands each pair of
 * segments to the four-argument overload, which uses GetVerticalIntersection for vertical
 * segments. Only points at floor height Globals.z can hit, and each hit found is also written to
 * Globals.lastCollision.
 */
import java.util.ArrayList;

public class LightBeam
{
	private final int MAX_POINTS = 500;
	private final float MIN_DISTANCE_BETWEEN_POINTS = 15f; 

	private Colour myColour = new Colour(255, 255, 255);

	private ArrayList<Vertex> myPoints = new ArrayList<Vertex>(); 


	public void AddVertex(Vertex vert)
	{
		// A point is kept only when the list is empty or it lies more than 15 units from the last
		// stored point, measured in x and y only; the clone keeps later changes to the caller's
		// vertex out of the trail.
		if(myPoints.size() < 1 
				|| GetDistance(myPoints.get(myPoints.size() -1), vert) > MIN_DISTANCE_BETWEEN_POINTS)
		{
			// The size check runs before the add, so the list settles at 501 points: at 501 one is
			// dropped and one added.
			if(myPoints.size() > MAX_POINTS)
			{
				myPoints.remove(0);
			}
			myPoints.add(vert.Clone());
		}
	}


	public void SetColour(Colour colour)
	{
		this.myColour = colour;
	}

	public ArrayList<Vertex> GetPoints()
	{
		return myPoints;
	}


	/**
	 * The player's beam is tested first, so it wins when both it and an AI beam are crossed; null
	 * means no beam was hit.
	 */
	public Character CheckCollisions(ArrayList<AI> AIs, Vertex endPoint)
	{
		Player thePlayer = Globals.mp.GetPlayer();
		if(IsInCollision(thePlayer.GetLightBeam(), endPoint))
			return thePlayer;

		for(int i = 0; i < AIs.size(); i++)
		{
			AI ai = AIs.get(i);
			LightBeam beam = ai.GetLightBeam();

			if(IsInCollision(beam, endPoint))
				return ai;
		}
		return null;
	}


	/**
	 * Checks the segment from the passed in endpoint (which is not stored in
	 * the point list) to the second last stored point against the other beam.
	 * @return true if that segment crosses the other beam
	 */
	public boolean IsInCollision(LightBeam otherBeam, Vertex endPoint)
	{
		if(myPoints.size() < 2)
			return false;

		final Vertex p2 = myPoints.get(myPoints.size() -2);
		Vertex intersection = GetIntersection(endPoint, p2, otherBeam);
		if(intersection != null)
			return true;

		return false;		
	}


	public Vertex GetIntersection(Vertex line1Start, Vertex line1End, LightBeam otherBeam)
	{
		int last;

		// A beam with fewer than 5 points never reports a hit. Against another beam every segment
		// up to the one ending at the last point is tested; against itself the three newest
		// segments are skipped, so with 10 points segments 0 to 8 are tested for another beam but
		// only 0 to 5 for this one.
		if(otherBeam.myPoints.size() < 5)
			return null;

		if(otherBeam != this)
			last = otherBeam.myPoints.size() -2 ;
		else
			last = otherBeam.myPoints.size() -5; 

		for(int i = 0; i <= last; i ++)
		{
			Vertex line2Start = otherBeam.myPoints.get(i);
			Vertex line2End = otherBeam.myPoints.get(i + 1);

			// skip segments that share an end point with the tested line
			if(line2Start == line1Start
					|| line2Start == line1End
					|| line2End == line1Start
					|| line2End == line1End)
				continue;

			Vertex intersection = GetIntersection(line1Start, line1End,
					line2Start, line2End);

			if(intersection != null)
			{
				return intersection;
			}
		}

		return null;
	}


	/**
	 * Determines if any two lines intersect
	 * @param lineA_Start
	 * @param lineA_End
	 * @param lineB_Start
	 * @param lineB_End
	 * @return null for no intersection, otherwise returns the intersection point
	 */
	private Vertex GetIntersection(Vertex lineA_Start, Vertex lineA_End, Vertex lineB_Start, Vertex lineB_End)
	{
		// Any end point off the floor plane, for example a point knocked upward, rules out a hit;
		// the comparison is exact.
		if(lineA_Start.z != Globals.z || lineA_End.z != Globals.z
				|| lineB_Start.z != Globals.z || lineB_End.z != Globals.z)
			return null;

		if(lineB_Start.x == lineB_End.x )
		{
			if(lineA_Start.x == lineA_End.x )
				return null;
			// if line B is a vertical line, the line intersection
			//   formulas will divide by zero when solving
			//   so we do a simple x intersection check
			return GetVerticalIntersection(lineB_Start, lineB_End, lineA_Start, lineA_End);
		}

		float ma, ab, mb, bb;
		float slopeB = (lineB_Start.y - lineB_End.y) / (lineB_Start.x - lineB_End.x);

		if(lineA_Start.x == lineA_End.x )
		{
			// If Line A is a vertical line, then do the a simple
			//  intersection check
			return GetVerticalIntersection(lineA_Start, lineA_End, lineB_Start, lineB_End);
		}
		else
		{
			// solve usual intersection formula
			ma = (lineA_Start.y - lineA_End.y) / (lineA_Start.x - lineA_End.x);
			ab = lineA_Start.y - (ma * lineA_Start.x);			
		}

		mb = slopeB;
		bb = lineB_Start.y - (slopeB * lineB_Start.x);			

		// Equal slopes are treated as no hit, even when the segments overlap on one line.
		if(ma == mb)
			return null;


		Vertex intersection = 
			new Vertex(); 
		// Example: A from (0,0) to (10,10) gives ma 1, ab 0; B from (0,10) to (10,0) gives mb -1,
		// bb 10; x is (10-0)/(1+1) = 5 and y is 5, which lies inside both boxes below.
		intersection.x = (bb - ab) / (ma - mb);   //intersection x = b2-b1 / m1-m2
		intersection.y = (ma * intersection.x) + ab;
		intersection.z = Globals.z;

		// then check if the point of intersection is in fact contained in
		//   both line segments and not just the infinitely long line

		if(intersection.x >= Math.min(lineA_Start.x, lineA_End.x)
				&& intersection.x <= Math.max(lineA_Start.x, lineA_End.x)
				&& intersection.y >= Math.min(lineA_Start.y, lineA_End.y)
				&& intersection.y <= Math.max(lineA_Start.y, lineA_End.y)
				&&
				intersection.x >= Math.min(lineB_Start.x, lineB_End.x)
				&& intersection.x <= Math.max(lineB_Start.x, lineB_End.x)
				&& intersection.y >= Math.min(lineB_Start.y, lineB_End.y)
				&& intersection.y <= Math.max(lineB_Start.y, lineB_End.y))
		{
			Globals.lastCollision = intersection;
			return intersection;
		}
		return null;
	}


	private Vertex GetVerticalIntersection(Vertex vStart, Vertex vEnd, Vertex bStart, Vertex bEnd)
	{
		// vStart to vEnd is the vertical segment; callers only pass a non-vertical segment as b,
		// so the slope below never divides by zero.
		float x = vStart.x;

		final float minX = Math.min(bStart.x, bEnd.x);
		final float maxX = Math.max(bStart.x, bEnd.x);
		final float minY = Math.min(bStart.y, bEnd.y);
		final float maxY = Math.max(bStart.y, bEnd.y);

		if(x < minX || x > maxX)
			return null;


		final float m = (bStart.y - bEnd.y) / (bStart.x - bEnd.x);
		final float b = bStart.y - (m * bStart.x);
		final float y = (m * x) + b;


		// The point must fall inside the y span of the sloped segment and, below, of the vertical
		// one.
		if(y < minY || y > maxY)
			return null;


		// check y against vertical line vert to be in the line segment
		if(y >= Math.min(vStart.y, vEnd.y)
				&& y <= Math.max(vStart.y, vEnd.y))
		{
			Vertex intersection = new Vertex(x, y, Globals.z);
			Globals.lastCollision = intersection;
			return intersection;
		}
		return null;
	}


	private float GetDistance(Vertex a, Vertex b)
	{
		final float x = b.x - a.x;
		final float y = b.y - a.y;
		return (float) Math.sqrt(x*x + y*y);
	}


	/**
	 * Moves back one index each frame and wraps to the last index; points whose index matches it
	 * modulo 13 are stroked white, so the white marks creep along the trail.
	 */
	int pulsePatch = 0;

	public void Draw(Vertex endPoint)
	{
		// Trails under 5 points draw nothing.
		if(myPoints.size() < 5)
			return;

		Globals.mp.noFill();
		myColour.Stroke();

		Vertex first = myPoints.get(0);
		Vertex last = endPoint;

		Globals.mp.beginShape();  
		// The first point is given twice and the end point added last because Processing's
		// curveVertex uses the first and last vertices only as control points.
		Globals.mp.curveVertex(first.x, first.y, first.z);




		//TODO Make this only when a collision is detected
		pulsePatch--;
		if(pulsePatch < 0)
			pulsePatch = myPoints.size()-1;



		for(int i = 0; i < myPoints.size(); i ++)
		{
			// Use an odd number so it scrolls
			if(i % 13 == pulsePatch % 13) 
			{
				Globals.mp.stroke(255);	
			}
			else
				myColour.Stroke();

			Vertex p = myPoints.get(i);
			Globals.mp.curveVertex(p.x, p.y, p.z);		
		}

		// Ends the curve at the live end point, which is not stored in the list.
		Globals.mp.curveVertex(last.x, last.y, last.z); 
		Globals.mp.endShape(); 
	}

}
