/*
 * Hardware-acceleration helpers for windows, views and canvases. Each calls the platform only on
 * API levels where the feature exists, and most go through reflection. setLayerTypeAsNone,
 * setLayerTypeAsSoftware and setLayerTypeAsHardware all funnel into setViewLayerType. The hardware
 * variant first asks the view whether it is accelerated. The getters return LAYER_TYPE_NONE or
 * false below API 11 or when reflection throws. Every exception is printed and swallowed, so
 * callers never see a failure.
 */
package com.dorvetra.park.common;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>Description  ：硬件加速</p>
 */
public class HardwareAccUtils {

	/**
	 * 在 API 15 上通过反射关闭窗口的硬件加速。
	 * @param act
	 */
	@SuppressWarnings("unchecked")
	public static void closeHardwareAcceleratedOnWindow(Activity act)
	{
		// Runs on API 15 only; on every other level this method does nothing.
		if(Build.VERSION.SDK_INT == 15)
		{
			try {
				WindowManager wm = act.getWindow().getWindowManager();
				// The private field is written only when the window manager's runtime class has
				// exactly this name, so any other implementation is left untouched.
				if(wm.getClass().getName().equals("android.view.Window$LocalWindowManager"))
				{
					Class manager = Class.forName("android.view.Window$LocalWindowManager");
					Field hardwareAccField = manager.getDeclaredField("mHardwareAccelerated");
					// setAccessible lifts Java access checks so setBoolean can write false into
					// this window manager instance.
					hardwareAccField.setAccessible(true);
					hardwareAccField.setBoolean(wm, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 开启窗口的硬件加速。
	 * @param act
	 */
	public static void openHardwareAcceleratedOnWindow(Activity act)
	{
		// ICE_CREAM_SANDWICH is API 14. Passing the flag as both value and mask sets that one bit
		// and keeps the other window flags.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            try
            {
                act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
	}
	
	public static void setLayerTypeAsNone(View view)
	{
		setViewLayerType(view, View.LAYER_TYPE_NONE);
	}
	
	public static void setLayerTypeAsSoftware(View view)
	{
		setViewLayerType(view, View.LAYER_TYPE_SOFTWARE);
	}
	
	public static void setLayerTypeAsHardware(View view)
	{
		// This check is strict, so API 11 is skipped here, although setViewLayerType accepts it.
		if(Build.VERSION.SDK_INT >11)
        {
            try {
                Method isHardwareAcc = View.class.getMethod("isHardwareAccelerated");
                // invoke returns a boxed Boolean, which the cast unboxes.
                boolean isHardwareAccelerated = (Boolean)isHardwareAcc.invoke(view);
                // A hardware layer is applied only when the view is hardware accelerated; on a
                // view that is not accelerated nothing changes.
                if(isHardwareAccelerated)
                    setViewLayerType(view, View.LAYER_TYPE_HARDWARE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

    public static void setViewLayerType(View view, int layerType)
	{
		if(Build.VERSION.SDK_INT >= 11)
		{
			try {
				// Finds setLayerType(int, Paint) by reflection and passes a null Paint. An
				// exception thrown inside setLayerType itself arrives wrapped in
				// InvocationTargetException.
				Method setLayerType = View.class.getMethod("setLayerType",int.class,Paint.class);
				setLayerType.invoke(view, layerType, null);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
	}
	
	public static int getViewLayerType(View view)
	{
		// Returned unchanged below API 11 or when the reflective call throws.
		int layerType = View.LAYER_TYPE_NONE;
		if(Build.VERSION.SDK_INT >= 11)
		{
			try {
				Method getLayerType = View.class.getMethod("getLayerType");
				layerType = (Integer)getLayerType.invoke(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return layerType;
	}
	
	public static boolean isHardwareAccelerated(View view)
	{
		// Stays false below API 11 or on any exception.
		boolean accelerated = false;
		if(Build.VERSION.SDK_INT >= 11)
		{
			try {
				Method isHardwareAcc = View.class.getMethod("isHardwareAccelerated");
				accelerated = (Boolean)isHardwareAcc.invoke(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return accelerated;
	}
	
	public static boolean isHardwareAccelerated(Canvas canvas)
	{
		boolean accelerated = false;
		if(Build.VERSION.SDK_INT >= 11)
		{
			try {
				// This is the Canvas version of the query, looked up on Canvas rather than View.
				Method isHardwareAcc = Canvas.class.getMethod("isHardwareAccelerated");
				accelerated = (Boolean)isHardwareAcc.invoke(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return accelerated;
	}
}
