package com.welvaren.sdk.base.priase.prompt;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	
	BackKeyListener(){
	}
	
	// Consumes a back press unless it follows the previous one within a second
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent){
		boolean result = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			long currentTime = System.currentTimeMillis();
			// Returning true consumes the press. lastBackTime is static, so it carries over
			// between showings of the dialog.
			if(currentTime - RatingDialog.lastBackTime >= 1000L){
				RatingDialog.lastBackTime = currentTime;
				result = true;
			}
		}
		
		return result;
	}

}
