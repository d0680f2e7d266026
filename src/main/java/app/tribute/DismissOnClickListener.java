package app.tribute;

import android.content.DialogInterface;

	/**
	 * Closes the prompt and the edit activity that owns the callback; so does backing out of the
	 * prompt.
	 */
	final class DismissOnClickListener implements android.content.DialogInterface.OnClickListener,
			DialogInterface.OnCancelListener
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

		 @Override
		 public final void onCancel(DialogInterface dialog)
		 {
			owner.owner.finish();
		 }
	 }
