package app.tribute;

import android.content.DialogInterface;

	/**
	 * Only closes the prompt; the callback passed in is never kept.
	 */
	final class DismissOnClickListener implements android.content.DialogInterface.OnClickListener 
	{ 
		DismissOnClickListener(ReplyPostCallback owner) 
		{
		
		}
		
		 @Override
		 public final void onClick(DialogInterface dialog, int which) 
		 {
 				dialog.dismiss(); 
         }
	 }
