/*
 * Draws a translucent filled circle with a solid outline around a fixed LatLng on a Mapbox map.
 * draw projects the center to map pixels and scales the canvas by the inverse of the view's scale
 * around that point. It converts the radius to pixels when the radius is held in meters, then
 * paints the fill and the stroke in the same color. The style setters and setRadiusMiles only
 * change fields, so the new look shows at the next draw.
 */
package com.cynefen.bimoo.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.util.Projection;

public class CircleOverlay extends Overlay {

    /**
     * Fixed at construction; the projected pixel position and the ground resolution are both taken
     * at this latitude.
     */
    private final LatLng center;
    private float radius;
    /**
     * When false, radius is used directly as a pixel value; only the two style setters set this to
     * true.
     */
    private boolean radiusInMeters;
    private float strokeWidth;
    private int color;

    public CircleOverlay(LatLng center) {
        this.center = center;
        this.color = Color.RED;
        this.radius = 10;
        this.strokeWidth = 1;
    }

    @Override
    protected void draw(Canvas canvas, MapView view, boolean shadow) {
        PointF point = new PointF();
        view.getProjection().toMapPixels(this.center, point);
        float zoomDivider = 1.0F / view.getScale();
        canvas.save();
        // Undoes the map's own scale around the center, which is why toPixelRadius multiplies by
        // the scale to cancel it.
        canvas.scale(zoomDivider, zoomDivider, point.x, point.y);

        float pixelRadius = this.radius;
        if (this.radiusInMeters) {
            pixelRadius = this.toPixelRadius(view, this.radius);
        }

        this.drawFill(canvas, point, pixelRadius);
        this.drawStroke(canvas, point, pixelRadius);
        // Later overlays draw at the map's own scale again.
        canvas.restore();
    }

    public void setRedStyle() {
        this.radiusInMeters = true;
        this.radius = 4023.3499f;
        this.strokeWidth = 2.5f;
        this.color = Color.RED;
    }

    public void setBlueStyle() {
        this.radiusInMeters = true;
        this.radius = 1995.5815f;
        this.strokeWidth = 2.5f;
        this.color = Color.BLUE;
    }

    private float toPixelRadius(MapView view, float meters) {
        // Meters per pixel at this latitude and zoom; e.g. 4023.3499 m at 20 m per pixel and scale
        // 1 gives a radius of about 201 px.
        double groundResolution = Projection.groundResolution(this.center.getLatitude(), view.getZoomLevel());
        return meters / (float) groundResolution * view.getScale();
    }

    private void drawFill(Canvas canvas, PointF point, float pixelRadius) {
        Paint fill = new Paint();
        fill.setColor(this.color);
        fill.setAntiAlias(true);
        fill.setStyle(Paint.Style.FILL);
        // An alpha of 50 out of 255 keeps the map visible under the fill, while the stroke keeps
        // the color's full alpha.
        fill.setAlpha(50);
        canvas.drawCircle(point.x, point.y, pixelRadius, fill);
    }

    private void drawStroke(Canvas canvas, PointF point, float pixelRadius) {
        Paint stroke = new Paint();
        stroke.setAntiAlias(true);
        stroke.setColor(this.color);
        stroke.setStrokeWidth(this.strokeWidth);
        stroke.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(point.x, point.y, pixelRadius, stroke);
    }

    /**
     * Stores meters, e.g. 2 miles becomes about 3218.68; the value is read as meters only if
     * radiusInMeters is already true.
     */
    public void setRadiusMiles(float radiusMiles) {
        // miles to meters
        this.radius = (float) (radiusMiles * 1609.3399658203125);

    }
}
