// Stand-in for NativeExpressADView of the GDT ad SDK (com.qq.e): no ad service is reached, so the
// view is a plain grey placeholder box with the text 广告.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener mListener;

    private final AdData mBoundData = new AdData() {
        @Override
        public int getAdPatternType() {
            return 1; // a picture ad, not a video (2)
        }

        @Override
        public <T> T getProperty(Class<T> type) {
            return null;
        }
    };

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
        TextView text = new TextView(context);
        text.setText("广告");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setBackgroundColor(Color.LTGRAY);
        text.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AdData getBoundData() {
        return mBoundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        // a placeholder plays no video
    }

    /** The placeholder is ready at once. */
    public void render() {
        mListener.onRenderSuccess(this);
    }

    public void destroy() {
        // a placeholder holds nothing to release
    }
}
