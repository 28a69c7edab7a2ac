/*
 * Shows the images from ImagePreview in a full-screen ViewPager, one ImageView per page loaded by
 * Glide with its thumbnail first. The layout is built in code: a black FrameLayout holding the
 * pager, a page indicator, a close mark and a save button, each text shown or hidden by the
 * ImagePreview flags. Taps and vertical flings on an image can close the screen through a shared
 * GestureDetector, and the save button copies the current page's original image into the app's
 * pictures folder.
 */
package com.example.jacky.utils.picvisit;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.jacky.R;
import com.example.jacky.utils.picvisit.bean.ImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 大图预览页面：左右滑动切换，选项来自 ImagePreview
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private ImagePreview preview;
    private List<ImageInfo> images;
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = ImagePreview.getInstance();
        // The same list object ImagePreview holds; the adapter and the indicator read its size
        // directly.
        images = preview.getImageInfoList();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator is created even when hidden, so its text can be set without checks.
        indicator = addText(root, "", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, preview.isShowIndicator());
        addText(root, "×", Gravity.TOP | Gravity.END, preview.isShowCloseButton()).setOnClickListener(v -> finish());
        addText(root, getString(R.string.preview_save), Gravity.BOTTOM | Gravity.END, preview.isShowDownButton())
                .setOnClickListener(v -> saveImage(images.get(viewPager.getCurrentItem()).getOriginUrl()));
        setContentView(root);

        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based and shown 1-based: position 2 of 5 images reads 3/5.
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        // onPageSelected does not fire when the start index is already the current page, as with
        // 0, so the text is also set here from the current item, which ViewPager has clamped into
        // range.
        viewPager.setCurrentItem(preview.getIndex());
        indicator.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    private TextView addText(FrameLayout root, String text, int gravity, boolean visible) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setPadding(40, 40, 40, 40);
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        root.addView(textView, params);
        return textView;
    }

    /**
     * 保存原图到 应用图片目录
     */
    private void saveImage(String url) {
        // Glide downloads the original into its cache as a File; the copy below keeps it.
        Glide.with(this).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // Named from the current time in milliseconds, with .jpg whatever the image
                // format.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try (InputStream in = new FileInputStream(resource); OutputStream out = new FileOutputStream(file)) {
                    // Copies in 8 KB chunks until read returns -1 at end of file.
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    Toast.makeText(ImagePreviewActivity.this, getString(R.string.preview_saved, file.getPath()), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // A failed copy shows the same save-failed toast as a failed download.
                    onLoadFailed(null);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Toast.makeText(ImagePreviewActivity.this, R.string.preview_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class ImageAdapter extends PagerAdapter {

        // 单击关闭、上下滑动关闭
        private final GestureDetector gestureDetector = new GestureDetector(ImagePreviewActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, so tap and
                // fling can fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap closes only when click-close is enabled; the tap is consumed either way.
                if (preview.isEnableClickClose()) {
                    finish();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Closes only on a mostly vertical fling: velocityY 3000 with velocityX 1000
                // closes (3000 > 2000), with velocityX 1600 it does not (3000 < 3200).
                if (preview.isEnableDragClose() && Math.abs(velocityY) > Math.abs(velocityX) * 2) {
                    finish();
                    return true;
                }
                return false;
            }
        });

        @Override
        public int getCount() {
            // One page per image; an empty list gives no pages.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page shares one GestureDetector; the listener returns its result as whether
            // the touch was consumed.
            imageView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
            ImageInfo info = images.get(position);
            Glide.with(ImagePreviewActivity.this)
                    .load(info.getOriginUrl())
                    .thumbnail(Glide.with(ImagePreviewActivity.this).load(info.getThumbnailUrl()))
                    .apply(new RequestOptions().error(preview.getErrorPlaceHolder()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (preview.isShowErrorToast()) {
                                Toast.makeText(ImagePreviewActivity.this, R.string.preview_load_failed, Toast.LENGTH_SHORT).show();
                            }
                            // false lets Glide go on and show the error placeholder.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // false lets Glide put the image into the view itself.
                            return false;
                        }
                    })
                    .into(imageView);
            // The page is added to the container here and returned as its own key.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }
    }
}
