// Stand-in for the maps library: a fragment holding a GoogleMap, shown as a plain view with the camera target and the markers' titles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	/** The map once the fragment's view exists, null before (and after the view is destroyed). */
	public GoogleMap getMap() {
		return getView() != null ? map : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The library shows an interactive tiled map; this stub returns a plain view that only
		// draws text and icons and ignores touch.
		MapSurface surface = new MapSurface(getActivity(), map);
		map.view = surface;
		return surface;
	}

	@Override
	public void onDestroyView() {
		map.view = null;
		super.onDestroyView();
	}

	/** Draws a light background, the camera target and zoom, each marker with its icon and title. */
	private static class MapSurface extends View {

		private final GoogleMap map;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float density;

		MapSurface(Context context, GoogleMap map) {
			super(context);
			this.map = map;
			density = context.getResources().getDisplayMetrics().density;
			paint.setTextSize(14 * density);
			paint.setColor(Color.DKGRAY);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
			float line = 22 * density;
			float x = 8 * density;
			float y = line;
			CameraPosition camera = map.getCameraPosition();
			canvas.drawText(String.format(Locale.US, "%.6f, %.6f  zoom %.0f",
					camera.target.latitude, camera.target.longitude, camera.zoom), x, y, paint);
			for (Marker marker : map.getMarkers()) {
				y += line;
				float textX = x;
				if (marker.getIcon() != null) {
					Drawable icon = ContextCompat.getDrawable(getContext(), marker.getIcon().getResourceId());
					int size = (int) (18 * density);
					icon.setBounds((int) x, (int) (y - size + 4 * density), (int) x + size, (int) (y + 4 * density));
					icon.draw(canvas);
					textX += size + 4 * density;
				}
				canvas.drawText(marker.getTitle() != null ? marker.getTitle() : "", textX, y, paint);
			}
			if (map.getUiSettings().isZoomControlsEnabled()) {
				canvas.drawText("+  \u2212", getWidth() - 48 * density, getHeight() - 12 * density, paint);
			}
			// The library shows the compass only while the map is rotated or tilted; here the N
			// shows whenever enabled.
			if (map.getUiSettings().isCompassEnabled()) {
				canvas.drawText("N", getWidth() - 20 * density, line, paint);
			}
		}
	}
}
