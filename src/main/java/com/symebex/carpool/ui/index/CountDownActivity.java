/*
 * Shows a splash ad for three seconds and then moves on to MainActivity. The ad in the "Ads"
 * extra, when present, supplies the first image. A CountDownTimer updates the skip label each
 * second and opens MainActivity when it finishes. Tapping the label cancels the timer and leaves
 * early. Tapping the image opens MainActivity and then, depending on the ad's link type, a web
 * page or an in-app screen above it. onDestroy cancels the timer so no tick or finish runs after
 * the screen is gone.
 */
package com.symebex.carpool.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.IndexAdsBean;
import com.symebex.carpool.ui.greenjoy.GreenJoyActivityKt;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.ui.mall.MallMainActivity;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.example.jacky.base.TranSparencyBaseActivity;
import com.example.jacky.common_utils.ImageLoader;

public class CountDownActivity extends TranSparencyBaseActivity {
    CountDownTimer timer;
    TextView countText;
    ImageView adImage;
    /**
     * Null when the launching intent carries no "Ads" extra; each use below checks for that first.
     */
    IndexAdsBean.AdsBean ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down);

        ad = (IndexAdsBean.AdsBean) getIntent().getSerializableExtra("Ads");
        countText = findViewById(R.id.spik_count);
        adImage = findViewById(R.id.iv_welcome);

        if (ad != null) {
            ImageLoader.getInstance().loadImage(this, ad.getImages().get(0), adImage, 0);
        }

        // Three seconds in total, with one tick per second.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so the added 1 shows the seconds still under way:
                // with 2400 ms left, 2400 / 1000 = 2, plus 1 gives "3s".
                countText.setText(millisUntilFinished / 1000 + 1 + "s");
            }

            @Override
            public void onFinish() {

                Intent intent = new Intent(CountDownActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        timer.start();

        countText.setOnClickListener(view -> {
            // Cancelling first keeps onFinish from opening MainActivity a second time.
            timer.cancel();
            startActivity(new Intent(CountDownActivity.this, MainActivity.class));
            finish();
        });

        adImage.setOnClickListener(view -> {

            // MainActivity is started before the ad target, so the target sits above it and
            // backing out of the target lands on the main screen.
            startActivity(new Intent(CountDownActivity.this, MainActivity.class));

            // Link type 1 treats the link as a web address and shows it with the ad title. Type 2
            // treats it as a code naming a built-in screen. Any other type, or an unmatched code,
            // leads only to MainActivity.
            if (ad != null && ad.getLink_type() == 1) {
                mIntent = new Intent(getContext(), NormalWebViewActivity.class);
                mIntent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, ad.getTitle());
                mIntent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, ad.getLink());
                openActivity(mIntent);
            } else if (ad != null && ad.getLink_type() == 2) {
                if (ad.getLink().equals("ESSC")) {
                    mIntent = new Intent(mContext, GreenJoyActivityKt.class);
                    openActivity(mIntent);
                } else if (ad.getLink().equals("JFCJ")) {
                    mIntent = new Intent(mContext, MallMainActivity.class);
                    openActivity(mIntent);
                }
            }
            finish();
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }


}
