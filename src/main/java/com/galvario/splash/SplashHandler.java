/*
 * Overlays a splash layout on the UnityPlayer view with a slow zoom, then removes it after ten
 * seconds or when hideSplash is called. The two static fields hold the overlay currently shown;
 * showSplash first clears any previous one, and hideSplash performs the removal on the UI thread
 * and resets both fields.
 */
package com.galvario.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

public class SplashHandler 
{
	private static UnityPlayer unityPlayer;
	private static View splashView;

	public static void showSplash(UnityPlayer player)
	{
		if(player == null)
		{
			return;
		}

				hideSplash();
				//初始化SplashView
				LayoutInflater inflater = (LayoutInflater) UnityPlayer.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				splashView = inflater.inflate(R.layout.splash, null);

				unityPlayer = player;
				unityPlayer.addView(splashView);

				// 开始播放
				Animation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				//设置动画时长为5秒
				scaleAnimation.setDuration(5000);
				//保留动画完成后的状态。
				scaleAnimation.setFillAfter(true);

				splashView.startAnimation(scaleAnimation);

				// 10秒后移除SplashView
				Handler handler =  new Handler();
				// Ten seconds versus a five-second animation leaves the enlarged splash visible
				// for about five more seconds.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideSplash();
					}
				}, 10000);


	}


	public static void hideSplash()
	{
		Activity unityActivity = UnityPlayer.currentActivity;
		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Once both fields are cleared, further calls do nothing.
				if(unityPlayer == null){
					return;
				}
				if(splashView != null){
					unityPlayer.removeView(splashView);
					splashView = null;
					unityPlayer = null;
				}
			}
		});
	}

}
