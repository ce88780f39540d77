// Stand-in for NativeExpressAD of the GDT ad SDK (com.qq.e): no ad service is reached. loadAD
// hands the listener one placeholder NativeExpressADView on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    private final Context mContext;
    private final ADSize mSize;
    private final NativeExpressADListener mListener;

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> adViews);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);
    }

    /**
     * appId and posId are ignored here because no ad is ever requested, while the SDK uses them to
     * name the app and the ad slot to load from.
     */
    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        mContext = context;
        mSize = size;
        mListener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        // placeholders are never videos
    }

    /** Always one placeholder, whatever count asks for. */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeExpressADView> adViews = new ArrayList<>();
                adViews.add(new NativeExpressADView(mContext, mSize, mListener));
                mListener.onADLoaded(adViews);
            }
        });
    }
}
