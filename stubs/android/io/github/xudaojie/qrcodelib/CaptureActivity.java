package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Plain stand-in (stubs/android) for the qrcodelib camera scanner activity, which no registry here
 * serves; there is no camera here. Its "camera" sees the text of the intent extra
 * {@link #EXTRA_SCANNED_TEXT}: once the preview has started (after {@code onResume}) that text is
 * handed to {@link #handleResult(String)} on the main thread, once, as a decoded QR code would be.
 * Without the extra nothing is scanned. {@link #restartPreview()} shows the preview again; the
 * stand-in's camera then has nothing new to read.
 */
public abstract class CaptureActivity extends Activity {

    private static final String TAG = "CaptureActivity";
    /** The text the stand-in camera reads, as a String extra of the starting intent. */
    public static final String EXTRA_SCANNED_TEXT = "qrcodelib.scanned_text";

    private boolean scanned;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView preview = new TextView(this);
        preview.setBackgroundColor(Color.BLACK);
        preview.setTextColor(Color.WHITE);
        preview.setGravity(Gravity.CENTER);
        preview.setText("将二维码放入框内，即可自动扫描");
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String text = getIntent().getStringExtra(EXTRA_SCANNED_TEXT);
        if (scanned || text == null) {
            return;
        }
        scanned = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    handleResult(text);
                }
            }
        });
    }

    /** Receives the decoded text of a scanned code. */
    protected abstract void handleResult(String resultString);

    /** Starts the preview again after a scan. */
    protected void restartPreview() {
        Log.i(TAG, "restartPreview: no camera here, nothing more to read");
    }
}
