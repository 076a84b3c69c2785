package com.mt.mdl.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Base64;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;

public class MDL_SDK {
	/**
	 * Every share method reads this field, so it must hold an activity before an intent is
	 * started; it is filled only when it is still null.
	 */
	private static Activity activity;
	@SuppressLint("NewApi")
	public static void Init()
    {
        // Only the activity current at this moment is kept; a later Unity activity change is not
        // picked up, because the share methods re-run Init only on null.
        activity = UnityPlayer.currentActivity;
    }
	@SuppressLint("NewApi")
	public static void ShareMeLink(String filepath,String shareMessage)
	{
    	if(activity == null)
    	{
    		Init();
    	}
    	// An empty VM policy lets file:// URIs be passed to other apps
    	StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    	StrictMode.setVmPolicy(builder.build());
        
    	Intent intent = new Intent(Intent.ACTION_SEND);  
        // The path is not checked for existence; the receiving app gets whatever Uri.fromFile
        // builds from it.
        File shareFile = new File(filepath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpg");  
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));  
        // A null or empty message leaves EXTRA_TEXT unset, so only the image is sent.
        if(shareMessage != null && !shareMessage.equals(""))
        {
        	intent.putExtra(Intent.EXTRA_TEXT , shareMessage);
        }
        // createChooser shows the picker even when the user has set a default app for sends.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
	}
	@SuppressLint("NewApi")
	public static void ShareMe(String filepng,String shareMessage)
	{
		if(activity == null)
    	{
    		Init();
    	}
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    	StrictMode.setVmPolicy(builder.build());
    	Intent intent = new Intent(Intent.ACTION_SEND);  
    	// The fixed name means each call overwrites the previous image, and this overload and the
    	// byte[] one share the same file.
    	File file = new File(activity.getApplicationContext().getExternalCacheDir(),"share_pic.jpg");
        FileOutputStream fOut = null;
        byte[] decodedString = null;
        if(filepng != null)
        {
	        try {
	            fOut = new FileOutputStream(file);
	            // Decoding runs after the stream has already truncated the file, so malformed
	            // Base64 throws here, is caught below, shows the toast and aborts the share.
	            decodedString = Base64.decode(filepng, Base64.DEFAULT);
	            fOut.write(decodedString);
	            fOut.flush();
	            fOut.close();
	        }
	        catch (Exception e) {
	        	Toast.makeText(activity.getApplicationContext(),"Error when saving image", Toast.LENGTH_SHORT).show();
	        	try {
	        		if (fOut != null) fOut.close();
	        	} catch (Exception ignored) {
	        	}
	        	// Clearing the decoded bytes makes the null check below return before any intent
	        	// is sent.
	        	decodedString = null;
	        }
        }
        else
        {
        	// Null input returns silently, with no toast.
        	return;
        }
        if(decodedString == null)
        {
        	return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpg");  
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));  
        if(shareMessage != null && !shareMessage.equals(""))
        {
        	intent.putExtra(Intent.EXTRA_TEXT , shareMessage);
        }
        activity.startActivity(Intent.createChooser(intent, "Share via"));
	}
	@SuppressLint("NewApi")
	public static void ShareMe(byte[] fileastbyte,String shareMessage)
	{
		if(activity == null)
    	{
    		Init();
    	}
		
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    	StrictMode.setVmPolicy(builder.build());
    	Intent intent = new Intent(Intent.ACTION_SEND);  
    	File file = new File(activity.getApplicationContext().getExternalCacheDir(),"share_pic.jpg");
        FileOutputStream fOut = null;
        // An empty array still writes a zero-byte file, and that file is shared.
        if(fileastbyte != null)
        {
	        try {
	            fOut = new FileOutputStream(file);
	            fOut.write(fileastbyte);
	            fOut.flush();
	            fOut.close();
	        }
	        catch (Exception e) {
	        	Toast.makeText(activity.getApplicationContext(),"Error when saving image", Toast.LENGTH_SHORT).show();
	        	try {
	        		if (fOut != null) fOut.close();
	        	} catch (Exception ignored) {
	        	}
	        	// A failed write returns before the intent is built, so a partial file is never
	        	// offered.
	        	return;
	        }
        }
        else
        {
        	return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpg");  
        if(shareMessage != null && !shareMessage.equals(""))
        {
        	intent.putExtra(Intent.EXTRA_TEXT , shareMessage);
        }
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));  
        activity.startActivity(Intent.createChooser(intent, "Share via"));
	}
    
}
