/*
 * Downloads a VAST document and hands the response stream to HKTVVASTXmlParser, forwarding the
 * parsed HKTVVAST to the caller's Listener. Network failures, parser callbacks and exceptions
 * thrown by parse itself all go to onException.
 */
package com.talterio.android.hktvlib.bg.api.vast;

import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.HKTVVAST;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class HKTVVASTHelper {
    private static final String TAG = "HKTVVASTParser";

    public interface Listener {
        void onSuccess(HKTVVAST vast);
        void onException(Exception e);
    }

    public static void getVAST(final String url, final Listener listener) {
        HttpRequest request = new HttpRequest(new HttpRequest.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity entity) {
                HKTVVASTXmlParser parser = new HKTVVASTXmlParser();
                try {
                    // The parser reports through its own callback, while exceptions thrown
                    // directly by parse are caught below; both routes end in the caller's
                    // onException.
                    parser.parse(entity.getStream(), new HKTVVASTXmlParser.Listener() {
                        @Override
                        public void onResult(HKTVVAST vast) {
                            LogUtils.i(TAG, "Parse success");
                            if (listener != null)
                                listener.onSuccess(vast);
                        }

                        @Override
                        public void onException(Exception e) {
                            e.printStackTrace();
                            if (listener != null)
                                listener.onException(e);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onException(e);
                }
            }

            @Override
            public void onException(ResponseNetworkEntity entity) {
                // A generic exception replaces a missing one so the listener never receives null
                // from this path.
                if (listener != null)
                    listener.onException(entity.getException() == null ? new Exception("Unknow exception") : entity.getException());
            }
        }, false);
        // Asks for the body as a stream, which entity.getStream() supplies to the XML parser.
        request.setReturnFileStream(true);
        request.get(url);
    }


}
