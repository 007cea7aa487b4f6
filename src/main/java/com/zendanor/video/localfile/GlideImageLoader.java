/*
 * Image loader that Glide uses to show a picture file in an ImageView, with a default image shown
 * while loading and on error.
 */
package com.zendanor.video.localfile;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.ui.R;
import com.velravik.ui.imagepicker.BitmapUtil;
import com.velravik.ui.imagepicker.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {
	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		// The path goes through BitmapUtil.getRotatedUri before loading, and both the original and
		// the transformed data are kept in the disk cache.
		Glide.with(activity).load(BitmapUtil.getRotatedUri(activity,path))
				.apply(new RequestOptions()
						.placeholder(R.mipmap.default_image)
						.error(R.mipmap.default_image)
						.diskCacheStrategy(DiskCacheStrategy.ALL))
				.into(imageView);
	}

	@Override
	public void clearMemoryCache() {

	}
}
