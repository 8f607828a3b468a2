/*
 * Keeps the snake as a list of grid points ordered from tail to head. Each move appends a new head
 * one cell in the current direction and drops the tail unless growth moves remain, so the snake
 * lengthens by one cell per growth move. Key presses only set the direction; a press that would
 * reverse the last move is refused once the body is longer than one cell.
 */
package application;

import java.util.LinkedList;

public class Snake {
	
	// Starts facing up
	// 1 UP, 2 RIGHT, 3 DOWN, 4 LEFT
	private int direction;
	// Direction of the last move, its reverse is refused
	private int movedDirection;
	private GridPoint oldHeadPosition;
	private GridPoint headPosition;
	/**
	 * Number of upcoming moves that keep the tail instead of removing it.
	 */
	private int growthTicksLeft;
	private LinkedList<GridPoint> body = new LinkedList<GridPoint>();
	
	// Constructor
	public Snake(int startX, int startY) {
		this.headPosition = new GridPoint(startX, startY);
		body.add(headPosition);
		direction = 1;
		growthTicksLeft = 0;
	}
	
	// Methods
	public void changeDirection(String keyDirection) {
		switch (keyDirection) {
		case "UP":
			// Checks against the direction last moved, not the last key pressed.
			if (!(body.size() > 1 && movedDirection == 3)) direction = 1;
			break;
			
		case "RIGHT":
			if (!(body.size() > 1 && movedDirection == 4)) direction = 2;
			break;
			
		case "DOWN":
			if (!(body.size() > 1 && movedDirection == 1)) direction = 3;
			break;
			
		case "LEFT":
			if (!(body.size() > 1 && movedDirection == 2)) direction = 4;
			break;
		}
	}
	
	public int getDirection() {
		return this.direction;
	}
	
	public void moveSnake() {
		oldHeadPosition = headPosition;
		// Example: moving up, pressing RIGHT then DOWN before the next move still refuses DOWN,
		// because movedDirection is still 1.
		movedDirection = direction;
		int x = headPosition.getX();
		int y = headPosition.getY();
		switch (direction) {
		case 1:
			y = headPosition.getY() - 1;
			break;
			
		case 2:
			x = headPosition.getX() + 1;
			break;
			
		case 3:
			y = headPosition.getY() + 1;
			break;
			
		case 4:
			x = headPosition.getX() - 1;
			break;
		}
		// A new point is made so oldHeadPosition keeps the previous location.
		headPosition = new GridPoint(x, y);
		body.add(headPosition);
		// After one grow(), the next five moves each add a head without removing the tail, making
		// the body five cells longer.
		if (growthTicksLeft < 1) {
			body.removeFirst();
		} else {
			growthTicksLeft--;
		}
	}
	
	public GridPoint getHeadPosition() {
		return this.headPosition;
	}
	
	public GridPoint getOldHeadPosition() {
		return this.oldHeadPosition;
	}
	
	public LinkedList<GridPoint> getBody() {
		return this.body;
	}
	
	public boolean isGrowing() {
		return growthTicksLeft > 0;
	}
	
	public void grow() {
		// Calls add up, so eating twice before the growth finishes queues ten growth moves.
		growthTicksLeft += 5;
	}
}
