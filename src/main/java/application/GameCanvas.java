/*
 * Renders the game onto one 800 by 800 pixel canvas treated as a grid of 20-pixel cells, so a grid
 * coordinate becomes a pixel position by multiplying it by 20. Each update clears the whole canvas
 * and then draws the snake, the snack image and the score in that order, so the score is painted
 * on top. The end screen paints a background image and the final score over whatever was last
 * drawn, without clearing first.
 */
package application;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class GameCanvas {
	
	
	private static final double CANVAS_WIDTH = 800;
	private static final double CANVAS_HEIGHT = 800;
	private static final int GRID_CELL_SIZE = 20;
	private Canvas canvas = new Canvas(CANVAS_WIDTH, CANVAS_HEIGHT);
	
	public void updateCanvas(Snake snake, Snack snack, int score) {
		GraphicsContext gc = canvas.getGraphicsContext2D();
		gc.clearRect(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);

		drawSnake(gc, snake);
		drawSnack(gc, snack);
		drawScore(gc, score);
	}
	
	private void drawSnake(GraphicsContext gc, Snake snake) {
		gc.setFill(Color.WHITE);
		for (GridPoint gp : snake.getBody()) {
			// Cell (3, 5) becomes a 20 by 20 square whose top-left corner is at pixel (60, 100).
			gc.fillRect(gp.getX() * GRID_CELL_SIZE, gp.getY() * GRID_CELL_SIZE, GRID_CELL_SIZE, GRID_CELL_SIZE);
		}
	}
	
	private void drawSnack(GraphicsContext gc, Snack snack) {
		GridPoint gp = snack.getPosition();
		// The image is drawn at its own size with its top-left corner at the cell's corner.
		gc.drawImage(snack.getPicture(), gp.getX() * GRID_CELL_SIZE, gp.getY() * GRID_CELL_SIZE);
	}
	
	public void drawEndScreen(int score) {
		GraphicsContext gc = canvas.getGraphicsContext2D();
		
		Image ragebg = new Image("ragebg.png", false);
		gc.drawImage(ragebg, 0, 0);
		
		gc.setFill(Color.WHITE);
		gc.setFont(new Font("Helvetica", 48));
		gc.fillText("SCORE: " + score, 40, 750);	
		
	}

	private void drawScore(GraphicsContext gc, int score) {
		gc.setFill(Color.CORAL);
		gc.setFont(new Font("Helvetica", 24));
		gc.fillText(Integer.toString(score), 8, 28);	
	}
	
	public int getNumberOfCols() {
		// 800 / 20 gives 40 cells per side, numbered 0 to 39.
		return (int)CANVAS_HEIGHT/GRID_CELL_SIZE; // Assumes that canvas is square shaped
	}
	
	public Canvas getCanvas() {
		return canvas;
	}

}
