package app.tribute;

import android.content.DialogInterface;

	/**
	 * Closes the prompt, then opens RegisterDialog on the edit activity that owns the callback;
	 * that activity finishes when the register dialog is dismissed.
	 */
	final class RegisterOnClickListener implements android.content.DialogInterface.OnClickListener,
			DialogInterface.OnDismissListener
	{   
		private ReplyPostCallback owner;
		
		RegisterOnClickListener(ReplyPostCallback owner) 
		{
			this.owner = owner;
		}
		
		
		 @Override
		 public final void onClick(DialogInterface dialog, int w) 
		 {
        	dialog.dismiss(); 
        	//注册
			RegisterDialog rgd = new RegisterDialog(owner.owner);
			RegisterDialog.dialog.setOnDismissListener(this);
         }

		 @Override
		 public final void onDismiss(DialogInterface dialog)
		 {
			owner.owner.finish();
		 }
	 }
