/*
 * Builds the note block at the top of the dialog: a red banner with the poster's name followed by
 * "说", and below it a fixed-height scroll box with the note text. The box height, its margins and
 * the text padding are picked from a bucket of AppConfig.screenDensity.
 */
package app.tribute;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

public final class NoteView extends LinearLayout {
	private Activity activity = null;
	private String note;
	private String userName;

	public NoteView(Activity activity, Map params) {
		super(activity);
		this.activity = activity;
		// Values come from the map keys "note" and "name"; a missing name shows as the text
		// "null", because String.valueOf turns null into that string.
		note = (String)params.get("note");
		userName = (String)params.get("name");

		this.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams rawMain = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(rawMain);

		TextView user = new TextView(this.activity);
		user.setTextColor(Color.BLACK);
		user.setBackgroundColor(Color.argb(200, 250, 6, 19));
		user.setTextSize(25);
		user.setGravity(Gravity.CENTER);
		user.setText(new StringBuilder(String.valueOf(userName)).append("说")
				.toString());
		// This white overrides the black set above, so the name reads white on the red background.
		user.setTextColor(Color.WHITE);
		addView(user);

		// This local TextView shadows the note field; this.note below still means the string.
		TextView note = new TextView(this.activity);
		ScrollView scroll = new ScrollView(this.activity);
		LinearLayout.LayoutParams rawScroll = null;
		scroll.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
				this.activity,"bitmap/gray_back.png"));
		note.setGravity(Gravity.LEFT);
		note.setTextSize(20);
		note.setText("\t" + DataLoadThread.toHalfWidth(this.note));
		// Density buckets: for example 240 falls in the second branch, giving a 220 px tall box
		// with 7 px top and bottom margins; the heights are raw pixels, not scaled by density.
		if(AppConfig.screenDensity>=320){
			rawScroll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 240);
			rawScroll.topMargin = 10;
			rawScroll.bottomMargin = 10;
			note.setPadding(25, 0, 5, 3);
		}else if(AppConfig.screenDensity>=240&&AppConfig.screenDensity<320){
			rawScroll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 220);
			rawScroll.topMargin = 7;
			rawScroll.bottomMargin = 7;
			note.setPadding(17, 0, 5, 3);
		}else if(240>AppConfig.screenDensity&&AppConfig.screenDensity>=180){
			rawScroll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 180);
			rawScroll.topMargin = 6;
			rawScroll.bottomMargin = 6;
			note.setPadding(14, 0, 4, 3);
		}else if(AppConfig.screenDensity<180&&AppConfig.screenDensity>120){
			rawScroll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 100);
			rawScroll.topMargin = 5;
			rawScroll.bottomMargin = 5;
			note.setPadding(12, 0, 4, 3);
		}else if(AppConfig.screenDensity<=120){
			rawScroll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 80);
			rawScroll.topMargin = 4;
			rawScroll.bottomMargin = 4;
			note.setPadding(10, 0, 3, 3);
		}
		// The five ranges meet without gaps, so rawScroll has been set by one of the branches
		// before this line.
		rawScroll.gravity = Gravity.CENTER_HORIZONTAL;
		// The note fills the scroll box, which scrolls when the text is taller than the bucket
		// height.
		scroll.addView(note, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		scroll.setLayoutParams(rawScroll);
		addView(scroll);
	}
}
