package app.tribute;

import android.content.DialogInterface;

	/**
	 * Closes the prompt, then opens RegisterDialog on the edit activity that owns the callback.
	 */
	final class RegisterOnClickListener implements android.content.DialogInterface.OnClickListener 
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
         }
	 }
