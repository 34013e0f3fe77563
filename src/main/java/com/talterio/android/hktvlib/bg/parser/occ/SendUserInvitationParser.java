/*
 * Parses the stored "send_invitation" response on a background thread into a SendUserInvitation
 * that holds the invited count, the result, the user and any error code. It then reports success
 * or failure to a Callback through a Handler bound to the Looper of the thread that created the
 * parser. parseAll and parseLast both handle only the last response.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.SendUserInvitation;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

/**
 * Parser for send invitation to others
 */
public class SendUserInvitationParser extends HKTVParser
{
    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    public interface Callback
    {
        public abstract void onSuccess(SendUserInvitation sendUserInvitation);
        public abstract void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle data)
    {
        // Only one response matters for an invitation, so parseAll does the same as parseLast.
        return parseLast(data);
    }

    @Override
    public boolean parseLast(Bundle data)
    {
        try
        {
            new Thread(new Parser(getLastResponse(data, "send_invitation"))).start();
            return true;
        }
        catch (BundleKeyNotFoundException e)
        {
            // When no response is stored, no thread starts, no callback fires and false is
            // returned.
            e.printStackTrace();
        }
        return false;
    }


    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    private class Parser implements Runnable
    {
        private final String mResponse;
        private Exception mException;
        private SendUserInvitation mSendUserInvitation;

        private Parser(String response)
        {
            mResponse = response;
        }

        private void parseJson(String json)
        {
            mSendUserInvitation = new SendUserInvitation();
            synchronized (mLock)
            {
                IndiaJSONObject jsonObject = new IndiaJSONObject(json);
                mSendUserInvitation.invited = jsonObject.getInt("invited");
                mSendUserInvitation.result = jsonObject.getString("result");
                IndiaJSONObject errorJsonObject = jsonObject.getJSONObject("error");
                // The error block is optional; when it is absent, errorCode is left unset.
                if(errorJsonObject != null)
                {
                    mSendUserInvitation.errorCode = errorJsonObject.getString("code");
                }
                mSendUserInvitation.user = jsonObject.getString("user");
            }
        }

        @Override
        public void run()
        {
            try
            {
                // Any exception raised while reading the fields skips the success post and goes to
                // the catch below.
                parseJson(mResponse);
                mInternalHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // mCallback is read on the handler thread at delivery time, so the
                        // callback current at that moment is the one used.
                        if(mCallback != null)
                        {
                            mCallback.onSuccess(mSendUserInvitation);
                        }
                    }
                });
            }
            catch(Exception e)
            {
                // A response recognised as a maintenance reply becomes a
                // HybrisMaintenanceException built from it; any other failure passes the original
                // exception on.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse))
                {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }
                else
                {
                    mException = e;
                }
                mInternalHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mCallback != null)
                        {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}
