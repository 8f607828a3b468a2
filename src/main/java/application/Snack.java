/*
 * Holds the snack's replaceable grid position and its image, loaded from pallo.png without
 * background loading.
 */
package application;

import javafx.scene.image.Image;

public class Snack {
	
	private GridPoint position;
	Image picture = new Image("pallo.png", false);

	
	public Snack(GridPoint position) {
		this.position = position;
	}
	
	public void setPosition(GridPoint position) {
		this.position = position;
	}
	
	public GridPoint getPosition() {
		return this.position;
	}
	
	public Image getPicture() {
		return this.picture;
	}
}
