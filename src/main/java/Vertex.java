/*
 * Extends Processing's PVector with copying, in-place scaling and stepwise movement toward a goal,
 * used for positions and rotation angles that ease over several frames.
 */
import processing.core.PVector;

public class Vertex extends PVector {

	public Vertex() {
		
	}
	
	public Vertex(float x, float y, float z) {
		super (x, y, z);
	}
	
	public Vertex Clone() {
		return new Vertex(x, y, z);
	}
	
	public void Scale(float amount) {
		x *= amount;
		y *= amount;
		z *= amount;
	}
	
	public void MoveToward(Vertex goal, float speed) {
		// The step is split across the axes in proportion to each axis's distance, and each move
		// is clamped so it cannot pass the goal.
		PVector vector = new PVector(Math.abs(goal.x - x), Math.abs(goal.y - y), Math.abs(goal.z - z));
		vector.normalize();
		vector.mult(speed);
		
		if (goal.x < x) x -= Math.min(vector.x, x - goal.x);
		if (goal.x > x) x += Math.min(vector.x, goal.x - x);
		if (goal.y < y) y -= Math.min(vector.y, y - goal.y);
		if (goal.y > y) y += Math.min(vector.y, goal.y - y);
		if (goal.z < z) z -= Math.min(vector.z, z - goal.z);
		if (goal.z > z) z += Math.min(vector.z, goal.z - z);
	
	}
	
	public void MoveToward(Vertex goal) {
		float speed = dist(goal)/10;
		if (speed < 0.1f) {
			x = goal.x; 
			y = goal.y; 
			z = goal.z;
		}
		else {
			MoveToward(goal, speed);
		}
	}
}
