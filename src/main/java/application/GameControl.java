package application;

import java.util.Iterator;
import java.util.Random;

public class GameControl {
	
	private int score = 0;
	private boolean gameRunning = true;
	private GameCanvas gameCanvas;
	private Snake snake = new Snake(19, 19);
	/**
	 * Must stay below the snake field: the snack position is chosen from the snake body, and field
	 * initializers run in declaration order.
	 */
	private Snack snack = new Snack(randomizeNewSnackPosition());

	public GameControl() {
		gameCanvas = new GameCanvas();
		gameCanvas.updateCanvas(snake, snack, score);
	}
	
	public boolean handleMovement() {		
		snake.moveSnake();
        GridPoint gp = snake.getHeadPosition();
        GridPoint sgp = snack.getPosition();
        
        // Handle snake positions with relations to snack
        if (gp.getX() == sgp.getX() && gp.getY() == sgp.getY()) {
        	snack.setPosition(randomizeNewSnackPosition());
        	addScore(1000);
        	snake.grow();
        }
        
        // Get snake current head position and its body points
        Iterator<GridPoint> it = snake.getBody().iterator();
        
        // If body size is 1, just the head, skip collision detection
        if (snake.getBody().size() > 1) {
	        // The body runs tail first with the head last, so size - 1 steps visit every cell
	        // except the head itself.
	        for (int i = 0; i < snake.getBody().size() - 1; i++) {
	        	GridPoint bgp = it.next();
	        	if (bgp.getX() == gp.getX() && bgp.getY() == gp.getY()) {
	        		return false;
	        	}
	        }
        }
		
		// Check if snake is outside the visible borders of the playable area
        if (gp.getX() < 0 || gp.getX() == gameCanvas.getNumberOfCols()
        		|| gp.getY() < 0 || gp.getY() == gameCanvas.getNumberOfCols()) {
        	return false;
        } 
		
		// After collision detection pass the updates to the visible canvas
		gameCanvas.updateCanvas(snake, snack, score);
        return true;
	}
	
	/**
	 * Randomizes new snack position until it does not collide with snake body points 
	 * 
	 * @return New position for snack
	 */
	public GridPoint randomizeNewSnackPosition() {
		boolean collision = true;
		Random rand = new Random();
		int nx = 0, ny = 0;
		
		while (collision) {
			Iterator<GridPoint> it = snake.getBody().iterator();
			// 40 matches the 40 cells per side of the canvas.
			nx = rand.nextInt(40);
			ny = rand.nextInt(40);
			
			// Do not spawn snack on top of anything on the snake body
			collision = false;
			while (it.hasNext()){
				GridPoint bgp = it.next();
				if (bgp.getX() == nx && bgp.getY() == ny) {
					collision = true;
					break;
				}
			}
		}
		return new GridPoint(nx, ny);
	}
	
	public void addScore(int add) {
		score += add;
	}
	
	public int getScore() {
		return this.score;
	}
	
	public Snake getSnake() {
		return this.snake;
	}
	
	public GameCanvas getGameCanvas() {
		return this.gameCanvas;
	}
	
	public boolean gameIsRunning() {
		return this.gameRunning;
	}
	
	public void endGame() {
		gameRunning = false;
		gameCanvas.drawEndScreen(score);		
	}

	
}
