/*
 * Creates view backgrounds from plain colours and a corner radius. applyBackground chooses by API
 * level. From Lollipop on it builds a RippleDrawable clipped by a rounded mask. Before that it
 * builds a StateListDrawable of rounded colour drawables for the pressed and normal states.
 * setBackground is the same call with no normal colour.
 */
package app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.View;

import java.util.Arrays;

public class BackgroundDrawables {

	public static Drawable createRoundedDrawable(Integer color, int cornerRadius) {
		// A null colour gives a null drawable rather than a transparent one.
		if (color == null)
			return null;
		
		// A zero radius needs no shape, so a plain ColorDrawable is enough.
		if (cornerRadius == 0)
			return new ColorDrawable(color);
		
		// Each corner takes an x and a y radius, hence eight values, all set to the same radius.
		float[] radii = new float[8];
		// top-left, top-right, bottom-right, and bottom-left
		Arrays.fill(radii, cornerRadius);

		GradientDrawable shape =  new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadii(radii);
		shape.setColor(color);
		
		return shape;
	}
	
	public static ColorStateList createColorStateList(int color) {
		// The single empty state set matches every state, so the colour applies whatever state the
		// view is in.
		return new ColorStateList(new int[][] { new int[]{} }, new int[] { color });
	}

	@TargetApi(21)
	public static Drawable createRippleDrawable(int color, Integer backgroundColor, int cornerRadius) {
	    ColorStateList mColorStateList = createColorStateList(color);
		// The background-colour drawable becomes the ripple's content layer; with no background
		// colour the ripple is drawn over nothing.
		Drawable mask = null; 
		if (backgroundColor != null)
			mask = new ColorDrawable(backgroundColor);
		// -1 is opaque white. A ripple mask uses only its alpha, so this just limits the ripple to
		// the rounded rectangle.
		Drawable contentMask = createRoundRectDrawable(-1, cornerRadius);
		return new RippleDrawable(mColorStateList, mask, contentMask);
	}
	
	public static Drawable createRoundRectDrawable(int color, int cornerRadius) {
		float[] outerRadii = new float[8];
		Arrays.fill(outerRadii, cornerRadius);
		RoundRectShape r = new RoundRectShape(outerRadii, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(r);
		shapeDrawable.getPaint().setColor(color);
		return shapeDrawable;
	}

	// Pre-Lollipop fallback: pressed colour plus optional normal colour
	public static StateListDrawable createStateListDrawable(int pressedCol, Integer normalCol, int cornerRadius) {
		StateListDrawable stateDrawable = new StateListDrawable();
		// Pressed is added first because a StateListDrawable uses the first entry that matches,
		// and the empty set added next matches any state.
		stateDrawable.addState(new int[] {android.R.attr.state_pressed}, 
				createRoundedDrawable(pressedCol, cornerRadius));
		
		if (normalCol != null)
			stateDrawable.addState(new int[] {}, createRoundedDrawable(normalCol, cornerRadius));
		
		return stateDrawable;
	}
	
	public static void setBackground(View rippleView, int color, int cornerRadius) {
		applyBackground(rippleView, color, null, cornerRadius);
	}

	public static void applyBackground(View rippleView, int color, Integer backgroundColor, int cornerRadius) {
		// Ripples need API 21; older versions get the pressed/normal state list built from the
		// same colours.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			rippleView.setBackground(createRippleDrawable(color, backgroundColor, cornerRadius));
		} else {
			rippleView.setBackgroundDrawable(createStateListDrawable(color, backgroundColor, cornerRadius));
		}
	}
	
	public static void setSelectableBackground(Context context, View v) {
		int[] attrs = new int[] { android.R.attr.selectableItemBackground };
		// The TypedArray is read, then recycled before the drawable is used.
		TypedArray ta = context.obtainStyledAttributes(attrs);
		Drawable drawableFromTheme = ta.getDrawable(0);
		ta.recycle();

		ViewBackgrounds.setBackground(v, drawableFromTheme);
	}

}
