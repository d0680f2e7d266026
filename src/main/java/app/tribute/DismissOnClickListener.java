package app.tribute;

import android.content.DialogInterface;

	/**
	 * Closes the prompt and the edit activity that owns the callback.
	 */
	final class DismissOnClickListener implements android.content.DialogInterface.OnClickListener 
	{ 
		private ReplyPostCallback owner;

		DismissOnClickListener(ReplyPostCallback owner) 
		{
			this.owner = owner;
		}
		
		 @Override
		 public final void onClick(DialogInterface dialog, int which) 
		 {
 				dialog.dismiss(); 
 				owner.owner.finish();
         }
	 }
