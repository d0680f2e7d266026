/*
 * Static bridge that forwards show, hide and status requests for the soft keyboard to one game
 * view, which Prepare must supply before the other calls can reach it; any exception from the view
 * is logged and swallowed.
 */
package com.taltatia.mortar;

import android.util.Log;

public class SoftKeyboard {
	
	private static MortarGameView m_view = null;
	public static int TextFieldOffset = 0;
	
	public static void Prepare(MortarGameView view) {
		assert(view != null);
		m_view = view;
	}
	
	public static void Init() {
	}
	
	public static void ShowKeyboard(int offset) {
		assert(m_view != null);
		// Stored before the show call, so the offset is kept even if ShowSoftInput throws.
		TextFieldOffset = offset;
		
		try
		{
			m_view.ShowSoftInput();
		}
		catch (Exception ex)
		{
			Log.i("taltatia.Mortar", "ShowKeyboard: Threw exception");
			Log.i("taltatia.Mortar", ex.getMessage());
		}
	}
	
	public static void HideKeyboard() {
		assert(m_view != null);
		
		try
		{
			m_view.HideSoftInput();			
		}
		catch (Exception ex)
		{
			Log.i("taltatia.Mortar", "HideKeyboard: Threw exception");
			Log.i("taltatia.Mortar", ex.getMessage());
		}
	}
	
	public static boolean UpdateKeyboard() {
		assert(m_view != null);
		
		boolean result = false;
		try
		{
			result = m_view.IsSoftInputActive();
		}
		catch (Exception ex)
		{
			Log.i("taltatia.Mortar", "UpdateKeyboard: Threw exception");
			Log.i("taltatia.Mortar", ex.getMessage());
		}
		
		// Stays false whenever the view throws.
		return result;
	}
}
