/*
 * Hosts a native engine from the "sample1" library inside an Activity. It forwards lifecycle
 * callbacks, key presses and accelerometer readings to static native methods, and runs a frame
 * loop by posting a message to its own Handler, which posts the next message before each frame
 * while viewReady is true. Engine time is a millisecond counter that grows only while couldswap is
 * true, passed on in seconds, and event timestamps are mapped onto the same clock. Static helpers
 * use the stored application context to load, draw and save bitmaps, and dialog helpers pass
 * button clicks back to native code as integer references through LuaHandler.
 */
package com.alsatro.seed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

public class Main extends Activity implements Handler.Callback,  SensorEventListener
{
	/**
	 * Set only by setAccelerateUsed; onResume reads it to register the listener again, because
	 * onPause always unregisters it.
	 */
	static boolean enabledAccelerometer;
    static  SeedView seedView = null;

    static Context context = null;
    /**
     * Set in onCreate and cleared at the very end of onDestroy; setAccelerateUsed dereferences it,
     * so it must only be called while an activity exists.
     */
    static Main _activity=null;
    public static Main getActivity() {return _activity;}
    
	// Load classes needed by the native library before loading it
	static 
	{
	     // If any lookup fails, the exception is rethrown as an Error, so class initialization
	     // fails and the library is never loaded.
	     try 
	     {
	    	Class.forName("android.opengl.GLUtils");
	    	Class.forName("android.graphics.Bitmap");
	    	Class.forName("android.widget.TextView");
	    	Class.forName("android.view.ViewGroup$LayoutParams");

	    	
	     }
	     catch (Exception e) {throw new Error(e);}
    	 System.loadLibrary("sample1");
	}

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        // The static activity and context are stored before anything else, and the view is created
        // and set as content before jniInit and jniOnCreate run.
        _activity = this;
        context = getApplicationContext();
        Log.d("Seed", "onCreate");
        super.onCreate(savedInstanceState);
        started = true;        
     	seedView = new SeedView(this);
        setContentView(seedView);
    	jniInit(this);
        jniOnCreate();
        try {
            Class.forName ("android.content.Context");
            Class.forName ("android.telephony.TelephonyManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density ;
        
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
       // getDefaultSensor may return null; the turn-on and turn-off helpers check for that before
       // using the sensor.
       mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
       // Every create starts with the accelerometer off, so onResume registers nothing until
       // setAccelerateUsed(true) is called.
       enabledAccelerometer = false;
   }
    
    public void print_jstr(CharSequence s) {
        // The cast means any CharSequence that is not a String throws ClassCastException.
        Log.d("Seed", (String)s);
    }
    
    @Override
    public void onDestroy() {
        started = false;
        // Native shutdown runs in order stop, destroy, uninit, and _activity is cleared only after
        // super.onDestroy.
        seedView.surfaceDestroyed(null);
    	Log.d("Seed", "onDestroy");
        jniOnStop();
        jniOnDestroy();
        jniUninit();
    	super.onDestroy();
        _activity = null;
    }

    @Override public void onStart() {
        Log.d("Seed", "onStart");

    	super.onStart();
        // Resetting lastt means the time spent stopped is never added to counter, because
        // tickCount only adds now minus lastt; lt restarts the FPS window.
        lt = lastt = SystemClock.uptimeMillis();
        jniOnResume();
        // Restarts the frame loop that onStop ended by removing the pending message.
        if( viewReady ) {
            handler.sendEmptyMessage(MESSAGE_ON_FRAME);
        }
    }  
         
    @Override public void onStop()  {
    	Log.d("Seed", "onStop");
    	super.onStop();
        // With no frame message queued, the loop stops posting itself.
        handler.removeMessages(MESSAGE_ON_FRAME);
    }
    
    @Override
    public void onResume()  {
    	Log.d("Seed", "onResume");
        super.onResume();
        if (enabledAccelerometer)
        {
        	mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        jniOnResume();
    }
    
    @Override
    public void onPause()  {
    	Log.d("Seed", "onPause");
    	super.onPause();
        mSensorManager.unregisterListener(this);
        jniOnPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)  {
        if (hasFocus) 
        {
        	Log.d("Seed", "onWindowFocusGet");
        }
        else   
        {
        	Log.d("Seed", "onWindowFocusLost");
        }
        super.onWindowFocusChanged(hasFocus);
    }

	/**
	 * The next frame message is queued before onEnterFrame runs, so the loop continues until
	 * viewReady is false or onStop removes the message. Other message codes return false so they
	 * are reported as unhandled.
	 */
	public boolean handleMessage(Message msg) {
        boolean retValue = true;
        switch (msg.what) {
        case MESSAGE_ON_FRAME:
            if( viewReady ) {
                handler.sendEmptyMessage(MESSAGE_ON_FRAME);
                onEnterFrame();
                
            }
            break;
        default:
            retValue = false;
        }
		return retValue;
	}
	
	/**
	 * Adds the elapsed uptime to counter only when couldswap is true and the clock moved forward,
	 * but always moves lastt. Example: lastt=1000, now=1016 gives counter +16 and returns
	 * counter/1000. When couldswap is false the elapsed time is dropped, so engine time pauses.
	 */
	double tickCount() {
		long clock_now = SystemClock.uptimeMillis();

		if (couldswap && (clock_now > lastt)) counter += (clock_now - lastt);
	    lastt = clock_now;
	    
		return (double)counter/1000;		
	}
	
	/**
	 * Maps an uptime timestamp onto the engine clock in seconds. Example: counter=5000,
	 * lastt=20000, t=19990 gives (19990-20000+5000)/1000 = 4.99.
	 */
	double wrapEventTime(long t) {
		return (double)(t - lastt + counter)/1000;
	}
	
	public void onEnterFrame() {
 	   double curr_time= tickCount();
 	   if(couldswap){
 	       // Advance logic time by one frame and ease it toward the real clock
 	       logic_time = logic_time + 0.016;
 	       // Example: logic 1.000, clock 1.100: the step gives 1.016, then 1.016 +
 	       // (1.100-1.016-0.016)/2 = 1.050. From logic 0 and clock 3: 0.016, then 1.5, and the gap
 	       // of 1.5 s exceeds 1, so a second half step gives 2.242.
 	       logic_time = (logic_time + (curr_time - logic_time - 0.016)/2);
 	       if(curr_time - logic_time > 1){
	    	   logic_time = logic_time + ((curr_time - logic_time - 0.016)/2);	    	   
	       }
	       jniOnEnterFrame(logic_time);
 	   }
 	   long current_time = SystemClock.uptimeMillis();
 	   frames++;
 	   // Prints the frames of each 5 s window as rate plus tenths: 293 frames gives 58 and (3*2) =
 	   // "58.6". lt advances by exactly 5000 so windows stay aligned; after a long stall one
 	   // window is consumed per frame.
 	   if (current_time - lt > 5000) {
 	   	   lt += 5000;
 	   	   Log.d("Seed", "FPS: " + frames/5 + "." + (frames % 5)*2);
 	   	   frames = 0;
 	   }
  	}
 	
     public void seedExit()
     {
         // Ends the whole process instead of finishing the activity.
         System.exit(0);
     }
     
 	@Override public boolean onKeyDown(int key, KeyEvent event) {
            jniOnKeyEvent(KeyEvent.ACTION_DOWN, key, wrapEventTime(event.getEventTime()));
            // Forwards the press with the engine-clock time and reports the key as not handled.
            return false;
	}

	@Override public boolean onKeyUp(int key, KeyEvent event) {
            jniOnKeyEvent(KeyEvent.ACTION_UP, key, wrapEventTime(event.getEventTime()));
            return false;
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	
	}
	
	/**
	 * Example: uptime 50000 and an event 20 ms old (elapsedRealtimeNanos minus timestamp =
	 * 20,000,000) gives wrapEventTime(49980).
	 */
	public void onSensorChanged(SensorEvent event)
	{
		// Readings are scaled by 1/10, so the 9.81 m/s² of gravity at rest becomes about 0.98.
		double ax = event.values[0]/10.0;
		double ay = event.values[1]/10.0;
		double az = event.values[2]/10.0;
		// Remap the axes to the current display rotation
		switch(getWindowManager().getDefaultDisplay().getRotation())
		{
		case Surface.ROTATION_90:
		{
			// For ROTATION_90, (x, y) becomes (y, -x); for example (1, 0) becomes (0, -1).
			// ROTATION_270 is the reverse, (x, y) to (-y, x).
			double t = -ax;
			ax = ay;
			ay = t;
			break;
		}
		case Surface.ROTATION_180:
		{
			ax = -ax;
			ay = -ay;
			break;
		}
		case Surface.ROTATION_270:
		{
			double t = ax;
			ax = -ay;
			ay = t;
			break;
		}
		}
		// Only the in-plane axes are remapped. z passes through unchanged.
		// The sensor stamps events in elapsed-realtime nanoseconds; the engine wants uptime millis.
		jniOnAccelerateEvent(ax,ay,az,wrapEventTime(SystemClock.uptimeMillis()
				- (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1000000));
	}

    private void accelerometerTurnOn() {
        if (mAccelerometer != null) {
            mSensorManager.registerListener(this, mAccelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

	private void accelerometerTurnOff() {
	    if (mAccelerometer != null) {
	        mSensorManager.unregisterListener(this, mAccelerometer);
	    }
	}

	/**
	 * Registers or unregisters right away and records the choice so onResume can restore it after
	 * a pause.
	 */
	public static void setAccelerateUsed(boolean enabled) {
        if (enabled) {
        	_activity.accelerometerTurnOn();
        	enabledAccelerometer = true;
        } else {
        	_activity.accelerometerTurnOff();
        	enabledAccelerometer = false;
        }
	}
	
	public static boolean isAccelerateUsed(){
		return enabledAccelerometer;
	}

    static final int MESSAGE_ON_FRAME = 1;
    /**
     * Created when the activity is constructed, so it uses that thread's looper, and every frame
     * runs on that thread.
     */
    Handler handler = new Handler(this);

    /**
     * Implemented in the library loaded by the static block.
     */
    native static void jniInit(Main delegate);
    native static void jniUninit();
    native static void jniOnCreate();
    native static void jniOnStart();
    native static void jniOnStop();
    native static void jniOnResume();
    native static void jniOnPause();
    native static void jniOnDestroy();
    native static void jniOnGetFocus();
    native static void jniOnLostFocus();
    native static void jniOnEnterFrame(double time);
    native static void jniRenderDeviceReady();
    native static void jniViewReady(int w, int h, float density);
    native static void jniViewResized(int w, int h, float density);
    native static void jniViewDestroyed();
    native static void jniOnCreateEGLsurface(SurfaceHolder holder);
    native static void jniRenderDeviceDestroyed();
    native static void jniOnKeyEvent(int act, int key, double time);
    native static void jniOnAccelerateEvent(double x, double y, double g, double time);
    native static void jniOnTouchEvent(int act, int id, double time, float x, float y);
    native static void jniCallRegistedLuaFunction(int f);
    native static void jniCallRegistedLuaFunctionWithStringParam(int f, String strParam);
    native static void jniUnrefLuaInteger(int ref);
    static native void jniCreateRenderThread(SurfaceHolder surface, int w, int h, float density);
    
    /**
     * When false, tickCount stops adding time and onEnterFrame skips jniOnEnterFrame, but FPS
     * counting goes on.
     */
    public boolean couldswap = true;
    boolean started = false;
    boolean viewReady = false;
    /**
     * lastt is the uptime last seen by tickCount, and counter is the engine time in milliseconds
     * built up from it.
     */
    long  lastt = SystemClock.uptimeMillis();
    long  counter = 0;
    long  lt = SystemClock.uptimeMillis();
    int frames = 0;
    float density;
    /**
     * Smoothed engine time in seconds passed to jniOnEnterFrame; onEnterFrame reads and updates it
     * each frame.
     */
    double logic_time =0;
    
    public String getDataDir_2(){
    	return getFilesDir().toString();
    }
    public String getPicDir() {
    	File d;
    	// Prefers an "album" folder under DCIM, made on the first call. DCIM itself is returned
    	// only when the album folder neither exists nor can be made.
    	d=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    	File dbak=new File(d.getPath() + "/album");
    	if(dbak.isDirectory() || dbak.mkdirs())
    		return dbak.getPath();
    	else
    		return d.getPath();
    }
    
    public String getTmpDir() {
    	return getCacheDir().toString();
    }
    public String getLocale()
	{
		// Gives, for example, "en-US"; with no country set the result ends in a bare hyphen, such
		// as "en-".
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	}
    public boolean openURL(String url)
	{
    	// Any failure, such as no app to handle the intent, is logged and returns false.
    	try
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			return true;
		}
		catch(Exception e)
		{
			Log.e("seed","URL format must be : http://xxxxxxxx");
			e.printStackTrace();
			return false;
		}
	}
    	        
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;

    /**
     * handlerFlag adds up the with-calls: a function alone is 1 and a function plus an EditText is
     * 3. onClick acts only on those two sums, so any other sum, such as 2 for a string alone,
     * calls nothing.
     */
    public class LuaHandler implements DialogInterface.OnClickListener {
        
        public static final int HANDLER_UNKNOWN = 0;
        public static final int HANDLER_FUNCTION = 1;
        public static final int HANDLER_WITH_STRING = 2;
        public static final int HANDLER_FUNCTION_WITH_STRING = HANDLER_FUNCTION | HANDLER_WITH_STRING;
        
        private int callback;
        private String strParam;
        private EditText editText;
        /**
         * -1 means there is no reference to release after the click.
         */
        private int unrefed = -1;
        private int handlerFlag = HANDLER_UNKNOWN;
        public LuaHandler() {}
        public LuaHandler withFunction(int ref) {
            handlerFlag += HANDLER_FUNCTION;
            callback = ref;
            return this;
        }
        public LuaHandler withStringParam(String param) {
            handlerFlag += HANDLER_WITH_STRING;
            strParam = param;
            return this;
        }
        public LuaHandler withEditTextRefParam(EditText ref) {
            handlerFlag += HANDLER_WITH_STRING;
            editText = ref;
            return this;
        }
        public LuaHandler withUnref(int ref) {
            unrefed = ref;
            return this;
        }
        /**
         * Dismisses the dialog, calls the native callback, then releases the reference given to
         * withUnref. In the two-button dialogs that is the other button's reference, because it
         * can no longer be clicked.
         */
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            switch (handlerFlag) {
            case HANDLER_FUNCTION:
                Log.d("Seed", "handler called with function: " + callback);
                jniCallRegistedLuaFunction(callback);
                break;
            case HANDLER_FUNCTION_WITH_STRING:
                Log.d("Seed", "handler called with function: " + callback + " with param: " + editText.getText().toString());
                // The text is read at click time, so it is whatever the user typed.
                jniCallRegistedLuaFunctionWithStringParam(callback, editText.getText().toString());
                break;
            }
            if (unrefed != -1) {
                Log.d("Seed", "unrefed function: " + unrefed);
                jniUnrefLuaInteger(unrefed);
            }
        }
    }
    
    /**
     * btn is used as the title, and the dialog has no buttons, so no callback runs.
     */
    public void nativeUIAlert(String msg, String btn) {
        new AlertDialog.Builder(this)
        .setMessage(msg)
        .setTitle(btn)
        .create()
        .show();
    }
    public void nativeUIConfirm(String msg, String btn, String acceptText, int acceptRef) {
        new AlertDialog.Builder(this)
        .setMessage(msg)
        .setTitle(btn)
        .setPositiveButton(acceptText, new LuaHandler().withFunction(acceptRef))
        .create()
        .show();
    }
    /**
     * Each button's handler releases the other button's reference.
     */
    public void nativeUIConfirmCancel(String msg, String btn, String acceptText, String cancelText, int acceptRef, int cancelRef) {
        new AlertDialog.Builder(this)
        .setMessage(msg)
        .setTitle(btn)
        .setPositiveButton(acceptText, new LuaHandler().withFunction(acceptRef).withUnref(cancelRef))
        .setNegativeButton(cancelText, new LuaHandler().withFunction(cancelRef).withUnref(acceptRef))
        .show();
    }
    /**
     * Only the accept handler carries the EditText, so only accept passes the typed text; cancel
     * calls its function with no argument.
     */
    public void nativeUIInput(String msg, String btn, String value, String acceptText, String cancelText, int acceptRef, int cancelRef) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        EditText edit = new EditText(this);
        edit.setText(value, TextView.BufferType.EDITABLE);
        alert.setMessage(msg)
        .setTitle(btn)
        .setView(edit)
        .setPositiveButton(acceptText, new LuaHandler().withFunction(acceptRef).withEditTextRefParam(edit).withUnref(cancelRef))
        .setNegativeButton(cancelText, new LuaHandler().withFunction(cancelRef).withUnref(acceptRef))
        .show();

    }
    
    public String getNativeLibDir(){
    	String libDir =getApplicationInfo().dataDir + "/lib";
    	Log.d("Seed",libDir);
    
        return libDir;
    }
    
	/**
	 * format must be a CompressFormat name such as "PNG" or "JPEG", at quality 90. An unknown name
	 * or a write failure is printed and not thrown, and the stream is always closed.
	 */
	public static void saveBitmap(Bitmap bmp,String format,String path) {
		try (FileOutputStream os = new FileOutputStream(path)) {
			bmp.compress(CompressFormat.valueOf(format),90, os);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the input as it is when it already has the requested config or is ARGB_8888.
	 * Otherwise it redraws it with dithering into a new bitmap of the decoded size. A null input
	 * throws NullPointerException, which the loaders catch and turn into a null result.
	 */
	public static Bitmap formatBitmap(Bitmap orgBmp, Options options,Config config){
		if (orgBmp.getConfig() == config
				|| orgBmp.getConfig() == Bitmap.Config.ARGB_8888)
			return orgBmp;
		Bitmap bmp = Bitmap.createBitmap(options.outWidth, options.outHeight,
				config);
		if (bmp == null)
			return null;
		Canvas c = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setDither(true);
		c.drawBitmap(orgBmp, 0, 0, paint);
		c.save();
		System.gc();
		return bmp;
	}
	
	public static Bitmap loadBitmapFromAssets(String filename) {
		return loadBitmapFromAssets(filename,"ARGB_8888");
	}
	
	public static Bitmap loadBitmapFromAssets(String filename,String bmpConfig) {
		if (context == null)
			return null;
		try {
			InputStream is = context.getAssets().open(filename);
			Options options = new Options();
			// An unknown config name throws IllegalArgumentException, which is caught, so the
			// method returns null.
			Config config = Bitmap.Config.valueOf(bmpConfig);
			options.inPreferredConfig = config;
			options.inDither = true;
			Bitmap orgBmp = BitmapFactory.decodeStream(is, null,options);
			is.close();
			return formatBitmap(orgBmp, options,config);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Bitmap loadBitmapFromData(String filename) {
		return loadBitmapFromData(filename,"ARGB_8888");
	}
	
	public static Bitmap loadBitmapFromData(String filename, String bmpConfig) {
		if (context == null)
			return null;
		Bitmap bmp = null;
		try {
			Options options = new Options();
			Config config = Bitmap.Config.valueOf(bmpConfig);
			options.inPreferredConfig = config;
			options.inDither = true;
			bmp = BitmapFactory.decodeFile(filename, options);
			bmp = formatBitmap(bmp, options, config);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	/**
	 * Draws opaque white text on a transparent ARGB_8888 bitmap that is exactly as wide as the
	 * measured text and as tall as the font's top-to-bottom span. An empty font name uses the
	 * default typeface. Empty text gives width 0, so createBitmap throws, and the result is null.
	 */
	public static Bitmap createBitmapFromText(String text,String font,float size,int style){
    	if (context == null)
            return null;
       try{ 
	       Paint paint = new Paint();
	       if("".equals(font))
	    	   paint.setTypeface(Typeface.DEFAULT);
	       else
	    	   paint.setTypeface(Typeface.create(font,style));
	       paint.setTextSize(size);
	       FontMetrics fm = paint.getFontMetrics();
	       float textWidth = paint.measureText(text);
	       float top = fm.top;
	       float bottom = fm.bottom;
	       Bitmap bmp = Bitmap.createBitmap((int)textWidth,(int)(bottom-top), Bitmap.Config.ARGB_8888);
	       if (bmp == null)return null;
	       Canvas c = new Canvas(bmp);
	       paint.setARGB(255,255,255,255);
	       // fm.top is negative, so the baseline sits at -top. Example: top=-30 and bottom=8 give
	       // a bitmap 38 px tall with the baseline at y=30.
	       c.drawText(text,0,-top, paint);
	       c.save();
	       System.gc();
	       return bmp;
       }catch (Exception e) {
			e.printStackTrace();
	   }
       return null;
	}
    static void bitmapSetPixels(Bitmap bmp,int pixels[],int offset,int stride,int x,int y,int width,int height){
    	bmp.setPixels(pixels, offset, stride, x, y, width, height);
    }
}
