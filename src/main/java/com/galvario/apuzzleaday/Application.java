/*
 * Android application class whose startup runs only the framework's default onCreate.
 */
package com.galvario.apuzzleaday;

public class Application extends android.app.Application {

    /**
     * 当程序启动时调用该方法
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
