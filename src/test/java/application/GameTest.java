/*
 * Tests the worm game by starting the JavaFX toolkit once and running each check on the FX thread
 * through onFx, reading private fields by reflection. Screen checks take a scene snapshot and
 * sample pixels, treating a grid cell as 20 pixels square. Logic tests drive GameControl and Snake
 * directly, counting moves until handleMovement returns false. The main field is shared and is
 * replaced by startGame and by the key test.
 */
package application;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class GameTest {
	
	private interface FxCode {
		void run() throws Exception;
	}
	
	private Main main;
	
	@BeforeClass
	public static void startToolkit() {
		// Platform.startup may run only once per JVM, so it sits in a static @BeforeClass hook.
		Platform.startup(() -> {});
	}
	
	// Runs the code on the JavaFX thread and waits for it, passing on its failure
	private static void onFx(FxCode code) throws Throwable {
		FutureTask<Void> task = new FutureTask<Void>(() -> { code.run(); return null; });
		Platform.runLater(task);
		try {
			// The timeout makes a hung FX call fail the test instead of blocking the suite.
			task.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Unwrapping lets an assertion failure inside the task surface as itself.
			throw e.getCause();
		}
	}
	
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared on the runtime class itself, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
	
	private Stage startGame() {
		Stage stage = new Stage();
		main = new Main();
		main.start(stage);
		return stage;
	}
	
	private GameControl gameControl() throws Exception {
		return (GameControl) field(main, "gameControl");
	}
	
	private static Color cell(PixelReader pr, int x, int y) {
		// Samples the centre of a cell, so cell (19, 19) reads pixel (390, 390).
		return pr.getColor(x * 20 + 10, y * 20 + 10);
	}
	
	/**
	 * Scans a 60 by 30 pixel box for any pixel of exactly this colour.
	 */
	private static boolean shows(PixelReader pr, int left, int top, Color colour) {
		for (int x = left; x < left + 60; x++) {
			for (int y = top; y < top + 30; y++) {
				if (pr.getColor(x, y).equals(colour)) return true;
			}
		}
		return false;
	}
	
	private static int movesUntilEnd(String key) {
		GameControl game = new GameControl();
		game.getSnake().changeDirection(key);
		// The result counts every call, including the one that returned false, so 20 successful
		// moves give 21. The cap of 50 stops the loop.
		int moves = 1;
		while (game.handleMovement() && moves < 50) moves++;
		return moves;
	}
	
	@Test
	public void startOpensTheGameWindow() throws Throwable {
		onFx(() -> {
			Stage stage = startGame();
			assertEquals(":: Consultation Worm v0.1 alpha ::", stage.getTitle());
			Snack snack = (Snack) field(gameControl(), "snack");
			GridPoint sp = snack.getPosition();
			PixelReader pr = stage.getScene().snapshot(null).getPixelReader();
			// Cell (19, 19) is expected to hold the white head at the start.
			assertEquals(Color.WHITE, cell(pr, 19, 19));
			assertEquals(snack.getPicture().getPixelReader().getColor(10, 10), cell(pr, sp.getX(), sp.getY()));
			// Picks a bottom-row cell that the snack cannot occupy, which should show the black
			// background.
			assertEquals(Color.BLACK, cell(pr, sp.getX() == 0 ? 1 : 0, 39));
			assertTrue(shows(pr, 0, 0, Color.CORAL));
		});
	}
	
	@Test
	public void timerMovesTheSnakeUp() throws Throwable {
		onFx(() -> {
			startGame();
			((Snack) field(gameControl(), "snack")).setPosition(new GridPoint(0, 39));
		});
		// Sleeps off the FX thread so the game timer can deliver ticks.
		Thread.sleep(1000);
		onFx(() -> {
			Snake snake = gameControl().getSnake();
			GridPoint head = snake.getHeadPosition();
			assertEquals(19, head.getX());
			assertTrue(head.getY() < 19);
			assertEquals(1, snake.getBody().size());
			PixelReader pr = gameControl().getGameCanvas().getCanvas().getScene().snapshot(null).getPixelReader();
			assertEquals(Color.WHITE, cell(pr, 19, head.getY()));
			// The head's starting cell must have been repainted black.
			assertEquals(Color.BLACK, cell(pr, 19, 19));
		});
	}
	
	@Test
	public void arrowKeysSteerTheSnake() throws Throwable {
		onFx(() -> {
			main = new Main();
			Scene scene = main.createScene();
			Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.RIGHT, false, false, false, false));
			assertEquals(2, gameControl().getSnake().getDirection());
			Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_PRESSED, "a", "a", KeyCode.A, false, false, false, false));
			assertEquals(2, gameControl().getSnake().getDirection());
		});
	}
	
	@Test
	public void reverseTurnIsRefusedOnlyWhenLongerThanOneCell() {
		Snake snake = new Snake(5, 5);
		// Four reverse turns at one cell, then at two cells a turn and the last move's reverse, refused, in one tick
		String[] keys = {"DOWN", "UP", "LEFT", "RIGHT", "DOWN", "LEFT", "LEFT", "UP", "UP", "RIGHT", "RIGHT", "DOWN"};
		int[] directions = {3, 1, 4, 2, 3, 3, 4, 4, 1, 1, 2, 2};
		for (int i = 0; i < keys.length; i++) {
			// From index 4 on, a move comes before each even step. For example, the snake moves
			// right, turns down, and then LEFT is refused because it reverses that last move.
			if (i == 4) snake.grow();
			if (i >= 4 && i % 2 == 0) snake.moveSnake();
			snake.changeDirection(keys[i]);
			assertEquals(keys[i], directions[i], snake.getDirection());
		}
	}
	
	@Test
	public void eatingTheSnackScoresAndGrowsTheSnakeByFive() throws Throwable {
		onFx(() -> {
			GameControl game = new GameControl();
			Snack snack = (Snack) field(game, "snack");
			// One cell above the starting head, so the first upward move eats it.
			snack.setPosition(new GridPoint(19, 18));
			assertTrue(game.handleMovement());
			assertEquals(1000, game.getScore());
			assertFalse(snack.getPosition().getX() == 19 && snack.getPosition().getY() == 18);
			snack.setPosition(new GridPoint(0, 39));
			for (int i = 0; i < 6; i++) game.handleMovement();
			// One starting cell plus five of growth.
			assertEquals(6, game.getSnake().getBody().size());
		});
	}
	
	@Test
	public void newSnackIsNeverPlacedOnTheSnake() throws Throwable {
		onFx(() -> {
			GameControl game = new GameControl();
			LinkedList<GridPoint> body = game.getSnake().getBody();
			// Fills rows 0 to 38 of the 40 by 40 grid, leaving only row 39 free.
			body.clear();
			for (int y = 0; y < 39; y++) {
				for (int x = 0; x < 40; x++) body.add(new GridPoint(x, y));
			}
			for (int i = 0; i < 50; i++) assertEquals(39, game.randomizeNewSnackPosition().getY());
		});
	}
	
	@Test
	public void leavingTheFieldEndsTheGameWithTheEndScreen() throws Throwable {
		onFx(() -> {
			Stage stage = startGame();
			// Moving up from row 19, the snake reaches row 0 after 19 ticks, and the 20th tick
			// leaves the field.
			for (int i = 0; i < 19; i++) main.handleTick();
			assertTrue(gameControl().gameIsRunning());
			main.handleTick();
			assertFalse(gameControl().gameIsRunning());
			PixelReader pr = stage.getScene().snapshot(null).getPixelReader();
			// The end screen is expected to show ragebg.png as its background.
			assertEquals(new Image("ragebg.png").getPixelReader().getColor(400, 400), pr.getColor(400, 400));
			assertTrue(shows(pr, 40, 715, Color.WHITE));
		});
	}
	
	@Test
	public void movingOffAnyEdgeOrIntoTheBodyEndsTheGame() throws Throwable {
		onFx(() -> {
			// From column 19, moving right reaches column 39 in 20 moves and the 21st exits;
			// moving left reaches column 0 in 19 moves, so the 20th exits.
			assertEquals(21, movesUntilEnd("RIGHT"));
			assertEquals(21, movesUntilEnd("DOWN"));
			assertEquals(20, movesUntilEnd("LEFT"));
			GameControl game = new GameControl();
			// After growing, the up, right, down, left loop brings the head back onto its own
			// body.
			game.getSnake().grow();
			for (String key : new String[] {"UP", "RIGHT", "DOWN"}) {
				game.getSnake().changeDirection(key);
				assertTrue(game.handleMovement());
			}
			game.getSnake().changeDirection("LEFT");
			assertFalse(game.handleMovement());
		});
	}
}
