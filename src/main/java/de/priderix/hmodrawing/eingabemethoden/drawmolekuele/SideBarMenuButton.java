/*
 * Draws one square sidebar button onto an Android canvas and tests whether a touch point falls on
 * it. The button sits to the left of its anchor point. It has a rounded background, red when
 * activated and black otherwise, and a white frame around the main drawable. A master button also
 * gets a half-size inset with a second drawable in its top-right quarter, and a third drawable
 * below that if one is set. A show button draws its atom symbol as outlined text over a frame
 * tinted by atomic number. Every size comes from static fields that all instances share, rescaled
 * by one shared Density.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.AtomColor;
import de.priderix.hmodrawing.hilfsklassen.Density;
import de.priderix.hmodrawing.hilfsklassen.Point;

public class SideBarMenuButton {

	static final String TAG = "SideBarMenuButton";
	private Canvas canvas;
	private Paint paint;
	private Drawable d, scnd, thrd;
	private Point point;
	private boolean isActivated;
	private int activated_button;
	private boolean master = false;
	private boolean calc = false;
	private boolean save = false;
	private boolean load = false;
	private boolean show = false;
	private boolean pse = false;
	private int id;
	private Color color;
	private String atomSymbol;
	private int ordnungszahl;
	private boolean isClickable = true;
	private Context context;
	/**
	 * Shared by all buttons and built from the context of the first button constructed.
	 */
	private static Density density;
	private static float mScaleFactor = 1.f;
	// Pixel
	private static int pix200 = 200;
	/**
	 * Scaled pixel counts whose names give the unscaled value. The literal values here hold only
	 * until the first constructor runs makePix.
	 */
	private static int pix55 = 55;
	private static int pix50 = 50;
	private static int pix46 = 46;
	private static int pix45 = 45;
	private static int pix44 = 44;
	private static int pix35 = 35;
	private static int pix30 = 30;
	private static int pix26 = 26;
	private static int pix25 = 25;
	private static int pix24 = 24;
	private static int pix23 = 23;
	private static int pix22 = 22;
	private static int pix15 = 15;
	private static int pix10 = 10;
	private static int pix9 = 9;
	private static int pix8 = 8;
	private static int pix7 = 7;
	private static int pix6 = 6;
	private static int pix5 = 5;
	private static int pix4 = 4;
	private static int pix3 = 3;
	private static int pix2 = 2;
	private static int pix1 = 1;

	SideBarMenuButton(Point point, Paint paint, Canvas canvas, Drawable d,
			Context context) {
		this.atomSymbol = "C";
		this.ordnungszahl = 6;
		this.isActivated = false;
		setPoint(point);
		setPaint(paint);
		setCanvas(canvas);
		this.d = d;
		this.context = context;
		// Only the first button creates the Density. Later buttons reuse it even if they pass a
		// different context.
		if(density == null){
			density = new Density(context);
		}
		// Rewrites the shared static sizes, so every existing button draws with the values from
		// the latest construction.
		makePix();

	}

	private void makePix() {
		pix200 = density.getScaledPixel(200);
		pix55 = density.getScaledPixel(55);
		pix50 = density.getScaledPixel(50);
		pix46 = density.getScaledPixel(46);
		pix45 = density.getScaledPixel(45);
		pix44 = density.getScaledPixel(44);
		pix35 = density.getScaledPixel(35);
		pix30 = density.getScaledPixel(30);
		pix26 = density.getScaledPixel(26);
		pix25 = density.getScaledPixel(25);
		pix24 = density.getScaledPixel(24);
		pix23 = density.getScaledPixel(23);
		pix22 = density.getScaledPixel(22);
		pix15 = density.getScaledPixel(15);
		pix10 = density.getScaledPixel(10);
		pix9 = density.getScaledPixel(9);
		pix8 = density.getScaledPixel(8);
		pix7 = density.getScaledPixel(7);
		pix6 = density.getScaledPixel(6);
		pix5 = density.getScaledPixel(5);
		pix4 = density.getScaledPixel(4);
		pix3 = density.getScaledPixel(3);
		pix2 = density.getScaledPixel(2);
		pix1 = density.getScaledPixel(1);
	}

	public void setActivatedID(int id) {
		this.activated_button = id;
	}

	public void setMaster() {
		master = true;
	}

	public void setCalc() {
		calc = true;
	}

	public void setSave() {
		save = true;
	}

	public void setLoad() {
		load = true;
	}

	public void setShow() {
		show = true;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setActivated() {
		this.isActivated = true;
	}

	public void setDeactivated() {
		this.isActivated = false;
	}

	public Drawable getD() {
		return d;
	}

	public void setD(Drawable d) {
		this.d = d;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Must be set before a master button is drawn, because drawThisMenuButton draws it without a
	 * null check.
	 */
	public void setScnd(Drawable d) {
		this.scnd = d;
	}

	public Drawable getThrd() {
		return thrd;
	}

	public void setThrd(Drawable d) {
		this.thrd = d;
	}

	public boolean isActivated() {
		return isActivated;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	/**
	 * Paints the layers in order, each over the last: background, frame, main drawable, master
	 * insets, then the symbol. With a scale of 1 and point (100, 20), the background spans x
	 * 50..100 and y 20..70, the frame 55..95 and 25..65, and the drawable 56..94 and 26..64. The
	 * shared Paint keeps whatever colour, style and text size were set last.
	 */
	public void drawThisMenuButton(Canvas canvas) {
		// Stores the canvas so that getCanvas() draws on the one passed in.
		setCanvas(canvas);
		// Hintergrund für das Bild
		if (isActivated) {
			getPaint().setColor(Color.RED);
		} else {
			getPaint().setColor(Color.BLACK);
		}
		RectF rect = new RectF();
		rect.set(point.x - pix50, point.y, point.x, point.y + pix50);
		// The corner radius of 5 is in raw pixels and is not scaled like the other sizes.
		getCanvas().drawRoundRect(rect, 5, 5, getPaint());

		// Das Rechteck drum herum
		getPaint().setColor(Color.WHITE);
		if(show)
		{
			AtomColor atomColor = new AtomColor(context);
			// Atomic number 6 keeps the white frame. Any other number takes its colour from
			// AtomColor.
			if(this.ordnungszahl != 6)
			{
				getPaint().setColor(atomColor.getAtomColor(this.ordnungszahl));
			}
		}
		getCanvas().drawRect(point.x - pix45, point.y	+ pix5, point.x - pix5, point.y + pix45, getPaint());

		// Das Bild selber
		getPaint().setColor(Color.BLACK);
		d.setBounds((int) point.x - pix44, (int) point.y	+ pix6,	(int) point.x - pix6, (int) point.y + pix44);
		d.draw(getCanvas());

		// Wenn der Button der Master Button ist
		if (master) {

			// Der Button
			if (isActivated) {
				getPaint().setColor(Color.RED);
			} else {
				getPaint().setColor(Color.BLACK);
			}
			// The second drawable fills the top-right quarter, from point.x - pix25 to point.x and
			// from point.y to point.y + pix25.
			rect.set(point.x - pix25, point.y, point.x, point.y + pix25);
			getCanvas().drawRoundRect(rect, 2, 2, getPaint());

			// Der HG drum herum
			getPaint().setColor(Color.WHITE);
			getCanvas().drawRect(point.x - pix23, point.y + pix2,
					point.x - pix2, point.y + pix23, getPaint());

			// Das Bild selber
			getPaint().setColor(Color.BLACK);
			scnd.setBounds((int) point.x - pix22, (int) point.y	+ pix3, (int) point.x - pix3, (int) point.y + pix22);
			scnd.draw(getCanvas());

			// The third drawable uses the same quarter layout moved down by pix25, into the
			// bottom-right quarter.
			if (thrd != null) {
				// Der Button
				if (isActivated) {
					getPaint().setColor(Color.RED);
				} else {
					getPaint().setColor(Color.BLACK);
				}
				rect.set(point.x - pix25, point.y + pix25, point.x, point.y + pix50);
				getCanvas().drawRoundRect(rect, 2, 2, getPaint());

				// Der HG drum herum
				getPaint().setColor(Color.WHITE);
				getCanvas().drawRect(point.x - pix23, point.y + pix25 + pix2,
						point.x - pix2, point.y + pix25 + pix23, getPaint());

				// Das Bild selber
				getPaint().setColor(Color.BLACK);
				thrd.setBounds((int) point.x - pix22, (int) point.y + pix3
						+ pix25, (int) point.x - pix3, (int) point.y + pix22
						+ pix25);
				thrd.draw(getCanvas());

			}

		}
		if(this.show)
		{
			// Draws the text twice at the same spot: first as a white stroke pix2 wide, then
			// filled in black, which gives an outlined symbol.
			int size = context.getResources().getDimensionPixelSize(R.dimen.myFontSize24);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeMiter(10);
			paint.setStrokeWidth(pix2);
			paint.setTextSize(size);
			paint.setColor(Color.WHITE);
			// A symbol longer than one character starts at pix6 instead of pix15 from the left
			// edge, which leaves room for the extra letter.
			if(atomSymbol.length() > 1)
			{
				canvas.drawText(this.atomSymbol, getxValue() + pix6, getyValue() + pix35, getPaint());
			}else{
				canvas.drawText(this.atomSymbol, getxValue() + pix15, getyValue() + pix35, getPaint());
			}
			
			// Also leaves the Paint in FILL style for the next call that uses it.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			if(atomSymbol.length() > 1)
			{
				canvas.drawText(this.atomSymbol, getxValue() + pix6, getyValue() + pix35, getPaint());
			}else{
				canvas.drawText(this.atomSymbol, getxValue() + pix15, getyValue() + pix35, getPaint());
			}
		}

	}

	/**
	 * Left edge of the button, pix50 to the left of the anchor point.
	 */
	public float getxValue() {
		return point.x - pix50;
	}

	public float getyValue() {
		return point.y;
	}

	/**
	 * Accepts points up to pix5 outside the square on every side, with bounds inclusive. With a
	 * scale of 1 and point (100, 20), that is x 45..105 and y 15..75.
	 */
	public boolean ifIsPointInThisButton(Point p) {
		if (p.x >= getxValue() - pix5 && p.x <= getxValue() + pix55
				&& p.y >= getyValue() - pix5 && p.y <= getyValue() + pix55) {
			return true;
		} else {
			return false;
		}
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getAtomSymbol() {
		return atomSymbol;
	}

	/**
	 * The atomic number chooses the frame colour when show is set.
	 */
	public void setAtomSymbol(String atomSymbol,int ordnungszahl) {
		this.atomSymbol = atomSymbol;
		this.ordnungszahl = ordnungszahl;
	}

	public boolean isClickable() {
		return isClickable;
	}

	public void setIsClickable(boolean clickable) {
		this.isClickable = clickable;
	}

	public boolean isPse() {
		return pse;
	}

	public void setPse(boolean pse) {
		this.pse = pse;
	}
}
