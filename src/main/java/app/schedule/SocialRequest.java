/*
 * Runs one social-service call selected by a request code and reports the outcome to an optional
 * ResultListener. The constructor copies the arguments, and run casts them by position according
 * to the code. Each handled code calls the listener with type 0, the request code, a result object
 * and a status: 1 for success, 0 for a missing key on request 8, and 2 when the service throws
 * SocialServiceException.
 */
package app.schedule;

import norrolio.gameconsole.services.KeyNotFoundException;
import norrolio.gameconsole.services.SocialServiceException;

final class SocialRequest implements Runnable
{
    public SocialRequest(int request, Object arguments[], ResultListener resultListener)
    {
        this.request = request;
        // A null arguments array throws NullPointerException here. The copy is shallow, so later
        // changes to the caller's array do not change the params used by run.
        params = new Object[arguments.length];
        System.arraycopy(arguments, 0, params, 0, arguments.length);
        this.resultListener = resultListener;
    }

    @Override
    public void run()
    {
        // If no case assigns them, status stays 0 and result stays Integer 0. That is the pair
        // reported when request 8 hits a missing key.
        byte status = 0;
        Object result = Integer.valueOf(0);
        try
        {
            switch(request)
            {
            case 6:
                Services.socialService.setLevel(((Integer)params[0]).intValue());
                status = 1;
                result = Integer.valueOf(1);
                break;

            case 0:
                Services.socialService.register((String)params[0]);
                status = 1;
                result = Integer.valueOf(0);
                break;

            case 1:
                status = 1;
                if (Services.socialService.hasKey((String)params[0]))
                    result = Integer.valueOf(1);
                else
                    result = Integer.valueOf(0);
                break;

            case 2:
                status = 1;
                if (Services.socialService.checkApp((String)params[0]))
                    result = Integer.valueOf(1);
                else
                    result = Integer.valueOf(0);
                break;

            case 5:
                status = 1;
                result = Integer.valueOf(Services.socialService.isEnabled(((Integer)params[0]).intValue()) ? 1 : 0);
                break;

            case 7:
                status = 1;
                result = Services.socialService.getCount();
                break;

            case 8:
                try
                {
                    status = 1;
                    result = ((Object) (Services.socialService.getProgress((String)params[0])));
                }
                catch(KeyNotFoundException knf)
                {
                    status = 0;
                }
                break;

            case 9:
                status = 1;
                Services.socialService.setValue((String)params[0], ((Float)params[1]).floatValue());
                result = Integer.valueOf(1);
                break;

            case 3:
            case 4:
            // Codes 3, 4 and all unlisted codes throw IllegalArgumentException. That exception is
            // not a SocialServiceException, so it leaves run and the listener is never called.
            default:
                throw new IllegalArgumentException((new StringBuilder()).append("Unknown mRequest code: ").append(request).append(" for social service.").toString());
            }
            if(resultListener != null)
                resultListener.onResult(0, request, result, status);
        }
        catch(SocialServiceException e)
        {
            // The result keeps its last value. For example, if setValue fails on request 9, result
            // is still Integer 0 because the line setting it to 1 never runs.
            status = 2;
            if(resultListener != null)
                resultListener.onResult(0, request, result, status);
        }
    }

    private int request;
    private Object params[];
    private ResultListener resultListener;
}
