/*
 * Persists data in the private MT_PLATFORM_PREF preferences. It stores one JSON object, passed
 * through Util.encrypt and Util.decrypt and kept as a string under mt_platform, and a rateTime
 * schedule for a rating prompt. Every write uses commit, so it finishes before the call returns.
 */
package com.mt.platform.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mt.platform.Util;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SharedPrefManager {
    SharedPreferences SP;

    public SharedPrefManager(Activity act)
    {
        SP = act.getSharedPreferences("MT_PLATFORM_PREF", Context.MODE_PRIVATE);
    }

    public void write(JSONObject current)
    {
        String val = Util.encrypt(current.toString());
        SP.edit().putString("mt_platform",val).commit();
    }

    public JSONObject read()
    {
        try
        {
            String val = SP.getString("mt_platform","");
            // Only JSONException becomes an empty object; anything thrown by decrypt propagates.
            return new JSONObject(Util.decrypt(val));
        }

        catch(JSONException e)
        {
            return new JSONObject();
        }
    }

    /**
     * rateTime has three states: -1 means never show again, 0 means not yet scheduled, and
     * anything else is the time, in epoch seconds, from which the dialog can be shown.
     */
    public boolean canShowRate()
    {
        try
        {
            long show = SP.getLong("rateTime",0);
            if(show == -1)
            {
                return false;
            }
            else if(show == 0)
            {
                // The first call schedules a day ahead and returns false: at 1,000,000 s it stores
                // 1,086,400, and from then on the method returns true.
                show = (System.currentTimeMillis()/1000)+86400;
                SP.edit().putLong("rateTime", show).commit();
                return false;
            }
            else
            {
                return show <= System.currentTimeMillis()/1000;
            }
        }
        catch(Exception e)
        {
            return false;
        }

    }

    public void rateDone()
    {
        try
        {
            SP.edit().putLong("rateTime", -1).commit();
        }
        catch(Exception e)
        {}
    }

    public void rateLater()
    {
        try
        {
            long ratePostpone = SP.getLong("rateTime",0);
            if(ratePostpone == 0)
            {
                ratePostpone = (System.currentTimeMillis()/1000);
            }
            // Postpones by 86400 s from the stored time, not from now, so a stored 1,086,400
            // becomes 1,172,800 even if that is already past. With nothing scheduled it counts
            // from now.
            ratePostpone += 86400;
            SP.edit().putLong("rateTime",ratePostpone).commit();
        }
        catch(Exception e)
        {}
    }

}
