/*
 * Wraps a single-line EditText at a given pixel position by setting its margins inside a
 * full-screen RelativeLayout laid over the activity's content. Most setters return false when
 * there is no EditText. The object also stores an integer Lua reference, and loading the class
 * loads the "textview" library.
 */
package com.alsatro.seed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SeedTextView 
{
	int luaRef;
	EditText editText;
	int         _size;
	RelativeLayout layout;
	
	/**
	 * x and y become the left and top margins, and w and h the field's size, all in pixels.
	 */
	public SeedTextView(Activity mainActivity, int x, int y, int w, int h)
	{
		layout = new RelativeLayout(mainActivity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.addRule(RelativeLayout.ALIGN_LEFT);
		params.addRule(RelativeLayout.ALIGN_TOP);
		params.leftMargin = x;
		params.topMargin = y;
		final InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText = new EditText(mainActivity);
		editText.setLayoutParams(params);
		layout.addView(editText);
		mainActivity.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		editText.setSingleLine();
		// Hide the soft keyboard when Enter is pressed
		editText.setOnKeyListener(new View.OnKeyListener() 
		{
			// Returns false so Enter still reaches the EditText after the keyboard is hidden.
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				if (keyCode == KeyEvent.KEYCODE_ENTER) 
				{
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
	}
	
	public boolean setHint(String text)
	{
		if(editText!=null)
		{
			editText.setHint(text);
			return true;
		}
		return false;
	}
	public boolean setFontSize(int size)
	{
		_size = size;
		if(editText!=null)
		{
			// The int is treated as a size in scaled pixels (sp); _size is stored even when there
			// is no EditText.
			editText.setTextSize(_size);
			return true;
		}
		return false;
	}
	public void setPassWordMode(boolean mode)
	{
		if (mode == false)
		{
			// A null transformation shows the text in plain form; unlike the other setters, this
			// one does not check editText for null.
			editText.setTransformationMethod(null);
		}
		else
		{
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	public boolean setBackGroudColor(int color)
	{
		if(editText!=null)
		{
			editText.setBackgroundColor(color);
			// A color of 0 is fully transparent, so the background drawable is removed entirely.
			if (color == 0)
			{
				editText.setBackgroundDrawable(null);
			}
			return true;
		}
		return false;
	}
	public boolean setTextColor(int r,int g,int b)
	{
		if(editText!=null)
		{
			// The components run from 0 to 255, and alpha is always opaque.
			editText.setTextColor(Color.rgb(r,g,b));
			return true;
		}
		return false;
	}
	public boolean remove()
	{
		if(layout!=null)
		{
			layout.removeView(editText);
			// After the first call the layout has no parent, so a second call throws
			// NullPointerException.
			ViewGroup vp = (ViewGroup)layout.getParent(); 
			vp.removeView(layout);
			return true;
		}
		return false;

	}
	public boolean setText(String text)
	{
		if(editText!=null)
		{
			editText.setText(text,TextView.BufferType.EDITABLE);
			return true;
		}
		return false;
	}
	public String getText()
	{
		if(editText!=null)
		{
			return editText.getText().toString();
		}
		return null;
	}
	public boolean setLuaRef(int ref)
	{
		if(editText!=null)
		{
			luaRef = ref;
			return true;
		}
		return false;
	}
	public int getLuaRef()
	{
		if(editText!=null)
		{
			return luaRef;
		}
		// Returns -1 when there is no EditText.
		return -1;
	}
	
	
	
	
	
	static 
	{
		System.loadLibrary("textview");
	}
	
}
