/*
 * Gates a payment feature on whether three classes can be loaded at runtime, and forwards payment,
 * environment setup, app exit and capability queries to the MaxturePayProxy singleton only when
 * they can. The check runs once, in the private constructor reached through getInstance, so the
 * enabled flag stays fixed for the life of the process. When disabled, startPay returns false,
 * both getters return null, initMaxturePayEnv does nothing and exitApp invokes the supplied exit
 * callback itself.
 */
package com.mellario.pay.sdk.normal.zimon.maxture;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * 魔核支付的入口类
 *
 */
public class MaxtureEntry
{
    private static MaxtureEntry instance = null;

    private boolean enabled = false;

    /**
     * Creates the instance on the first call, which runs the class check; every later call returns
     * that same object.
     */
    public static MaxtureEntry getInstance()
    {
        if (instance == null)
        {
            instance = new MaxtureEntry();
        }

        return instance;
    }

    private MaxtureEntry()
    {
        try
        {
            Class<?> firstClass = Class.forName(text.codec.StringDecoder.decode(""));
            Class<?> secondClass = Class.forName(text.codec.StringDecoder.decode(""));
            Class<?> thirdClass = Class.forName(text.codec.StringDecoder.decode(""));

            // Class.forName throws rather than returning null when a class cannot be found, so a
            // missing class ends in the catch block and leaves enabled false.
            if (firstClass != null && secondClass != null && thirdClass != null)
            {
                enabled = true;

                text.codec.StringDecoder.decode("");
            }
        }
        catch (Exception e)
        {
            text.codec.StringDecoder.decode("");
        }
    }

    public boolean startPay(Activity activity, String payData, Handler callback)
    {
        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(enabled);

        if (enabled)
        {
            // The boolean result comes straight from the proxy; false is also returned below when
            // the feature is disabled.
            return MaxturePayProxy.getInstance().startPay(activity, payData, callback);
        }

        return false;
    }

    public void initMaxturePayEnv(Context context)
    {
        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(enabled);

        if (enabled)
        {
            MaxturePayProxy.getInstance().initPayEnv(context);
        }
    }
    
    public void exitApp(Activity activity, EpsAppExit appExit) {
        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(enabled);

        if (enabled)
        {
        	MaxturePayProxy.getInstance().exitApp(activity, appExit);
        } else {
        	// Without the proxy the exit still has to happen, so the callback is called directly;
        	// a null callback is simply skipped.
        	if (appExit != null) {
        		appExit.appExit();
        	}
        }
    }

    public String getEnvPayCls()
    {
        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(enabled);

        String cls = null;

        if (enabled)
        {
            cls = MaxturePayProxy.getInstance().getEnvPayCls();
        }

        return cls;
    }

    public String getMaxtureAbility(Context context)
    {
        new StringBuilder().append(text.codec.StringDecoder.decode("")).append(enabled);

        String ability = null;

        if (enabled)
        {
            ability = MaxturePayProxy.getInstance().getMaxtureAbility(context);
        }

        return ability;
    }
}
