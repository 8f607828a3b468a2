/*
 * Starts the JavaFX window, puts the game canvas in a black scene and sends key presses to the
 * snake. An AnimationTimer counts frames and advances the game by one move on every ninth frame
 * while the game is running. When a move reports a collision, stop() halts the timer and draws the
 * end screen. createScene must run before the timer starts, because the timer and key handler both
 * use the gameControl it creates.
 */
package application;

import javafx.animation.AnimationTimer;
import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class Main extends Application {
	
	private Scene scene;
	private AnimationTimer timer;
	private GameControl gameControl;
	/**
	 * Frame counter that runs from 0 up to 9 and is then reset.
	 */
	private long tick = 0L;
	
	public Scene createScene() {
		Group root = new Group();
		scene = new Scene(root, Color.BLACK);
		gameControl = new GameControl();
		root.getChildren().add(gameControl.getGameCanvas().getCanvas());
		scene.addEventHandler(KeyEvent.KEY_PRESSED, createKeyEventHandler());
		return scene;
	}
	
	public EventHandler<KeyEvent> createKeyEventHandler() {	
		return new EventHandler<KeyEvent>() {			
			@Override
			public void handle(KeyEvent event) {
				// Passes the key name, such as "UP" or "LEFT"; keys that Snake does not match
				// change nothing.
				gameControl.getSnake().changeDirection(event.getCode().toString());
				event.consume();
			}
		};
	}
	
	public void handleTick() {
		if (!gameControl.handleMovement()) {
			// This is the overridden stop() below, which stops the timer and shows the end screen.
			stop();
		}
	}
	
	@Override
	public void start(Stage primaryStage) {
		primaryStage.setScene(createScene());
		primaryStage.setTitle(":: Consultation Worm v0.1 alpha ::");
		primaryStage.show();
		
		timer = new AnimationTimer() {
			@Override
			public void handle(long now) {
				tick++;				
				if (tick == 9) {
					if (gameControl.gameIsRunning()) {
						handleTick();
					}
					tick = 0;
				}
			}			
		};
		timer.start();
	}
	
	@Override
	public void stop() {
		timer.stop();
		gameControl.endGame();
	}	
	
	public static void main(String[] args) {
		launch(args);
	}
}
