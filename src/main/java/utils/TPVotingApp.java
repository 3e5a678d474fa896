package utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Application dell'app (named in the manifest). Holds the screen metrics measured at start and
 * the bitmap handed between the photo picker and CropImageActivity.
 */
public class TPVotingApp extends Application {

	/**
	 * Istanza corrente, set in onCreate before any activity starts
	 */
	private static TPVotingApp instance;
	/**
	 * Dimensione dello schermo in pixel (Utils.getScreenDimension)
	 */
	private Point dim;
	/**
	 * Diagonale dello schermo in pollici (Utils.getDiagonalScreenDevice)
	 */
	private double diagonal;
	/**
	 * Immagine da ritagliare, then the cropped result
	 */
	private Bitmap croppedImage;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static TPVotingApp getInstance() {
		return instance;
	}

	public void setDim(Point dim) {
		this.dim = dim;
	}

	public double getDiagonal() {
		return diagonal;
	}
	public void setDiagonal(double diagonal) {
		this.diagonal = diagonal;
	}

	public Bitmap getCroppedImage() {
		return croppedImage;
	}
	public void setCroppedImage(Bitmap croppedImage) {
		this.croppedImage = croppedImage;
	}
}
