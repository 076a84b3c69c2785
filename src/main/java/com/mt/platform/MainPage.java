/*
 * Starts Crashlytics through Fabric, shows the layout, hands itself to PlatformSingleton as
 * context and wires three buttons: Restart calls PlatformSingleton.restart, Download runs the OBB
 * check and download, and the third does nothing. Toasts mark each onCreate and onResume.
 */
package com.mt.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.mt.gb.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;

/**
 * Debug screen with Restart and Download buttons.
 */
@SuppressLint("NewApi")
public class MainPage extends Activity {
	private	Button	button;
	private boolean isFileFound = false;
	
	/**
	 * Depth-first search under dirPath for a file whose name contains fileName, ignoring case; for
	 * example "main.obb" matches "Main.OBB" and "patch.main.obb.tmp". The only result is the
	 * isFileFound field, which is never reset, so once it is true every later call returns at
	 * once.
	 */
	private void doFindFile(String dirPath, String fileName)
	{
	        if(isFileFound) return;
	        File f = new File(dirPath);
	        if(!f.exists()) return;
	        File[] files = f.listFiles();
	        // listFiles returns null for unreadable directories
	        if(files == null) return;
	 
	        for(File file : files){
	            // Directories are only recursed into; their own names are never matched.
	            if(file.isDirectory()) doFindFile(file.getAbsolutePath(), fileName); 
	            else
	            {
	            	if (file.getName().toLowerCase().contains(fileName.toLowerCase())) 
	            	{
	            		isFileFound = true;
	            		return;
	            	}
	            }
	        }
	}
	@Override
	public void	onResume()
	{
		super.onResume();
		PlatformSingleton.showToastLong("onResume");
	}
	
	/**
	 * Always throws, so the caller crashes unless it catches RuntimeException.
	 */
	public void forceCrash()
	{
		throw new RuntimeException("This is a crash");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.mt_platform_main_activity);
		
		PlatformSingleton.setContext(this);
		button = (Button) findViewById(com.mt.platformx.R.id.button_show);
		Button buttonDownload = (Button) findViewById(com.mt.platformx.R.id.button_download);
		Button restart = (Button) findViewById(com.mt.platformx.R.id.button_restart);
		PlatformSingleton.showToastLong("onCreate");	
		restart.setOnClickListener(
				new View.OnClickListener()
        		{
					@Override
					public void onClick(View arg0) {
						PlatformSingleton.restart();
					}
		});
		
		buttonDownload.setOnClickListener(
				new View.OnClickListener()
        		{
                    @Override
                    public void onClick(View v) {
                        // checkOBB runs before downloadObb on each tap.
                        PlatformSingleton.checkOBB();
                        PlatformSingleton.downloadObb();
                    }
				});
				
		
		
		button.setOnClickListener(
				new View.OnClickListener()
        		{

					@Override
					public void onClick(View v) {
					}
			    });
	}
}
