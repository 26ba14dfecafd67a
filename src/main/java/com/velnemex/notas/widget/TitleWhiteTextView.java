/*
 * TextView that applies fixed title styling in each constructor: the R.color.branco color, the
 * R.dimen.title size and the Roboto Medium font from the app's assets.
 */
package com.velnemex.notas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.velnemex.notas.R;

public class TitleWhiteTextView extends TextView{

	Context context;
	
	public TitleWhiteTextView(Context context) {
		super(context);
		this.context=context;
		setTextColor(getResources().getColor(R.color.branco));
		// getDimension already returns pixels for the device's density, so COMPLEX_UNIT_PX keeps
		// setTextSize from scaling the size a second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title));
		 try {
			 // If the font asset can't be loaded, the exception is swallowed and the view keeps
			 // its default typeface.
			 setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
	        } catch (Exception e) {
	        }
	}

	public TitleWhiteTextView(Context context, AttributeSet attrs) {
		// Used when inflating from XML. The styling runs after super has applied attrs, so it
		// replaces any text color or size set in the layout.
		super(context, attrs);
		setTextColor(getResources().getColor(R.color.branco));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title));
		 try {
			 setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
	        } catch (Exception e) {
	        }
	}

	public TitleWhiteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTextColor(getResources().getColor(R.color.branco));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title));
		 try {
			 setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
	        } catch (Exception e) {
	        }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	

}
