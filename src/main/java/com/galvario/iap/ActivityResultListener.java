/*
 * Callback through which an activity can forward its activity results onward.
 */
package com.galvario.iap;

import android.content.Intent;

public interface ActivityResultListener
{
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
